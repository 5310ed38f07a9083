/*
 * On each received broadcast, logs whether the manager's context is in landscape or portrait, then
 * posts a visibility update to the manager with false.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OrientationReceiver extends BroadcastReceiver {
  private ChatHeadsManager manager;

  OrientationReceiver(ChatHeadsManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // 2 is Configuration.ORIENTATION_LANDSCAPE
    if (this.manager.context.getResources()
        .getConfiguration().orientation == 2) {
      this.manager.logger.logInfo("ChatHeadsManager", "LANDSCAPE");
    } else {
      this.manager.logger.logInfo("ChatHeadsManager", "PORTRAIT");
    }

    manager.postVisibility(false);
  }
}
