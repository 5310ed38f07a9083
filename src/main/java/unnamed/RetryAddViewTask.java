/*
 * Runs one delayed retry of adding the head view. It calls addViewWithRetry with the stored count
 * plus one, so repeated failures pass the limit of 5, and then schedules the owner's visibility
 * check.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

final class RetryAddViewTask implements Runnable {
    private ChatHeadsManager owner;
    private WindowManager windowManager;
    private Window window;
    private View view;
    private int retryCount;
    
    @Override
    public final void run() {
        owner.addViewWithRetry(windowManager, window, view, retryCount + 1);
        owner.postVisibility(false);
    }

    RetryAddViewTask(ChatHeadsManager chatHeadsManager, WindowManager windowManager, Window window, View view, int retryCount) {
        this.owner = chatHeadsManager;
        this.windowManager = windowManager;
        this.window = window;
        this.view = view;
        this.retryCount = retryCount;
    }
}
