/*
 * Static helpers that read the first entry of a content item's viewable, downloadable and filetype
 * lists. The set*Label methods color a TextView (and the viewable one also sets its text) and
 * return the matching flag. isViewable and isDownloadable return the flags without touching any
 * view.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;

public class ContentViewHelper {

    /**
     * A null item, an empty viewable list or a null first entry shows the default view label and
     * returns true. Only "Desktop only" gives the not-mobile-ready text in count_color and returns
     * false. Any unrecognised value leaves the TextView unchanged and returns true.
     */
    public static boolean setViewableLabel(Context context, TextView txtViewable, ContentSearchItem searchData) {
        boolean isViewable = true;
        if (searchData == null || searchData.getViewable().size() == 0 || searchData.getViewable().get(0) == null) {
            txtViewable.setText(context.getResources().getString(R.string.SC_Content_View));
            txtViewable.setTextColor(ContextCompat.getColor(context, R.color.darkblue));
        } else if (searchData.getViewable().get(0).equalsIgnoreCase("Desktop and mobile")) {
            txtViewable.setText(context.getResources().getString(R.string.SC_Content_View));
            txtViewable.setTextColor(ContextCompat.getColor(context, R.color.darkblue));
        } else if (searchData.getViewable().get(0).equalsIgnoreCase("Desktop only")){
            txtViewable.setText(context.getResources().getString(R.string.SC_Common_Not_Mobile_Ready));
            txtViewable.setTextColor(ContextCompat.getColor(context, R.color.count_color));
            isViewable = false;
        } else if (searchData.getViewable().get(0).equalsIgnoreCase("Mobile only")){
            txtViewable.setText(context.getResources().getString(R.string.SC_Content_View));
            txtViewable.setTextColor(ContextCompat.getColor(context, R.color.darkblue));
        }
        return isViewable;
    }

    /**
     * Returns true without touching the view if either the downloadable or the viewable entry is
     * missing. Otherwise "no", "Desktop only" or an html filetype greys the label and returns
     * false, and anything else colors it darkblue and returns true.
     */
    public static boolean setDownloadableLabel(Context context, TextView txtDownloadable, ContentSearchItem searchData) {
        if (searchData == null || searchData.getDownloadable().size() ==0 || searchData.getDownloadable().get(0) == null
                || searchData.getViewable().size() ==0 || searchData.getViewable().get(0) == null) {
            //Do nothing
            return true;
        } else if (searchData.getDownloadable().get(0).equalsIgnoreCase("no")
                || searchData.getViewable().get(0).equalsIgnoreCase("Desktop only")
                || searchData.getFiletype().get(0).equalsIgnoreCase("html")){
            txtDownloadable.setTextColor(ContextCompat.getColor(context, R.color.count_color));
            return false;
        } else {
            txtDownloadable.setTextColor(ContextCompat.getColor(context, R.color.darkblue));
            return true;
        }
    }

    /**
     * Returns false only for "Desktop only", compared ignoring case. A missing or unknown value
     * returns true.
     */
    public static boolean isViewable(ContentSearchItem searchData) {
        if (searchData == null || searchData.getViewable().size() == 0 || searchData.getViewable().get(0) == null ||
                !searchData.getViewable().get(0).equalsIgnoreCase("Desktop only"))
            return true;
        else
            return false;
    }

    /**
     * Because && binds tighter than ||, this returns false only when the downloadable entry is
     * "no" or the filetype is "html". For example, "yes" with "pdf" returns true, and "yes" with
     * "html" returns false. Unlike setDownloadableLabel, the viewable list is not checked.
     */
    public static boolean isDownloadable(ContentSearchItem searchData) {
        if (searchData == null || searchData.getDownloadable().size() == 0 || searchData.getDownloadable().get(0) == null
                || !searchData.getDownloadable().get(0).equalsIgnoreCase("no")
                && !searchData.getFiletype().get(0).equalsIgnoreCase("html"))
            return true;
        else
            return false;
    }
}
