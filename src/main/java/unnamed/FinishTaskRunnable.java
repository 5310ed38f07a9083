/*
 * Runnable that calls onPrevious() on the activity's controller when one exists, then finishes the
 * presenter's activity in either case.
 */
package unnamed;

import com.zalviria.sdk.task.TaskBarActivity;

final class FinishTaskRunnable implements Runnable {
    private TaskBarPresenter presenter;

    FinishTaskRunnable(TaskBarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (TaskBarActivity.getController(presenter.activity) != null) {
            TaskBarActivity.getController(presenter.activity).onPrevious();
        }

        presenter.activity.finish();
    }
}
