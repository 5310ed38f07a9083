/*
 * Gesture callbacks for the floating view in which only a single tap does anything. A tap is
 * logged, and when the manager has a listener, the view fades out and the listener is asked for
 * the task bar. All other gestures are ignored.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ChatHeadGestureListener
    implements GestureDetector.OnGestureListener {
  private ChatHeadsManager manager;

  ChatHeadGestureListener(ChatHeadsManager manager) {
    this.manager = manager;
  }

  @Override
  public final boolean onDown(MotionEvent event) {
    return true;
  }

  @Override
  public final boolean onFling(MotionEvent event1,
                               MotionEvent event2,
                               float velocityX,
                               float velocityY) {
    return false;
  }

  @Override
  public final void onLongPress(MotionEvent event) {
  }

  @Override
  public final boolean onScroll(MotionEvent event,
                                MotionEvent event2,
                                float distanceX,
                                float distanceY) {
    return false;
  }

  @Override
  public final void onShowPress(MotionEvent event) {
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent event) {
    this.manager.logger.logInfo("ChatHeadsManager", "Single Tap Up");

    if (this.manager.listener != null) {
      this.manager.fadeOut();
      this.manager.listener.onTaskBarRequested();
    }

    // The return value has no effect in the drag listener, which discards the detector's result.
    return false;
  }
}
