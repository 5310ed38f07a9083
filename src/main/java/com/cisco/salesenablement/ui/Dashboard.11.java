/*
 * Drives the main dashboard screen: it shows the saved-search and "more" popups, builds the
 * analytics tag strings for content previews and saved-search picks, and implements the
 * recommendation-loading callbacks. Loading runs through fetchRecommendations, which fills
 * AppState through loadCarousel or fills a response from the local database. onLoadingStarted,
 * onLoadingProgress and onRecommendationsLoaded then drive the loading dialog and the refresh. For
 * modes 1 and 3 the refresh can be delayed: a worker thread waits for
 * AppConfig.initialLoadComplete, then posts message 0 to MessageHandler, which calls
 * refreshRecommendations. messageHandler must be assigned before that thread sends, so
 * onRecommendationsLoaded creates it first.
 */
package com.cisco.salesenablement.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.controller.cbundle.CBController;
import com.cisco.salesenablement.controller.cbundle.CBGetRequest;
import com.cisco.salesenablement.controller.cbundle.CBRequestHandler;
import com.cisco.salesenablement.controller.cbundle.CarousalGetRequest;
import com.cisco.salesenablement.customui.PopoverView;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.browsebycategory.CategoryItem;
import com.cisco.salesenablement.dataset.cbundle.CarousalDataSet;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.content.refineby.FilterListItem;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardSubSectionInfo;
import com.cisco.salesenablement.dataset.dealrecommendation.Recommendations;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchGetRequestData;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchKeywords;
import com.cisco.salesenablement.services.DownloadService;
import com.cisco.salesenablement.slidingmenu.lib.SlidingMenu;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import unnamed.AdminUserLoader;
import unnamed.AnalyticsHelper;
import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.AppState;
import unnamed.BriefcaseFragment;
import unnamed.ContentConstants;
import unnamed.GetSavedSearchTask;
import unnamed.LocalizationFragment2;
import unnamed.OfflineContentFragment;
import unnamed.PopupMenuAdapter;
import unnamed.RecommendationFragment;
import unnamed.RecommendationFragment2;
import unnamed.RecommendationLoader;
import unnamed.SalesUtils;
import unnamed.SavedSearchDialog;
import unnamed.SavedSearchPopupAdapter;
import unnamed.SavedSearchUtils;
import unnamed.SearchFragment;
import unnamed.UserSessionManager;

/**
 * Activity that acts as the popover listener, with no-op callbacks, and as the
 * RecommendationLoader callback target; the mode passed to those callbacks picks how the screen
 * reacts.
 */
