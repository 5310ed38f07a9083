package unnamed;

import android.content.Context;

import com.cisco.salesenablement.R;

/**
 * The analytics helper under the name the search, speech and language screens call it by: its
 * events and screen views are AnalyticsHelper's; the two calls it names differently are below.
 */
public class Analytics2 extends AnalyticsHelper {

	/** A content item's preview screen, as the other lists track a view. */
	public static void trackScreenView(Context context, String screenName) {
		trackPreview(context, screenName);
	}

	/** An action of the search screens, with no label. */
	public static void trackEvent(Context context, String action) {
		trackEventLabel(context, R.string.ga_cat_sc_search, action, "", null);
	}
}
