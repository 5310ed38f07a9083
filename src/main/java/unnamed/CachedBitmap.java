/*
 * Mutable holder for one Bitmap reference, which BitmapCache2 stores per page and nulls out when
 * it recycles the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

// Cached bitmap.
//////////////////////////////////////////////////////////////////////////////

public final class CachedBitmap
{
	public Bitmap bitmap = null;

	public CachedBitmap()
	{
	}

	public CachedBitmap(int page)
	{
	}
}
