/*
 * Runs once, before the tooltip view's next draw. It moves the tooltip to the offset from
 * TaskBarActivity.getTargetOffset, shrinks it to zero scale and makes the container transparent.
 * It then starts property animations back to zero translation, full scale and full opacity. Every
 * view is reached through TaskBarActivity's static getters on the stored activity.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.zalviria.sdk.task.TaskBarActivity;

/**
 * Grows the tooltip from the target offset and fades in the container before the first draw
 */
public final class EntranceAnimator implements ViewTreeObserver.OnPreDrawListener {

    private TaskBarActivity activity;

    public EntranceAnimator(TaskBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        int[] toView = TaskBarActivity.getTargetOffset(activity);
        int transX = toView[0];
        int transY = toView[1];

        TaskBarActivity.getTooltipView(activity).setTranslationX(transX);
        TaskBarActivity.getTooltipView(activity).setTranslationY(transY);
        TaskBarActivity.getTooltipView(activity).setScaleX(0f);
        TaskBarActivity.getTooltipView(activity).setScaleY(0f);
        TaskBarActivity.getContainer(activity).setAlpha(0f);

        TaskBarActivity.getTooltipView(activity).animate()
                .translationX(0)
                .translationY(0)
                .scaleX(1f)
                .scaleY(1f);

        TaskBarActivity.getContainer(activity).animate().alpha(1f);

        // Removing itself keeps the reset to a single frame; if it stayed registered, each later
        // pre-draw would snap the tooltip back to the target and restart the animation. Returning
        // true lets this frame draw.
        TaskBarActivity.getTooltipView(activity).getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
