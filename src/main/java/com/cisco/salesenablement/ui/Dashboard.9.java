/*
 * Coordinates the dashboard screen: category browsing with a breadcrumb of headers, search
 * submission, saved recent searches, opening content bundles and recommendation views, rating
 * submission, and a recent-activity popup. The active fragment in currentFragment steers most
 * paths: when it is a CBGlobalSalesKitFragment, category state lives in the static allSubCategory
 * and searches go to that fragment; otherwise they use the static selectedCategory and
 * submitSearch. The open and show methods only set fields and then call navigateToMode with a mode
 * number (10 for bundles, 8 for recommendations). Recent searches are stored in AppPreferences
 * under indexed keys and mirrored into in-memory lists on the UI thread. Ratings go through one
 * lazily created request and response pair, which fillRatingRequest fills before a RatingTask
 * runs.
 */
package com.cisco.salesenablement.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.customui.PopoverView;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.browsebycategory.CategoryItem;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.dealrecommendation.Recommendations;
import com.cisco.salesenablement.dataset.recommendation.PutRatingRequestDataSet;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;
import com.cisco.salesenablement.dataset.recommendation.RecommendationRequest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import unnamed.AnalyticsUtils;
import unnamed.AppPreferences;
import unnamed.BoxAuthenticationDialogFragment;
import unnamed.CBGlobalSalesKitFragment;
import unnamed.CategoryCursorAdapter2;
import unnamed.ContentBundleCallback;
import unnamed.ContentBundleTask;
import unnamed.ContentConstants;
import unnamed.ContentLayoutBuilder;
import unnamed.CustomProgressDialog;
import unnamed.MyRecentActivityFragment;
import unnamed.RatingTask;
import unnamed.RecommendationFragment;
import unnamed.RecommendationFragment2;
import unnamed.RefineByFragment;
import unnamed.SalesUtils;
import unnamed.SavedSearchPopupAdapter;
import unnamed.SearchFragment;
import unnamed.ServiceEndpoints;

public class Dashboard extends BaseFragmentActivityOrientation implements View.OnClickListener,View.OnTouchListener,PopoverView.PopoverListener,RecommendationFragment.RecommendationCallbacks,ContentConstants{

	/**
	 * Query text for global sales kit searches; saveRecentSearchGSK stores this value.
	 */
	String browseSearchString;
	/**
	 * Set only by openBundleAtTab.
	 */
	int tabIndex;

	/**
	 * Tag under which openFragmentTag adds a RecommendationFragment. The fragment is added without
	 * a container view.
	 */
	private static String RECOMMENDATION_FRAGMENT_TAG = "rec_tag";

	private static final String logTag = Dashboard.class.getSimpleName();
	private Button retryButton;
	private Context appContext;
	private View resultFooter;
	private ListView categoryListView;
	private ListView resultList;
	private EditText searchInput;
	private TextView emptyText;
	ProgressBar progressBar;
	TextView labelText;
	SavedSearchPopupAdapter categoryAdapter;
	private CategoryCursorAdapter2 categoryCursorAdapter;

	public static DashboardCallback callback;
	BoxAuthenticationDialogFragment boxAuthDialog;

	private String contentSearchString;
	private String tagValue;
	private String bundleKey,bundleKeyAlt;
	/**
	 * Replaced by both recommendation item methods and set to null by showRecommendationBundle.
	 */
	private ArrayList<ContentSearchItem> searchItems = new ArrayList<>();
	private ContentBundle pendingBundle,selectedBundle;
	private Recommendations pendingRecommendations;
	/**
	 * Static, so it is shared by every Dashboard instance in the process. Each open method sets it
	 * to the same bundle as selectedBundle.
	 */
	public static ContentBundle contentBundle = null;
	/**
	 * Used to skip duplicate content-search terms. Each term added here is also added to
	 * recentSearchesDisplay.
	 */
	private ArrayList<String> popularTerms = new ArrayList<>();
	/**
	 * The global sales kit counterpart of popularTerms, mirrored into recentSearchesGSKDisplay.
	 */
	private ArrayList<String> bundleTerms = new ArrayList<>();
	private ContentLayoutBuilder bundleSource;
	private ArrayList<String> recentSearchesDisplay = new ArrayList<>();
	/**
	 * Set to true only by showPendingRecommendationItems. The other two show methods reset it to
	 * false.
	 */
	private boolean hasPendingBundle = false;
	private boolean recommendationsRequested = false;
	/**
	 * AppPreferences instance, fetched lazily by each recent-search method that needs it.
	 */
	private AppPreferences dashboardListener = null;
	private boolean isTablet = false;
	private RatingTask ratingTask;
	/**
	 * Its runtime type decides which static category is read and written, and where a search is
	 * sent.
	 */
	private Fragment currentFragment;

