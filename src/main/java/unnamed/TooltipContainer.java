/*
 * Lays out the TooltipView's tooltip. onMeasure forces its own width to at most 400 dp and stores
 * 45% of it as the text width. On each changed layout, onLayout sets a top margin that centres the
 * tooltip on its target, raising it when it would pass the bottom edge. onDraw draws nothing, and
 * asks for another layout, until a pass arrives with no change.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 *	Layout that places the tooltip vertically next to its target and caps its width
 */

final class TooltipContainer extends LinearLayout {

    private TooltipView taskBar;

    private boolean layoutDone;

    public TooltipContainer(TooltipView taskBar, Context context) {
        super(context);
        this.taskBar = taskBar;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // layoutDone is only set by an unchanged layout pass, so no drawing happens with the
        // margin from before the latest change.
        if (!layoutDone) {
            requestLayout();
            return;
        }

        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            // The container's own height stands in for the tooltip height. For example, at density
            // 2: screen 2000 px, status bar 50, so screenHeight is 1950. Target top 1800 becomes
            // 1750, and adding half of 60 dp (60 px) gives a centre of 1810. A height of 400 gives
            // an ideal top of 1610 and a bottom of 2010. offsetOut is 2010 − 1950 + 30 = 90, so
            // the top becomes 1520 and verticalShift becomes 90.
            layoutDone = false;

            int statusBarHeight = taskBar.screen.getStatusBarHeight();
            int screenHeight = taskBar.screen.getFullDisplayRect().height() - statusBarHeight;
            int targetAbsoluteTop = taskBar.getTargetTop() - statusBarHeight;
            int targetCenterY = targetAbsoluteTop + (taskBar.dimens.dpToPx(60.0F) / 2);
            int tooltipHeight = getHeight();
            int tooltipTopIdeal = targetCenterY - (tooltipHeight / 2);
            int tooltipMaxPosY = targetCenterY + (tooltipHeight / 2);
            int offsetOut = tooltipMaxPosY - screenHeight + taskBar.dimens.dpToPx(15.0F);
            int finalTranslation = offsetOut > 0 ? -offsetOut : 0;

            taskBar.verticalShift = -finalTranslation;

            tooltipTopIdeal += finalTranslation;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            params.setMargins(0, tooltipTopIdeal, 0, 0);
            taskBar.tooltip.setLayoutParams(params);
        } else {
            layoutDone = true;
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is min(400 dp, display width − 91 dp), forced EXACTLY whatever the parent asks.
        // For example, at density 2 on a 720 px screen: 720 − 182 = 538 < 800, so the width is 538
        // px and textWidth is 538 × 45 / 100 = 242.
        int maxWidth = taskBar.dimens.dpToPx(400.0F);
        int right = taskBar.screen.getFullDisplayRect().width() - taskBar.dimens.dpToPx(91.0F);
        if (right > maxWidth) {
            //no-op
        } else {
            maxWidth = right;
        }

        int width = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);

        taskBar.textWidth = maxWidth * 45 / 100;

        super.onMeasure(width, heightMeasureSpec);
    }

}
