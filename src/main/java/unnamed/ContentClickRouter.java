/*
 * Routes an opened search result by the first entry of its display category. Two categories,
 * compared case-insensitively, get their own screens: one becomes a carousel item opened on the
 * dashboard, and the other is converted to a content bundle and opened there. Every other result,
 * including one with no categories, goes to the dashboard's content detail view, with the caller's
 * arguments passed through unchanged.
 */
package unnamed;

import android.app.Activity;

import com.cisco.salesenablement.dataset.cbundle.CarousalItem;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;

public class ContentClickRouter {


    public static void routeContent(Activity activity, ContentSearchItem searchItem, ContentBundle bundleInContext, int position, boolean isContentViewLocked, String contentViewLocked, boolean routeToSalesBrand, String routeSalesBrandTitle, String salesBrandNodeId){

        ArrayList<String> displayResultAs = searchItem.getDisplaycontentcategory();
        if(displayResultAs != null && displayResultAs.size() > 0){

            if("Sales Hub Page".equalsIgnoreCase(displayResultAs.get(0))){
                openSalesHubPage(activity, searchItem);
                return;
            }
            else if("Global Sales Kit".equalsIgnoreCase(displayResultAs.get(0))){
                openGlobalSalesKit(activity, searchItem);
                return;
            }
        }

        openInDashboard(activity, bundleInContext, searchItem, position, isContentViewLocked, contentViewLocked, routeToSalesBrand, routeSalesBrandTitle, salesBrandNodeId);


    }

    /**
     * Casts without a check, so the activity must be a Dashboard or a ClassCastException is
     * thrown; the other two routes return silently instead.
     */
    public static void openInDashboard(Activity activity, ContentBundle bundleInContext, ContentSearchItem searchItem, int position, boolean isContentViewLocked, String contentViewLocked, boolean routeToSalesBrand, String routeSalesBrandTitle, String salesBrandNodeId){

        ((Dashboard)activity).showContentDetail(bundleInContext, searchItem, position, isContentViewLocked, contentViewLocked, routeToSalesBrand, routeSalesBrandTitle, salesBrandNodeId);
    }

    public static void openSalesHubPage(Activity activity, ContentSearchItem searchItem){
        // Returns quietly for anything that is not a Dashboard, null included.
        if(activity == null || !(activity instanceof Dashboard)){
            return;
        }
        CarousalItem item = new CarousalItem();
        // Title and URI are read from index 0 without a check, so both lists must be non-empty.
        // Trace id, description and file type are optional and set only when present.
        item.setTitle((String) searchItem.getTitle().get(0));
        item.setUrl((String) searchItem.getUri().get(0));
        ArrayList<String> traceIds = searchItem.getContenttraceid();
        if(traceIds != null && traceIds.size() > 0){
            item.setId(traceIds.get(0));
        }
        ArrayList<String> descriptions = searchItem.getCdcdescription();
        if(descriptions != null && descriptions.size() > 0){
            item.setDescription(descriptions.get(0));
        }
        ArrayList<String> filetypes = searchItem.getFiletype();
        if(filetypes != null && filetypes.size() > 0){
            item.setType(filetypes.get(0));
        }
        ((Dashboard)activity).openCarousalItem(item);
    }

    public static void openGlobalSalesKit(Activity activity, ContentSearchItem searchItem){

        // The bundle is built before the activity check, so the conversion runs even when its
        // result is then discarded. A null bundle also ends the route.
        ContentBundle gsk = SalesUtils.buildContentBundle(searchItem);

        if(activity == null || !(activity instanceof Dashboard) || gsk == null) return;

        ((Dashboard)activity).openBundleSimple(gsk, true);
    }

}
