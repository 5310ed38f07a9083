/*
 * Makes the floating view draggable. Every touch first copies the view's on-screen location into
 * the manager's shared position, then goes to a gesture detector built on the manager's gesture
 * listener. Down records the start position and touch point, stops running motion, fades the view
 * in, cancels the pending hide, shows the flipped arrow and plays the press animation. Move places
 * the view at the start plus the finger's travel. Up saves the horizontal ratio, restores the
 * arrow and restarts the hide timer.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

final class ChatHeadDragListener2 implements View.OnTouchListener {
  private GestureDetector gestureDetector;
  private int initialX;
  private int initialY;
  private ChatHeadsManager manager;
  private View view;
  private WindowManager windowManager;
  private int[] location;
  private float touchStartX;
  private float touchStartY;

  ChatHeadDragListener2(ChatHeadsManager manager,
                        WindowManager windowManager,
                        View view) {
    this.manager = manager;
    this.windowManager = windowManager;
    this.view = view;
    // location is the same array as manager.position, so it sees the coordinates written on each
    // touch.
    this.location = this.manager.position;
    this.gestureDetector = new GestureDetector(this.manager.context,
        this.manager.gestureListener);
  }

  @Override public final boolean onTouch(View view, MotionEvent event) {
    view.getLocationOnScreen(this.manager.position);

    gestureDetector.onTouchEvent(event);

    switch (event.getAction()) {
      // ACTION_DOWN
      case 0: {
        manager.fadeIn();
        manager.handler.removeCallbacks(manager.hideTask);
        this.initialX = this.location[0];
        this.initialY = this.location[1];
        this.touchStartX = event.getRawX();
        this.touchStartY = event.getRawY();

        manager.motion.stop();

        if (view instanceof ChatHeadView) {
          ChatHeadView chatHeadView = (ChatHeadView) view;
          ImageView imageView = chatHeadView.getArrowView();
          imageView.setImageBitmap(manager.viewStyle.getFlippedBgArrow());
        }

        manager.animatePress();
        return true;
      }
      // ACTION_UP
      case 1: {
        // Example: x 540 on a 1080-wide screen stores 0.5.
        manager.horizontalRatio = (float) manager.position[0] / manager.getScreenWidth();
        manager.postVisibility(true);

        if (view instanceof ChatHeadView) {
          ChatHeadView chatHeadView = (ChatHeadView) view;
          ImageView imageView = chatHeadView.getArrowView();
          imageView.setImageBitmap(manager.viewStyle.getBgArrowBitmap());
        }

        manager.resetHideTimer();

        return true;
      }
      // ACTION_MOVE
      case 2: {
        // Example: start x 100, with the finger down at raw x 300 and now at 350, gives newX 150.
        int newX = this.initialX + (int) (event.getRawX() - this.touchStartX);
        int newY = this.initialY + (int) (event.getRawY() - this.touchStartY);
        manager.updatePosition(newX, newY, windowManager, this.view);
        return true;
      }

      default:
        return false;
    }
  }
}
