package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that reacts only to long presses, passing the press position to the
 * ScrollListener's onScroll; every other gesture keeps SimpleOnGestureListener's default.
 */
final class ForwardingGestureListener extends GestureDetector.SimpleOnGestureListener {
  private ScrollListener listener;

  ForwardingGestureListener(ScrollListener scrollListener) {
    this.listener = scrollListener;
  }

  @Override
  public final void onLongPress(MotionEvent motionEvent) {
    this.listener.onScroll(motionEvent.getX(), motionEvent.getY());
  }
}
