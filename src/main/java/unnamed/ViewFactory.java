/*
 * Both methods yield a new ChatHeadView per call, and the factory passes itself into that view.
 * createView just returns the view typed as a plain View.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A factory that creates chat head views.
 */
public class ViewFactory {
  public View createView(Context context,
                         SurveyResources surveyResources,
                         DensityHelper densityHelper) {
    return createChatHead(context, surveyResources, densityHelper);
  }

  public ChatHeadView createChatHead(Context context,
                                     SurveyResources surveyResources,
                                     DensityHelper densityHelper) {
    return new ChatHeadView(this, context, surveyResources, densityHelper);
  }
}
