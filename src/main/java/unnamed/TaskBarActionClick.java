/*
 * Click listener that first dismisses the task bar through TaskBarActivity.dismiss, then calls
 * onShow() on its controller, which must be non-null.
 */
package unnamed;

import android.view.View;

import com.zalviria.sdk.task.TaskBarActivity;

public final class TaskBarActionClick implements View.OnClickListener {


    private TaskBarActivity activity;

    public TaskBarActionClick(TaskBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TaskBarActivity.dismiss(activity);
        TaskBarActivity.getController(activity).onShow();
    }


}
