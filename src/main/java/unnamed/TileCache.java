/*
 * Tracks rendered tiles per page in two HashMaps, active and recycled, plus per-page layout in
 * pages. Each map uses a CacheKey as both key and value, so a throwaway CacheKey(page, id) fetches
 * the stored key along with its bitmap. putTile needs setPageInfo first for its page, and
 * moveToRecycled shifts a tile from active to recycled. releasePage, clearRecycled and putTile
 * recycle the bitmaps they drop.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.LinkedList;

public final class TileCache
{
	/**
	 * Equality and hash use only the page number.
	 */
	public final class PageState
	{
		public int page;

		public int offsetX, offsetY;
		public int width, height;

		public int pageRotation;

		public PageState(int page)
		{
			this.page = page;

			offsetX = 0;
			offsetY = 0;

			width = 0;
			height = 0;

			pageRotation = 0;
		}

		@Override
		public boolean equals(Object o)
		{
			boolean result = false;

			if (o instanceof PageState)
			{
				PageState state = (PageState)o;

				if (page == state.page)
				{
					result = true;
				}
			}

			return result;
		}

		@Override
		public int hashCode()
		{
			return (page);
		}
	}

	private HashMap<CacheKey, CacheKey> activeTiles = new HashMap<CacheKey, CacheKey>();
	private HashMap<CacheKey, CacheKey> recycledTiles = new HashMap<CacheKey, CacheKey>();

	private SparseArray<PageState> pages = new SparseArray<PageState>();

	public final void setPageInfo(int page, int offsetX, int offsetY, int width, int height, int pageRotation)
	{
		PageState pageState = pages.get(page);

		if (pageState == null)
		{
			pageState = new PageState(page);

			pages.put(page, pageState);
		}

		pageState.offsetX = offsetX;
		pageState.offsetY = offsetY;

		pageState.width = width;
		pageState.height = height;

		pageState.pageRotation = pageRotation;

		// Page 0 clears every tile, while any other page drops its own tiles plus all page-0
		// tiles; for example, page 3 drops pages 3 and 0. Tiles dropped here leave the maps
		// without their bitmaps being recycled.
		if (page == 0)
		{
			activeTiles.clear();
			recycledTiles.clear();
		}
		else
		{
			LinkedList<CacheKey> deadMemoryTiles = new LinkedList<CacheKey>();

			for (CacheKey tile : activeTiles.keySet())
			{
				if (tile.page == 0 || tile.page == page)
				{
					deadMemoryTiles.add(tile);
				}
			}

			// Keys are gathered first and removed afterwards, because removing from a HashMap
			// while iterating its key set throws ConcurrentModificationException.
			for (CacheKey tile : deadMemoryTiles)
			{
				activeTiles.remove(tile);
			}

			deadMemoryTiles.clear();

			for (CacheKey tile : recycledTiles.keySet())
			{
				if (tile.page == 0 || tile.page == page)
				{
					deadMemoryTiles.add(tile);
				}
			}

			for (CacheKey tile : deadMemoryTiles)
			{
				recycledTiles.remove(tile);
			}
		}
	}

	public final PageState getPageInfo(int page)
	{
		return pages.get(page);
	}

	public final boolean isEmpty()
	{
		return (activeTiles.isEmpty() && recycledTiles.isEmpty());
	}

	public final void clear()
	{
		activeTiles.clear();
		recycledTiles.clear();

		// Bitmaps are not recycled here; the maps and page info are only emptied.
		pages.clear();
	}

	/**
	 * Recycles the bitmaps of this page's tiles in both maps and forgets its layout, so a later
	 * putTile for the page returns null until setPageInfo is called again.
	 */
	public final void releasePage(int page)
	{
		LinkedList<CacheKey> deadMemoryTiles = new LinkedList<CacheKey>();

		for (CacheKey key : activeTiles.values())
		{
			if (key.page == page)
			{
				deadMemoryTiles.add(key);
			}
		}

		for (CacheKey pageTiles : deadMemoryTiles)
		{
			activeTiles.remove(pageTiles);

			if (pageTiles.bitmap != null)
			{
				pageTiles.bitmap.recycle();

				pageTiles.bitmap = null;
			}
		}

		deadMemoryTiles.clear();

		for (CacheKey key : recycledTiles.values())
		{
			if (key.page == page)
			{
				deadMemoryTiles.add(key);
			}
		}

		for (CacheKey pageTiles : deadMemoryTiles)
		{
			recycledTiles.remove(pageTiles);

			if (pageTiles.bitmap != null)
			{
				pageTiles.bitmap.recycle();

				pageTiles.bitmap = null;
			}
		}

		pages.remove(page);
	}

	public final void moveToRecycled(int page, long id)
	{
		CacheKey tile = getActiveTile(page, id);

		if (tile != null)
		{
			activeTiles.remove(tile);

			// The same key object goes on both sides, matching how putTile stores tiles.
			recycledTiles.put(tile, tile);
		}
	}

	public final void clearRecycled()
	{
		LinkedList<CacheKey> deadMemoryTiles = new LinkedList<CacheKey>();

		for (CacheKey tile : recycledTiles.values())
		{
			deadMemoryTiles.add(tile);
		}

		for (CacheKey tile : deadMemoryTiles)
		{
			recycledTiles.remove(tile);

			if (tile.bitmap != null)
			{
				tile.bitmap.recycle();

				tile.bitmap = null;
			}
		}
	}

	public final CacheKey getActiveTile(int page, long id)
	{
		CacheKey key = new CacheKey(page, id);

		return activeTiles.get(key);
	}

	public final CacheKey getRecycledTile(int page, long id)
	{
		CacheKey key = new CacheKey(page, id);

		return recycledTiles.get(key);
	}

	public final CacheKey putTile(int page, long id, int zoom, int rotation, int width, int height, int [] pixels)
	{
		CacheKey key = null;

		PageState pageState = pages.get(page);

		// If the page info hasn't been set yet then we cannot cache the tile.

		if (pageState == null || (pageState.width == 0 || pageState.width == 0))
		{
			return key;
		}

		// A negative page or id skips the lookup, so a new key is always built.
		if (page < 0 || id < 0)
		{
			key = null;
		}
		else
		{
			key = getActiveTile(page, id);
		}

		// A missing tile, or one with a different size, gets a new key; the old bitmap is recycled
		// first.
		if (key == null || !(key.height == height && key.width == width))
		{
			if (key != null)
			{
				if (key.bitmap != null)
				{
					key.bitmap.recycle();

					key.bitmap =  null;
				}
			}

			key = new CacheKey(page, id);

			key.zoom = zoom;
			key.rotation = rotation;

			key.width = width;
			key.height = height;
			
			if (pixels != null)
			{
				key.bitmap = Bitmap.createBitmap(pixels, key.width, key.height, Bitmap.Config.ARGB_8888);
			}
			
			// HashMap keeps the existing equal key object and swaps in the new value; lookups
			// return values, so callers see the new key.
			activeTiles.put(key, key);
			
			// If there is a recycled tile with the same key as the current tile
			// then remove it and release its bitmap
			
			CacheKey recycledKey = getRecycledTile(page, id);
			
			// After this, the page and id are held only in activeTiles.
			if (recycledKey != null)
			{
				recycledTiles.remove(recycledKey);
				
				if (recycledKey.bitmap != null)
				{
					recycledKey.bitmap.recycle();
				}
				recycledKey.bitmap = null;
			}
		}
		else
		{
			// When the size matches, the bitmap is rebuilt only if pixels are given, and zoom and
			// rotation keep their old values.
			if (pixels != null)
			{
				if (key.bitmap != null)
				{
					key.bitmap.recycle();
					
					key.bitmap = null;
				}
				
				key.bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
			}
		}

		return key;
	}
}
