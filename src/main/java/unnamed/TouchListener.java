/*
 * Callbacks that gesture forwarders fan out to each listener in a GestureManager's list, one
 * method per gesture or raw event.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchListener {
  public void onTap();

  public void onDoubleTap();

  public void onPress();

  public void onDragStart();

  public void onDragEnd();

  public void onGestureEnd();

  public void onMessage(String msg);

  void onTouchEvent(MotionEvent motionEvent);
}
