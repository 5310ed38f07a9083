/*
 * Click listener that dismisses the task bar through TaskBarActivity.dismiss, then calls onHide()
 * on the controller, which is not null-checked and must be set.
 */
package unnamed;

import android.view.View;

import com.zalviria.sdk.task.TaskBarActivity;

/**
 * Dismisses the TaskBar and hides it
 */
public final class TaskBarSkipClick implements View.OnClickListener {

    private TaskBarActivity activity;

    public TaskBarSkipClick(TaskBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TaskBarActivity.dismiss(activity);
        TaskBarActivity.getController(activity).onHide();
    }
}
