package unnamed;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The chat head: the study's round button (its background with the arrow) that floats over the
 * app while a task runs; the arrow image flips while it is dragged.
 */
public class ChatHeadView extends FrameLayout {
    private final ImageView arrowView;

    public ChatHeadView(ViewFactory factory, Context context, SurveyResources surveyResources, DensityHelper densityHelper) {
        super(context);
        int size = densityHelper.dpToPx(60);
        arrowView = new ImageView(context);
        arrowView.setImageBitmap(surveyResources.getBgArrowBitmap());
        arrowView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(arrowView, new LayoutParams(size, size));
    }

    public ImageView getArrowView() {
        return arrowView;
    }
}
