package com.cisco.salesenablement.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.customui.PopoverView;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.browsebycategory.CategoryItem;
import com.cisco.salesenablement.dataset.cbundle.CarousalItem;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.dealrecommendation.Recommendations;
import com.cisco.salesenablement.dataset.recommendation.PutRatingRequestDataSet;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;
import com.cisco.salesenablement.dataset.recommendation.RecommendationRequest;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;
import com.cisco.salesenablement.services.DownloadService;
import com.cisco.salesenablement.slidingmenu.lib.SlidingMenu;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import unnamed.AddToSalesKitDialog;
import unnamed.AlertDialogFragment;
import unnamed.AnalyticsHelper;
import unnamed.AppLogger;
import unnamed.AppState;
import unnamed.BackStackManager;
import unnamed.BackStackTransaction;
import unnamed.BoxAuthenticationDialogFragment;
import unnamed.BoxBrowserFragment;
import unnamed.BriefcaseFragment;
import unnamed.BriefcaseManager;
import unnamed.BundleHistoryAdapter;
import unnamed.CategoryCursorAdapter;
import unnamed.ContainerFragment;
import unnamed.ContentBundleDetailFragment;
import unnamed.ContentContainer;
import unnamed.ContentLayoutBuilder;
import unnamed.ContentListener;
import unnamed.ContentSearchAdapter3;
import unnamed.ContentSeeAllFragment;
import unnamed.DashboardManageDialog;
import unnamed.DeleteConfirmationDialog;
import unnamed.DownloadPopup;
import unnamed.DrawerListAdapter;
import unnamed.FilterFragment;
import unnamed.GetSavedSearchTask;
import unnamed.GlobalSalesKitFragment;
import unnamed.LoadingDialogFragment;
import unnamed.LocalizationFragment;
import unnamed.OfflineContentFragment;
import unnamed.OfflineState;
import unnamed.PopoverHolder;
import unnamed.ProgramDetailHelperFragment;
import unnamed.ProgramSeeAllFragment;
import unnamed.ProgressDialogFragment;
import unnamed.ProxyCallbacks;
import unnamed.PutRatingDialogFragment;
import unnamed.RatingFragment;
import unnamed.RatingTask;
import unnamed.RecentActivityDialogFragment;
import unnamed.RecentSearchStore;
import unnamed.RecommendationDetailDialogFragment;
import unnamed.RecommendationFragment;
import unnamed.SalesHubCategory;
import unnamed.SalesHubFragment;
import unnamed.SalesKitAdapter;
import unnamed.SalesKitDialog;
import unnamed.SalesKitFragment;
import unnamed.SavedSearchDialog;
import unnamed.SavedSearchHelper;
import unnamed.SavedSearchParser;
import unnamed.SavedSearchPopupAdapter;
import unnamed.SearchFragment;
import unnamed.SearchHistoryAdapter;
import unnamed.SelectedHubHolder;
import unnamed.SpeechSearchManager;
import unnamed.SuggestionSource;
import unnamed.TaskCallbacks;
import unnamed.UsageEvent;
import unnamed.UserSession;
import unnamed.SalesUtils;

public class Dashboard extends BaseFragmentActivityOrientation implements View.OnClickListener, View.OnTouchListener, PopoverView.PopoverListener, ContentContainer.ContainerCallbacks, ContentListener{

