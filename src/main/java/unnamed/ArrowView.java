/*
 * LinearLayout that paints one filled triangle in the given color on a transparent background,
 * sized in dp through DensityHelper. The shape starts pointing up, and setDirection can swap it
 * for a right-pointing one. onDraw paints whichever path is current.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.LinearLayout;

public final class ArrowView extends LinearLayout {

    private DensityHelper dimens;
    private Paint paint;
    private Path arrowPath;

    public ArrowView(Context context, DensityHelper dimens, int color) {
        super(context);
        this.dimens = dimens;
        setBackgroundColor(Color.TRANSPARENT);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        arrowPath = new Path();

        // Apex at the top centre (10 dp across), base along the bottom edge 11 dp down, so the
        // triangle fills a 20×11 dp box.
        arrowPath.moveTo(dimens.dpToPx(10), 0);
        arrowPath.lineTo(0, dimens.dpToPx(11));
        arrowPath.lineTo(dimens.dpToPx(20), dimens.dpToPx(11));
        arrowPath.close();
    }


    /**
     * Direction 2 builds an 11×20 dp triangle with its base on the left edge and its apex at the
     * right, middle height. Any other value rebuilds the default upward triangle. No invalidate()
     * is called here, so the new shape only shows on a later draw.
     */
    public void setDirection(int arrowDirection) {
        if (arrowDirection == 2) {
            arrowPath = new Path();
            arrowPath.moveTo(0, 0);
            arrowPath.lineTo(0, dimens.dpToPx(20));
            arrowPath.lineTo(dimens.dpToPx(11), dimens.dpToPx(10));
            arrowPath.close();
        } else {
            arrowPath = new Path();
            arrowPath.moveTo(dimens.dpToPx(10), 0);
            arrowPath.lineTo(0, dimens.dpToPx(11));
            arrowPath.lineTo(dimens.dpToPx(20), dimens.dpToPx(11));
            arrowPath.close();
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(arrowPath, paint);
    }
}
