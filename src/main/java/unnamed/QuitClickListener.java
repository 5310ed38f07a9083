/*
 * Click listener that calls quit() on the TaskBarView's presenter, and skips the call when no
 * presenter is set.
 */
package unnamed;

import android.view.View;

final class QuitClickListener implements View.OnClickListener {

    private TaskBarView view;

    QuitClickListener(TaskBarView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (this.view.listener != null) {
            this.view.listener.quit();
        }
    }
}
