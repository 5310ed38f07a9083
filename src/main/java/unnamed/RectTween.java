/*
 * Tweens one rectangle and a set of keyed tile rectangles from a start layout to an end layout
 * over duration milliseconds, then holds the end layout for another 500 ms. start copies the
 * inputs and restarts the clock. Each update rewrites currentRect and currentTiles from the
 * elapsed time and returns true until the hold ends, and callers then read getCurrentRect and
 * getCurrentTiles.
 */
package unnamed;

import android.graphics.RectF;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public final class RectTween
{
	private long startTime;

	private int duration;
	private int totalDuration;

	private RectF fromRect = new RectF();
	private RectF toRect = new RectF();
	private RectF currentRect = new RectF();

	private SparseArray<RectF> fromTiles = new SparseArray<RectF>();
	private SparseArray<RectF> toTiles = new SparseArray<RectF>();
	private SparseArray<RectF> currentTiles = new SparseArray<RectF>();

	private boolean finished = true;

	public RectTween(int duration)
	{
		this.duration = duration;

		this.totalDuration = this.duration + 500;
	}

	public final void finish(boolean forced)
	{
		finished = true;
	}

	public final void start(RectF fromRect, RectF toRect, SparseArray<RectF> fromTiles, SparseArray<RectF> toTiles)
	{
		finished = true;

		// Fresh RectF objects are allocated, so a rect returned by an earlier getCurrentRect is
		// not overwritten by this run.
		this.fromRect = new RectF();
		this.toRect = new RectF();
		currentRect = new RectF();

		this.fromTiles.clear();
		this.toTiles.clear();
		currentTiles.clear();

		startTime = SystemClock.elapsedRealtime();
		finished = false;

		this.fromRect.set(fromRect);
		this.toRect.set(toRect);

		// Only the map entries are copied; the RectF values stay the caller's own objects, so
		// later changes to them show up in the tween.
		copyTiles(fromTiles, this.fromTiles);
		copyTiles(toTiles, this.toTiles);
	}

	public final boolean update()
	{
		boolean result = false;

		if (!finished)
		{
			long currentTime = SystemClock.elapsedRealtime();

			long elapsed = (currentTime - startTime);

			if (elapsed >= totalDuration)
			{
				finished = true;

				currentRect.set(toRect);

				mergeTiles(toTiles, currentTiles);
			}
			else if (elapsed >= duration)
			{
				currentRect.set(toRect);

				mergeTiles(toTiles, currentTiles);

				result = true;
			}
			else
			{
				// With duration 300 and 150 ms elapsed, ratio is 0.5 and the default
				// DecelerateInterpolator gives 1 - (1 - 0.5)^2 = 0.75, so a left edge moving from
				// 0 to 100 sits at 75.
				float ratio = (float)elapsed / (float)duration;

				float left = fromRect.left + ((toRect.left - fromRect.left) * interpolator.getInterpolation
				(ratio));
				float top = fromRect.top + ((toRect.top - fromRect.top) * interpolator.getInterpolation
				(ratio));
				float right = fromRect.right + ((toRect.right - fromRect.right) * interpolator.getInterpolation
				(ratio));
				float bottom = fromRect.bottom + ((toRect.bottom - fromRect.bottom) * interpolator.getInterpolation
				(ratio));

				currentRect.set(left, top, right, bottom);

				// Walks the smaller tile map and interpolates only keys present in both maps; a
				// tile found in just one map never enters currentTiles.
				if (toTiles.size() < fromTiles.size())
				{
					for (int i = 0; i < toTiles.size(); ++i)
					{
						int j = toTiles.keyAt(i);

						int k = fromTiles.indexOfKey(j);

						if (k >= 0)
						{
							RectF fromTile = fromTiles.valueAt(k);
							RectF toTile = toTiles.valueAt(i);

							float l = fromTile.left - ((fromTile.left - toTile.left) * interpolator.getInterpolation(ratio));
							float t = fromTile.top - ((fromTile.top - toTile.top) * interpolator.getInterpolation(ratio));
							float r = fromTile.right - ((fromTile.right - toTile.right) * interpolator.getInterpolation(ratio));
							float b = fromTile.bottom - ((fromTile.bottom - toTile.bottom) * interpolator.getInterpolation(ratio));

							RectF currentTile = new RectF(l, t, r, b);

							currentTiles.put(j, currentTile);
						}
					}
				}
				else
				{
					for (int i = 0; i < fromTiles.size(); ++i)
					{
						int j = fromTiles.keyAt(i);

						int k = toTiles.indexOfKey(j);

						if (k >= 0)
						{
							RectF fromTile = fromTiles.valueAt(i);
							RectF toTile = toTiles.valueAt(k);

							float l = fromTile.left - ((fromTile.left - toTile.left) * interpolator.getInterpolation(ratio));
							float t = fromTile.top - ((fromTile.top - toTile.top) * interpolator.getInterpolation(ratio));
							float r = fromTile.right - ((fromTile.right - toTile.right) * interpolator.getInterpolation(ratio));
							float b = fromTile.bottom - ((fromTile.bottom - toTile.bottom) * interpolator.getInterpolation(ratio));

							RectF currentTile = new RectF(l, t, r, b);

							currentTiles.put(j, currentTile);
						}
					}
				}

				result = true;
			}
		}

		return result;
	}

	public final RectF getCurrentRect()
	{
		return currentRect;
	}

	public final SparseArray<RectF> getCurrentTiles()
	{
		return currentTiles;
	}

	/**
	 * Overwrites only keys already in currentTiles with their end rectangle, so a tile never
	 * interpolated since start stays absent. Keys are unchanged, so replacing values while
	 * iterating is allowed.
	 */
	private static void mergeTiles(SparseArray<RectF> toTiles, SparseArray<RectF> currentTiles)
	{
		if (toTiles != null && currentTiles != null)
		{
			for (int m = 0; m < currentTiles.size(); ++m)
			{
				int n = toTiles.indexOfKey(currentTiles.keyAt(m));

				if (n >= 0)
				{
					currentTiles.put(currentTiles.keyAt(m), toTiles.valueAt(n));
				}
			}
		}
	}

	private static void copyTiles(SparseArray<RectF> fromTiles, SparseArray<RectF> toTiles)
	{
		if (fromTiles != null && toTiles != null)
		{
			toTiles.clear();

			for (int m = 0; m < fromTiles.size(); ++m)
			{
				toTiles.put(fromTiles.keyAt(m), fromTiles.valueAt(m));
			}
		}
	}

	private Interpolator interpolator = new DecelerateInterpolator();
}
