package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tooltip screen: dims the app and shows the study's tooltip (title and two lines) beside the
 * chat head it explains; {@link TooltipContainer} lines the tooltip up with the head.
 */
public class TooltipView extends FrameLayout {
    final ScreenInfo screen;
    final DensityHelper dimens;
    final LinearLayout tooltip;
    /** How far the container pushed the tooltip up to keep it on screen. */
    int verticalShift;
    /** The width the tooltip's text may take, set by the container as it measures. */
    int textWidth;
    private final ChatHeadsManager chatHeads;
    private boolean dismissed;

    public TooltipView(Context context, SurveyResources resources, DensityHelper dimens, ChatHeadsManager chatHeads, ScreenInfo screen) {
        super(context);
        this.screen = screen;
        this.dimens = dimens;
        this.chatHeads = chatHeads;
        setBackgroundColor(Color.argb(128, 0, 0, 0));

        tooltip = new LinearLayout(context);
        tooltip.setOrientation(LinearLayout.VERTICAL);
        int padding = dimens.dpToPx(12);
        tooltip.setPadding(padding, padding, padding, padding);
        int radius = dimens.dpToPx(6);
        ShapeDrawable background = new ShapeDrawable(new RoundRectShape(new float[]{radius, radius,
                radius, radius, radius, radius, radius, radius}, null, null));
        background.getPaint().setColor(resources.getBgDescColor());
        background.getPaint().setStyle(Paint.Style.FILL);
        BackgroundCompat.setBackground(tooltip, background);
        tooltip.addView(text(context, resources.getTooltipTitle(), 16, resources.getDescColor()));
        tooltip.addView(text(context, resources.getTooltipBody1(), 14, resources.getDescColor()));
        tooltip.addView(text(context, resources.getTooltipBody2(), 14, resources.getDescColor()));

        TooltipContainer container = new TooltipContainer(this, context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(tooltip);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT;
        params.rightMargin = dimens.dpToPx(70);
        addView(container, params);
        setAlpha(0f);
    }

    private static TextView text(Context context, String text, int sizeDp, int color) {
        TextView view = new TextView(context);
        view.setText(text == null ? "" : text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        view.setTextColor(color);
        return view;
    }

    /** The top of the chat head the tooltip points at, in screen pixels. */
    int getTargetTop() {
        return chatHeads.getPosition().y;
    }

    public void show() {
        animate().alpha(1f).setDuration(200).start();
    }

    /** Hides the tooltip and closes its screen, once. */
    public void dismiss(boolean animate) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        final Activity activity = (Activity) getContext();
        if (animate) {
            animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }).start();
        } else {
            activity.finish();
        }
    }
}