	/**
	 * flagE and flagG always hold opposite values: isMobile and its negation, set by every open
	 * method.
	 */
	boolean flagE =false;
	boolean flagG =false;
	/**
	 * Static, and written only by openBundle.
	 */
	static boolean flagH = false;

	String currentQuery = "";

	private ArrayList<String> recentSearchesGSKDisplay = new ArrayList<>();
	ContentBundle activeBundle=null;

	/**
	 * Category state for non-kit browsing. allSubCategory holds the same state for the global
	 * sales kit. Both are static, so they outlive this activity instance.
	 */
	public static CategoryItem selectedCategory=null;
	public static CategoryItem allSubCategory=null;
	private ContentBundleTask recommendationTask;
	private RecommendationRequest recommendationRequest;
	private RecommendationDatasetResponse recommendationResponse;
	/**
	 * Static. dismissPopover dismisses it and clears it.
	 */
	private static CustomProgressDialog loadingDialog = null;
	private CBGlobalSalesKitFragment globalSalesKitFragment;
	private SearchFragment contentSearchFragment;
	private RefineByFragment filterFragment;
	private RecommendationFragment2 recommendationFragment;
	private MyRecentActivityFragment ratingFragment;

	/**
	 * Every open method sets this to 2, except openBundleAtPage, which uses its page argument.
	 */
	private int pageNumber = 1;
	boolean flagI;

