/*
 * Holds the app's loaded data in static fields for the whole process. It stores content bundles,
 * the deal lists and their field sets, deal recommendations, dashboard sections, saved searches,
 * the search query and tab, cached ids, and content items indexed by trace id. Most members are
 * plain getters and setters, so any screen can read what another stored. resetAll clears much of
 * this state and empties the application's search cache, while clearDashboard and the clear*
 * methods drop narrower slices. No locking is shown, so reads and writes rely on callers using one
 * thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.cbundle.CarousalDataSet;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardSubSectionContainerDetails;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardSubSectionInfo;
import com.cisco.salesenablement.dataset.deallist.DealListDataset;
import com.cisco.salesenablement.dataset.deallist.DealListFields;
import com.cisco.salesenablement.dataset.dealrecommendationwithbundle.DealRecommendationDatasetWithBundle;
import com.cisco.salesenablement.dataset.dealrecommendationwithbundle.RecommendationWithBundle;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;

import java.util.ArrayList;
import java.util.HashMap;

public class AppState {
	private static ContentBundleDataset 	primaryBundles;
	private static ContentBundleDataset 	secondaryBundles;
	private static ContentBundleDataset 	tertiaryBundles;
	private static ArrayList<String>    	trackedIds;
	private static ArrayList<String>    	cachedIdList;
	private static ContentBundleDataset 	cachedBundles;
	private static CarousalDataSet      	carousalDataSet;
	private static SalesHubsResponse    	saleshubResponse;
	private static DealListDataset 			dealList;
	private static DealListDataset 			dealListSecondary;
	private static DealListDataset 			dealListTertiary;
    private static DealListDataset 			dealListQuaternary;

	private static DealListFields  			dealListFieldsPrimary;
	private static DealListFields  			dealListFieldsSecondary;
	private static DealListFields  			dealListFieldsTertiary;
    private static DealListFields  			dealListFieldsQuaternary;

	private static DealRecommendationDatasetWithBundle dealRecommendations;
	private static String               	selectedTab;
	private static String               	searchQuery;
	/**
	 * Keyed by each item's first trace id. resetAll sets it to null, so read it through
	 * getContentItemsById, which recreates it.
	 */
	private static HashMap<String, ContentSearchItem> contentItemsById = new HashMap<>();
    /**
     * Unlike contentItemsById, this map is not recreated when null, so passing null to the setter
     * leaves getters returning null.
     */
    private static HashMap<String, ArrayList<ContentSearchItem>> contentItemsByCategory = new HashMap<>();
	private static ArrayList<DashboardSubSectionInfo>  dashboardSections;
	private static ArrayList<SavedSearchData> savedSearches;
	/**
	 * setDashboardSections fills this with the id of a dashboard section, not a count;
	 * clearDashboard sets it back to null.
	 */
	private static String maxResults;
	/** Set once the dashboard's recommendation page has asked for its data. */
	public static boolean recommendationReady = false;
	/** Whether the dashboard's recommendation page is on screen. */
	public static boolean recommendationVisible = false;
	/**
	 * Stays null until a caller sets it; nothing in this class resets it.
	 */
	private static String sortOrder = null;
	private static ContentBundleDataset bundleCache;
	/** The offline kit: the bundle of content kept for offline use, loaded at sign-in. */
	private static ContentBundleDataset offlineKit;

	/**
	 * Returns the live shared map, not a copy, so any change a caller makes is seen everywhere. A
	 * null map left by resetAll is replaced with an empty one here.
	 */
	public static HashMap<String, ContentSearchItem> getContentItemsById() {
		if(contentItemsById == null)
			contentItemsById = new HashMap<String, ContentSearchItem>();
		return contentItemsById;
	}

	/**
	 * Skips null items and items whose trace id list is null, empty or starts with an empty
	 * string. An item whose first id is already a key replaces the earlier entry: two items both
	 * starting with id "a" leave only the second.
	 */
	public static void addContentItems(ArrayList<ContentSearchItem> contentSearchItems){
		if(contentSearchItems != null) {
			for (ContentSearchItem contentSearchItem: contentSearchItems) {
				if(contentSearchItem!=null && contentSearchItem.getContenttraceid()!=null && contentSearchItem.getContenttraceid().size()!=0 && !TextUtils.isEmpty(contentSearchItem.getContenttraceid().get(0))){
					AppState.getContentItemsById().put(contentSearchItem.getContenttraceid().get(0), contentSearchItem);
				}
			}
		}
	}

	public static ContentBundleDataset getPrimaryBundles() {
		return primaryBundles;
	}

	public static CarousalDataSet getCarousalDataSet() {
		return carousalDataSet;
	}

	public static ContentBundleDataset getSecondaryBundles() {
		return secondaryBundles;
	}
	public static void setPrimaryBundles(final ContentBundleDataset primaryBundles) {
		AppState.primaryBundles = primaryBundles;
	}

	public static void setCarousalDataSet(final CarousalDataSet carousalDataSet) {
		AppState.carousalDataSet = carousalDataSet;
	}

	public static void setSecondaryBundles(final ContentBundleDataset secondaryBundles) {
		AppState.secondaryBundles = secondaryBundles;
	}

	public static ContentBundleDataset getTertiaryBundles() {
		return tertiaryBundles;
	}

	public static void setTertiaryBundles(
			final ContentBundleDataset tertiaryBundles) {
		AppState.tertiaryBundles = tertiaryBundles;
	}
	public static SalesHubsResponse getSaleshubResponse() {
		return saleshubResponse;
	}

	public static void setSaleshubResponse(
			final SalesHubsResponse saleshubResponse) {
		AppState.saleshubResponse = saleshubResponse;
	}

	public static DealListDataset getDealList() {
		return dealList;
	}

	public static void setDealList(final DealListDataset dealList) {
		AppState.dealList = dealList;
	}

	public static DealListDataset getDealListSecondary() {
		return dealListSecondary;
	}

	public static void setDealListSecondary(
			final DealListDataset dealListSecondary) {
		AppState.dealListSecondary = dealListSecondary;
	}

	public static DealListDataset getDealListTertiary() {
		return dealListTertiary;
	}

	public static void setDealListTertiary(final DealListDataset dealListTertiary) {
		AppState.dealListTertiary = dealListTertiary;
	}

	public static DealListDataset getDealListQuaternary() {
		return dealListQuaternary;
	}

	public static void setDealListQuaternary(final DealListDataset dealListQuaternary) {
		AppState.dealListQuaternary = dealListQuaternary;
	}

	public static DealRecommendationDatasetWithBundle getDealRecommendations() {
		return dealRecommendations;
	}

	public static void setDealRecommendations(
			final DealRecommendationDatasetWithBundle dealRecommendations) {
		AppState.dealRecommendations = dealRecommendations;
	}

	public static DealListFields getDealListFieldsPrimary() {
		return dealListFieldsPrimary;
	}

	public static void setDealListFieldsTertiary(final DealListFields dealListFieldsTertiary) {
		AppState.dealListFieldsTertiary = dealListFieldsTertiary;
	}

	public static void setDealListFieldsPrimary(final DealListFields dealListFieldsPrimary) {
		AppState.dealListFieldsPrimary = dealListFieldsPrimary;
	}

	public static DealListFields getDealListFieldsSecondary() {
		return dealListFieldsSecondary;
	}

	public static void setDealListFieldsQuaternary(final DealListFields dealListFieldsQuaternary) {
		AppState.dealListFieldsQuaternary = dealListFieldsQuaternary;
	}

	public static void setDealListFieldsSecondary(
			final DealListFields dealListFieldsSecondary) {
		AppState.dealListFieldsSecondary = dealListFieldsSecondary;
	}

	public static void setCachedBundles(final ContentBundleDataset cachedBundles) {
		AppState.cachedBundles = cachedBundles;
	}

	public static ArrayList<String> getTrackedIds() {
		// Returns a copy so callers cannot change the stored list; gives an empty list if the ids
		// were never set or were reset to null.
		if (trackedIds == null)
			return new ArrayList<>();
		return new ArrayList<>(trackedIds);
	}

	public static String getSearchQuery() {
		return searchQuery;
	}

	public static void setSearchQuery(final String searchQuery) {
		AppState.searchQuery = searchQuery;
	}
	public static String getSelectedTab() {
		return selectedTab;
	}

	public static void setSelectedTab(final String selectedTab) {
		AppState.selectedTab = selectedTab;
	}
	/**
	 * Stores the caller's list itself; only getTrackedIds copies, so later changes to the passed
	 * list show through the getter.
	 */
	public static void setTrackedIds(final ArrayList<String> trackedIds) {
		AppState.trackedIds = trackedIds;
	}
	/**
	 * Copies the given ids into the class's own list, replacing what it held before. A null
	 * argument makes addAll throw; that is caught and logged and leaves the list empty.
	 */
	public static void setCachedIdList(final ArrayList<String> cachedIdList) {
		try{
			if(AppState.cachedIdList==null)
				AppState.cachedIdList = new ArrayList<>();
			AppState.cachedIdList.clear();
			AppState.cachedIdList.addAll(cachedIdList);
		}catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	/**
	 * Creates the id list on first use so containsCachedId never reads a null list.
	 */
	private static ArrayList<String> ensureCachedIdList(){
		if(AppState.cachedIdList==null)
			AppState.cachedIdList = new ArrayList<>();
		return cachedIdList;
	}

	/**
	 * A null or empty id gives false without touching the list. Any exception is logged and also
	 * gives false.
	 */
	public static boolean containsCachedId(String id){
		boolean ret = false;
		try{
			if(!TextUtils.isEmpty(id)) {
				ret = ensureCachedIdList().contains(id);
			}
		}catch (Exception e) {
			SalesUtils.logException(e);
		}
		return ret;
	}

	/**
	 * The context must be an Activity whose application is the app's own application class,
	 * because both are cast below. The search query and tab become empty strings rather than null.
	 * contentItemsById becomes null and is rebuilt empty on its next access.
	 */
	public static void resetAll(Context context){

		setDealListTertiary(null);
		setDealRecommendations(null);
		setPrimaryBundles(null);
		setSecondaryBundles(null);
		setTertiaryBundles(null);
		setTrackedIds(null);
		setCachedBundles(null);
		setDealListFieldsPrimary(null);
		setDealListFieldsSecondary(null);
		setDealList(null);
		setSearchQuery("");
		setSelectedTab("");
		contentItemsById = null;
		// Puts the deal list dialog's two filter labels back to their default string resources.
		DealListDialog.ccwFilterLabel = context.getString(R.string.SC_Rec_CCW_Menu_All_Deals);
		DealListDialog.optyFilterLabel = context.getString(R.string.SC_Rec_My_Opty);
		// Clears the application's search results and item index so no results loaded before the
		// reset can be served again. This is skipped when the application has no data manager.
		ContentSearchCache cache = ((SalesEnablementApplication)((Activity)context).getApplication()).getDataManager();
		if(cache!=null){
			cache.getSearchResults().clear();
			cache.getItemsById().clear();
		}
	}
	
	/**
	 * Leaves maxResults null, so the next setDashboardSections call falls back to the first
	 * section when none is marked selected.
	 */
	public static void clearDashboard() {
		setDashboardSections(null);
		setMaxResults(null);
	    setSavedSearches(null);
	}

	/**
	 * Drops the primary deal list fields, then the documents of each recommendation whose id
	 * equals "SE CCW Recommendations", ignoring case. The recommendation entries stay in the list
	 * with null documents.
	 */
	public static void clearCcwRecommendationDocuments(){
		setDealListFieldsPrimary(null);
		DealRecommendationDatasetWithBundle recommendations = getDealRecommendations();
		if(recommendations!=null){

			ArrayList<RecommendationWithBundle> items = recommendations.getRecommendations();
			if(items!=null){
				for (RecommendationWithBundle recommendationWithBundle : items) {
					if(recommendationWithBundle.getId().equalsIgnoreCase("SE CCW Recommendations")){

						recommendationWithBundle.setDocuments(null);
					}
				}
			}
		}
	}

	public static void clearDealListFieldsTertiary(){
		setDealListFieldsTertiary(null);
	}

	/**
	 * Drops the secondary deal list fields, then the documents of each recommendation whose id
	 * equals "SE SFDC Recommendations", ignoring case. The recommendation entries stay in the
	 * list.
	 */
	public static void clearSfdcRecommendationDocuments() {
		setDealListFieldsSecondary(null);
		DealRecommendationDatasetWithBundle recommendations = getDealRecommendations();
		if(recommendations!=null){
			ArrayList<RecommendationWithBundle> items = recommendations.getRecommendations();
			if(items!=null){
				for (RecommendationWithBundle recommendationWithBundle : items) {
					if(recommendationWithBundle.getId().equalsIgnoreCase("SE SFDC Recommendations")){
						recommendationWithBundle.setDocuments(null);
					}
				}
			}
		}
	}

    public static void clearDealListFieldsQuaternary() {
        setDealListFieldsQuaternary(null);
    }


	public static ArrayList<DashboardSubSectionInfo> getDashboardSections() {
		return dashboardSections;
	}

    /**
     * Gives "Guest" when there is no current user. Otherwise it gives the user's type trimmed of
     * spaces. If reading the type throws, the error is logged and "Guest" is kept.
     */
    public static String getCurrentUserType(){
        String userType = "Guest";

        try {
            if (AppConfig.currentUser != null) {
                userType = AppConfig.currentUser.getUserType().trim();
            }
        }
        catch (Exception e) {
            SalesUtils.logException(e);
        }

		return userType;
    }

    /**
     * True only when the item has at least one URI and SalesUtils.getItemType returns 0 for it.
     */
    public static boolean isItemAvailable(ContentSearchItem item) {
        boolean isAvailable = false;
        int type = SalesUtils.getItemType(item);
        if (item != null && item.getUri() != null && item.getUri().size() > 0
                && (item != null && type == 0)) {
            isAvailable = true;
        }
        return isAvailable;
    }

	/**
	 * Maps the current user's trimmed type to a role key. "Employee" gives "emp", "Customer" gives
	 * "customer" and "Partner" gives "partners"; "Guest", "Registered Guest" and any other type
	 * give "guests". For example, " Partner " is trimmed to "Partner" and gives "partners". If
	 * AppConfig.USER_PROFILE_TYPE is null, the result is "guests" without reading the user.
	 */
	public static String getUserRoleKey() {
		String userType = "guests";
		if (AppConfig.USER_PROFILE_TYPE != null) {
			SalesUtils.logMessage("GenericStaticDataHandler.USER_PROFILE_TYPE",
					"" + AppConfig.USER_PROFILE_TYPE);
			userType = AppConfig.currentUser.getUserType().trim();
			String key;
			if (userType.equals("Employee")) {
				key = "emp";
			} else if (userType.equals("Guest")
					|| userType.equals("Registered Guest")) {
				key = "guests";
			} else if (userType.equals("Customer")) {
				key = "customer";
			} else if (userType.equals("Partner")) {
				key = "partners";
			} else {
				key = "guests";
			}
			return key;
		} else {
			return "guests";
		}
	}

	/**
	 * Filters each section's containers by user type and picks the selected section id into
	 * maxResults. A null or empty list changes nothing. Example: sections A with isselected "0"
	 * and B with "1". On A, maxResults is still empty, so it becomes A. On B, it becomes B, so B
	 * wins. A maxResults value left over from before is kept unless some section is marked "1".
	 */
	public static void setDashboardSections(ArrayList<DashboardSubSectionInfo> dashboardSections) {
		if (dashboardSections != null) {
			for (DashboardSubSectionInfo info : dashboardSections) {
				if (info.getIsselected().equals("1")) {
					setMaxResults(info.getId());
				}

				if (info.getContainer() != null && info.getContainer().size() > 0) {
					ArrayList<DashboardSubSectionContainerDetails> list = new ArrayList<DashboardSubSectionContainerDetails>();
					for (DashboardSubSectionContainerDetails item : info.getContainer()) {
						// TXN_RECOMMENDATION_CCW containers are kept for every user type except
						// "Guest".
						if (item.getType() != null && item.getType().equals("TXN_RECOMMENDATION_CCW")) {
							if (!getCurrentUserType().equalsIgnoreCase("Guest")) {
								list.add(item);
							}
						}
						else if (item.getType() != null && item.getType().equals("TXN_RECOMMENDATION_SFDC")) {
							// Together these checks keep TXN_RECOMMENDATION_SFDC containers only
							// when the user type is "Employee", ignoring case.
							if (!getCurrentUserType().equalsIgnoreCase("Guest")
									&& getCurrentUserType().equalsIgnoreCase("Employee")) {
								list.add(item);
							}
						}
						else {
							// Containers of any other type, including a null type, are always
							// kept.
							list.add(item);
						}
					}
					info.setContainer(list);
				}
				// Stores the caller's list object itself. Its sections' containers have been
				// replaced by filtered lists, so the caller sees the filtering too.
				AppState.dashboardSections = dashboardSections;
				if (TextUtils.isEmpty(getMaxResults()) && dashboardSections.size() > 0) {
					setMaxResults(dashboardSections.get(0).getId());
				}
			}
		}
	}

	public static ArrayList<SavedSearchData> getSavedSearches() {
		return savedSearches;
	}

	public static void setSavedSearches( ArrayList<SavedSearchData> savedSearches) {
		AppState.savedSearches = savedSearches;
	}

	public static HashMap<String, ArrayList<ContentSearchItem>> getContentItemsByCategory() {
		return contentItemsByCategory;
	}

	public static void setContentItemsByCategory(
			HashMap<String, ArrayList<ContentSearchItem>> contentItemsByCategory) {
		AppState.contentItemsByCategory = contentItemsByCategory;
	}

	public static String getMaxResults() {
		return maxResults;
	}

	public static void setMaxResults( String maxResults) {
		AppState.maxResults = maxResults;
	}

	public static String getSortOrder() {
		return sortOrder;
	}

	public static void setSortOrder( String sortOrder) {
		AppState.sortOrder = sortOrder;
	}

	public static ContentBundleDataset getBundleCache() {
		return bundleCache;
	}

	public static void setBundleCache( ContentBundleDataset bundleCache) {
		AppState.bundleCache = bundleCache;
	}

	public static ContentBundleDataset getOfflineKit() {
		return offlineKit;
	}

	public static void setOfflineKit(ContentBundleDataset offlineKit) {
		AppState.offlineKit = offlineKit;
	}

}
