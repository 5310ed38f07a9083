/*
 * Keeps one ARGB_8888 bitmap per page number in a SparseArray. put builds the bitmap from a pixel
 * array and stores it, and get looks it up. remove and clear recycle bitmaps before dropping
 * entries, so a bitmap handed out by get or put becomes unusable once its page is removed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.SparseArray;

// Bitmap cache.
//////////////////////////////////////////////////////////////////////////////

public final class BitmapCache2
{
	private int capacity = 10;

	public final CachedBitmap get(int page)
	{
		CachedBitmap result = null;

		if (bitmaps.size() != 0)
		{
			result = bitmaps.get(page);
		}

		return result;
	}

	/**
	 * Returns null and stores nothing when createBitmap fails, since the entry is added only after
	 * the bitmap exists. A prior entry for the same page is replaced without its bitmap being
	 * recycled.
	 */
	public final Bitmap put(int page, int width, int height, int [] pixels)
	{
		CachedBitmap result = new CachedBitmap(page);

		try
		{
			result.bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

			bitmaps.put(page, result);
		}
		catch (Exception exception)
		{
		}
		catch (OutOfMemoryError error)
		{
			result.bitmap = null;
		}

		return result.bitmap;
	}

	public final void remove(int page)
	{
		CachedBitmap bitmap = bitmaps.get(page);

		if (bitmap != null)
		{
			if (bitmap.bitmap != null && !bitmap.bitmap.isRecycled())
			{
				bitmap.bitmap.recycle();

				bitmap.bitmap = null;
			}
		}

		bitmaps.remove(page);
	}

	public final void clear()
	{
		int l = bitmaps.size();

		for (int i = 0; i < l; ++i)
		{
			CachedBitmap bitmap = bitmaps.valueAt(i);

			if (bitmap != null)
			{
				if (bitmap.bitmap != null && !bitmap.bitmap.isRecycled())
				{
					bitmap.bitmap.recycle();

					bitmap.bitmap = null;
				}
			}
		}

		bitmaps.clear();
	}

	/**
	 * Field initializers run in declaration order, so capacity is already 10 when this SparseArray
	 * is sized.
	 */
	private SparseArray<CachedBitmap> bitmaps = new SparseArray<CachedBitmap>(capacity);
}
