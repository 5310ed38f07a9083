/*
 * Touch listener that treats every touch event, whatever its action, as a back press on the
 * TooltipActivity, and returns false so the event is not consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.zalviria.sdk.task.TooltipActivity;

public final class TooltipTouchListener implements View.OnTouchListener {

    private TooltipActivity activity;

    public TooltipTouchListener(TooltipActivity tooltipActivity) {
        this.activity = tooltipActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.onBackPressed();

        return false;
    }

}
