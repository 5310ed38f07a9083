/*
 * Identifies a tile by page and id only. Size, zoom, rotation and bitmap ride along as payload and
 * play no part in equals or hashCode, so a fresh CacheKey(page, id) finds a stored key in a
 * HashMap.
 */
package unnamed;

import android.graphics.Bitmap;

public final class CacheKey
{
	public int page;

	private long id;

	int width;
	int height;

	public int rotation;
	public int zoom;

	public Bitmap bitmap;

	public CacheKey()
	{
		page = 0;

		id = -1;

		width = 0;
		height = 0;

		rotation = 0;
		zoom = 0;

		bitmap = null;
	}

	public CacheKey(int page, long id)
	{
		this.page = page;

		this.id = id;

		width = 0;
		height = 0;

		rotation = 0;
		zoom = 0;

		bitmap = null;
	}

	@Override
	public boolean equals(Object o)
	{
		boolean result = false;

		if (o instanceof CacheKey)
		{
			CacheKey key = (CacheKey)o;

			if (page == key.page && id == key.id)
			{
				result = true;
			}
		}

		return result;
	}

	@Override
	public int hashCode()
	{
		// Page 2 with id 5 gives 200005, and ids wider than 32 bits fold their high half in by
		// XOR.
		return (page * 100000) + (int)(id ^ (id >>> 32));
	}
}
