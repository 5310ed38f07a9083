package unnamed;

import android.view.View;

import com.zalviria.sdk.task.TaskBarActivity;

/**
 * Dismisses the TaskBar and moves on to the next step
 */
public final class TaskBarContinueClick implements View.OnClickListener {

    private TaskBarActivity activity;

    public TaskBarContinueClick(TaskBarActivity activity) {
        this.activity = activity;
    }

    /**
     * The bar is dismissed before the next step is requested, so onNext runs with the bar already
     * closing.
     */
    @Override
    public void onClick(View v) {
        TaskBarActivity.dismiss(activity);
        TaskBarActivity.getController(activity).onNext();
    }

}