public class Dashboard extends BaseFragmentActivityOrientation implements View.OnClickListener,
		View.OnTouchListener, PopoverView.PopoverListener, RecommendationLoader.RecommendationCallbacks,
		ContentConstants {

	private static final String logTag = Dashboard.class.getSimpleName();
	public static CategoryItem selectedCategory = null;

	/**
	 * Static and shared by every Dashboard instance; sendContentPreviewAnalytics reads searchQuery
	 * for the SearchType segment, using "Any" when it is null or empty.
	 */
	public static DashboardCallback callback;
	public static String searchQuery;

	private BriefcaseFragment salesKitFragment;

	private Context appContext;

	/**
	 * The four popover callbacks do nothing here; they exist only to satisfy
	 * PopoverView.PopoverListener.
	 */
	@Override
	public void onPopoverShowing(PopoverView popoverView) {

	}

	@Override
	public void onPopoverShown(PopoverView popoverView) {

	}

	@Override
	public void onPopoverDismissing(PopoverView view) {

	}

	@Override
	public void onPopoverDismissed(PopoverView view) {

	}

	/**
	 * isTablet picks the popup geometry in showSaveSearchPopup and which header view
	 * setSearchIconVisible toggles.
	 */
	private boolean isTablet = false;
	public int currentMode = 0;
	public int pageIndex = 0;
	public boolean initialized = false;
	private boolean serviceBound = false;
	private int pendingCount = 0;
	/**
	 * Replaced with a new instance on every onRecommendationsLoaded call; the wait thread reads
	 * this field only when it sends, so it uses whichever handler is current at that moment.
	 */
	private MessageHandler messageHandler;

	private OfflineContentFragment boxFragment;
	private Fragment currentFragment;
	private SearchFragment contentSearchFragment;
	private ContentSearchItem selectedContentItem;
	private DownloadService downloadService;
	private SlidingMenu slidingMenu;
	private ImageView headerLeftIcon;
	private ImageView headerRightIcon;
	private TextView headerTitle;
	private ImageView headerMenuIcon;
	private RelativeLayout browseLayout;
	private ImageView bannerImage;
	private EditText bundleSearchInput;
	private ImageView backButton;
	private CategoryItem browseCategory3;
	private Recommendations pendingRecommendations;
	private String tagValue;
	private String contentSearchString;
	boolean enabled;
	RecommendationFragment homeRecommendationFragment = null;
	/**
	 * Feeds the BrowseCategory segment of the preview analytics tag; an empty value is reported as
	 * "Any".
	 */
	String browseByCategoryString = "";

	/**
	 * Handles only message code 0, by refreshing recommendations; exceptions are logged so they do
	 * not escape handleMessage on the handler's thread.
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
			default:
				break;
			}
		}
	}

	public void setRecommendations(Recommendations recommendations) {
		this.pendingRecommendations = recommendations;
	}

	/**
	 * Delegates to the search helper to drop its held recommendations; the refresh flag does not
	 * change what happens.
	 */
	public void refreshSections(boolean refresh) {
		getSearchHelper().clearRecommendations();
	}

	/**
	 * true makes the search input non-focusable and hides the banner. false re-enables touch focus
	 * and shows the banner only when the input has text, so an input holding "" leaves the banner
	 * GONE.
	 */
	public void setSearchFocusable(boolean isFocusable) {
		if (isFocusable) {
			if (bundleSearchInput != null) {
				bundleSearchInput.setFocusable(false);
			}
			if (bannerImage != null) {
				bannerImage.setVisibility(View.GONE);
			}

		} else {
			if (bundleSearchInput != null) {
				bundleSearchInput.setFocusableInTouchMode(true);
			}
			if (bannerImage != null && bundleSearchInput != null) {
				if (TextUtils.isEmpty(bundleSearchInput.getText().toString())) {
					bannerImage.setVisibility(View.GONE);
				} else {
					bannerImage.setVisibility(View.VISIBLE);
				}
			}

		}

	}

	/**
	 * true hides the browse layout on tablets or the back button on phones; false shows it again.
	 */
	public void setSearchIconVisible(boolean isVisible) {
		if (isVisible) {
			if (isTablet) {
				browseLayout.setVisibility(View.GONE);
			} else {
				backButton.setVisibility(View.GONE);
			}

		} else {
			if (isTablet) {
				browseLayout.setVisibility(View.VISIBLE);
			} else {
				backButton.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setBrowseCategory2(CategoryItem category) {
		this.browseCategory3 = category;
	}

	/**
	 * Does nothing while recommendationFragment is null; any failure while loading bundles is
	 * logged, not rethrown.
	 */
	public void refreshRecommendations() {
		try {
			if (recommendationFragment != null) {
				recommendationFragment.loadContentBundles();
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(logTag, e);
			e.printStackTrace();

		}
	}

	/**
	 * Builds one analytics label of "Name::value" segments joined by ":::", except that title and
	 * SearchType are joined by "@". Each missing value becomes "Any". Example: title "Deck" with
	 * everything else empty and position 2 gives
	 * "Deck@SearchType::Any:::BrowseCategory::Any:::SearchTerm::Any:::ContentCategory::Any:::...:::Index::2:::URL::Any".
	 */
	public void sendContentPreviewAnalytics(int position, ContentSearchItem item) {
		String tagString = "";
		if (item != null && !TextUtils.isEmpty(item.getTitle().get(0)))
			tagString += item.getTitle().get(0);
		else
			tagString += "" + "Any";
		tagString += "@SearchType::";

		if (!TextUtils.isEmpty(searchQuery))
			tagString += searchQuery;
		else
			tagString += "Any";
		tagString += ":::BrowseCategory::";

		if (!TextUtils.isEmpty(browseByCategoryString))
			tagString += browseByCategoryString;
		else
			tagString += "Any";
		tagString += ":::SearchTerm::";

		if (!TextUtils.isEmpty(contentSearchString))
			tagString += contentSearchString;
		else
			tagString += "Any";

		String contentCategory = "Any", docType = "Any", fileType = "Any", audienceTypeString = "Any", locationString = "Any", sourceString = "Any";

		// Each active filter is routed by its header type, matched against the application's
		// filter categories at indexes 0, 1, 3, 4 and 5. Any other header, including index 2,
		// lands in contentCategory. A later filter with the same header overwrites an earlier one,
		// so the last one in the list wins.
		if (contentSearchFragment != null) {
			List<FilterListItem> filterItems = contentSearchFragment.getFilterList();
			if (filterItems != null && filterItems.size() > 0) {
				SalesEnablementApplication application = (SalesEnablementApplication) getApplicationContext();
				String[] arrayHeaderType = application.getFilterCategories();
				for (FilterListItem filterListItem : filterItems) {
					if (!TextUtils.isEmpty(filterListItem.getHeaderType())) {
						if (filterListItem.getHeaderType().equals(arrayHeaderType[0])) {
							if (!TextUtils.isEmpty(filterListItem.getName())) {
								docType = filterListItem.getName();
							}
						} else if (filterListItem.getHeaderType().equals(arrayHeaderType[1])) {
							if (!TextUtils.isEmpty(filterListItem.getName())) {
								fileType = filterListItem.getName();
							}
						} else if (filterListItem.getHeaderType().equals(arrayHeaderType[3])) {
							if (!TextUtils.isEmpty(filterListItem.getName())) {
								audienceTypeString = filterListItem.getName();
							}
						} else if (filterListItem.getHeaderType().equals(arrayHeaderType[4])) {
							if (!TextUtils.isEmpty(filterListItem.getName())) {
								// The cast needs appContext to be a Dashboard instance, or a
								// ClassCastException is thrown; the region name passes through
								// buildRegionFilter before it is reported.
								locationString = ((Dashboard) appContext).buildRegionFilter(filterListItem.getName());
							}
						} else if (filterListItem.getHeaderType().equals(arrayHeaderType[5])) {
							if (!TextUtils.isEmpty(filterListItem.getName())) {
								sourceString = filterListItem.getName();
							}
						} else {
							if (!TextUtils.isEmpty(filterListItem.getName())) {
								contentCategory = filterListItem.getName();
							}
						}
					}
				}
			}
		}
		String uriString = "Any";
		// Only the first URI is reported, and only when the item has a non-empty one.
		if (item != null && item.getUri() != null && item.getUri().size() > 0 && !TextUtils.isEmpty(item.getUri().get(0))) {
			uriString = item.getUri().get(0);
		}
		tagString += ":::ContentCategory::";
		tagString += contentCategory;
		tagString += ":::DocType::";
		tagString += docType;
		tagString += ":::FileType::";
		tagString += fileType;
		tagString += ":::AudienceType::";
		tagString += audienceTypeString;
		tagString += ":::Location::";
		tagString += locationString;
		tagString += ":::Source::";
		tagString += sourceString;
		tagString += ":::Index::" + position;
		tagString += ":::URL::" + uriString;
		// The label goes out as a search-lookup category event with the content-preview action.
		AnalyticsHelper.trackEvent(appContext,
				R.string.ga_sc_cat_searchLookup,
				R.string.ga_sc_act_contentPreview,
				tagString, null);
	}

	/**
	 * Restores the deeplink fields to their declared starting values, with -1 for the type.
	 */
	public void resetSearchState() {
		deeplinkId = "";
		deeplinkType = -1;

	}

	private RecommendationFragment2 recommendationFragment;

	private String loadingMessage;

	public ArrayList<ContentSearchItem> getSearchItems() {
		return searchItems;
	}

	public void setSearchItems(ArrayList<ContentSearchItem> searchItems) {
		this.searchItems = searchItems;
	}

	/**
	 * Starts as an empty list, but setSearchItems can replace it with any list, including null.
	 */
	private ArrayList<ContentSearchItem> searchItems = new ArrayList<ContentSearchItem>();
	private int deeplinkType = -1;
	private String deeplinkId;

	/**
	 * Asks the sales kit fragment, when present, to reload its bundles.
	 */
	public void resetCarousel() {
		if (salesKitFragment != null) {
			salesKitFragment.loadBundles();

		}

	}

	ProgressBar progressBar;
	TextView progressText;
	LinearLayout containerLayout;
	SavedSearchPopupAdapter categoryAdapter;
	ImageView closeIcon2;
	ListView listView;
	ArrayList<SavedSearchData> savedSearches;
	TextView emptyView;
	GetSavedSearchTask savedSearchTask;
	String pendingTitle;
	TextView manageSearchButton;
	boolean dialogShowing = false;

	/**
	 * Inflates the saved-search popup, starts the asynchronous load of saved searches, binds the
	 * adapter and click handler, then places the popup under the anchor with a pointer arrow aimed
	 * at the anchor's centre.
	 */
	private void showSaveSearchPopup(View anchor) {

		if (isTablet)
			if (contentSearchFragment != null && contentSearchFragment instanceof SearchFragment) {

			}

		final PopupWindow popupWindow = new PopupWindow(appContext);
		// The old list is cleared before loadSavedSearches replaces the field with a new one, so
		// any adapter still bound to the old list sees it empty.
		if (savedSearches != null)
			savedSearches.clear();
		LayoutInflater layoutInflater = (LayoutInflater) appContext
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		View view = layoutInflater.inflate(
				R.layout.save_search_popup_window, null);
		RelativeLayout header = (RelativeLayout) view
				.findViewById(R.id.SaveSerachHeader);
		LinearLayout layoutBackground = (LinearLayout) view
				.findViewById(R.id.saveSearchLayoutBackground);
		int[] location = new int[2];
		ImageView imageView = (ImageView) findViewById(R.id.imgSaveSearch);
		listView = (ListView) view.findViewById(R.id.saveSearchList);
		ImageView arrow_up = (ImageView) view.findViewById(R.id.arrow_up);
		emptyView = (TextView) view.findViewById(R.id.NoBookmarkMsg);
		progressBar = (ProgressBar) view.findViewById(R.id.myProgress);
		progressText = (TextView) view.findViewById(R.id.myTextProgress);
		containerLayout = (LinearLayout) view.findViewById(R.id.displayProgressbar);
		header.setVisibility(View.VISIBLE);
		// The request fires 100 ms later, so the adapter created below starts with the new empty
		// list, and results arrive later through searchCallback.
		loadSavedSearches();

		anchor.getLocationOnScreen(location);

		int x = location[0];
		int y = location[1];
		final ArrayList<DashboardSubSectionInfo> infos = AppState.getDashboardSections();
		// Returning here skips showing the popup, but the saved-search load has already been
		// queued.
		if (infos == null || infos.size() == 0)
			return;

		categoryAdapter = new SavedSearchPopupAdapter(appContext, 0, savedSearches);
		listView.setAdapter(categoryAdapter);

		// Pre-selects the row whose id equals the stored sort order.
		if (!TextUtils.isEmpty(AppState.getSortOrder())) {
			categoryAdapter.setSelected_position(AppState.getSortOrder());
			categoryAdapter.notifyDataSetChanged();
		}

		// A tap dismisses the popup, stores the chosen search id as the sort order, reports an
		// analytics event and applies the saved search with false as the second argument.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				AppState.setSortOrder(savedSearches.get(position).getId());
				categoryAdapter.setSelected_position(savedSearches.get(position).getId());
				categoryAdapter.notifyDataSetChanged();
				SavedSearchData data = savedSearches.get(position);
				String title = data.getTitle();
				// location and source stay null when the search has no keywords. The event string
				// reports pendingTitle, which is only set inside the keywords branch, so without
				// keywords it keeps the value from an earlier pick, or null.
				String searchTerm = "", contentSubCategory = "", location = null, source = null;
				if (data != null) {
					// getSearchterm is read only when keywords is present. A saved search without
					// keywords gets "NA" as its search term.
					SavedSearchKeywords keywords = data.getKeywords();
					if (keywords != null)
						searchTerm = keywords.getSearchterm();
					if (TextUtils.isEmpty(searchTerm))
						searchTerm = "NA";

					if (keywords != null) {
						contentSubCategory = keywords.getContentsubcategory();

						if (TextUtils.isEmpty(contentSubCategory)) {
							contentSubCategory = "NA";
						}
						location = keywords.getLocation();
						if (TextUtils.isEmpty(location)) {
							location = "NA";
							pendingTitle = location;
						} else {
							location = ((Dashboard) appContext).buildRegionFilter(location);

							pendingTitle = location;
						}
						source = keywords.getSource();
						if (TextUtils.isEmpty(source)) {
							source = "NA";
						}

					}
				}

				String str1 = "Title::" + title + ":::SearchTerm::" + searchTerm + ":::contentsubcategory::"
						+ contentSubCategory + ":::location::" + pendingTitle + ":::source::" + source;

				AnalyticsHelper.trackEvent(appContext,
						R.string.ga_sc_events_Search_Bookmarks,
						R.string.ga_sc_events_Search_by_Bookmarks,
						str1, null);

				Dashboard.this.applySavedSearch(data, false);
			}
		});
		popupWindow.setContentView(view);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		manageSearchButton = (TextView) view
				.findViewById(R.id.SaveSearchdMangeButton);
		// Example at density 2 with the anchor at x=1000, width 100: 390 dp is 780 px, halved to
		// 390, and 25 dp is 50, so x = 1000 - 390 + 50 = 660. y moves down 70 px. The arrow margin
		// is 1050 - 660 - 20 = 370, putting it under the anchor's centre relative to the popup's
		// left edge.
		if (isTablet) {
			popupWindow.setHeight(SalesUtils.dpToPx(appContext, 280));
			popupWindow.setWidth(SalesUtils.dpToPx(appContext, 380));
			x = x - SalesUtils.dpToPx(appContext, 390) / 2 + SalesUtils.dpToPx(appContext, 25);

			y = y + SalesUtils.dpToPx(appContext, 35);
			Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
					location[1] + anchor.getHeight());

			// Offset the arrow so it's centered
			ViewGroup.MarginLayoutParams arrowParams = (ViewGroup.MarginLayoutParams) arrow_up
					.getLayoutParams();
			int arrowWidth = arrow_up.getMeasuredWidth();

			int someWidth = dpToPx(appContext, 20);
			arrowParams.leftMargin = anchorRect.centerX() - x - someWidth / 2;

		} else {

			Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
					location[1] + anchor.getHeight());

			// Offset the arrow so it's centered
			ViewGroup.MarginLayoutParams arrowParams = (ViewGroup.MarginLayoutParams) arrow_up
					.getLayoutParams();
			int arrowWidth = arrow_up.getMeasuredWidth();

			int someWidth = dpToPx(appContext, 20);
			arrowParams.leftMargin = anchorRect.centerX() - someWidth / 2;
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(SalesUtils.dpToPx(appContext, 280));
			y = y + SalesUtils.dpToPx(appContext, 25);

		}

		// The manage button shows only the icon: the text is cleared and the drawable is placed at
		// its start.
		manageSearchButton.setText("");
		Drawable mangeDrawable = getResources().getDrawable(
				R.drawable.manage_icon_new);
		manageSearchButton.setCompoundDrawablesWithIntrinsicBounds(
				mangeDrawable, null, null, null);
		AnalyticsHelper
				.trackScreen(
						appContext,
						appContext.getString(R.string.ga_sc_screen_search_bookmark));

		// x and y are absolute screen coordinates because NO_GRAVITY is used.
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				if (isTablet) {

					if (currentFragment != null && currentFragment instanceof SearchFragment) {

					}
				}
			}
		});

		// The dialog is created once and reused on later taps; its arguments tell it whether the
		// tablet layout is in use.
		manageSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				popupWindow.dismiss();
				if (categoryData == null) {
					categoryData = new SavedSearchDialog();
				}
				Bundle args1 = new Bundle();
				args1.putBoolean("IS_Dual_Pan", isTablet);
				categoryData.setDialogArguments(args1);
				categoryData.showDialog(getDialogFragmentManager(), "FRAG_TAG_SAVED_SEARCH_HISTORY_DIALOG");

			}
		});

	}

	SavedSearchDialog categoryData;

	/**
	 * Replaces the list with a new empty one, then after 100 ms on the calling thread's looper
	 * sends the default saved-search request as JSON through GetSavedSearchTask, with
	 * searchCallback receiving the result.
	 */
	private void loadSavedSearches() {

		savedSearches = new ArrayList<SavedSearchData>();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				SavedSearchGetRequestData data = SavedSearchUtils
						.buildDefaultSearchRequest();
				savedSearchTask = new GetSavedSearchTask(appContext, new Gson()
						.toJson(data), "Loading your Search", searchCallback);
				savedSearchTask.execute("");
			}
		}, 100);

	}

	/**
	 * Converts dp to pixels with this activity's display metrics and rounds the result, for
	 * example 20 dp at density 1.5 gives 30 px. The context argument is not read.
	 */
	public int dpToPx(Context mAcActivity, int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int px = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
		return px;
	}

	/**
	 * Shows a 185 dp wide drop-down under the anchor with two rows. Position 0 opens the box mode
	 * and hides the search container if a SearchFragment is current; any other position tracks the
	 * settings screen and opens settings. Either choice closes the popup.
	 */
	private void showMoreIconsPopup(View anchor, int bottomMargin,
			int topMargin, int leftMargin) {

		LayoutInflater layoutInflater = (LayoutInflater) appContext
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		ArrayList<String> shareMenuItems = new ArrayList<String>();
		shareMenuItems
				.add(getString(R.string.SC_Rec_Cloud_Storage));

		shareMenuItems.add(getString(R.string.SC_Settings));

		final View popView = layoutInflater.inflate(
				R.layout.popup_more_icons, null);
		PopupMenuAdapter adapter = new PopupMenuAdapter(appContext,
				0, shareMenuItems);
		ListView listView = (ListView) popView
				.findViewById(R.id.listviewofsharemenu);

		listView.setAdapter(adapter);

		final PopupWindow popup = new PopupWindow(appContext);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					AppLogger.log(logTag, "Box Fragment opened");
					showMyBoxModeIfNeeded();
					if (currentFragment != null && currentFragment instanceof SearchFragment) {
						((SearchFragment) currentFragment).hideSearchContainer();

					}
				} else {
					AppLogger.log(logTag, "Settings icon Pressed");
					AnalyticsHelper
							.trackScreen(
									appContext,
									appContext
											.getString(R.string.ga_settings));
					setting();
				}
				popup.dismiss();
			}
		});

		popup.setContentView(popView);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setWidth(SalesUtils.dpToPx(appContext, 185));
		popup.showAsDropDown(anchor);

	}

	/**
	 * Applies only when the current fragment is not a SearchFragment, including when it is null;
	 * applyDualPaneSearchVisibility covers the opposite case, so exactly one of the two acts for a
	 * given state.
	 */
	public void applySinglePaneSearchVisibility(boolean isVisible) {
		if (contentSearchFragment != null && !(currentFragment instanceof SearchFragment)) {

			contentSearchFragment.setLanguageSelected(isVisible);
			contentSearchFragment.setDefaultLanguageSelected(isVisible);

		}

	}

	public void applyDualPaneSearchVisibility(boolean isVisible) {

		if (contentSearchFragment != null && currentFragment instanceof SearchFragment) {

			contentSearchFragment.setLanguageSelected(isVisible);
			contentSearchFragment.setDefaultLanguageSelected(isVisible);
		}

	}

	/**
	 * The UI work is posted with runOnUiThread so this can be called from a worker thread;
	 * failures are only printed.
	 */
	@Override
	public void onLoadingProgress() {

		try {
			loadingMessage = appContext.getString(R.string.SC_Rec_Loading_Rec_Content);

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					Dashboard.this.dismissPopover();
					Dashboard.this.showLoadingDialog(loadingMessage);
				}
			});

		} catch (Exception e) {
			System.out.println("onAsyncProgressUpdate e.getMessage = "
					+ e.getMessage());
		}

	}

	/**
	 * Modes 1 and 3 show the loading-content message, mode 2 the refreshing message; any other
	 * mode keeps the loading-content default set on the first line.
	 */
	@Override
	public void onLoadingStarted(int mode) {

		loadingMessage = appContext.getString(R.string.SC_Rec_Loading_Rec_Content);

		if (mode == 1 || mode == 3) {
			loadingMessage = appContext.getString(R.string.SC_Rec_Loading_Rec_Content);
		} else if (mode == 2) {
			loadingMessage = appContext.getString(R.string.SC_Homepage_Wait_Refreshing);
		}
		showLoadingDialog(loadingMessage);
	}

	@Override
	public void onRecommendationsLoaded(RecommendationDatasetResponse response, int mode) {
		// The new handler binds to the looper of the thread running this callback, which must have
		// one.
		dismissPopover();
		messageHandler = new MessageHandler();
		if (mode == 1) {
			// Mode 1 refreshes twice, once now and once more after the initial load completes;
			// mode 3 does the same only on tablet layouts, while phones just raise
			// LocalizationFragment2.sRefreshing.
			waitForLoadingThenRefresh();
			refreshRecommendations();
		} else if (mode == 3) {
			if (isTabletLayout()) {
				waitForLoadingThenRefresh();
				refreshRecommendations();

			} else {
				LocalizationFragment2.sRefreshing = true;
			}
		} else if (mode == 2) {
			dismissPopover();
			dismissSettingsMenu();
			refreshRecommendations();

		} else {
			// Any other mode shows the returned response; a null response, which
			// fetchRecommendations returns after an exception, leads to the unable-to-load alert.
			if (response != null) {
				showRecommendations(response);
				updateRecommendationFragment(response);
			} else {
				showAlertDialog(
						"",
						appContext
								.getString(R.string.SC_Error_Unable_to_load_Information),
						null, null, null, null, null);
			}
		}

	}

	// Busy-waits until loading has finished, then asks the handler to refresh
	private void waitForLoadingThenRefresh() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				while (!AppConfig.initialLoadComplete) {
				}
				Message msg = new Message();
				msg.what = 0;
				messageHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Modes 1 and 3 load the carousel and the initial recommendations. Mode 2 first reloads the
	 * default session, or refreshes the profile with tagValue when it is non-empty, then shows
	 * progress and loads with mode 2. Any other mode fills the response from the database and
	 * AdminUserLoader. An exception returns null.
	 */
	@Override
	public RecommendationDatasetResponse fetchRecommendations(int mode) {
		RecommendationDatasetResponse response = new RecommendationDatasetResponse();
		try {
			if (mode == 1 || mode == 3) {
				loadCarousel();
				loadInitialRecommendations(mode);
			} else if (mode == 2) {
				UserSessionManager sessionManager = new UserSessionManager(
						appContext);
				if (AppConfig.useDefaultSession) {
					sessionManager.reloadSession();
				} else {
					if (!TextUtils.isEmpty(tagValue)) {
						sessionManager.refreshProfile(tagValue);
					}
				}
				onLoadingProgress();

				loadCarousel();
				loadInitialRecommendations(2);
			} else {
				// The database helper is initialised, read into the response and then released, in
				// that order.
				ContentDBManager.initSqliteDataBaseHelperInstance(appContext
						.getApplicationContext());
				ContentDBManager.getOfflineRecommendationData(response);
				ContentDBManager.releaseSQliteDb();

				AdminUserLoader adminUserLoader = new AdminUserLoader();
				// Favorites, team favorites, trending and sales hubs are added to the same
				// response in sequence.
				adminUserLoader.loadFavorites(response);
				adminUserLoader.loadTeamFavorites(response);
				adminUserLoader.loadTrending(response);
				adminUserLoader.loadSalesHubs(response);

			}

		} catch (Exception e) {
			AppLogger.log("Error Loading Recommendation Data From DB", e);
			return null;
		}

		return response;
	}

	/**
	 * Requests bundles of kit type GLOBAL_RECOMMENDATION_KIT with "PRIVATE,SHARED" for the cached
	 * user. The response is stored in AppState even when it is null or not successful, and the
	 * method returns true only for a status equal to "success", ignoring case.
	 */
	private boolean loadFeaturedGsk() {
		try {

			CBRequestHandler requestHandler = CBRequestHandler.init();

			String userId = SalesUtils.getCachedUserId();
			ArrayList<String> _listOfLanguages = new ArrayList<>();

			ArrayList<String> _listOfKitTypes = new ArrayList<>();
			_listOfKitTypes.add("GLOBAL_RECOMMENDATION_KIT");

			ArrayList<String> _listOfGeolocations = new ArrayList<>();
			ArrayList<String> _listOfTechnologies = new ArrayList<>();

			CBGetRequest _getCBRequest = requestHandler.getRequestForGetCB(
					userId, _listOfLanguages, "PRIVATE,SHARED", _listOfKitTypes,
					_listOfGeolocations, _listOfTechnologies, "", "1", "", "10",
					"1", "110");

			CBController _getCBController = new CBController();
			ContentBundleDataset response = _getCBController.getCBundle(
					_getCBRequest, appContext);
			AppState.setPrimaryBundles(response);
			if (response != null && response.getStatus() != null
					&& response.getStatus().equalsIgnoreCase("success")) {
				return true;
			}
		} catch (Exception exception) {
			SalesUtils.logExceptionWithTag("Error Loading Featured GSK",
					exception);
		}

		return false;
	}

	/**
	 * Requests the carousel for the cached user with locale "en_US" and stores whatever comes back
	 * in AppState. It returns true only on a "success" status, ignoring case, and false when the
	 * status differs or an exception is thrown.
	 */
	private boolean loadCarousel() {
		try {

			CBRequestHandler requestHandler = CBRequestHandler.init();

			String userId = SalesUtils.getCachedUserId();

			CarousalGetRequest _getCBRequest = requestHandler.getRequestForCarousal(userId, "", "1", "110",
					"en_US");

			CBController _getCBController = new CBController();
			CarousalDataSet response = _getCBController.getCarousalBundle(_getCBRequest, appContext);
			AppState.setCarousalDataSet(response);
			if (response != null && response.getStatus() != null
					&& response.getStatus().equalsIgnoreCase("success")) {
				return true;
			}
		} catch (Exception exception) {
			SalesUtils.logExceptionWithTag("Error Loading Featured GSK", exception);
		}

		return false;
	}

}
