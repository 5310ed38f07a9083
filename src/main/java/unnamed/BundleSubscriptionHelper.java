/*
 * Turns push notifications for one content bundle on or off. It stores or removes the bundle's
 * subscription key, updates the bundle's flag and the toggle view's label, and brackets the work
 * with the callback's onPreExecute and onPostExecute. A Dashboard activity also gets a loading
 * dialog and has its popover dismissed.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.ui.Dashboard;

public class BundleSubscriptionHelper {

    public static String pushNotificationKey = "pref_push_notification";


    public static void subscribe(Activity activity, String message, ContentBundle bundle, View view, TaskCallbacks callback) {
        try {
            if (activity instanceof Dashboard) {
                ((Dashboard) activity).showLoadingDialog(message);
            }
            callback.onPreExecute();
            // The key is "a" plus the bundle id, the same form ContentBundleTask looks for when it
            // syncs subscription flags.
            PushNotificationManager.saveSubscription("a" + bundle.getId(), "true");
            bundle.setSubscribedForNotifcation(true);

            // The label switches to the opposite action, so a subscribed bundle's view then offers
            // Unsubscribe.
            if (view != null && view instanceof TextViewRobo) {
                ((TextViewRobo) view).setText(activity.getResources()
                        .getString(
                                R.string.SC_Common_Unsubscribe));
            }
            if (activity instanceof Dashboard) {
                ((Dashboard) activity).dismissPopover();
            }
            callback.onPostExecute("done");
        } catch (Resources.NotFoundException e) {
            // Only a missing string resource is caught here; it reports "error" and skips the
            // popover dismissal.
            e.printStackTrace();
            callback.onPostExecute("error");
        }
    }

    /**
     * Mirrors subscribe but catches nothing, so any exception reaches the caller before
     * onPostExecute runs.
     */
    public static void unsubscribe(Activity activity, String message, ContentBundle bundle, View view, TaskCallbacks callback) {
        if (activity instanceof Dashboard) {
            ((Dashboard) activity).showLoadingDialog(message);
        }
        callback.onPreExecute();
        PushNotificationManager.removeSubscription("a"
                + bundle.getId());
        bundle.setSubscribedForNotifcation(false);
        if (view != null && view instanceof TextViewRobo) {

            ((TextViewRobo) view).setText(activity.getResources()
                    .getString(
                            R.string.SC_Common_Subscribe));

        }

        if (activity instanceof Dashboard) {
            ((Dashboard) activity).dismissPopover();
        }

        callback.onPostExecute("done");

    }

}