	/**
	 * Only message 0 is handled. It refreshes recommendations on the main thread, and a failure is
	 * logged so it cannot crash the looper.
	 */
	final class MessageHandler extends Handler{
		private MessageHandler() {}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try{
					refreshRecommendations();
				}catch(Exception e){
					SalesUtils.logException(e);
				}
				break;
			default:
				break;
			}
		}
	}

	private static final String logTag = Dashboard.class.getSimpleName();
	
	private static String RECOMMENDATION_FRAGMENT_TAG = "rec_tag";
	private static String progressMessage;
	public static ContentBundle contentBundle = null;
	public static DashboardCallback callback;
	static boolean homeShown = false; 
	public static CategoryItem selectedCategory = null;
	public static String searchQuery;
	public static CategoryItem allSubCategory = null;	
	private static PopoverHolder loadingDialog = null;
	public boolean isLoading = false;
	private Context appContext;
	private Recommendations pendingRecommendations;
	private RecentSearchStore dashboardListener = null;
	private Bundle arguments;
	public int pageIndex=0;
	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getDeeplinkId() {
		return deeplinkId;
	}

	public SpeechSearchManager getCategoryPopover() {
		return categoryPopover;
	}

	public void setCarousalLoaded(boolean carousalLoaded) {
		this.carousalLoaded = carousalLoaded;
	}

	private boolean isTablet = false;
	private Fragment currentFragment;
	private RecommendationFragment recommendationFragment;
	private SearchFragment contentSearchFragment;
	private SalesKitFragment contentController;
	private OfflineContentFragment boxFragment;
	private GlobalSalesKitFragment globalSalesKitFragment;
	private BoxBrowserFragment boxDownloadsFragment;
	private RatingFragment ratingFragment;
	private ContentSeeAllFragment seeAllFragment;
	private ContentBundleDetailFragment briefcaseFragment;
	private BriefcaseFragment localizationFragment;
	private SalesHubFragment userProfileFragment;
	private ProgramSeeAllFragment programSeeAllFragment;
	private FilterFragment filterFragment;
	private boolean clearRelatedContentStack = false;
	private boolean carousalLoaded = false;
	private boolean isServiceBound = false;
	private int currentMode = 0;
	private CategoryItem browseCategory2;
	private CategoryItem browseCategory3;
	private BackStackManager backStackManager;
	private MessageHandler messageHandler;
	/**
	 * Never returns null. A missing list is replaced by an empty one, because a restore can set
	 * pendingDownloads from saved state.
	 */
	public List<ContentSearchItem> getPendingDownloads() {
		if(pendingDownloads==null){
			pendingDownloads = new ArrayList<ContentSearchItem>();
		}
		return pendingDownloads;
	}
	
	public boolean isClearRelatedContentStack() {
		return clearRelatedContentStack;
	}

	public void setClearRelatedContentStack(boolean clearRelatedContentStack) {
		this.clearRelatedContentStack = clearRelatedContentStack;
	}

	public CategoryItem getBrowseCategory() {
		return browseCategory2;
	}

	public void setBrowseCategory(CategoryItem browseCategory2) {
		this.browseCategory2 = browseCategory2;
	}

	public EditText getSearchEditText() {
		return searchEditText;
	}
	
	private String seeAllLabel = "See All";
	private boolean backNavigating = false;
	private boolean backPressed = false;
	RelativeLayout contentListFrameLayout;
	private RelativeLayout rootLayout = null;
	FrameLayout contentFrame;
	private LinearLayout headerLayout;
	private String pendingTag;
	private String lastSearchPath = null;
	private boolean backButtonPressed = false; 

	private String className = Dashboard.class.getName();
	private SalesEnablementApplication app = null;
	private List<UsageEvent> usageEvents = new ArrayList<UsageEvent>();
	private boolean pendingRefresh = false;
	private List<ContentSearchItem> pendingDownloads = new ArrayList<ContentSearchItem>();
	private ArrayList<ContentSearchItem> searchItems = new ArrayList<ContentSearchItem>();
	private String deeplinkId;
	private int deeplinkType = -1;
	private int pageNumber = 1;
		BoxAuthenticationDialogFragment boxAuthDialog;
	
		SelectedHubHolder selectedHubCategory = null;	
		boolean drawerOpen = false;
		 int tabIndex;
		private ArrayList<String> recentSearchesDisplay = new ArrayList<String>();
		private ArrayList<String> recentSearchesDisplayAlt = new ArrayList<String>();
		private ArrayList<String> recentBundleSearches = new ArrayList<String>();
		ProgressBar progressBar;
		TextView progressText;
		
		public int categoryLevel = 0;
		
		private TextViewRobo title;
		
		ArrayList<SavedSearchData> savedSearches;
		SavedSearchPopupAdapter savedSearchAdapter;
		LinearLayout savedSearchProgressLayout;
		ListView savedSearchListView;
		TextView noSavedSearchText;
		String savedSearchName;
		GetSavedSearchTask getSavedSearchTask;
		SavedSearchData selectedSavedSearch;
		boolean savedSearchSelected;
		TextView savedSearchHeader;
		ImageView savedSearchIcon;
		AppState appState;
		String currentTitle;
		
		boolean searchStarted = false;
		boolean isGlobalSalesKitSearch = false;
		boolean refreshRequired = false;
		
		String currentFilter = "";
		
		boolean cleanupDone = false;
		
		private ArrayList<String> bundleTerms = new ArrayList<String>();

		private ArrayList<String> recentSearchesGSKDisplay = new ArrayList<String>();

	private boolean ignoreBundleTextChange = false;
	private boolean hasPendingBundle = false;
	private ArrayList<PutRatingRequestDataSet> pendingRatings = new ArrayList<PutRatingRequestDataSet>();
	private String downloadPopupKey = "download_popup";
	private String boxDialogVisibleKey = "box_dialog_visible";
	private View downloadPopupView = null;
	private View boxDialogView = null;
	private ImageView selectedTabIcon = null;
	private RelativeLayout bottomBar = null;
	private PopupWindow popupWindow = null;
	private ImageView profileImage = null;
	private RelativeLayout progressOverlay = null;
	private HashMap<String, String> countsByLabel = new HashMap<String, String>();
	private String filterQuery = "";
	private Dialog openWithDialog = null;
	private boolean isOpenWithClientPopupVisible = false;
	private boolean isPushNotification;
	private SuggestionSource searchSuggestionSource = null;
	private SuggestionSource bundleSuggestionSource = null;
	private boolean showSuggestions = true;

	private ImageView backButton;
	private LocalizationFragment languageFragment;
	private TextViewRobo titleView;
	private AddToSalesKitDialog addToSalesKitDialog;
	private DashboardManageDialog dashboardManageDialog;
	private ContentSearchItem selectedContentItem;
	private DownloadService downloadService;
	private SlidingMenu slidingMenu;
	private ImageView menuButton;
	private ImageView logoImage;
	private TextView headerTitle;
	private ImageView searchIcon;
	private EditText searchEditText;
	private RelativeLayout searchLayout;
	private ImageView clearSearchButton;
	private EditText bundleSearchInput;
	private RelativeLayout bundleSearchLayout;
	private ImageView bundleSearchIcon;
	private ImageView clearBundleSearchButton;
	private RelativeLayout toolbarLayout;
	private ImageView filterButton;
	private ImageView sortButton;
	private ImageView refreshButton;
	private ImageView speechSearchButton;
	private RelativeLayout actionBarLayout;
	private ImageView downloadsButton;
	private ImageView notificationsButton;
	private ImageView settingsButton;
	private ImageView overflowButton;
	private ListView resultListView;
	private TextView noResultsText;
	private Button retryButton;
	private View emptyView;
	private TextView filterCountText;
	private TextView categoryTitleText;
	private ContentBundle selectedBundle;
	private BriefcaseManager briefcaseManager;
	private View headerView;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private com.cisco.plugin.customcomp.TextViewRobo pluginTitle;
	private RelativeLayout topBarLayout;
	private View footerView;
	private TextView footerText;
	private ContentLayoutBuilder contentLayoutBuilder;
	private ListView categoryListView;
	private CategoryCursorAdapter categoryAdapter;
	private ServiceConnection serviceConnection;
	private String currentFolderId;
	private UserSession userSession;
	private String currentSearchType;
	private AlertDialog alertDialog;
	private String selectedLanguageCode;
	private ProxyCallbacks settingsCallbacks;
	private ContentBundle lastBundle;
	private OfflineState offlineState;
	private RecommendationDatasetResponse recommendationResponse;
	private RecommendationRequest recommendationRequest;
	private RatingTask ratingTask;
	private SavedSearchDialog savedSearchDialog;
	private AlertDialogFragment alertDialogFragment;
	private ProgressDialogFragment progressDialogFragment;
	private SalesKitDialog salesKitDialog;
	private RecommendationDetailDialogFragment recommendationDetailDialog;
	private PutRatingDialogFragment putRatingDialog;
	private LoadingDialogFragment loadingDialogFragment;
	private String pendingContentTitle;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private DrawerListAdapter dashboardAdapter;
	private Button doneButton;
	private View popupAnchor;
	private ListPopupWindow searchHistoryPopup;
	private SearchHistoryAdapter searchHistoryAdapter;
	private TextWatcher searchTextWatcher;
	private ListPopupWindow bundleHistoryPopup;
	private BundleHistoryAdapter bundleHistoryAdapter;
	private TextWatcher bundleTextWatcher;
	private String contentSearchString;
	private ContainerFragment containerFragment;
	private RecentActivityDialogFragment recentActivityDialog;
	private DeleteConfirmationDialog deleteConfirmationDialog;

	/**
	 * Looked up lazily, so callers can get the bundle search field before or without bindViews
	 * having set it.
	 */
	public EditText getSearchBundleEditText() {
		if (bundleSearchInput == null){
			bundleSearchInput = (EditText) findViewById(com.cisco.salesenablement.R.id.searchBundle);
		}
		return bundleSearchInput;
	}

	SalesHubCategory browseCategory = null;
	String browseByCategoryString = "";		
	ContentBundle activeBundle = null;
	private SpeechSearchManager categoryPopover;

	// Fills the saved search list from the task's result
	TaskCallbacks savedSearchCallbacks = new TaskCallbacks() {

		@Override
		public void onProgressUpdate(Object o) {
		}

		@Override
		public void onPreExecute() {
			Dashboard.this.progressBar.setVisibility(View.VISIBLE);
			Dashboard.this.progressText.setVisibility(View.VISIBLE);
			Dashboard.this.savedSearchProgressLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPostExecute(Object o) {
			// A String result is parsed into saved searches, and the results are added to the
			// current list, not swapped for it.
			if(o != null && o instanceof String){
				Dashboard.this.savedSearchProgressLayout.setVisibility(View.GONE);
				ArrayList<SavedSearchData> list = SavedSearchParser.parse((String) o);
				for(SavedSearchData data : list){
					Dashboard.this.savedSearches.add(data);
				}
				if(Dashboard.this.savedSearches != null && list != null && Dashboard.this.savedSearches.size() != 0
						&& !Dashboard.this.savedSearches.isEmpty()){
					Dashboard.this.savedSearchHeader.setVisibility(View.VISIBLE);
					SavedSearchHelper.prepareList(Dashboard.this.savedSearches);
					if(Dashboard.this.savedSearches != null && Dashboard.this.savedSearchAdapter != null){
						Dashboard.this.noSavedSearchText.setVisibility(View.GONE);
						Dashboard.this.savedSearchAdapter.notifyDataSetChanged();
					}
				}else{
					Dashboard.this.savedSearchHeader.setVisibility(View.GONE);
					Dashboard.this.noSavedSearchText.setVisibility(View.VISIBLE);
				}
			}
			// Results "0", "1" or "2" show the empty-list text rather than parsed data.
			if(o != null && (o.equals("2") || o.equals("1") || o.equals("0"))){
				Dashboard.this.noSavedSearchText.setVisibility(View.VISIBLE);
			}
		}
	};
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new LocaleHelper().setSelectedLocale(this);
		
		AppLogger.log("DashBoard Created...");
		if(getIntent().getExtras()!=null){
			isPushNotification = getIntent().getExtras().getBoolean("isPushNotifcationCalled",false);
		}
		if(getIntent().getExtras()!=null){
			deeplinkType = getIntent().getExtras().getInt("DEEPLINK_Operation", -1);
			deeplinkId = getIntent().getExtras().getString("deeplink_id", "");
			
		}
		try{
			setTitle(com.cisco.salesenablement.R.string.app_name);
			setContentView(com.cisco.salesenablement.R.layout.content_frame_r3);
			callback = new DashboardCallback();
			arguments = savedInstanceState;
			// The saved state is kept in arguments so the deep-link runnable can later tell a
			// fresh start from a restore.
			backStackManager = f();	
			// The helper fragment is added only when none is found under its tag. A recreated
			// activity gets the existing one back, so this does not add a second copy with the
			// same tag.
			ProgramDetailHelperFragment details_fragment = (ProgramDetailHelperFragment) backStackManager.findFragmentByTag("ProgramDetailHelperFragment");
			if(details_fragment==null){
				details_fragment = ProgramDetailHelperFragment.newInstance();

				BackStackTransaction transaction = backStackManager.beginTransaction();
				transaction.add(details_fragment, "ProgramDetailHelperFragment");

				transaction.commit();	
			}
						
			contentListFrameLayout = (RelativeLayout) findViewById(com.cisco.salesenablement.R.id.contentListFrameLayout);
			contentFrame = (FrameLayout) findViewById(com.cisco.salesenablement.R.id.content_list_frame);
			
			
			appContext = this;
			// The tablet layout is the only one that has the content_list_frame view. The device
			// type is read from whether that view exists, so the layout resources decide it.
			isTablet = (contentFrame != null) ? true : false; 
			app = (SalesEnablementApplication) this.getApplicationContext();
			// The flag is stored on the application object so other parts of the app read the same
			// tablet value as this activity.
			app.setTablet(isTablet);
			
			// Paused downloads are loaded from the database only on a fresh start. A restore
			// reuses the popup's list as it is, and loading again would add the same items twice.
			if(savedInstanceState == null){
				ContentDBManager.initSqliteDataBaseHelperInstance(Dashboard.this);
				DownloadPopup.getInstance().getItems().addAll(ContentDBManager.getPausedContentList());
				// The database helper is started for this one read and released right after it, so
				// no handle stays open past onCreate.
				ContentDBManager.releaseSQliteDb();
			}
			
			categoryPopover = SpeechSearchManager.getInstance(this);

			
			
			bindViews();
			initNavigationDrawer();
			
			
			resetOfflineNetworkSetting();
			
			setBrowseCategory((CategoryItem) null);
			setBrowseCategory2((CategoryItem) null);
			
			// On a fresh start the recommendation fragment becomes the home screen under the tag
			// "mRecommendationFragment". Later restores find it again by that tag, so the two tags
			// must stay the same.
			if(savedInstanceState == null){
				recommendationFragment = new RecommendationFragment();
				currentFragment = recommendationFragment;
				if (contentFrame != null){
					// The bottom bar is hidden only on the tablet layout, where contentFrame
					// exists.
					setBottomBarVisible(false);
				}
				BackStackManager fragmentManager = f();
				fragmentManager.beginTransaction()
				.replace(com.cisco.salesenablement.R.id.content_frame, currentFragment, "mRecommendationFragment")
				.commit();
				loadHomeContent();
			}else {
				
				// The object kept across the configuration change holds live objects that a Bundle
				// cannot carry: the service connection, the download service, the offline state
				// and pending downloads. Each one is reused only when it is present.
				DashboardState dashboardState = (DashboardState) c();
				if(dashboardState != null) {
					hasPendingBundle = dashboardState.hasPendingBundle();
					if (dashboardState.getOfflineState() != null){
						offlineState = dashboardState.getOfflineState();
						// The restored offline state gets this activity's context, because the
						// previous activity instance is gone.
						offlineState.setContext(appContext);
					}
					if (dashboardState.getContentBundle() != null) {
						setContentBundle(dashboardState.getContentBundle());
					}
					
					if(dashboardState.getServiceConnection() != null){
						serviceConnection = dashboardState.getServiceConnection();
					}
					
					if(dashboardState.getDownloadService() != null){
						downloadService = dashboardState.getDownloadService();
					}
					
					if(dashboardState.getPendingDownloads() != null){
						pendingDownloads = dashboardState.getPendingDownloads();
					}
					
					setContentSearchString(dashboardState.getSearchString());
					setBrowseCategory(dashboardState.getBrowseCategory());
					setRecommendations(dashboardState.getRecommendations());
				}
				
				//restore the current fragment and the back stack fragments
				if(f().getFragment(savedInstanceState, "mContent" ) instanceof RecommendationFragment){
					recommendationFragment = (RecommendationFragment) f().getFragment(savedInstanceState, "mContent");
					currentFragment = recommendationFragment;
				}else if(f().getFragment(savedInstanceState, "mContent" ) instanceof SearchFragment){
					contentSearchFragment = (SearchFragment) f().getFragment(savedInstanceState, "mContent");
					currentFragment = contentSearchFragment;
					recommendationFragment = (RecommendationFragment) f().findFragmentByTag("mRecommendationFragment");
					// Adapters inside restored fragments still point at the old activity's
					// context. They are re-bound to this instance here and in the other attach
					// methods.
					bindContentAdapter();
				}else if(f().getFragment(savedInstanceState, "mContent" ) instanceof SalesKitFragment){
					contentController = (SalesKitFragment) f().getFragment(savedInstanceState, "mContent");
					currentFragment = contentController;
					restoreBackStackFragments();
					recommendationFragment = (RecommendationFragment) f().findFragmentByTag("mRecommendationFragment");
					// The dialog-visible flag saved in the Bundle is passed back to the sales kit
					// fragment so it can show its dialog again.
					if(savedInstanceState.getBoolean("isDialogVisible")){
						contentController.setDialogVisible(true);
					}
					attachAdapterContext();
				}else if(f().getFragment(savedInstanceState, "mContent" ) instanceof OfflineContentFragment){
					boxFragment = (OfflineContentFragment) f().getFragment(savedInstanceState, "mContent");
					currentFragment = boxFragment;
					restoreBackStackFragments();
					recommendationFragment = (RecommendationFragment) f().findFragmentByTag("mRecommendationFragment");
					attachFilterAdapterContext();
				}else if(f().getFragment(savedInstanceState, "mContent" ) instanceof BoxBrowserFragment){
					boxDownloadsFragment = (BoxBrowserFragment) f().getFragment(savedInstanceState, "mContent");
					currentFragment = boxDownloadsFragment;
					restoreBackStackFragments();
					recommendationFragment = (RecommendationFragment) f().findFragmentByTag("mRecommendationFragment");
				}else if(f().getFragment(savedInstanceState, "mContent" ) instanceof RatingFragment){
					ratingFragment = (RatingFragment) f().getFragment(savedInstanceState, "mContent");
					currentFragment = ratingFragment;
					restoreBackStackFragments();					
					recommendationFragment = (RecommendationFragment) f().findFragmentByTag("mRecommendationFragment");
				}else if(f().getFragment(savedInstanceState, "mContent" ) instanceof ContentSeeAllFragment){
					seeAllFragment = (ContentSeeAllFragment) f().getFragment(savedInstanceState, "mContent");
					currentFragment = seeAllFragment;
					restoreBackStackFragments();
					recommendationFragment = (RecommendationFragment) f().findFragmentByTag("mRecommendationFragment");
				}else if(f().getFragment(savedInstanceState, "mContent" ) instanceof GlobalSalesKitFragment){
					globalSalesKitFragment = (GlobalSalesKitFragment) f().getFragment(savedInstanceState, "mContent");
					currentFragment = globalSalesKitFragment;
					restoreBackStackFragments();					
					recommendationFragment = (RecommendationFragment) f().findFragmentByTag("mRecommendationFragment");
				}else if(f().getFragment(savedInstanceState, "mContent" ) instanceof ContentBundleDetailFragment){
					briefcaseFragment = (ContentBundleDetailFragment) f().getFragment(savedInstanceState, "mContent");
					currentFragment = briefcaseFragment;
					restoreBackStackFragments();
					recommendationFragment = (RecommendationFragment) f().findFragmentByTag("mRecommendationFragment");
				}else if(f().getFragment(savedInstanceState, "mContent" ) instanceof BriefcaseFragment){
					localizationFragment = (BriefcaseFragment) f().getFragment(savedInstanceState, "mContent");
					currentFragment = localizationFragment;
					restoreBackStackFragments();					
					recommendationFragment = (RecommendationFragment) f().findFragmentByTag("mRecommendationFragment");
				}else if(f().getFragment(savedInstanceState, "mContent" ) instanceof SalesHubFragment){
					userProfileFragment = (SalesHubFragment) f().getFragment(savedInstanceState, "mContent");
					currentFragment = userProfileFragment;
					restoreBackStackFragments();					
					recommendationFragment = (RecommendationFragment) f().findFragmentByTag("mRecommendationFragment");
					
				}else if(f().getFragment(savedInstanceState, "mContent" ) instanceof ProgramSeeAllFragment){
					programSeeAllFragment = (ProgramSeeAllFragment) f().getFragment(savedInstanceState, "mContent");
					currentFragment = programSeeAllFragment;
					restoreBackStackFragments();
					recommendationFragment = (RecommendationFragment) f().findFragmentByTag("mRecommendationFragment");
				}
				//end of restoring backstack fragments
				
				filterFragment = (FilterFragment) f().getFragment(savedInstanceState, "mListContent" );
				// This flag is read back from the key held in downloadPopupKey.
				backNavigating = savedInstanceState.getBoolean(downloadPopupKey);
				
				if(savedInstanceState.getSerializable("filterBrowseByCategory")!=null){
					setBrowseCategory((CategoryItem) savedInstanceState.getSerializable("filterBrowseByCategory"));
				}
				
				if(savedInstanceState.getSerializable("filterBrowseByCategoryBundle")!=null){
					setBrowseCategory2((CategoryItem) savedInstanceState.getSerializable("filterBrowseByCategoryBundle"));
				}
				isOpenWithClientPopupVisible = savedInstanceState.getBoolean("KEY_OPEN_WITH_CLIENT_POP_UP_IS_VISIBLE", false);
			}
			
			// A push-notification launch opens detail mode only on a fresh start, never on a
			// restore.
			if (savedInstanceState == null && isPushNotification){
				setDetailMode(false);
			}		
			
			Handler handler = new Handler();
			// The deep-link work is posted 300 ms later, not run inline, so it runs after onCreate
			// has finished and the first fragment transaction has been posted.
			handler.postDelayed(createDeepLinkRunnable(), 300);
		}catch(Exception e){
			// Any failure during setup is logged and not rethrown, so the activity stays up even
			// if part of onCreate did not finish.
			SalesUtils.logExceptionWithTag(logTag, e);
		}
		// Page-view analytics are sent only when the home recommendation fragment is current after
		// setup.
		if(currentFragment != null && currentFragment instanceof RecommendationFragment){
			AnalyticsHelper.trackPageView(this, "QzEwMEExMUQy");
			AnalyticsHelper.trackPageEvent(this, "QzEwMEExMkQy");
		}
	}

	private Runnable createDeepLinkRunnable(){

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// The three deep-link actions only run on a fresh start, when no saved state was
				// passed to onCreate, so a rotation or restore does not replay the link. They also
				// need a non-empty id; anything else falls through to resetting the search state.
				if(arguments == null && deeplinkType == 1 && !TextUtils.isEmpty(deeplinkId)){
					setDetailMode(true);
				}else if (arguments == null && deeplinkType == 2 && !TextUtils.isEmpty(deeplinkId)){
					// A deep link of type 2 starts a search with the query "*:*", which matches
					// every document rather than a typed term.
					contentSearchString = "*:*";
					submitSearch();
				}else if(arguments == null && deeplinkType == 3 && !TextUtils.isEmpty(deeplinkId)){
					setDetailMode(false);
				}else{
					resetSearchState();
				}

			}
		};
		return runnable;
	}

	/**
	 * Opening program details goes through the helper fragment added in onCreate. If it cannot be
	 * found, the call does nothing.
	 */
	public void openProgramDetail(CarousalItem item, int position) {
		Fragment f = backStackManager.findFragmentByTag("ProgramDetailHelperFragment");
		if(f != null){
			((ProgramDetailHelperFragment) f).openProgramDetail(item,position);
		}
	}
	
	
	/**
	 * Walks the back stack by entry name and finds each fragment by that name used as a tag. This
	 * relies on entries being added with a name equal to the fragment tag. Only the search,
	 * briefcase and global sales kit fragments are wired back to fields.
	 */
	private void restoreBackStackFragments(){
		try{
			int count = f().getBackStackEntryCount();
			String tag_name;
			for (int i = 0; i < count; i++)
			{
				tag_name = f().getBackStackEntryAt(i).getName();
				Fragment f =f().findFragmentByTag(tag_name);

				if(f != null){
					SalesUtils.logMessage("Back Stack Fragment", "Fragment "+ i +f.i());
					if(f instanceof SearchFragment){
						contentSearchFragment = (SearchFragment) f;
					}else if (f instanceof BriefcaseFragment){
						localizationFragment = (BriefcaseFragment) f;
					}else if (f instanceof GlobalSalesKitFragment){
						globalSalesKitFragment = (GlobalSalesKitFragment) f;
					}
				}
			}
		}catch(Exception e){
			SalesUtils.logException(e);
		}	
	}
	
	private void bindContentAdapter(){
		try {
			if(currentFragment != null && currentFragment instanceof SearchFragment){
				if (((SearchFragment) currentFragment).getResultList() != null){
					if(((SearchFragment) currentFragment).getSearchAdapter() != null){
						((SearchFragment) currentFragment).getSearchAdapter().setContext(appContext);
					}
				}
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(logTag, e);
		}
	}

	/**
	 * The briefcase list fragment is only marked as needing a refresh, using the string "true",
	 * and reloads when it next runs. The detail fragment refreshes right away.
	 */
	public void refreshBriefcases() {
		if(localizationFragment != null){
			localizationFragment.needsRefresh = "true";
		}
		if(briefcaseFragment != null){
			briefcaseFragment.refresh();
		}
	}

	/**
	 * Unlike refreshBriefcases, this only marks the list as stale and leaves the detail fragment
	 * alone.
	 */
	public void invalidateBriefcases() {
		if(localizationFragment != null){
			localizationFragment.needsRefresh = "true";
		}
	}

	public void refreshBriefcaseViews() {
		if(localizationFragment != null){
			localizationFragment.needsRefresh = "true";
		}
		if(briefcaseFragment != null){
			briefcaseFragment.refresh();
		}
	}

		/**
		 * Casts assume currentFragment is a SalesKitFragment whose list has a SalesKitAdapter. A
		 * wrong type or a missing list is caught and logged instead of crashing the restore.
		 */
		private void attachAdapterContext(){
		try{
		SalesKitAdapter adapter = (SalesKitAdapter) ((SalesKitFragment)currentFragment).getListView().getAdapter();
		adapter.setContext(appContext);
		}catch(Exception e){
			SalesUtils.logExceptionWithTag(logTag, e);
		}
	}
	
	/**
	 * Same as attachAdapterContext, but for the offline content fragment and its
	 * ContentSearchAdapter3.
	 */
	private void attachFilterAdapterContext(){
		try{
		ContentSearchAdapter3 adapter = (ContentSearchAdapter3) ((OfflineContentFragment)currentFragment).getListView().getAdapter();
			adapter.setContext(appContext);
		}catch(Exception e){
			SalesUtils.logExceptionWithTag(logTag, e);
		}
	}

	/**
	 * The drawers are unlocked before opening so an earlier lock mode cannot stop them. When
	 * drawerLayout is null, as on the tablet layout, this does nothing.
	 */
	private void openDrawers(boolean isLeft , boolean isRight){
		try{
			if(drawerLayout!=null){
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				if(isLeft){
					drawerLayout.a(1, findViewById(com.cisco.salesenablement.R.id.left_drawer));	
				}
				if(isRight){
					drawerLayout.a(1, findViewById(com.cisco.salesenablement.R.id.right_drawer));
				}
			}
		}catch(Exception e){
			SalesUtils.logExceptionWithTag("Navigation Drawer", e);
		}
	}
	/**
	 * The navigation drawer exists only on the phone layout, so on tablets drawerLayout and
	 * drawerList stay null.
	 */
	private void initNavigationDrawer(){
		if(!isTablet){
			drawerLayout = (DrawerLayout) findViewById(com.cisco.salesenablement.R.id.drawer_layout);
			drawerList = (ListView) findViewById(com.cisco.salesenablement.R.id.left_drawer);
			// An alpha of 240 out of 255 leaves the drawer background about 94% opaque.
			drawerList.getBackground().setAlpha(240);
			// 0x99000000 is black at alpha 0x99 (153 of 255), about 60% opacity, used to dim the
			// content behind the drawer.
			drawerLayout.setScrimColor(0x99000000);
			drawerLayout.setDrawerListener(new DrawerLayout.f() {
				
				@Override
				public void a(int newState) {
					
				}
				
				@Override
				public void a(View drawerView, float slideOffset) {
					
				}
				
				@Override
				public void a(View drawerView) {
					drawerOpen = true;
				}
				
				@Override
				public void b(View drawerView) {
					drawerOpen = false;
				}
			});
			loadDrawerItems();
		}
	}
	
	
	private void initDrawerList(){
		
		// The order of these labels sets each row's position in the drawer. Code that handles a
		// click by position depends on this order.
		ArrayList<String> rootList = new ArrayList<String>();
		rootList.add(getResources().getString(com.cisco.salesenablement.R.string.SC_Homepage_Home));
		rootList.add(getResources().getString(com.cisco.salesenablement.R.string.SC_GSK_Title_Detail));
		rootList.add(getResources().getString(com.cisco.salesenablement.R.string.SC_Recent_Activity_Title));
		rootList.add(getResources().getString(com.cisco.salesenablement.R.string.SC_Briefcase_My_Briefcases));
		rootList.add(getResources().getString(com.cisco.salesenablement.R.string.SC_Offline_Content_Title));
		rootList.add(getResources().getString(com.cisco.salesenablement.R.string.SC_Homepage_My_Preferences));
		rootList.add(getResources().getString(com.cisco.salesenablement.R.string.SC_Rec_Cloud_Storage));
		rootList.add(getResources().getString(com.cisco.salesenablement.R.string.SC_Settings));
		
		// countsByLabel is passed with the labels so the adapter can show a count next to a label.
		// The map is shared, not copied here, so later changes to it reach the adapter.
		dashboardAdapter = new DrawerListAdapter(appContext, com.cisco.salesenablement.R.layout.drawer_list_item, com.cisco.salesenablement.R.id.name, rootList,countsByLabel);
		drawerList.setAdapter(dashboardAdapter);
		
	}
	
}
