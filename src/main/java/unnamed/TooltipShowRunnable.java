package unnamed;

import com.zalviria.sdk.task.TooltipActivity;

public final class TooltipShowRunnable implements Runnable {

    private TooltipActivity activity;

    public TooltipShowRunnable(TooltipActivity tooltipActivity) {
        this.activity = tooltipActivity;
    }

    /**
     * Runs when the tooltip has been up for its time: brings the chat head back to full opacity,
     * then closes the tooltip, as back does.
     */
    @Override
    public void run() {
        activity.tooltipConfig.fadeIn();
        TooltipActivity.getTooltipView(activity).dismiss(true);
    }
}
