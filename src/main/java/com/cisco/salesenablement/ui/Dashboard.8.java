/*
 * Builds the dashboard's two browse popups and turns saved-search keywords into filter list items.
 * Saved-search data flows through buildSavedSearchFilters, which makes one FilterListItem per
 * non-empty keyword and hands the location keyword to parseLocationFilters;
 * buildLocationChildFilters expands deeper location segments into indented child items.
 * showBrowseByCategoryPopup and showCategoryPopup both write the shared browsePopup and
 * categoryListView fields, and the first hands off to the second when the current fragment is a
 * CBGlobalSalesKitFragment. In the category popup a row tap records the selected path through
 * updateCategoryPath, and updateSalesHubView shows or hides the sales hub row. The static fields
 * selectedCategory, allSubCategory, callback and searchQuery hold state at class level, so every
 * Dashboard instance sees the same values.
 */
package com.cisco.salesenablement.ui;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.customui.PopoverView;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.browsebycategory.CategoryItem;
import com.cisco.salesenablement.dataset.cbundle.CarousalItem;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.content.refineby.FilterListItem;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchKeywords;
import com.cisco.salesenablement.events.ViewEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import unnamed.AnalyticsHelper;
import unnamed.AppConfig;
import unnamed.CBGlobalSalesKitFragment;
import unnamed.CategoryCursorAdapter;
import unnamed.CategoryEntry;
import unnamed.CategoryListAdapter;
import unnamed.ContentConstants;
import unnamed.FilterListAdapter;
import unnamed.RecommendationFragment;
import unnamed.SalesHubCategory;
import unnamed.SalesHubsResponse;
import unnamed.SalesUtils;
import unnamed.SavedSearchDialog;
import unnamed.SearchFragment;
import unnamed.ceh;

