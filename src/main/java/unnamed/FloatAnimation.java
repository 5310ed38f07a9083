/*
 * Animates a float from startValue toward startValue + delta * scale along a decelerating curve.
 * start records the clock and derives the duration, each update recomputes the value from elapsed
 * time and reports whether motion continues, and getValue reads the last result. After start,
 * getValue returns 0 until update has run.
 */
package unnamed;

import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public final class FloatAnimation
{
	private long startTime;

	private int duration;
	private final int speed;
	private int scale;

	private boolean finished = true;

	public FloatAnimation(int speed)
	{
		this.speed = speed;
	}

	public final void finish(boolean forced)
	{
		finished = true;
	}

	public final void start(int count, float startValue, float delta, int scale)
	{
		startTime = SystemClock.elapsedRealtime();

		finished = false;

		this.startValue = startValue;
		this.delta = delta;

		currentValue = 0.0f;

		this.scale = scale;

		// With speed 300, delta 2 and count 3 the duration is 200 ms; a negative delta gives a
		// negative duration, so the first update finishes at once.
		duration = (int)((this.speed * this.delta) / count);
	}

	public final boolean update()
	{
		boolean result = false;

		long currentTime = SystemClock.elapsedRealtime();

		long elapsed = (currentTime - startTime);

		float ratio = (float)elapsed / (float)duration;

		// After finish() the next update jumps straight to the end value and returns false.
		if (finished)
		{
			currentValue = startValue + (delta * scale);
		}
		else
		{
			if (elapsed >= duration)
			{
				finished = true;

				currentValue = startValue + (delta * scale);
			}
			else
			{
				currentValue = startValue + (delta * scale * interpolator.getInterpolation
					(ratio));

				result = true;
			}
		}

		return result;
	}

	public final float getValue()
	{
		return currentValue;
	}

	private Interpolator interpolator = new DecelerateInterpolator();

	private float currentValue;
	private float startValue;
	private float delta;
}
