/*
 * Turns touch callbacks into gesture records on the owning VideoCapture's encoder. Scale end, long
 * press, drag start and LEFT or RIGHT messages each add one gesture. Raw touch events pass through
 * only while an activity is attached and recording is on; tap, double tap and drag end record
 * nothing.
 */
package unnamed;

import android.view.MotionEvent;

final class GestureListener implements TouchListener {
    private VideoCapture owner;

    GestureListener(VideoCapture owner) {
        this.owner = owner;
    }

    @Override
    public final void onGestureEnd() {
        this.owner.encoder.addGesture(GestureType.SCALE);
    }

    @Override
    public final void onTouchEvent(MotionEvent touchEvent) {
        if (this.owner.activity != null && this.owner.recording) {
            this.owner.encoder.onTouch(this.owner.activity, touchEvent);
        }
    }

    @Override
    public final void onMessage(String message) {
        // Matching ignores case, and any other message is dropped.
        if (message.equalsIgnoreCase("LEFT")) {
            this.owner.encoder.addGesture(GestureType.SWIPE_LEFT);
        }
        if (message.equalsIgnoreCase("RIGHT")) {
            this.owner.encoder.addGesture(GestureType.SWIPE_RIGHT);
        }
    }

    @Override
    public final void onTap() {
    }

    @Override
    public final void onDoubleTap() {
    }

    @Override
    public final void onPress() {
        this.owner.encoder.addGesture(GestureType.TAP_LONG);
    }

    @Override
    public final void onDragStart() {
        this.owner.encoder.addGesture(GestureType.TAP);
    }

    @Override
    public final void onDragEnd() {
    }
}
