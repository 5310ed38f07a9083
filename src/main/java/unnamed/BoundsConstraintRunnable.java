/*
 * Clamps the floating view vertically inside the screen, then moves it to the horizontal position
 * snapToEdge returns. The move is either animated through the manager's motion helper or written
 * straight into the window layout params. All state lives in the manager: its shared position
 * array and params.
 */
package unnamed;

import android.view.View;

final class BoundsConstraintRunnable implements Runnable {
  private ChatHeadsManager manager;
  private boolean animate;
  private View view;

  BoundsConstraintRunnable(ChatHeadsManager manager,
                           View view,
                           boolean animate) {
    this.manager = manager;
    this.view = view;
    this.animate = animate;
  }

  @Override
  public final void run() {
    // With no activity there is no window manager to update, so the run does nothing.
    if (manager.activity == null) return;

    int y = manager.position[1];
    int h = manager.screen.getStatusBarHeight();
    int n = manager.getScreenHeight();

    if (y < h) {
      manager.updatePosition(manager.position[0], h, manager.activity.getWindowManager(), view);
    } else if (y > n - view.getHeight() + 0) {
      manager.updatePosition(manager.position[0], n - view.getHeight() + 0, manager.activity.getWindowManager(), view);
    }

    int x = manager.snapToEdge(view);

    manager.logger.logDebug("ChatHeadsManager", "constraint! x: " + x + " y: " + y);

    if (animate) {
      manager.motion.setStartX(manager.position[0]);
      manager.motion.animateToX(x);
    } else {
      manager.position[0] = x;
      manager.params.x = manager.position[0];

      // Any exception from the layout update is swallowed, so a failed update does not end the run
      // with an error.
      try {
        manager.activity.getWindowManager().updateViewLayout(manager.viewFor(manager.activity), manager.params);
      } catch (Exception ignored) {
      }
    }
  }
}
