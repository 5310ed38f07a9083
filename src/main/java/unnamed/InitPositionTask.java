/*
 * When run, calls the owner's initializePosition with the stored view and WindowManager. show
 * posts it 100 ms after placing the head, so it does nothing if the head is still initialized by
 * then.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;

final class InitPositionTask implements Runnable {
    private ChatHeadsManager owner;
    private View view;
    private WindowManager windowManager;
    
    @Override
    public final void run() {
        owner.initializePosition(view, windowManager);
    }

    InitPositionTask(ChatHeadsManager chatHeadsManager, View view, WindowManager windowManager) {
        this.owner = chatHeadsManager;
        this.view = view;
        this.windowManager = windowManager;
    }
}
