package unnamed;

import com.zalviria.sdk.task.TaskBarActivity;

/**
 * Handles the actions of the {@link TaskBarView}
 * <p/>
 * Closes the TaskBar after an action and fires the matching callbacks
 */
public class TaskBarPresenter {

    final TaskBarActivity activity;

    public TaskBarPresenter(TaskBarActivity activity) {
        this.activity = activity;
    }

    /**
     * Fires the show callback if there is a controller, then dismisses.
     */
    public void complete() {
        if(TaskBarActivity.getController(activity) != null){
            TaskBarActivity.getController(activity).onShow();
        }

        TaskBarActivity.dismiss(activity);
    }

    /**
     * Finishing runs only once the user confirms, via FinishTaskRunnable.
     */
    public void quit() {
        activity.stateStore.showConfirm(activity, new FinishTaskRunnable(this));
    }
}
