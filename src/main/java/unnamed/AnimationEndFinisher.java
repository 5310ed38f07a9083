/*
 * Animator listener that counts end and cancel events down from two and finishes the
 * TaskBarActivity once the count reaches zero; start and repeat events are ignored.
 */
package unnamed;

import android.animation.Animator;

import com.zalviria.sdk.task.TaskBarActivity;

/**
 * Finishes the activity once two animations have ended or been cancelled
 */
public final class AnimationEndFinisher implements Animator.AnimatorListener {


    private TaskBarActivity activity;
        private int tasksLeft;

    public AnimationEndFinisher(TaskBarActivity activity) {
        this.activity = activity;
        // With a start of 2, finish() runs on the second end or cancel event: 2 → 1, then 1 → 0.
        // Any later event takes the count below zero, which still passes the check and calls
        // finish() again.
        tasksLeft = 2;
    }

    private synchronized void countDownAndFinish() {
        tasksLeft--;
        if (tasksLeft <= 0) {
            this.activity.finish();
        }
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
        countDownAndFinish();
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        countDownAndFinish();
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
        // no-op
    }

    @Override
    public void onAnimationStart(Animator arg0) {
        // no-op
    }

}