	/**
	 * Handles what == 0 by refreshing recommendations and ignores any other what value. Exceptions
	 * are logged so that they do not leave handleMessage.
	 */
	final class MessageHandler extends Handler {
		private MessageHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				try {
					refreshRecommendations();
				} catch (Exception e) {
					SalesUtils.logException(e);
				}
				break;
			}

		}
	}

	/**
	 * Forwards the result only while a RecommendationFragment2 is current. In any other state the
	 * result is dropped.
	 */
	public void updateRecommendationFragment(RecommendationDatasetResponse result){
		if(currentFragment!=null && currentFragment instanceof RecommendationFragment2 ){
			((RecommendationFragment2) currentFragment).showRecommendations(result);
		}
	}

	/**
	 * Shows the recommendation fragment for the given type.
	 * @param fragmentType
	 * @param tag
	 */
	public void openFragmentTag(int fragmentType,String tag) {
		// Stored in a field before the fragment transaction is committed.
		tagValue = tag;
		RecommendationFragment fragment = new RecommendationFragment(fragmentType);
		getSupportFragmentManager().beginTransaction().add(fragment, RECOMMENDATION_FRAGMENT_TAG).commit();
	}

	/**
	 * Fills the category list with the children of the current category. If it has none, the list
	 * shows the children of its parent and passes the current category to the adapter. If that is
	 * also empty, the list keeps its old adapter and the breadcrumb is not touched.
	 */
	private void loadCategoryList(LinearLayout menuLayout ,ImageView menuImg){

		boolean loadTopCategory = false;
		String[] mapFromColumns = {"CATEGORY_TITLE"};
		int [] mapToItems = {R.id.name};

		ContentDBManager.initSqliteDataBaseHelperInstance(appContext
				.getApplicationContext());
		Cursor catCursor = null;

		if(currentFragment!=null && currentFragment instanceof CBGlobalSalesKitFragment ){
			loadTopCategory = true;
			// The first call creates a placeholder with id 0 and parent "-1". The breadcrumb code
			// below treats parent "-1" as the root.
			if(allSubCategory==null){
				allSubCategory = new CategoryItem();
				allSubCategory.setTitle("All Category");
				allSubCategory.setParentObjId("-1");
				allSubCategory.set_id(0L);
				allSubCategory.setCategoryId(0);
			}
			catCursor = ContentDBManager.getCategoryCursorNew(allSubCategory.get_id());
		}else{
			if(selectedCategory==null){
				selectedCategory = new CategoryItem();
				selectedCategory.setTitle("All Category");
				selectedCategory.setParentObjId("-1");
				selectedCategory.set_id(0L);
				selectedCategory.setCategoryId(0);
			}

			catCursor = ContentDBManager.getCategoryCursorNew(selectedCategory.get_id());
		}



		// setParentCat records that the parent fallback is shown. The breadcrumb then drops one
		// more path entry.
		boolean setParentCat = false;
		boolean isEmpty = false;
		if (catCursor != null) {
			if(catCursor.getCount() > 0){
				categoryCursorAdapter = new CategoryCursorAdapter2(appContext,R.layout.frag_filter_list_item,catCursor,mapFromColumns, mapToItems, 2);
			}else{
				// Example: a category with no children gives an empty cursor, so the categories
				// sharing its parent are listed instead.
				setParentCat = true;
				String parentId = loadTopCategory?allSubCategory.getParentObjId():selectedCategory.getParentObjId();
				catCursor = ContentDBManager.getCategoryCursor(parentId);
				if(catCursor!=null && catCursor.getCount()>0){
					categoryCursorAdapter = new CategoryCursorAdapter2(appContext,R.layout.frag_filter_list_item,catCursor,mapFromColumns, mapToItems, 2,loadTopCategory?allSubCategory:selectedCategory);
				}else
					isEmpty = true;
			}

			if(!isEmpty){
				categoryListView.setAdapter(categoryCursorAdapter);

				if(menuLayout!=null){
					menuLayout.removeAllViews();
					String parentId =   loadTopCategory?allSubCategory.getParentObjId():selectedCategory.getParentObjId();
					// A parent id of "-1" hides the breadcrumb and shows the menu image in its
					// place.
					if("-1".equalsIgnoreCase(parentId)){
						menuLayout.setVisibility(View.GONE);
						menuImg.setVisibility(View.VISIBLE);
					}else{
						menuImg.setVisibility(View.INVISIBLE);
						// Example without the fallback: a path of [A, B, C] is reversed to [C, B,
						// A], and its first entry is dropped, so headers are added for B and then
						// A. With the fallback, A is removed before the reversal.
						List<CategoryItem> pathList = ContentDBManager.getParentList(loadTopCategory?allSubCategory:selectedCategory);
						if(setParentCat){
							pathList.remove(0);
						}
						Collections.reverse(pathList);
						pathList.remove(0);
						for(final CategoryItem cj:pathList){
							menuLayout.setVisibility(View.VISIBLE);
							addCategorySubHeader(cj,menuLayout,loadTopCategory);
						}
					}
				}

			}
		}

	}
	/**
	 * If catId has children, the adapter is reloaded with them, the category is saved, a header is
	 * appended and a search runs. If it has none, a search runs, the category is saved, every
	 * header's tick is hidden and the list row at selectedCategoryPos is marked.
	 */
	private void refreshCategoryList(long catId,String abc, CategoryItem result,LinearLayout menuLay,final int selectedCategoryPos,final boolean isTop){

		ContentDBManager.initSqliteDataBaseHelperInstance(appContext
				.getApplicationContext());
		Cursor catCursor = ContentDBManager.getCategoryCursorNew(catId);
		if (catCursor != null && catCursor.getCount() > 0 ) {
			if(catCursor.getCount()>0){
				categoryCursorAdapter.parseTitle(catCursor);

				categoryCursorAdapter.notifyDataSetChanged();

				// The category must be saved before the header is added, because
				// addCategorySubHeader ticks the new header only when it matches the saved
				// category.
				saveCurrentCategory(result);
				addCategorySubHeader(result,menuLay,isTop);
				selectCategory(result);
			}
		}else{
			selectCategory(result);
			saveCurrentCategory(result);
			for(int i=0;i<menuLay.getChildCount();i++){
				menuLay.getChildAt(i).findViewById(R.id.tick).setVisibility(View.INVISIBLE);
			}
			categoryCursorAdapter.setSelectedPosition(selectedCategoryPos);
			categoryCursorAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reloads the adapter with catId's children and clears the row selection with -1. If there are
	 * no children, the adapter is not touched.
	 */
	private void refreshCategoryCursor(long catId) {
		ContentDBManager.initSqliteDataBaseHelperInstance(appContext
				.getApplicationContext());
		Cursor categoryCursor = ContentDBManager.getCategoryCursorNew(catId);
		if (categoryCursor != null && categoryCursor.getCount() > 0) {
			if(categoryCursor.getCount()>0){
				categoryCursorAdapter.setSelectedPosition(-1);
				categoryCursorAdapter.parseTitle(categoryCursor);
				categoryCursorAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Appends one breadcrumb header for result and wires its click handler. Any exception is
	 * logged and leaves the header row as far as it got.
	 */
	private void addCategorySubHeader(final CategoryItem result,LinearLayout menuLay,boolean isTop){

		try {
			CategoryItem categoryToCompare = isTop?allSubCategory:selectedCategory;

			View mainView = LayoutInflater.from(appContext).inflate(
					R.layout.browse_by_category_sub_header, null);
			TextView categorySubTitle = (TextView) mainView
					.findViewById(R.id.header);
			categorySubTitle.setText(result.getDisplayName());

			mainView.setTag(result);
			// Read before addView, so this is the index the new header takes.
			final int selectedCategoryPos = menuLay.getChildCount();
			menuLay.addView(mainView);
			menuLay.setVisibility(View.VISIBLE);
			// Only the new header can show a tick. It does so when its parent id and title match
			// the saved category, ignoring case, or when the saved title is "All Category". Every
			// other header's tick is hidden.
			for(int i=0;i<menuLay.getChildCount();i++){
				if(i==selectedCategoryPos && (categoryToCompare.getParentObjId().equalsIgnoreCase(result.getParentObjId()) && categoryToCompare.getTitle().equalsIgnoreCase(result.getTitle())
						|| "All Category".equalsIgnoreCase(categoryToCompare.getTitle())))
					menuLay.getChildAt(i).findViewById(R.id.tick).setVisibility(View.VISIBLE);
				else
					menuLay.getChildAt(i).findViewById(R.id.tick).setVisibility(View.INVISIBLE);
			}

			// On click, the headers after this one are removed, its tick is shown, then the
			// category is searched, saved, and its children are loaded into the list.
			mainView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Drop the headers that follow the clicked one
					for(int i=menuLay.getChildCount()-1;i>=0;i--){
						// Walking from the end keeps the indices of the headers not yet visited
						// valid while views are removed.
						if(i > selectedCategoryPos)
							menuLay.removeViewAt(i);
					}
					v.findViewById(R.id.tick).setVisibility(View.VISIBLE);
					selectCategory(result);
					saveCurrentCategory(result);
					refreshCategoryCursor(result.get_id());
				}
			});
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}


	/**
	 * Copies seven fields into the static object instead of storing result itself. Which static is
	 * written depends on the current fragment.
	 */
	private void saveCurrentCategory(final CategoryItem result) {

		if(currentFragment!=null && currentFragment instanceof CBGlobalSalesKitFragment ){
			if(allSubCategory==null)
				allSubCategory = new CategoryItem();
			allSubCategory.set_id(result.get_id());
			allSubCategory.setTitle(result.getTitle());
			allSubCategory.setParentObjId(result.getParentObjId());
			allSubCategory.setDisplayName(result.getDisplayName());
			allSubCategory.setStatus(result.getStatus());
			allSubCategory.setContent(result.getContent());
			allSubCategory.setCategoryId(result.getCategoryId());
		}
		else{
			if(selectedCategory==null)
				selectedCategory = new CategoryItem();
			selectedCategory.set_id(result.get_id());
			selectedCategory.setTitle(result.getTitle());
			selectedCategory.setParentObjId(result.getParentObjId());
			selectedCategory.setDisplayName(result.getDisplayName());
			selectedCategory.setStatus(result.getStatus());
			selectedCategory.setContent(result.getContent());
			selectedCategory.setCategoryId(result.getCategoryId());

		}
	}

	/**
	 * Always writes allSubCategory, whatever fragment is current.
	 */
	private void saveAllCategory(final CategoryItem result) {
		if(allSubCategory==null)
			allSubCategory = new CategoryItem();
		allSubCategory.set_id(result.get_id());
		allSubCategory.setTitle(result.getTitle());
		allSubCategory.setParentObjId(result.getParentObjId());
		allSubCategory.setDisplayName(result.getDisplayName());
		allSubCategory.setStatus(result.getStatus());
		allSubCategory.setContent(result.getContent());
		allSubCategory.setCategoryId(result.getCategoryId());

	}

	/**
	 * In the kit fragment, the category is applied and that fragment searches with the current
	 * search text. Otherwise the query comes from the search fragment, from searchInput, or from a
	 * lazily looked-up input field, in that order.
	 */
	private void selectCategory(final CategoryItem result) {
		try {
			if(currentFragment!=null && currentFragment instanceof CBGlobalSalesKitFragment ){
				setBrowseCategory2(result);
				globalSalesKitFragment.search(getSearchText(),result);
			} else {
				if(currentFragment!=null && currentFragment instanceof SearchFragment ){
					contentSearchString = contentSearchFragment.getQueryText();
				} else if (searchInput != null) {
					contentSearchString = searchInput.getText().toString();
				} else {
					try{
					searchInput = (EditText) findViewById(R.id.searchContent);
					contentSearchString = searchInput.getText().toString();
					}catch(Exception e){
						SalesUtils.logException(e);
					}
				}
				// A null or empty query becomes "*:*" before searching.
				if(contentSearchString==null || "".equalsIgnoreCase(contentSearchString)){
					contentSearchString = "*:*";
				}
				// "*:*" is never written back into the input. Any other query replaces the field's
				// text.
				if(searchInput!=null && !"*:*".equalsIgnoreCase(contentSearchString)){
					searchInput.setText("");
					searchInput.append(contentSearchString);
				}
				setBrowseCategory(result);
				submitSearch();
			}

		} catch (Exception e) {
			// Any exception is logged with the class tag and not rethrown.
			SalesUtils.logExceptionWithTag(logTag, e);
		}
	}

	/**
	 * Example: a tapped label "#routing" gives the query "routing", because every "#" is removed.
	 * A null view does nothing.
	 */
	public void onPopularSearchClick(View v) {
		if(v!=null){
			contentSearchString = ((TextView)v).getText().toString().replace("#", "");
			if(searchInput==null)
				searchInput = (EditText) findViewById(R.id.searchContent);
			if(searchInput!=null){
				searchInput.setText("");
				searchInput.append(contentSearchString);
			}
			applySinglePaneSearchVisibility(true);
			submitSearch();
		}
	}


	/**
	 * Receives codes 1 to 4 from the recent-activity popup: rating, share, download or view.
	 */
	public void onRatingAction(int action){
		showRecentActivity(action);
	}

	/**
	 * Every open method clears both bundle fields, assigns them the new bundle, sets the mobile
	 * flags and page number, and navigates to mode 10. This one also sets the static flagH.
	 */
	public void openBundle(ContentBundle theBundle, boolean isMobile, boolean b) {
		this.contentBundle= null;
		this.selectedBundle = null;
		flagE = isMobile;
		flagG = !isMobile;
		this.selectedBundle = theBundle;
		this.contentBundle= theBundle;
        flagH = b;
		this.pageNumber = 2;
		navigateToMode(10);
	}
	public void openBundleSimple(ContentBundle theBundle, boolean isMobile) {
		this.contentBundle= null;
		this.selectedBundle = null;
		flagE = isMobile;
		flagG = !isMobile;
		this.selectedBundle = theBundle;
		this.contentBundle= theBundle;
        this.pageNumber = 2;
		navigateToMode(10);
	}
	public void openBundleAtPage(ContentBundle theBundle, boolean isMobile, int page, ContentBundle theBundle2) {
		this.contentBundle= null;
		this.selectedBundle = null;
		flagE = isMobile;
		flagG = !isMobile;
		this.selectedBundle = theBundle;
		this.contentBundle= theBundle;
		this.pageNumber = page;
		navigateToMode(10);
	}

	/**
	 * tabIndex is unboxed first, so a null argument throws NullPointerException before any other
	 * field changes.
	 */
	public void openBundleAtTab(ContentBundle theBundle, boolean isMobile, Integer tabIndex) {
		this.tabIndex= tabIndex;
		this.contentBundle= null;
		this.selectedBundle = null;
		flagE = isMobile;
		flagG = !isMobile;
		this.selectedBundle = theBundle;
		this.contentBundle= theBundle;
		this.pageNumber = 2;
		navigateToMode(10);
	}

	/**
	 * Same as showRecommendationItems, except that hasPendingBundle becomes true.
	 */
	public void showPendingRecommendationItems(ContentBundle theBundle, String bundleGroup, String recommendationSetId, ArrayList<ContentSearchItem> searchItems, ContentLayoutBuilder simpleViewContent,
			String experienceConfig){
		this.bundleKey = bundleGroup;
        recommendationsRequested = true;
		this.searchItems = searchItems;
		this.pendingBundle = null;
		this.pendingRecommendations = null;
		setSelectedCategory(this.bundleKey);
		bundleSource = simpleViewContent;
		this.bundleKeyAlt = recommendationSetId;
		this.hasPendingBundle = true;
		activeBundle = theBundle;
		navigateToMode(8);
	}

	public void showRecommendationItems(ContentBundle theBundle, String bundleGroup, String recommendationSetId, ArrayList<ContentSearchItem> searchItems, ContentLayoutBuilder simpleViewContent,
			String experienceConfig){
		this.bundleKey = bundleGroup;
        recommendationsRequested = true;
		this.searchItems = searchItems;
		this.pendingBundle = null;
		this.hasPendingBundle = false;
		this.pendingRecommendations = null;
		setSelectedCategory(this.bundleKey);
		bundleSource = simpleViewContent;
		this.bundleKeyAlt = recommendationSetId;
		this.activeBundle = theBundle;
		navigateToMode(8);
	}

	/**
	 * Unlike the item methods, this keeps pendingBundle, sets searchItems to null, and passes
	 * experienceConfig rather than bundleGroup to setSelectedCategory.
	 */
	public void showRecommendationBundle(ContentBundle theBundle, String bundleGroup, String recommendationSetId, ContentBundle pendingBundle, ContentLayoutBuilder simpleViewContent,
			String experienceConfig){
		this.bundleKey = bundleGroup;
		setSelectedCategory(experienceConfig);
        recommendationsRequested = true;
		this.pendingBundle = pendingBundle;
		this.pendingRecommendations = null;
		this.hasPendingBundle = false;
		this.searchItems = null;
		bundleSource = simpleViewContent;
		this.bundleKeyAlt = recommendationSetId;
		this.activeBundle = theBundle;
		navigateToMode(8);
	}
	/**
	 * With data, and only when resultList exists, the list and footer are shown and the empty text
	 * and retry button are hidden. Without data, the message and retry button are shown in place
	 * of the list.
	 */
	public void setListState(boolean dataFound,String message){
		if(dataFound){
			if(resultList!=null){
				resultList.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);
				emptyText.setText("");
				retryButton.setVisibility(View.GONE);
				resultFooter.setVisibility(View.VISIBLE);
			}
		}else{
			resultList.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(message);
			retryButton.setVisibility(View.VISIBLE);
			resultFooter.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the saved recent searches into the in-memory lists.
	 */
	private void loadRecentSearches(){
		// Reads keys "searchText_1" through "searchText_N", where N is the stored index. Example:
		// an index of 3 reads three keys.
		if(dashboardListener==null)
			dashboardListener = AppPreferences.getInstance(getApplicationContext());
		long searchTextIndex = dashboardListener.getSearchTextIndex();
		if(searchTextIndex>0){
			String searchText = null;
			for(long i =1;i<=searchTextIndex;i++){
				searchText = dashboardListener.getStringValue("searchText_"+i);
				// Null values and terms already in popularTerms are skipped.
				if(searchText!=null && !popularTerms.contains(searchText)){
					final String savedText = searchText;
					// List changes are posted with runOnUiThread, which runs them at once when the
					// caller is already on the UI thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							popularTerms.add(savedText);
							recentSearchesDisplay.add(savedText);
						}
					});
				}
			}
		}
	}

	/**
	 * Saves the current search text in the preferences and the in-memory lists.
	 */
	private void saveRecentSearch(){
		// A term already in popularTerms is neither saved nor added again.
		if(!popularTerms.contains(contentSearchString)){
			if(dashboardListener==null)
				dashboardListener = AppPreferences.getInstance(getApplicationContext());
			// The term is written to preferences before the in-memory lists are updated.
			dashboardListener.saveSearchText(contentSearchString);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
				popularTerms.add(contentSearchString);
				recentSearchesDisplay.add(contentSearchString);
				}
			});
		}
	}


	/*************************GSK search tags ***********************/
	private void loadRecentSearchesGSK(){
		if(dashboardListener==null)
			dashboardListener = AppPreferences.getInstance(getApplicationContext());
		// The count comes from the same index used for content searches, but the keys read are
		// "searchTextGSK_i".
		long searchTextIndex = dashboardListener.getSearchTextIndex();
		if(searchTextIndex>0){
			String searchText = null;
			for(long i =1;i<=searchTextIndex;i++){
				searchText = dashboardListener.getStringValue("searchTextGSK_"+i);
				if(searchText!=null && !bundleTerms.contains(searchText)){
					final String savedText = searchText;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							bundleTerms.add(savedText);
							recentSearchesGSKDisplay.add(savedText);
						}
					});
				}
			}
		}
	}
	/**
	 * Saves the current global sales kit search text in the preferences and the in-memory lists.
	 */
	private void saveRecentSearchGSK(){
		// Same duplicate check as saveRecentSearch, but against bundleTerms and through
		// saveSearchTextGsk.
		if(!bundleTerms.contains(browseSearchString)){
			if(dashboardListener==null)
				dashboardListener = AppPreferences.getInstance(getApplicationContext());
			dashboardListener.saveSearchTextGsk(browseSearchString);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
				bundleTerms.add(browseSearchString);
				recentSearchesGSKDisplay.add(browseSearchString);
				}
			});
		}
	}
	/*************************GSK search tags ***********************/

	private void showRecentActivityPopup(View v){

		if(isTablet && currentFragment!=null && currentFragment instanceof SearchFragment ){
		}

		// Records a screen view for analytics before the popup is built.
		AnalyticsUtils.trackScreen(appContext,	appContext.getString(R.string.ga_sc_screen_search_my_recent_activity));

		LayoutInflater layoutInflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.recent_activities_popwindow_layout, null);
		PopupWindow menuPopupWindow = new PopupWindow(appContext);
		menuPopupWindow.setContentView(layout);
		// A background drawable is set, together with outside touch, so that a tap outside the
		// popup dismisses it. Focusable is false, so focus stays with the activity window.
		menuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		menuPopupWindow.setOutsideTouchable(true);
		menuPopupWindow.setTouchable(true);
		menuPopupWindow.setFocusable(false);
		// Provisional sizes. The branch after the actions are bound sets the final height, and on
		// tablets the final width too.
		if(isTablet){

			menuPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			menuPopupWindow.setWidth(SalesUtils.dpToPx(appContext,380));
		}else{
			menuPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			menuPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		}

		ImageView arrowUp =(ImageView) layout.findViewById(R.id.arrow_up);

		// Screen coordinates of the anchor view, used to place both the popup and its arrow.
		int[] xy = new int[2];
		v.getLocationOnScreen(xy);
		int x = xy[0];
		int y = xy[1];

	    // The actions are bound before the popup is shown.
	    bindPopupActions(layout, menuPopupWindow);
		if(isTablet){
			menuPopupWindow.setHeight(SalesUtils.dpToPx(appContext,280));
			menuPopupWindow.setWidth(SalesUtils.dpToPx(appContext,380));
			// Example at one pixel per dp with the anchor at x 500: 500 - 195 + 25 gives x 330.
			// The popup top sits 35dp below the anchor top.
			x = x-SalesUtils.dpToPx(appContext,390)/2+SalesUtils.dpToPx(appContext,25);
			y = y  + SalesUtils.dpToPx(appContext,35);

			// Point the arrow at the centre of the anchor view
			Rect anchorRect = new Rect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrowUp.getLayoutParams();
			int xMiddle = arrowUp.getMeasuredWidth();
			xMiddle =dpToPx(appContext,20);
			// Centres the 20dp arrow on the anchor, measured from the popup's left edge. Example:
			// a 50-pixel anchor at x 500 has its centre at 525, so the margin is 525 - 330 - 10 =
			// 185.
			params.leftMargin = anchorRect.centerX() - x  - xMiddle / 2;
		}else{

  			Rect anchorRect = new Rect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrowUp.getLayoutParams();
			int xMiddle = arrowUp.getMeasuredWidth();
			xMiddle =dpToPx(appContext,20);
			// On phones the margin is measured from the screen's left edge: the anchor centre
			// minus half the arrow width.
			params.leftMargin = anchorRect.centerX()-  xMiddle / 2;

			menuPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			menuPopupWindow.setHeight(SalesUtils.dpToPx(appContext,280));
			y = y+ SalesUtils.dpToPx(appContext,25);

		}

		
		
		// NO_GRAVITY makes x and y offsets from the screen's top-left.
		menuPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);

		menuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if(isTablet && currentFragment!=null && currentFragment instanceof SearchFragment ){
				}
			}
		});

	}
	/**
	 * Maps the four labels to action codes 1 to 4. Each click hides all four arrows, shows only
	 * its own arrow and dismisses the popup.
	 */
	private void bindPopupActions( View layout,
			final PopupWindow popupWindow) {
		TextView rateLabel = (TextView) layout.findViewById(R.id.rating_and_review_lbl_id);
		TextView shareLabel = (TextView) layout.findViewById(R.id.share_lbl_id);
		TextView downloadLabel = (TextView) layout.findViewById(R.id.download_lbl_id);
		TextView viewLabel = (TextView) layout.findViewById(R.id.view_lbl_id);
		final ImageView[] arrowsUpArray = new ImageView[4];
		arrowsUpArray[0] = (ImageView) layout.findViewById(R.id.rating_next_id);
		arrowsUpArray[1] =(ImageView) layout.findViewById(R.id.share_next_id);
		arrowsUpArray[2] =(ImageView) layout.findViewById(R.id.download_next_id);
		arrowsUpArray[3] =(ImageView) layout.findViewById(R.id.view_next_id);
		rateLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRatingAction(1);
				for(int i=0;i<arrowsUpArray.length;i++){
					arrowsUpArray[i].setVisibility(View.GONE);
				}
				arrowsUpArray[0].setVisibility(View.VISIBLE);
				popupWindow.dismiss();

			}
		});
		shareLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    
				onRatingAction(2);
                for(int i=0;i<arrowsUpArray.length;i++){
					arrowsUpArray[i].setVisibility(View.GONE);
				}
				arrowsUpArray[1].setVisibility(View.VISIBLE);
				popupWindow.dismiss();


			}
		});
		downloadLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRatingAction(3);
				for(int i=0;i<arrowsUpArray.length;i++){
					arrowsUpArray[i].setVisibility(View.GONE);
				}
				arrowsUpArray[2].setVisibility(View.VISIBLE);
				popupWindow.dismiss();


			}
		});
		viewLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRatingAction(4);
				for(int i=0;i<arrowsUpArray.length;i++){
					arrowsUpArray[i].setVisibility(View.GONE);
				}
				arrowsUpArray[3].setVisibility(View.VISIBLE);
				popupWindow.dismiss();


			}
		});
	}

    /**
     * Returns pendingBundle, as set by showRecommendationBundle or setContentBundle, not the
     * static contentBundle.
     */
    public ContentBundle getContentBundle(){
    	return pendingBundle;
    }
    
    public void setContentBundle(ContentBundle bu){
    	this.pendingBundle = bu;
    }

	/**
	 * The layout builder passed to the last show method.
	 */
	public ContentLayoutBuilder getBundleSource(){
		return this.bundleSource;
	}
	
	/**
	 * A new task starts only when there is none or the previous one has finished. While one is in
	 * progress, the call does nothing.
	 */
	public void startRecommendationTask(int recommendationBundleId,ContentBundleCallback callback,Object anyObject){
		try{
			if(recommendationTask == null || !recommendationTask.isInProgress()){
				recommendationTask = new ContentBundleTask(appContext,recommendationBundleId,callback);
				// The request object is attached before execute.
				recommendationTask.setRequest(anyObject);
				recommendationTask.execute();
    		}
		}catch(Exception e){
			SalesUtils.logExceptionWithTag(logTag, e);
		}
	}

	/**
	 * Both getters create their object on first use, so the task never receives null for the
	 * response or request.
	 */
	public void submitRatings(final String eventType,final ArrayList<PutRatingRequestDataSet> allData){

		ratingTask = new RatingTask(this,eventType, allData,getRecommendationResponse(),getRecommendationRequest());
		ratingTask.execute();

	}
	/**
	 * The shared request is filled from the item before the task is built. The task gets null in
	 * place of a data list.
	 */
	public void submitRatingForItem(final String eventType,ContentSearchItem item){
		fillRatingRequest(item);
		ratingTask = new RatingTask(this,eventType, null,getRecommendationResponse(),getRecommendationRequest());
		ratingTask.execute();
	}
	/**
	 * Creates the response on first use and returns the same instance afterwards, until
	 * setRecommendationResponse replaces it.
	 */
	public RecommendationDatasetResponse getRecommendationResponse(){
		
		if(recommendationResponse==null)
			recommendationResponse = new RecommendationDatasetResponse();
		return recommendationResponse;	
	}

    public void setRecommendationResponse(RecommendationDatasetResponse recommendationResponse2) {
		this.recommendationResponse = recommendationResponse2;
	}

    public RecommendationRequest getRecommendationRequest(){
    	
    	if(recommendationRequest==null)
    		recommendationRequest = new RecommendationRequest();
    	
    	return recommendationRequest;
    }

	/**
	 * Fills the shared rating request for one item. The remaining fields use fixed values: page
	 * size 10, page 1 and empty start and end dates.
	 */
	public void fillRatingRequest(ContentSearchItem item){

		String objectId = "";
		try{
			// If reading the first trace id fails for any reason, such as a null or empty list or
			// a value that is not a String, the error is logged and the object id stays "".
			objectId = (String) item.getContenttraceid().get(0);
		}catch(Exception e){
			SalesUtils.logException(e);
		}
		getRecommendationRequest().getAllRatingRequestInstance().setObjectid(objectId);
		getRecommendationRequest().getAllRatingRequestInstance().setAppid("semobile");
		getRecommendationRequest().getAllRatingRequestInstance().setApptoken(ServiceEndpoints.searchApiKey);
		getRecommendationRequest().getAllRatingRequestInstance().setSource("edcsnextgen");

		getRecommendationRequest().getAllRatingRequestInstance().setPage_size("10");
		getRecommendationRequest().getAllRatingRequestInstance().setPage_num("1");
		getRecommendationRequest().getAllRatingRequestInstance().setStart_date("");
		getRecommendationRequest().getAllRatingRequestInstance().setEnd_date("");
	}


	/**
	 * Dismisses the dialog only if it is showing and always clears the reference, so a second call
	 * does nothing.
	 */
	public void dismissPopover() {
 
		if(loadingDialog!=null){
			if(loadingDialog.isShowing())
				loadingDialog.dismiss();

			loadingDialog = null;
		}
	}

}
