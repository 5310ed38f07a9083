/*
 * Gesture listener that forwards confirmed single taps and double taps, with their x and y, to a
 * TapListener, then returns the base class's result.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapDetector extends GestureDetector.SimpleOnGestureListener
{
    private TapListener listener = null;

    TapDetector(TapListener listener)
    {
        super();
        this.listener = listener;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e)
    {
        listener.onDoubleTap(e.getX(), e.getY());
        return super.onDoubleTap(e);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e)
    {
        // The confirmed callback keeps the first tap of a double tap from also being reported as a
        // single tap.
        listener.onSingleTap(e.getX(), e.getY());
        return super.onSingleTapConfirmed(e);
    }
}