public class Dashboard extends BaseFragmentActivityOrientation implements View.OnClickListener,
        View.OnTouchListener, PopoverView.PopoverListener, RecommendationFragment.RecommendationCallbacks, ContentConstants {
    /**
     * Tag built from the simple class name, so it follows the class if it is renamed.
     */
    private static final String logTag = Dashboard.class.getSimpleName();
    /**
     * Static category selection used outside the Global Sales Kit view; the category popup's All
     * row sets it back to null.
     */
    public static CategoryItem selectedCategory = null;
    /**
     * Static selection used by the Global Sales Kit view; the All row clears this field instead of
     * selectedCategory when the current fragment is a CBGlobalSalesKitFragment.
     */
    public static CategoryItem allSubCategory = null;
    public static DashboardCallback callback;
    public static String searchQuery;
    public int pageIndex = 0;
    TextView titleView;
    /**
     * Fragment on screen, checked with instanceof to choose analytics screens, popup type and
     * which static selection to clear.
     */
    private Fragment currentFragment;
    /**
     * Search fragment whose browse-by-category and browse-key settings are cleared whenever a
     * category row or the All row is tapped.
     */
    private SearchFragment contentSearchFragment;
    private Context appContext;
    private ListView categoryListView;
    /**
     * Adapter for the category popup; each row tap resets its selected position to -1 and uses its
     * parseTitle to split a stored title.
     */
    private CategoryListAdapter categoryCursorAdapter;
    int tabIndex;
    SavedSearchDialog categoryData;
    /**
     * Chooses popup width and offsets: 380dp wide on tablets, 270dp otherwise.
     */
    private boolean isTablet = false;
    /**
     * Replaced by a new PopupWindow on each call to either popup builder, so dismiss calls in
     * listeners act on the most recently created popup.
     */
    private PopupWindow browsePopup = null;
    /**
     * Last sales hub parent picked in the browse popup; its category name starts the analytics
     * label when an entry is opened, and the All row resets it to null.
     */
    SalesHubCategory browseFilter = null;
    public int categoryLevel=0;

    boolean browseFlag=false;
    /**
     * Slash-joined category path rebuilt on every call to updateCategoryPath; empty when the path
     * has fewer than two items.
     */
    String browseByCategoryString="";
    /**
     * Handler that reacts to message code 0 by refreshing recommendations; other codes are
     * ignored.
     */
    final class MessageHandler extends Handler {

        /**
         * Private constructor, so only code inside Dashboard can create this handler.
         */
        private MessageHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Exceptions from the refresh are caught and logged, so a failed refresh does
                    // not propagate out of handleMessage.
                    try {
                        refreshRecommendations();
                    } catch(Exception e) {
                        SalesUtils.logException(e);
                    }
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * Returns the last segment of the first content hierarchy entry, or null when keywords are
     * missing, the list is empty, or the entry has no pipe. For example,
     * "Products|Security|Firewall" gives "Firewall", while "Products" gives null.
     */
    private String getContentHierarchyLeaf(SavedSearchData savedSearchData) {

        SavedSearchKeywords savedSearchKeywords = savedSearchData.getKeywords();
        String contentHierarchyValue = null;
        try {
            if (savedSearchKeywords != null) {
                final ArrayList<String> contentHierarchy = savedSearchKeywords.getContenthierarchy();
                if (contentHierarchy != null && contentHierarchy.size() > 0) {
                    contentHierarchyValue = contentHierarchy.get(0);
                }
            }
            if (contentHierarchyValue != null) {
                if (contentHierarchyValue.contains("|")) {
                    // split takes a regular expression, and a bare "|" would split between every
                    // character, so the pipe is quoted to split on the literal character.
                    String[] splitContent = contentHierarchyValue.split(Pattern.quote("|"));
                    return splitContent[splitContent.length - 1];
                }
            }

        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Makes one non-header FilterListItem per non-empty keyword, in a fixed order: Content
     * Category, Document Type, File Type, Audience, Location, Source. Returns null when the saved
     * search has no keywords or none of them produced an item, so callers must test for null
     * rather than for an empty list.
     */
    public List<FilterListItem> buildSavedSearchFilters(SavedSearchData savedSearchData) {

        List<FilterListItem> filterList = null;
        SavedSearchKeywords savedSearchKeywords = savedSearchData.getKeywords();
        if (savedSearchKeywords != null) {

            filterList = new ArrayList<FilterListItem>();
            if (filterList != null) {
                String displaycontentcategory = savedSearchKeywords.getDisplaycontentcategory();
                if (displaycontentcategory != null && !TextUtils.isEmpty(displaycontentcategory)) {

                    FilterListItem contentCategory = new FilterListItem();
                    contentCategory.setHeader(false);
                    contentCategory.setHeaderType("Content Category");
                    contentCategory.setName(displaycontentcategory);
                    String tempString = contentCategory.getName();
                    // When the raw value is a key in the app cache, the cached value is used as a
                    // string resource id for the localized name; otherwise the raw value is
                    // displayed unchanged.
                    if (SalesUtils.containsAppCacheKey(this, tempString)) {
                        contentCategory.setLocalizedName(getString(SalesUtils.getAppCacheValue(this, tempString)));
                    } else {
                        contentCategory.setLocalizedName(tempString);
                    }
                    filterList.add(contentCategory);
                }
                String contentsubcategory = savedSearchKeywords.getContentsubcategory();
                if (contentsubcategory != null && !TextUtils.isEmpty(contentsubcategory)) {

                    FilterListItem contentSubCategory = new FilterListItem();
                    contentSubCategory.setHeaderType("Document Type");
                    contentSubCategory.setName(contentsubcategory);
                    contentSubCategory.setHeader(false);
                    String tempString = contentSubCategory.getName();
                    if (SalesUtils.containsAppCacheKey(this, tempString)) {
                        contentSubCategory.setLocalizedName(getString(SalesUtils.getAppCacheValue(this, tempString)));
                    } else {
                        contentSubCategory.setLocalizedName(tempString);
                    }

                    filterList.add(contentSubCategory);
                }

                String filetype = savedSearchKeywords.getFiletype();
                if (filetype != null && !TextUtils.isEmpty(filetype)) {

                    FilterListItem fileType = new FilterListItem();
                    fileType.setHeaderType("File Type");
                    fileType.setName(filetype);
                    fileType.setHeader(false);
                    String tempString = fileType.getName();
                    if (SalesUtils.containsAppCacheKey(this, tempString)) {
                        fileType.setLocalizedName(getString(SalesUtils.getAppCacheValue(this, tempString)));
                    } else {
                        fileType.setLocalizedName(tempString);
                    }
                    filterList.add(fileType);
                }

                String audiencetype = savedSearchKeywords.getAudiencetype();
                if (audiencetype != null && !TextUtils.isEmpty(audiencetype)) {

                    FilterListItem audiencetypeFilter = new FilterListItem();
                    audiencetypeFilter.setHeaderType("Audience");
                    audiencetypeFilter.setName(audiencetype);
                    audiencetypeFilter.setHeader(false);
                    String tempString = audiencetypeFilter.getName();
                    if (SalesUtils.containsAppCacheKey(this, tempString)) {
                        audiencetypeFilter.setLocalizedName(getString(SalesUtils.getAppCacheValue(this, tempString)));
                    } else {
                        audiencetypeFilter.setLocalizedName(tempString);
                    }

                    filterList.add(audiencetypeFilter);

                }


                // Location becomes at most one top-level item here; deeper segments are handled
                // separately by buildLocationChildFilters.
                String location = savedSearchKeywords.getLocation();
                if (location != null && !TextUtils.isEmpty(location)) {
                    ArrayList<FilterListItem> locationFilter = parseLocationFilters(location);

                    if (!locationFilter.isEmpty()) {
                        filterList.addAll(locationFilter);
                    }
                }
                // Source items go through the same cache lookup as the others; setHeader(false) is
                // just called after the localized name is set.
                String source = savedSearchKeywords.getSource();
                if (source != null && !TextUtils.isEmpty(source)) {

                    FilterListItem audiencetypeFilter = new FilterListItem();
                    audiencetypeFilter.setHeaderType("Source");
                    audiencetypeFilter.setName(source);
                    String tempString = audiencetypeFilter.getName();
                    if (SalesUtils.containsAppCacheKey(this, tempString)) {
                        audiencetypeFilter.setLocalizedName(getString(SalesUtils.getAppCacheValue(this, tempString)));
                    } else {
                        audiencetypeFilter.setLocalizedName(tempString);
                    }
                    audiencetypeFilter.setHeader(false);
                    filterList.add(audiencetypeFilter);
                }
            }
        }
        // An empty list is turned into null, so the result is never an empty list.
        if (filterList != null && filterList.size() == 0) {
            filterList = null;
        }

        return filterList;
    }

    /**
     * Takes the first path segment of a location such as "/Global/Europe", which splits into "",
     * "Global" and "Europe", and makes one selected item named "/Global". A value without a
     * leading slash, such as "Europe", splits into one element and yields an empty list.
     */
    private ArrayList<FilterListItem> parseLocationFilters(String location) {

        ArrayList<FilterListItem> locationFilterList = new ArrayList<FilterListItem>();
        if (location != null) {
            String[] splitString = location.split("/");
            if (splitString.length > 1 && splitString[1] != null && !TextUtils.isEmpty(splitString[1])) {
                FilterListItem locationFilter = new FilterListItem();
                locationFilter.setHeaderType("Location");
                locationFilter.setName("/" + splitString[1]);
                String unescapeHtml = SalesUtils.unescapeHtml(splitString[1]);
                // When the unescaped segment equals the localized Global label, ignoring case, the
                // item shows the All Locations label; otherwise it shows the unescaped segment.
                locationFilter.setLocalizedName(getString(R.string.SC_Filter_Location_Global).equalsIgnoreCase(unescapeHtml) ? getString(R.string.SC_Filter_Location_All_Locations) : unescapeHtml);
                locationFilter.setHeader(false);
                locationFilter.setSelected(true);
                locationFilterList.add(locationFilter);
            }
        }

        return locationFilterList;
    }


    /**
     * Expands every location segment after the first into a selected, indented child item whose
     * name is the full path up to that segment. For "/Global/Europe/France", index 2 gives
     * "/Global/Europe" at indent 1 and index 3 gives "/Global/Europe/France" at indent 2.
     */
    private ArrayList<FilterListItem> buildLocationChildFilters(SavedSearchData savedSearchData) {

        SavedSearchKeywords savedSearchKeywords = savedSearchData.getKeywords();
        String location = null;
        if (savedSearchKeywords != null) {
            location = savedSearchKeywords.getLocation();
        }

        ArrayList<FilterListItem> locationChildFilterList = new ArrayList<FilterListItem>();
        if (location != null) {
            String[] splitString = location.split("/");
            // String.split drops trailing empty strings, so "/Global/" gives only two elements and
            // no children.
            if (splitString.length > 2) {
                for (int i = 2; i < splitString.length; i++) {
                    if (splitString[i] != null && !TextUtils.isEmpty(splitString[i])) {

                        FilterListItem filterListItem = new FilterListItem();
                        filterListItem.setHeaderType("Location");
                        // The first child starts its name from segment 1; each later child appends
                        // its segment to the name of the last item added.
                        if (i == 2) {
                            filterListItem.setName("/" + splitString[i - 1] + "/" + splitString[i]);
                        } else {
                            filterListItem.setName(splitString[i]);
                            filterListItem.setName(locationChildFilterList.get(locationChildFilterList.size() - 1).getName() + "/" + splitString[i]);

                        }
                        filterListItem.setChild(true);
                        filterListItem.setSelected(true);
                        // Indent is the segment index minus one, so depth grows by one per path
                        // level.
                        filterListItem.setIndentLevel(i-1);
                        filterListItem.setHeader(false);
                        // Only the segment itself, unescaped, is displayed; the full path is kept
                        // in the name.
                        filterListItem.setLocalizedName(SalesUtils.unescapeHtml(splitString[i]));

                        locationChildFilterList.add(filterListItem);
                    }
                }
            }
        }
        return locationChildFilterList;
    }



    /**
     * Shows the sales hub popup: a top-level list of hub categories whose tap shows that
     * category's hubs, and whose entry tap opens the entry's URL. shouldAllowNext is not read
     * here, and salesHubs is not used when the call is handed to showCategoryPopup.
     */
    public void showBrowseByCategoryPopup(View anchorView,
                                          final boolean globalCategory, SalesHubsResponse salesHubs, final boolean shouldAllowNext) {


        // In the Global Sales Kit view the category popup is shown instead, with globalCategory
        // forced to true and shouldAllowNext to false.
        if(currentFragment instanceof CBGlobalSalesKitFragment) {

            showCategoryPopup(anchorView,true,false);

        } else {

            if ( isTablet && currentFragment != null && currentFragment instanceof SearchFragment) {
                LocaleHelper.resetLocale(appContext);
            }

            // This branch only runs when the current fragment is not a CBGlobalSalesKitFragment,
            // so the browse-by-category search screen is the one tracked.
            if(currentFragment instanceof CBGlobalSalesKitFragment)
            {
                AnalyticsHelper.trackScreen(appContext, appContext.getString(R.string.ga_sc_screen_gsk_browse_by_category));
            }else{
                AnalyticsHelper.trackScreen(appContext, appContext.getString(R.string.ga_search_browse_by_category));
            }

            LayoutInflater layoutInflater
                    = (LayoutInflater) appContext.getSystemService(appContext.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.browseby_category_popwindow_layout, null);

            browsePopup = new PopupWindow(appContext);

            // set the inflated view to the PopupWindow
            browsePopup.setContentView(popupView);

            // A background drawable is set together with outside-touchable and focusable, so that
            // a tap outside the popup dismisses it.
            browsePopup.setBackgroundDrawable(new BitmapDrawable());
            browsePopup.setOutsideTouchable(true);
            browsePopup.setTouchable(true);
            browsePopup.setFocusable(true);
            if ( isTablet) {
                browsePopup.setHeight(LayoutParams.WRAP_CONTENT);
                browsePopup.setWidth(SalesUtils.dpToPx(appContext, 380));
            } else {
                browsePopup.setHeight(LayoutParams.WRAP_CONTENT);
                browsePopup.setWidth(SalesUtils.dpToPx(appContext, 270));
            }

            categoryListView = (ListView) popupView.findViewById(R.id.categoryList);
            final RelativeLayout allLayout = (RelativeLayout) popupView.findViewById(R.id.allCateogry);
            final ImageView allTick = (ImageView) popupView.findViewById(R.id.allCategorytick);
            final LinearLayout headerLayout = (LinearLayout) popupView.findViewById(R.id.headerView);
            TextView txtNoDataFound = (TextView) popupView.findViewById(R.id.txtNoDataFound);
            TextView header = (TextView) popupView.findViewById(R.id.header);
            if (header != null) {
                header.setText(getString(R.string.SC_Homepage_Browse_Sales_Hub));
            }
            // The header row and the All row start hidden; the header appears only after a hub
            // category is picked.
            headerLayout.setVisibility(View.GONE);
            allLayout.setVisibility(View.GONE);


            // One FilterListAdapter holds both levels; setParentCategory and setShowingChildren
            // switch it between categories and the chosen category's hubs.
            final FilterListAdapter adapter = new FilterListAdapter(salesHubs.getSalesHubs(), appContext);
            categoryListView.setAdapter(adapter);


            categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View view2,
                                        int position, long id) {


                    // Add Header
                    LayoutInflater layoutInflater = LayoutInflater.from(appContext);
                    View headerView = layoutInflater.inflate(R.layout.browse_by_category_sub_header, null);

                    Object selectedItem = adapter.getItem(position);
                    // Items are either SalesHubCategory parents or, in the else branch,
                    // CategoryEntry hubs; any other item type would fail the cast below.
                    if (selectedItem instanceof SalesHubCategory) {

                        SalesHubCategory selectedParentCategory = (SalesHubCategory)selectedItem;
                        browseFilter = selectedParentCategory;

                        TextView headerText = (TextView) headerView.findViewById(R.id.header);
                        headerText.setText((selectedParentCategory.getCategory()));
                        // Tapping the header restores the top-level list: it clears the parent,
                        // hides the header and the empty message, and shows the All tick again.
                        headerView.setTag(selectedParentCategory);
                        headerView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                categoryListView.setVisibility(View.VISIBLE);
                                txtNoDataFound.setVisibility(View.GONE);
                                adapter.setShowingChildren(false);
                                adapter.setParentCategory(null);
                                adapter.notifyDataSetChanged();
                                headerLayout.removeAllViews();
                                allTick.setVisibility(View.VISIBLE);
                                headerLayout.setVisibility(View.GONE);

                            }
                        });
                        headerLayout.addView(headerView);
                        allTick.setVisibility(View.GONE);
                        headerLayout.setVisibility(View.VISIBLE);
                        adapter.setParentCategory(selectedParentCategory);
                        adapter.setShowingChildren(true);
                        List<CategoryEntry> hubs = selectedParentCategory.getHubs();
                        // A category with a null or empty hub list hides the list and shows the
                        // empty message formatted with the category name.
                        if (hubs == null || hubs.size() == 0) {
                            categoryListView.setVisibility(View.GONE);
                            txtNoDataFound.setText(String.format(getString(R.string.SC_Empty_Saleshub), selectedParentCategory.getCategory()));
                            txtNoDataFound.setVisibility(View.VISIBLE);
                        }
                        // notifyDataSetChanged runs after the parent and children flags are set,
                        // so the list redraws in child mode.
                        adapter.notifyDataSetChanged();
                    } else {

                        CategoryEntry categoryEntry = (CategoryEntry)selectedItem;
                        AccessHistoryHandler accessHistoryHandler = new AccessHistoryHandler(appContext);

                        // Entries without a URL are not opened; an error alert is shown instead.
                        if(!TextUtils.isEmpty(categoryEntry.getUrl())){

                            CarousalItem carousalItem = new CarousalItem();
                            carousalItem.setUrl(categoryEntry.getUrl());
                            carousalItem.setTitle(categoryEntry.getTitle());
                            carousalItem.setId(categoryEntry.getId());
                            ((SalesEnablementApplication) appContext.getApplicationContext()).getCarousalManager().addItem(carousalItem);
                            ContentSearchItem saveRecentSavedSearches = new ContentSearchItem();

                            // A return of -1 from the access history update skips building the
                            // recent item and the ViewEvent passed to ceh.a().c; the entry is
                            // still opened either way.
                            long returnId = accessHistoryHandler.updateDBandContentOnClick(carousalItem, "view");
                            if (returnId != -1) {
                                saveRecentSavedSearches.setAccessHistoryItemsData(carousalItem.getAccessHistoryItemsData());
                                saveRecentSavedSearches.setContenttraceid(categoryEntry.getId());
                                saveRecentSavedSearches.setTitle(categoryEntry.getTitle());
                                ceh.a().c(new ViewEvent(saveRecentSavedSearches,true));

                            }

                            openCarousalItem(carousalItem);
                            browsePopup.dismiss();

                            if (!TextUtils.isEmpty(categoryEntry.getUrl()))
                            {
                                AnalyticsHelper.trackEventString(appContext,
                                        getResources().getString(R.string.GA_SC_Search), getResources()
                                                .getString(R.string.ga_action_browse), browseFilter.getCategory() + "::" + categoryEntry.getTitle() + ":::" + categoryEntry.getUrl(), null);
                            }else
                            {
                                AnalyticsHelper.trackEventString(appContext,
                                        getResources().getString(R.string.GA_SC_Search), getResources()
                                                .getString(R.string.ga_action_browse), browseFilter.getCategory() + "::" + categoryEntry.getTitle() + ":::NA", null);
                            }
                        }
                        else
                        {
                            showAlertDialog("", appContext.getResources().getString(R.string.SC_Error_Unable_to_load_Information), null, null,null,null,null);
                        }
                    }
                }
            });


            // The All row clears browseFilter and returns the adapter to the top-level categories,
            // undoing a category selection.
            allLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    categoryListView.setVisibility(View.VISIBLE);
                    txtNoDataFound.setVisibility(View.GONE);
                    browseFilter = null;
                    adapter.setShowingChildren(false);
                    adapter.setParentCategory(null);
                    adapter.notifyDataSetChanged();
                    headerLayout.removeAllViews();
                    allTick.setVisibility(View.VISIBLE);
                    headerLayout.setVisibility(View.GONE);

                }
            });



            // Tablets drop the popup 30dp right and 2dp up from the anchor's bottom-left corner.
            if ( isTablet) {
                browsePopup.showAsDropDown(anchorView, SalesUtils.dpToPx(appContext, 30), -SalesUtils.dpToPx(appContext, 2));
            } else {
                int location[] = new int[2];
                anchorView.getLocationOnScreen(location);

                // On phones x and y start from the anchor's screen position: x moves 40dp left for
                // a global category, 20dp otherwise; y is the anchor's top minus its height plus
                // 10 px. An anchor at (300, 500) that is 48 px tall gives y = 462, and both values
                // are passed as drop-down offsets.
                int x = (globalCategory) ? location[0] - SalesUtils.dpToPx(appContext, 40) : location[0] - SalesUtils.dpToPx(appContext, 20);
                int y = (globalCategory) ? location[1] - anchorView.getHeight() + 10 : location[1] - anchorView.getHeight() + 10;

                browsePopup.showAsDropDown(anchorView, x, y);
            }
        }
    }



    /**
     * Shows the category tree popup fed from the content database cursor. A row tap records the
     * category path and refreshes the list one level down; the All row clears the selection and
     * reloads the full list. shouldAllowNext is not read.
     */
    public void showCategoryPopup(View view, final boolean globalCategory,
                                  final boolean shouldAllowNext) {


        if ( isTablet && currentFragment != null && currentFragment instanceof SearchFragment) {
            LocaleHelper.resetLocale(appContext);
        }

        if(currentFragment instanceof CBGlobalSalesKitFragment)
        {
            AnalyticsHelper.trackScreen(appContext, appContext.getString(R.string.ga_sc_screen_gsk_browse_by_category));
        }else{
            AnalyticsHelper.trackScreen(appContext, appContext.getString(R.string.ga_search_browse_by_category));
        }

        LayoutInflater layoutInflater
                = (LayoutInflater) appContext.getSystemService(appContext.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.browseby_category_popwindow_layout, null);

        browsePopup = new PopupWindow(appContext);

        // set the inflated view to the PopupWindow
        browsePopup.setContentView(popupView);

        browsePopup.setBackgroundDrawable(new BitmapDrawable());
        browsePopup.setOutsideTouchable(true);
        browsePopup.setTouchable(true);
        browsePopup.setFocusable(true);
        if ( isTablet) {
            browsePopup.setHeight(LayoutParams.WRAP_CONTENT);
            browsePopup.setWidth(SalesUtils.dpToPx(appContext, 380));
        } else {
            browsePopup.setHeight(LayoutParams.WRAP_CONTENT);
            browsePopup.setWidth(SalesUtils.dpToPx(appContext, 270));
        }

        categoryListView = (ListView) popupView.findViewById(R.id.categoryList);

        final RelativeLayout allLayout = (RelativeLayout) popupView.findViewById(R.id.allCateogry);
        final ImageView allTick = (ImageView) popupView.findViewById(R.id.allCategorytick);
        final LinearLayout headerLayout = (LinearLayout) popupView.findViewById(R.id.headerView);
        headerLayout.setVisibility(View.GONE);
        // loadCategoryList fills the list and is given the header layout and All tick, whose state
        // the sales hub visibility checks below read.
        loadCategoryList(headerLayout, allTick);

        final View salesHubView = popupView.findViewById(R.id.salesHub);
        final ImageView categoryAlert = (ImageView) popupView.findViewById(R.id.iv_new);
        boolean isGSK = false;
        if(currentFragment != null && currentFragment instanceof CBGlobalSalesKitFragment)
        {
            isGSK=true;
        }

        // The sales hub row is first shown only for employees or partners outside the Global Sales
        // Kit view.
        if(SalesUtils.isCurrentUserEmployee() || SalesUtils.isCurrentUserPartner()) {
            if(!isGSK) {
                salesHubView.setVisibility(View.VISIBLE);
            }
        }

        // The sales hub row stays visible only while the All tick is visible, meaning no category
        // is selected, and never in the Global Sales Kit view.
        if (!isGSK && allTick.getVisibility() == View.VISIBLE) updateSalesHubView(salesHubView, true);
        else updateSalesHubView(salesHubView, false);

        // isGSK is copied into a final local so the anonymous listeners below can read it.
        final boolean isGlobalSalesKit = isGSK;

        // Sets the item onclick listeners
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapter, final View view, final int position, final long id) {

                AppConfig.isBrowseByCategory = true;
                // Each tap clears the adapter's highlighted position and, when a search fragment
                // exists, resets the search start index to 0 and clears its browse settings.
                categoryCursorAdapter.setSelectedPosition(-1);
                if ( contentSearchFragment != null && contentSearchFragment instanceof SearchFragment) {
                    AppConfig.searchStartIndex = 0;
                    contentSearchFragment.sendSearchEvent();
                    contentSearchFragment.setBrowseByCategory(null);
                    contentSearchFragment.setBrowseCategoryKey(null);
                    applySinglePaneSearchVisibility(true);
                }
                // The cursor is moved to the tapped row before any column is read; the columns are
                // looked up by name on each tap.
                final Cursor cursor = ((CategoryCursorAdapter) adapter.getAdapter()).getCursor();
                cursor.moveToPosition(position);
                final long rowid = cursor.getLong(cursor.getColumnIndex("_id"));
                final String categoryTitle = cursor.getString(cursor.getColumnIndex("CATEGORY_TITLE"));
                final String categoryParentObjid = cursor.getString(cursor.getColumnIndex("PARENT_CATEGORY_ID"));
                final float categoryObjid = cursor.getFloat(cursor.getColumnIndex("CATEGORY_ID"));

                final CategoryItem categoryItem = new CategoryItem();
                categoryItem.set_id(rowid);
                categoryItem.setTitle(categoryTitle);
                categoryItem.setParentObjId(categoryParentObjid);
                categoryItem.setCategoryId(categoryObjid);

                SalesUtils.logMessage("On Click", "OnClick " + rowid + " : " + categoryTitle + " : " + categoryParentObjid);

                // parseTitle splits the stored title into title, content and state entries; a
                // missing map or missing key leaves that field unset.
                Map<String, String> displayInfo = categoryCursorAdapter.parseTitle(categoryTitle);

                boolean enabled = true;
                if (displayInfo != null) {
                    if (displayInfo.containsKey("title")) {
                        categoryItem.setDisplayName(displayInfo.get("title"));
                    }

                    if (displayInfo.containsKey("content")) {
                        categoryItem.setContent(displayInfo.get("content"));
                        // Content marked "N" in any letter case disables the row: the path is not
                        // recorded, the list is not refreshed and the All tick keeps its state.
                        if (displayInfo.get("content").equalsIgnoreCase("N")) enabled = false;
                    }

                    if (displayInfo.containsKey("state")) {
                        categoryItem.setStatus(displayInfo.get("state"));
                    }

                }


                // The database helper is set up before getParentList and released right after, so
                // each tap opens and closes it once.
                ContentDBManager.initSqliteDataBaseHelperInstance(appContext.getApplicationContext());
                List<CategoryItem> paths = ContentDBManager.getParentList(categoryItem);
                ContentDBManager.releaseSQliteDb();


                if (enabled) {
                    updateCategoryPath(paths);
                    refreshCategoryList(rowid, categoryTitle, categoryItem, headerLayout, position, isGlobalSalesKit);
                    allTick.setVisibility(View.INVISIBLE);
                }
                // Visibility is checked again after the tap, because an enabled row makes the All
                // tick invisible and so hides the sales hub row.
                if (!isGlobalSalesKit && allTick.getVisibility() == View.VISIBLE) updateSalesHubView(salesHubView, true);
                else updateSalesHubView(salesHubView, false);
            }
        });


        allLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clearing the search fragment's browse settings makes it drop its category filter
                // along with the popup selection.
                if ( contentSearchFragment != null && contentSearchFragment instanceof SearchFragment) {
                    contentSearchFragment.setBrowseByCategory(null);
                    contentSearchFragment.setBrowseCategoryKey(null);
                    applySinglePaneSearchVisibility(true);
                }
                // Only one static selection is cleared, chosen by the view: allSubCategory for the
                // Global Sales Kit, selectedCategory otherwise.
                if(currentFragment != null && currentFragment instanceof CBGlobalSalesKitFragment)
                {
                    Dashboard.allSubCategory = null;
                }
                else
                {
                    Dashboard.selectedCategory = null;
                }
                allTick.setVisibility(View.VISIBLE);
                // selectCategory(null) runs before the list reloads, so the list is rebuilt with
                // no category selected.
                selectCategory(null);
                loadCategoryList(headerLayout, allTick);
                if (!isGlobalSalesKit && allTick.getVisibility() == View.VISIBLE) {
                    if(salesHubView!=null) {
                        if(salesHubView.getVisibility()==View.GONE) {

                        }
                        updateSalesHubView(salesHubView, true);
                    }
                } else updateSalesHubView(salesHubView, false);
            }
        });


        // Tablets drop this popup 30dp right and 15dp up; on phones the offset uses the view's
        // screen position without the extra 10 px.
        if ( isTablet) {
            browsePopup.showAsDropDown(view, SalesUtils.dpToPx(appContext, 30), -SalesUtils.dpToPx(appContext, 15));
        } else {
            int location[] = new int[2];
            view.getLocationOnScreen(location);

            int x = (globalCategory) ? location[0] - SalesUtils.dpToPx(appContext, 40) : location[0] - SalesUtils.dpToPx(appContext, 20);
            int y = (globalCategory) ? location[1] - view.getHeight() : location[1] - view.getHeight();

            browsePopup.showAsDropDown(view, x, y);
        }

        browsePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if ( isTablet && currentFragment != null && currentFragment instanceof SearchFragment) {

                }
            }
        });
    }


    /**
     * No-op for a null view. For users who are neither employees nor partners the row is always
     * hidden. Otherwise display shows the row and makes a tap switch to content list mode and
     * dismiss the open popup; a false value hides it.
     */
    public void updateSalesHubView(View salesHubView, boolean display) {
        if (salesHubView == null) return;

        if(SalesUtils.isCurrentUserEmployee() || SalesUtils.isCurrentUserPartner()) {

            if (display) {
                salesHubView.setVisibility(View.VISIBLE);
                salesHubView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showContentListMode();
                        // The check guards against a popup that was never created or is already
                        // closed.
                        if (browsePopup != null && browsePopup.isShowing()) {
                            browsePopup.dismiss();
                        }
                    }
                });
            } else {
                salesHubView.setVisibility(View.GONE);
            }
        }
        else
        {
            salesHubView.setVisibility(View.GONE);
        }

    }


    /**
     * Rebuilds browseByCategoryString from the path list and sends an analytics browse event when
     * the result is not empty. Two items give the first item's display name, for example
     * "Routers". More than two give a slash-joined string from the second-to-last item back to the
     * first, leaving out the last: [A, B, C] gives "/B/A". Fewer than two give an empty string and
     * no event.
     */
    protected void updateCategoryPath(List<CategoryItem> paths) {

        int size = paths.size();
        browseByCategoryString="";
        if (paths.size() >= 2) {

            if (paths.size() == 2) {
                browseByCategoryString= paths.get(0).getDisplayName();
            }

            if (paths.size() > 2) {
                browseByCategoryString="";
                for (int i=size-2; i>=0; i--) {
                    browseByCategoryString= browseByCategoryString+ "/" + paths.get(i).getDisplayName();
                }
            }
            // The event category is the Global Sales Kit one when that fragment is showing, and
            // the search one otherwise.
            if(currentFragment instanceof CBGlobalSalesKitFragment)
            {
                if(!TextUtils.isEmpty(browseByCategoryString))
                AnalyticsHelper.trackEvent(appContext, R.string.ga_sc_cat_gsk, R.string.ga_action_browse,  browseByCategoryString, null);
            }
            else
            {
                if(!TextUtils.isEmpty(browseByCategoryString))
                AnalyticsHelper.trackEvent(appContext, R.string.ga_sc_cat_search, R.string.ga_action_browse,  browseByCategoryString, null);
            }
        }
    }

}
