package unnamed;

import com.zalviria.sdk.task.TaskBarActivity;

/**
 * Helper to close the TaskBar of the given TaskBarActivity
 */
public class TaskBarCloser {
    /**
     * The activity whose task bar close() dismisses.
     */
    final TaskBarActivity activity;

    public TaskBarCloser(TaskBarActivity activity) {
        this.activity = activity;
    }

    /**
     * Use to close the TaskBar dialog
     */
    public void close() {
        TaskBarActivity.dismiss(activity);
    }
}
