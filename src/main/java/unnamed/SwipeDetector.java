/*
 * Gesture listener that reports a fling as a horizontal swipe to a SwipeListener, passing "LEFT"
 * or "RIGHT" and the point where the fling started.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeDetector extends GestureDetector.SimpleOnGestureListener
{
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    private SwipeListener listener = null;

    SwipeDetector(SwipeListener listener)
    {
        super();
        this.listener = listener;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        String message = "";
        try
        {
            // A fling that drifts more than 250 vertically is ignored. Otherwise it needs over 120
            // of horizontal travel and horizontal speed over 200. E.g. start x 400, end x 250 and
            // velocity -900 give 150 and 900, so "LEFT".
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
            {
                // Not a swipe horizontal
            }
            else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
            {
                message = "LEFT";
                listener.onSwipe(message, e1.getX(), e1.getY());
            }
            else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
            {
                message = "RIGHT";
                listener.onSwipe(message, e1.getX(), e1.getY());
            }
        }
        catch (Exception e)
        {
            // Nothing
        }

        // Returning false leaves the fling unconsumed; any exception above is swallowed with no
        // report.
        return false;
    }
}
