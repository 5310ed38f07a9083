/*
 * Runs one content search off the main thread and hands the response to an ItemClickListener on
 * the main thread. onPreExecute records whether the network is up and, for most search types on a
 * Dashboard, shows a wait dialog and a loading state. doInBackground then picks a full or paged
 * search by searchType and, when push notifications are enabled, waits briefly for subscription
 * data to flag Global Sales Kit items. onPostExecute forwards to onSearchFinished, which undoes
 * the waiting UI, counts the search and calls the listener, or else shows an empty state and an
 * offline message. The networkAvailable flag set in onPreExecute decides what both later steps do,
 * while result and subscriptions carry data from the background thread to the final step.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.browsebycategory.CategoryItem;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.content.refineby.FilterListItem;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContentSearchTask2 extends AsyncTask<String, Integer, Void> implements ContentConstants {
    /**
     * Stays null when offline or when searchType matches neither search branch; the listener
     * receives it either way.
     */
    private SearchResponse	result		= null;
    private AdminUserLoader searcher	= null;
    private ItemClickListener listener	= null;
    private Context					context		= null;
    private int             page 	  	= 0;
    private boolean			filterFlag	= false;
    private String			sortOrder	= "";
    /**
     * True only while doInBackground runs a search; it is cleared again in onSearchFinished.
     */
    private boolean			loading		= false;
    private boolean			networkAvailable	= true;
    private Dialog 			progressDialog	= null;
    private CategoryItem	category	= null;
    private SearchState     owner   	= null;
    /**
     * Filled by the push listener's callback; subscriptionsLoaded ends the polling loop in
     * doInBackground.
     */
    JSONObject subscriptions = new JSONObject();
    boolean subscriptionsLoaded = false;
    private boolean hasFilterValue=false;
    private String filterValue="";

    public boolean isLoading() {
        return loading;
    }
    
    /**
     * The context's application context must be a SalesEnablementApplication, since the
     * push-notification setting (default true) is read from it here; this form leaves the filter
     * value unset.
     */
    public ContentSearchTask2(final SearchState owner, Context context, int searchType, ItemClickListener listener,
                             List<FilterListItem> categories, List<FilterListItem> subCategories, int page,
                             boolean filterFlag, String sortOrder, long timestamp, CategoryItem category) {
        this.searchType     = searchType;
        this.listener       = listener;
        this.context        = context;
        this.filters        = categories;
        this.selectedFilters= subCategories;
        this.page           = page;
        this.timestamp      = timestamp;
        this.filterFlag     = filterFlag;
        this.sortOrder      = sortOrder;
        this.category       = category;
        this.delimiters     = new ArrayList<>();
        this.owner          = owner;

        app = (SalesEnablementApplication) context.getApplicationContext();
        pushNotificationsEnabled = app.getSettings().getBoolean("SETTING_PUSHNOTIFICATION", true);
    }


    /**
     * Same as the other constructor, but it also carries a filter value that is passed only to
     * searchInternal.
     */
    public ContentSearchTask2(final SearchState owner, Context context, int searchType, ItemClickListener listener,
                              List<FilterListItem> categories, List<FilterListItem> subCategories, int page,
                              boolean filterFlag, String sortOrder, long timestamp, CategoryItem category, boolean hasFilterValue , String filterValue) {
        this.searchType     = searchType;
        this.listener       = listener;
        this.context        = context;
        this.filters        = categories;
        this.selectedFilters= subCategories;
        this.page           = page;
        this.timestamp      = timestamp;
        this.filterFlag     = filterFlag;
        this.sortOrder      = sortOrder;
        this.category       = category;
        this.delimiters     = new ArrayList<>();
        this.owner          = owner;
        this.filterValue    = filterValue;
        this.hasFilterValue = hasFilterValue;

        app = (SalesEnablementApplication) context.getApplicationContext();
        pushNotificationsEnabled = app.getSettings().getBoolean("SETTING_PUSHNOTIFICATION", true);
    }

    public void setLoading(boolean value) {
        loading = value;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Checked once on the main thread; doInBackground and onSearchFinished both branch on the
        // stored flag.
        if (SalesUtils.isNetworkConnected(context)) {

            // Search types 6 and 2 skip the wait dialog, and so also skip its dismissal in
            // onSearchFinished.
            if (6 != searchType) {

                if (2!=searchType && context instanceof Dashboard) {
                    ((Dashboard) context).getSearchFragment().dismissSearchPopup();
                    ((Dashboard) context).getSearchFragment().showWaitDialog();

                    // If a recommendation dialog is open, it switches to its loading view until
                    // the search ends.
                    if (((Dashboard) context).getContentDetailDialog() != null && ((Dashboard) context).getContentDetailDialog().getRecommendationDialog() != null) {
                        ((Dashboard) context).getContentDetailDialog().getRecommendationDialog().showStateView(RecommendationDetailDialog.STATE_LOADING);
                    }
                }
            }
            networkAvailable = true;
        } else {
            networkAvailable = false;
        }
    }
    
    @Override
    protected Void doInBackground(String... params) {

        // Offline runs do no work and leave result null.
        if (networkAvailable) {
            setLoading(true);
            searcher = new AdminUserLoader();
            addDelimiters();

            // Only params[0] is read, so execute must be given at least one string.
            String searchString=SalesUtils.decodeText(params[0]);
            SalesUtils.logMessage("PerformTask", "Search String is ------->>>>"+searchString);
            // Types 1, 3, 4, 5 and 6 use searchInternal with the filter value; type 2 fetches the
            // page set in the constructor; any other type leaves result null.
            boolean flag    = (searchType==1)||(searchType==3)||(searchType==4)||(searchType==5);
            boolean latest  = (searchType==6);

            if(flag || latest){
                result = searcher.searchInternal(owner,searchString, filters, selectedFilters, filterFlag,sortOrder,timestamp,category,  context, searchType,hasFilterValue,filterValue);
            }
            else if(searchType==2){
                result = searcher.searchPaged(owner,searchString, page, filters, selectedFilters, filterFlag,sortOrder, timestamp, category, context);
            }



            if (pushNotificationsEnabled) {


                // The callback replaces subscriptions with the received JSON and sets the flag
                // that ends the wait below.
                PushNotificationManager.registerListener(new PushNotificationManager.PushListener() {
                    @Override
                    public void onPushData(JSONObject obj) {
                        subscriptions = obj;
                        subscriptionsLoaded = true;
                    }
                });
                // wait up to six seconds for the subscription list
                int retryCount = 0;
                // Polls once a second for at most six sleeps: data that lands after 2.5 s ends the
                // loop after the third sleep. An interrupt is only logged and still counts as one
                // try.
                while (retryCount < 6 && !subscriptionsLoaded) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                    retryCount++;
                }

                // If no data arrived, subscriptions is still the empty object, so every Global
                // Sales Kit item is marked as not subscribed.
                if (result != null) {
                    ArrayList<ContentSearchItem> items = result.getItems();
                    if (items != null && items.size() > 0) {
                        for (ContentSearchItem item : items) {
                            String contentId = "";
                            if (item.getUri() != null && item.getUri().size() > 0) {
                                String contentUrl = item.getUri().get(0);
                                // The content id is the URI text after the first "c=", looked up
                                // with an "a" prefix, e.g. "...?c=42" is checked as key "a42".
                                contentId = extractAfter(contentUrl, "c=");
                            }
                            ArrayList<String> category = item.getDisplaycontentcategory();
                            if (category != null && category.size() > 0) {
                                // Items whose first display category is anything else keep their
                                // current subscription flag.
                                if (category.get(0).equalsIgnoreCase("Global Sales Kit")) {
                                    if (subscriptions.has("a" + contentId)) {
                                        item.setSubscribedForNotifcation(true);
                                    } else {
                                        item.setSubscribedForNotifcation(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }



        }
        return null;
    }

    boolean pushNotificationsEnabled = false;
    /**
     * Returns the text after the first occurrence of toMatch, or null when givenString is empty,
     * lacks it, or ends with it. For example, ("x?c=42", "c=") gives start 4 and "42", while
     * "x?c=" gives start 4, equal to the length, and so null.
     */
    public String extractAfter(String givenString, String toMatch) {
        String out = null;
        if (!TextUtils.isEmpty(givenString) && givenString.indexOf(toMatch) != -1) {
            int start = givenString.indexOf(toMatch) + toMatch.length();
            if (start < givenString.length()) {
                out = givenString.substring(start);
            }
        }
        return out;
    }

    int searchType;
    private List<FilterListItem> filters;
    private List<FilterListItem> selectedFilters;
    private long				   timestamp;


    private List<String> delimiters;
    SalesEnablementApplication app;

    /**
     * Adds six entries to the list each time it is called.
     */
    private void addDelimiters() {
        delimiters.add(" , ");
        delimiters.add(" & ");
        delimiters.add(" = ");
        delimiters.add(" [ ");
        delimiters.add(" ] ");
        delimiters.add("\\");

    }

    @Override
    protected void onPostExecute(Void result) {
        onSearchFinished(result);
    }
    
    protected void onSearchFinished(Void result) {
        // Loading is cleared before the listener is called, so isLoading already reads false
        // inside the callback.
        super.onPostExecute(result);
        
        setLoading(false);

        if (networkAvailable) {
            if (6 != searchType) {
                // Type 6 searches are not counted.
                AppConfig.searchCount++;

                if (2!=searchType && context instanceof Dashboard) {
                    ((Dashboard) context).getSearchFragment().dismissWaitDialog();

                    if (((Dashboard) context).getContentDetailDialog() != null && ((Dashboard) context).getContentDetailDialog().getRecommendationDialog() != null) {
                        ((Dashboard) context).getContentDetailDialog().getRecommendationDialog().showStateView(RecommendationDetailDialog.STATE_CONTENT);
                    }
                }
            }
            // Called for every online run, even when result is null.
            listener.onItemClick(this.result,searchType);
        } else {

            // Unlike the online path, this offline path requires context to be a Dashboard.
            if (((Dashboard) context).getContentDetailDialog() != null && ((Dashboard) context).getContentDetailDialog().getRecommendationDialog() != null) {
                ((Dashboard) context).getContentDetailDialog().getRecommendationDialog().showStateView(RecommendationDetailDialog.STATE_EMPTY);
            }

            showToast(context.getString(R.string.SC_Error_No_Network_Available));
        }
    }
    private void showToast(String message) {
        // The message is shown only on a Dashboard; the cast to Activity needs context to be an
        // Activity.
        if (((Activity) context) instanceof Dashboard) {
            SalesUtils.showDialogOnActivity(context, "", message, null, null, null, null, null);
        }
    }
    
}
