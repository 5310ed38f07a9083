package unnamed;

import com.zalviria.sdk.task.TooltipActivity;

public final class TooltipShowRunnable implements Runnable {

    private TooltipActivity activity;

    public TooltipShowRunnable(TooltipActivity tooltipActivity) {
        this.activity = tooltipActivity;
    }

    /**
     * Fades in the tooltip controller first, then shows the tooltip view.
     */
    @Override
    public void run() {
        activity.tooltipConfig.fadeIn();
        TooltipActivity.getTooltipView(activity).show(true);
    }
}
