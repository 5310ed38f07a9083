/*
 * Clickable text span whose click calls onDismiss() on the TaskBarActivity's controller. The
 * controller is used without a null check, so it must be set before the span can be clicked.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import com.zalviria.sdk.task.TaskBarActivity;

/**
 * Clickable text span that fires the dismiss callback
 */
public final class SpanClickListener extends ClickableSpan {

    private TaskBarActivity activity;

    public SpanClickListener(TaskBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        TaskBarActivity taskBar = this.activity;
        TaskBarActivity.getController(taskBar).onDismiss();
    }
}
