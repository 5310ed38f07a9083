/*
 * Turns touch callbacks into tracking events sent through TrackingManager.trackEvent. Each event
 * has first tag "UZ" and a fixed second and third tag per callback, and raw motion events send
 * nothing.
 */
package unnamed;

import android.view.MotionEvent;

final class GestureTrackingListener implements TouchListener
{
    private TrackingManager trackingManager = null;

    GestureTrackingListener(TrackingManager trackingManager)
    {
        this.trackingManager = trackingManager;
    }

    @Override
    public final void onDoubleTap()
    {
        // Events reach the batcher only while the manager is enabled; otherwise trackEvent drops
        // them.
        this.trackingManager.trackEvent("UZ", "TOUCH", "END");
    }

    @Override
    public final void onDragEnd()
    {
        this.trackingManager.trackEvent("UZ", "GESTURE", "DOUBLE_TAP");
    }

    @Override
    public final void onDragStart()
    {
        this.trackingManager.trackEvent("UZ", "GESTURE", "TAP");
    }

    @Override
    public final void onGestureEnd()
    {
        this.trackingManager.trackEvent("UZ", "GESTURE", "PINCH");
    }

    /**
     * The message text is ignored; only the fixed tags are sent.
     */
    @Override
    public final void onMessage(String message)
    {
        this.trackingManager.trackEvent("UZ", "GESTURE", "SWIPE");
    }

    @Override
    public final void onPress()
    {
        this.trackingManager.trackEvent("UZ", "GESTURE", "LONG_PRESS");
    }

    @Override
    public final void onTap()
    {
        this.trackingManager.trackEvent("UZ", "TOUCH", "START");
    }

    @Override
    public final void onTouchEvent(MotionEvent event)
    {
        // Raw touch events are not tracked
    }
}
