package com.cisco.salesenablement.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import android.widget.TextView.OnEditorActionListener;
import android.widget.TextView;
import com.box.boxandroidlibv2.viewlisteners.OAuthWebViewListener;
import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.controller.cbundle.CBController;
import com.cisco.salesenablement.controller.cbundle.CBGetRequest;
import com.cisco.salesenablement.controller.cbundle.CBRequestHandler;
import com.cisco.salesenablement.controller.cbundle.CBUpdateCBundleContentRequest;
import com.cisco.salesenablement.controller.cbundle.CarousalGetRequest;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.customui.PopoverView;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.database.SalesKitDatabaseManager;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.browsebycategory.CategoryItem;
import com.cisco.salesenablement.dataset.cbundle.CBDocument;
import com.cisco.salesenablement.dataset.cbundle.Carousal;
import com.cisco.salesenablement.dataset.cbundle.CarousalDataSet;
import com.cisco.salesenablement.dataset.cbundle.CarousalItem;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.content.localization.Language;
import com.cisco.salesenablement.dataset.content.refineby.FilterListItem;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardRequest;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardResponse;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardSubSectionContainerDetails;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardSubSectionInfo;
import com.cisco.salesenablement.dataset.deallist.DealListDataset;
import com.cisco.salesenablement.dataset.dealrecommendation.Recommendations;
import com.cisco.salesenablement.dataset.dealrecommendationwithbundle.DealRecommendationDatasetWithBundle;
import com.cisco.salesenablement.dataset.recommendation.PutRatingRequestDataSet;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;
import com.cisco.salesenablement.dataset.recommendation.RecommendationRequest;
import com.cisco.salesenablement.dataset.saleskit.SalesKit;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchGetRequestData;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchKeywords;
import com.cisco.salesenablement.events.DownloadEvent;
import com.cisco.salesenablement.events.ViewEvent;
import com.cisco.salesenablement.services.DownloadService;
import com.cisco.salesenablement.slidingmenu.lib.SlidingMenu;
import com.google.gson.Gson;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import unnamed.AddToSalesKitDialog;
import unnamed.AdminUserLoader;
import unnamed.AlertDialogFragment;
import unnamed.AnalyticsHelper;
import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.AppPreferences;
import unnamed.AppState;
import unnamed.BoxAuthenticationDialogFragment;
import unnamed.BoxBrowserFragment;
import unnamed.BriefcaseFragment;
import unnamed.BriefcaseManager;
import unnamed.CBGlobalSalesKitFragment;
import unnamed.CategoryCursorAdapter2;
import unnamed.CategoryEntry;
import unnamed.CiscoSearchClient;
import unnamed.ContentBundleCallback;
import unnamed.ContentBundleDetailFragment;
import unnamed.ContentBundleTask;
import unnamed.ContentConstants;
import unnamed.ContentLayoutBuilder;
import unnamed.ContentListener;
import unnamed.ContentSearchAdapter3;
import unnamed.ContentSearchAdapter;
import unnamed.ContentSeeAllFragment;
import unnamed.CreateBriefcaseDialogFragment;
import unnamed.CustomProgressDialog;
import unnamed.DashboardApi;
import unnamed.DashboardManageDialog;
import unnamed.DashboardPopupAdapter;
import unnamed.DashboardTask;
import unnamed.DealListDialog;
import unnamed.DeleteConfirmationDialog;
import unnamed.DownloadPopup;
import unnamed.DrawerListAdapter;
import unnamed.EventBus;
import unnamed.FilterListAdapter;
import unnamed.FontHolder;
import unnamed.GetSavedSearchTask;
import unnamed.LanguagePopup;
import unnamed.LocalizationFragment2;
import unnamed.LocalizationFragment;
import unnamed.MyRecentActivityFragment;
import unnamed.OfflineContentFragment;
import unnamed.OpenWithDialog;
import unnamed.PopoverListener;
import unnamed.PopupMenuAdapter;
import unnamed.ProgramDetailHelperFragment;
import unnamed.ProgramSeeAllFragment;
import unnamed.ProgressDialogFragment2;
import unnamed.ProgressDialogFragment;
import unnamed.ProxyCallbacks;
import unnamed.PutRatingDialogFragment;
import unnamed.RecentActivityDialogFragment;
import unnamed.RecommendationDetailDialog;
import unnamed.RecommendationDetailDialogFragment;
import unnamed.RecommendationFragment2;
import unnamed.RecommendationFragment;
import unnamed.RecommendationLoader;
import unnamed.RefineByFragment;
import unnamed.SalesHubCategory;
import unnamed.SalesHubFragment;
import unnamed.SalesHubsResponse;
import unnamed.SalesKitAdapter;
import unnamed.SalesKitDialog;
import unnamed.SalesKitFragment;
import unnamed.SalesUtils;
import unnamed.SavedSearchDialog;
import unnamed.SavedSearchPopupAdapter;
import unnamed.SavedSearchUtils;
import unnamed.SearchFragment;
import unnamed.SearchHistoryAdapter;
import unnamed.SearchState;
import unnamed.SearchSuggestionAdapter2;
import unnamed.SearchSuggestionAdapter;
import unnamed.ServiceEndpoints;
import unnamed.SpeechSearchManager;
import unnamed.StoragePaths;
import unnamed.TaskCallbacks;
import unnamed.UsageEvent;
import unnamed.UserSession;
import unnamed.UserSessionManager;

/**
 * Main screen; switches fragments and adapts the header to the current mode.
 * <p/>
 * Hosts the dashboard screen: routes header and bottom-bar clicks, owns the bundle search box and
 * its suggestion popup, and rebuilds visible text when the language changes. Touch anywhere on the
 * activity or on a view that uses it as touch listener hides the soft keyboard.
 * <p/>
 * Hosts the search field, the bundle search field and their suggestion popups, the navigation
 * drawer and the download badge. Tablet and phone layouts wire different views, chosen by
 * isTablet.
 * <p/>
 This class represents the Dashboard screen for the sales enablement application.
 It switches between the content search, refinement, sales kit and settings fragments.
 * <p/>
 * Loads the data and navigates to another activity depending on the search
 * activated
 * <p/>
 * The Class of Dashboard which implements of the OnClickListener
 * <p/>
 * {@link android.view.View.OnClickListener>}:
 * It is an interface class that is implemented by class that handles
 * the event of click listener on views that is implements this interface
 * <p/>
 * {@link android.view.View.OnTouchListener>}:
 * It is an interface class that is implemented by class that handles
 * the event of on touch listener on views that is implements this interface
 */
public class Dashboard extends BaseFragmentActivityOrientation implements
		RecommendationFragment.RecommendationCallbacks, ContentConstants,
		 View.OnClickListener ,View.OnTouchListener,PopoverView.PopoverListener, ContentListener{

	/**
	 * Code 0 is the only message handled, and it refreshes recommendations. Failures are logged
	 * and the message is otherwise ignored.
	 * <p/>
	 * Only message 0 is handled. It refreshes recommendations on the main thread, and a failure is
	 * logged so it cannot crash the looper.
	 */
	final class MessageHandler extends Handler{
		private MessageHandler() {}

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			
			case 0:
				try{
					refreshRecommendations();
				}catch(Exception e){
					SalesUtils.logException(e);
				}
				break;
			}
		}
	}

	private static final String logTag = Dashboard.class.getSimpleName();
	
	private static String RECOMMENDATION_FRAGMENT_TAG = "rec_tag";
	private static String progressMessage;

	/**
	 * Being static, this bundle and searchQuery are shared by every Dashboard instance and outlive
	 * any one activity.
	 */
	public static ContentBundle contentBundle = null;
    /**
     * Static, so it outlives any single Dashboard instance. onResume sends through it without a
     * null check, so it must be set before a resume with carousalLoaded true and pending download
     * items.
     */
    public static DashboardCallback callback;
	static boolean homeShown = false; 
    // Category types
    /**
     * Static and shared across instances; the dashboard popup clears it whenever a new dashboard
     * is picked.
     */
    public static CategoryItem selectedCategory = null;

	/* queries for searchFragment */
    /**
     * Static, so the value is shared across every instance of this activity and outlives a
     * recreated one.
     */
    public static String searchQuery;
	public static CategoryItem allSubCategory = null;	
	/** Read by the briefcase list as its reload-pending flag: no list is loaded at the start. */
	public boolean isLoading = true;
    /**
     * The Application Context
     */
    private Context appContext;
	private Recommendations pendingRecommendations;

    private AppPreferences dashboardListener = null;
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
  	/**
  	 * Fragment currently shown; the show* helpers compare it with instanceof so that re-entering a
  	 * screen that is already up does nothing.
  	 */
	private Fragment currentFragment;
    private RecommendationFragment2 recommendationFragment; 
	private SearchFragment contentSearchFragment;

    // Variables for fragments
    private SalesKitFragment contentController;
	private OfflineContentFragment boxFragment;
    private CBGlobalSalesKitFragment globalSalesKitFragment;
	private BoxBrowserFragment boxDownloadsFragment;
    private MyRecentActivityFragment ratingFragment;
	private ContentSeeAllFragment seeAllFragment;
	// bundle detail
	private ContentBundleDetailFragment briefcaseFragment;
	private BriefcaseFragment localizationFragment;
    private LocalizationFragment userProfileFragment;
	private ProgramSeeAllFragment programSeeAllFragment;

    private RefineByFragment filterFragment;

    /*
     * boolean for clearing stack for inside content search
     * and related contents within content detail
     */
    private boolean clearRelatedContentStack = false;
	private boolean carousalLoaded = false;
	private boolean isServiceBound = false;
	private int currentMode = 0;
	private CategoryItem browseCategory2;
	private CategoryItem browseCategory3;
	private FragmentManager backStackManager;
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
		return searchInput;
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
	private ArrayList<ContentSearchItem> pendingDownloads = new ArrayList<ContentSearchItem>();
	private ArrayList<ContentSearchItem> searchItems = new ArrayList<ContentSearchItem>();
	private String deeplinkId;
	private int deeplinkType = -1;
	private int pageNumber = 1;
		BoxAuthenticationDialogFragment boxAuthDialog;
	
		SalesHubCategory selectedHubCategory = null;	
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
		View savedSearchHeader;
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
    /**
     * One-shot flag: when set, the next text change in the bundle search box is swallowed and the
     * flag is cleared, so the change neither filters nor opens the bundle popup.
     */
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
	private SearchSuggestionAdapter2 searchSuggestionSource = null;
	private SearchSuggestionAdapter bundleSuggestionSource = null;
	private boolean showSuggestions = true;

	private ImageView backButton;
	private LocalizationFragment languageFragment;
    private TextView titleView;
	private AddToSalesKitDialog addToSalesKitDialog;
	private DashboardManageDialog dashboardManageDialog;
	private ContentSearchItem selectedContentItem;
	private DownloadService downloadService;
	private SlidingMenu slidingMenu;
	private ImageView menuButton;
	private ImageView logoImage;
	private TextView headerTitle;
	private ImageView searchIcon;
	private RelativeLayout searchLayout;
	private ImageView clearSearchButton;
	// editext used for searching in bundle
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
	private ContentBundle pendingBundle,selectedBundle;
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
	SavedSearchPopupAdapter categoryAdapter;
	private ServiceConnection serviceConnection;
	private String currentFolderId;
	private UserSession userSession;
	private String currentSearchType;
    /**
     * The Alert Dialog
     */
    private AlertDialog alertDialog;
	private String selectedLanguageCode;
	private ProxyCallbacks settingsCallbacks;
	private ContentBundle lastBundle;
	private RecommendationLoader offlineState;
	private RecommendationDatasetResponse recommendationResponse;
	private RecommendationRequest recommendationRequest;
	private RecommendationLoader ratingTask;
	private SavedSearchDialog savedSearchDialog;
	private AlertDialogFragment alertDialogFragment;
    private ProgressDialogFragment2 progressDialogFragment;
	private SalesKitDialog salesKitDialog;
	private RecommendationDetailDialogFragment recommendationDetailDialog;
	private PutRatingDialogFragment putRatingDialog;
	private ProgressDialogFragment loadingDialogFragment;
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
	private SearchHistoryAdapter bundleHistoryAdapter;
	private TextWatcher bundleTextWatcher;
	private String contentSearchString;
	private RecommendationFragment containerFragment;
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
    SalesHubsResponse browseCategory = null;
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
			Dashboard.this.containerLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPostExecute(Object o) {
			// A String result is parsed into saved searches, and the results are added to the
			// current list, not swapped for it.
			if(o != null && o instanceof String){
				Dashboard.this.containerLayout.setVisibility(View.GONE);
				ArrayList<SavedSearchData> list = SavedSearchUtils.parseSavedSearches((String) o);
				for(SavedSearchData data : list){
					Dashboard.this.savedSearches.add(data);
				}
				if(Dashboard.this.savedSearches != null && list != null && Dashboard.this.savedSearches.size() != 0
						&& !Dashboard.this.savedSearches.isEmpty()){
					Dashboard.this.savedSearchHeader.setVisibility(View.VISIBLE);
					SavedSearchUtils.prepareList(Dashboard.this.savedSearches);
					if(Dashboard.this.savedSearches != null && Dashboard.this.categoryAdapter != null){
						Dashboard.this.emptyView.setVisibility(View.GONE);
						Dashboard.this.categoryAdapter.notifyDataSetChanged();
					}
				}else{
					Dashboard.this.savedSearchHeader.setVisibility(View.GONE);
					Dashboard.this.emptyView.setVisibility(View.VISIBLE);
				}
			}
			// Results "0", "1" or "2" show the empty-list text rather than parsed data.
			if(o != null && (o.equals("2") || o.equals("1") || o.equals("0"))){
				Dashboard.this.emptyView.setVisibility(View.VISIBLE);
			}
		}
	};
	
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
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
			backStackManager = getSupportFragmentManager();	
			// The helper fragment is added only when none is found under its tag. A recreated
			// activity gets the existing one back, so this does not add a second copy with the
			// same tag.
			ProgramDetailHelperFragment details_fragment = (ProgramDetailHelperFragment) backStackManager.findFragmentByTag("ProgramDetailHelperFragment");
			if(details_fragment==null){
				details_fragment = ProgramDetailHelperFragment.newInstance();

				FragmentTransaction transaction = backStackManager.beginTransaction();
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
				bindDownloadService();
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
				recommendationFragment = new RecommendationFragment2();
				currentFragment = recommendationFragment;
				if (contentFrame != null){
					// The bottom bar is hidden only on the tablet layout, where contentFrame
					// exists.
					setBottomBarVisible(false);
				}
				FragmentManager fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction()
				.replace(com.cisco.salesenablement.R.id.content_frame, currentFragment, "mRecommendationFragment")
				.commit();
				openFragmentTag(1, null);
			}else {
				
				// The object kept across the configuration change holds live objects that a Bundle
				// cannot carry: the service connection, the download service, the offline state
				// and pending downloads. Each one is reused only when it is present.
				DashboardState dashboardState = (DashboardState) getLastCustomNonConfigurationInstance();
				if(dashboardState != null) {
					hasPendingBundle = dashboardState.isLoaded();
					if (dashboardState.getDataSet() != null){
						offlineState = dashboardState.getDataSet();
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
					
					if(dashboardState.getItems() != null){
						pendingDownloads = dashboardState.getItems();
					}
					
					contentSearchString = dashboardState.getSearchString();
					setBrowseCategory(dashboardState.getBrowseCategory());
					setRecommendations(dashboardState.getRecommendations());
				}
				
				//restore the current fragment and the back stack fragments
				if(getSupportFragmentManager().getFragment(savedInstanceState, "mContent" ) instanceof RecommendationFragment2){
					recommendationFragment = (RecommendationFragment2) getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
					currentFragment = recommendationFragment;
				}else if(getSupportFragmentManager().getFragment(savedInstanceState, "mContent" ) instanceof SearchFragment){
					contentSearchFragment = (SearchFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
					currentFragment = contentSearchFragment;
					recommendationFragment = (RecommendationFragment2) getSupportFragmentManager().findFragmentByTag("mRecommendationFragment");
					// Adapters inside restored fragments still point at the old activity's
					// context. They are re-bound to this instance here and in the other attach
					// methods.
					bindContentAdapter();
				}else if(getSupportFragmentManager().getFragment(savedInstanceState, "mContent" ) instanceof SalesKitFragment){
					contentController = (SalesKitFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
					currentFragment = contentController;
					restoreBackStackFragments();
					recommendationFragment = (RecommendationFragment2) getSupportFragmentManager().findFragmentByTag("mRecommendationFragment");
					// The dialog-visible flag saved in the Bundle is passed back to the sales kit
					// fragment so it can show its dialog again.
					if(savedInstanceState.getBoolean("isDialogVisible")){
						contentController.setNeedsRefresh(true);
					}
					attachAdapterContext();
				}else if(getSupportFragmentManager().getFragment(savedInstanceState, "mContent" ) instanceof OfflineContentFragment){
					boxFragment = (OfflineContentFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
					currentFragment = boxFragment;
					restoreBackStackFragments();
					recommendationFragment = (RecommendationFragment2) getSupportFragmentManager().findFragmentByTag("mRecommendationFragment");
					attachFilterAdapterContext();
				}else if(getSupportFragmentManager().getFragment(savedInstanceState, "mContent" ) instanceof BoxBrowserFragment){
					boxDownloadsFragment = (BoxBrowserFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
					currentFragment = boxDownloadsFragment;
					restoreBackStackFragments();
					recommendationFragment = (RecommendationFragment2) getSupportFragmentManager().findFragmentByTag("mRecommendationFragment");
				}else if(getSupportFragmentManager().getFragment(savedInstanceState, "mContent" ) instanceof MyRecentActivityFragment){
					ratingFragment = (MyRecentActivityFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
					currentFragment = ratingFragment;
					restoreBackStackFragments();					
					recommendationFragment = (RecommendationFragment2) getSupportFragmentManager().findFragmentByTag("mRecommendationFragment");
				}else if(getSupportFragmentManager().getFragment(savedInstanceState, "mContent" ) instanceof ContentSeeAllFragment){
					seeAllFragment = (ContentSeeAllFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
					currentFragment = seeAllFragment;
					restoreBackStackFragments();
					recommendationFragment = (RecommendationFragment2) getSupportFragmentManager().findFragmentByTag("mRecommendationFragment");
				}else if(getSupportFragmentManager().getFragment(savedInstanceState, "mContent" ) instanceof CBGlobalSalesKitFragment){
					globalSalesKitFragment = (CBGlobalSalesKitFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
					currentFragment = globalSalesKitFragment;
					restoreBackStackFragments();					
					recommendationFragment = (RecommendationFragment2) getSupportFragmentManager().findFragmentByTag("mRecommendationFragment");
				}else if(getSupportFragmentManager().getFragment(savedInstanceState, "mContent" ) instanceof ContentBundleDetailFragment){
					briefcaseFragment = (ContentBundleDetailFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
					currentFragment = briefcaseFragment;
					restoreBackStackFragments();
					recommendationFragment = (RecommendationFragment2) getSupportFragmentManager().findFragmentByTag("mRecommendationFragment");
				}else if(getSupportFragmentManager().getFragment(savedInstanceState, "mContent" ) instanceof BriefcaseFragment){
					localizationFragment = (BriefcaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
					currentFragment = localizationFragment;
					restoreBackStackFragments();					
					recommendationFragment = (RecommendationFragment2) getSupportFragmentManager().findFragmentByTag("mRecommendationFragment");
				}else if(getSupportFragmentManager().getFragment(savedInstanceState, "mContent" ) instanceof SalesHubFragment){
					programFragment = (SalesHubFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
					currentFragment = programFragment;
					restoreBackStackFragments();					
					recommendationFragment = (RecommendationFragment2) getSupportFragmentManager().findFragmentByTag("mRecommendationFragment");
					
				}else if(getSupportFragmentManager().getFragment(savedInstanceState, "mContent" ) instanceof ProgramSeeAllFragment){
					programSeeAllFragment = (ProgramSeeAllFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
					currentFragment = programSeeAllFragment;
					restoreBackStackFragments();
					recommendationFragment = (RecommendationFragment2) getSupportFragmentManager().findFragmentByTag("mRecommendationFragment");
				}
				//end of restoring backstack fragments
				
				filterFragment = (RefineByFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mListContent" );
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
		if(currentFragment != null && currentFragment instanceof RecommendationFragment2){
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
			int count = getSupportFragmentManager().getBackStackEntryCount();
			String tag_name;
			for (int i = 0; i < count; i++)
			{
				tag_name = getSupportFragmentManager().getBackStackEntryAt(i).getName();
				Fragment f =getSupportFragmentManager().findFragmentByTag(tag_name);

				if(f != null){
					SalesUtils.logMessage("Back Stack Fragment", "Fragment "+ i +f.getTag());
					if(f instanceof SearchFragment){
						contentSearchFragment = (SearchFragment) f;
					}else if (f instanceof BriefcaseFragment){
						localizationFragment = (BriefcaseFragment) f;
					}else if (f instanceof CBGlobalSalesKitFragment){
						globalSalesKitFragment = (CBGlobalSalesKitFragment) f;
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
				if (((SearchFragment) currentFragment).getResultsRecycler() != null){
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
		if(salesKitFragment != null){
			salesKitFragment.reloadState = "true";
		}
		if(briefcaseFragment != null){
			briefcaseFragment.refreshAdapter();
		}
	}

	/**
	 * Unlike refreshBriefcases, this only marks the list as stale and leaves the detail fragment
	 * alone.
	 */
	public void invalidateBriefcases() {
		if(salesKitFragment != null){
			salesKitFragment.reloadState = "true";
		}
	}

	public void refreshBriefcaseViews() {
		if(salesKitFragment != null){
			salesKitFragment.reloadState = "true";
		}
		if(briefcaseFragment != null){
			briefcaseFragment.refreshAdapter();
		}
	}

		/**
		 * Casts assume currentFragment is a SalesKitFragment whose list has a SalesKitAdapter. A
		 * wrong type or a missing list is caught and logged instead of crashing the restore.
		 */
		private void attachAdapterContext(){
		try{
		SalesKitAdapter adapter = (SalesKitAdapter) ((SalesKitFragment)currentFragment).getGridView().getAdapter();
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
		ContentSearchAdapter3 adapter = (ContentSearchAdapter3) ((OfflineContentFragment)currentFragment).getAdapter();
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
					drawerLayout.setDrawerLockMode(1, findViewById(com.cisco.salesenablement.R.id.left_drawer));	
				}
				if(isRight){
					drawerLayout.setDrawerLockMode(1, findViewById(com.cisco.salesenablement.R.id.right_drawer));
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
			drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
				
				@Override
				public void onDrawerStateChanged(int newState) {
					
				}
				
				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {
					
				}
				
				@Override
				public void onDrawerOpened(View drawerView) {
					drawerOpen = true;
				}
				
				@Override
				public void onDrawerClosed(View drawerView) {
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
    private ImageView dropdownButton;
    private ImageView headerArrow;
    private View downArrow;

    // Action Bar object
    private ImageView backArrow;
    private RelativeLayout browseLayout;
    // editext used for searching
    private EditText searchInput;
    private ImageView homeDivider;
    private ListPopupWindow overflowMenu;
    private SearchHistoryAdapter popularAdapter;
    private ArrayList<String> popularTerms = new ArrayList<>();
    private TextWatcher searchWatcher;
    private RelativeLayout browseBundleLayout;
    private ImageView bannerImage;
    private ListPopupWindow bundlePopup;
    private SearchSuggestionAdapter bundleAdapter;
    private RelativeLayout searchBar;
    private ImageView closeIcon;
    private ImageView backButtonSearch;
    private ImageView browseCategorySearch;
    private ImageView backButtonBundle;
    private ImageView browseCategoryBundle;
    private RelativeLayout bundleLayout;
    private ImageView salesKitIcon;
    private ImageView globalSalesKitIcon;
    private ImageView debugIcon = null;
    private ImageView myDownloadsIcon;
	private TextViewRobo badgeView; //Used only in tablet
    private ImageView menuIcon = null;
    private ImageView salesKitNormalIcon;
    private ImageView myDownloadsNormalIcon;
	private com.cisco.plugin.customcomp.TextViewRobo downloadCountNormalView; //Visible in all medias except tablet
    private RelativeLayout bottomBarAlt = null;
    private RelativeLayout rootLayoutAlt = null;
  	private RelativeLayout myDownloadsParent = null;
    boolean bundleSearchActive = false;
    private Button cancelButton;
    private TextView manageButton;
    private View separatorView;
    private RelativeLayout mainBar;
    private ImageView localeIcon;
    ImageView closeIcon2;
    private boolean ignoreContentTextChange = false;
    SavedSearchData savedSearch;
    private RefineByFragment refineByFragment;

    /**
     * The order of strings added here fixes the meaning of each click position below; inserting or
     * reordering an entry shifts every case in the switch.
     */
    private void loadDrawerItems() {
        final ArrayList<String> drawerItems = new ArrayList<String>();
        drawerItems.add(getResources().getString(R.string.SC_Homepage_Home));
        drawerItems.add(getResources().getString(R.string.SC_GSK_Title_Detail));
        drawerItems.add(getResources().getString(R.string.SC_Recent_Activity_Title));
        drawerItems.add(getResources().getString(R.string.SC_Briefcase_My_Briefcases));
        drawerItems.add(getResources().getString(R.string.SC_Offline_Content_Title));
        drawerItems.add(getResources().getString(R.string.SC_Homepage_My_Preferences));
        drawerItems.add(getResources().getString(R.string.SC_Rec_Cloud_Storage));
        drawerItems.add(getResources().getString(R.string.SC_Settings));
        dashboardAdapter = new DrawerListAdapter(appContext, R.layout.drawer_list_item, R.id.name,
                drawerItems, countsByLabel);
        drawerList.setAdapter(dashboardAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions 0 to 7 match the eight entries added above. Case 8 has no matching
                // entry, so it is reached only if the adapter lists more rows than were added
                // here.
                switch (position)
                {
                    case 0:
                        toggleLeftDrawer();
                        break;
                    case 1:
                        setDetailMode(true);
                        break;
                    case 2:
                        onRatingAction(4);
                        break;
                    case 3:
                        setDetailMode(false);
                        break;
                    case 4:
                        navigateToMode(2);
                        break;
                    case 5:
                        showDefaultMode(0);
                        break;
                    case 6:
                        showMyBoxModeIfNeeded();
                        break;
                    case 7:
                        setting();
                        break;
                    case 8:
                        backupDatabase("Sales_Enablement");
                        break;

                    default:
                        break;
                }
                // Runs after every item, including unmatched positions. closeDrawer only acts
                // while bundleSearchActive is true.
                closeDrawer();
            }
        });
    }


    /**
     * While bundle search is active this only calls drawerLayout.closeDrawers(). Otherwise it refreshes the
     * counts from the last recommendation response, if one arrived, before the start drawer is
     * shown, so the badges are current when it opens.
     */
    private void toggleLeftDrawer()
    {
        if (bundleSearchActive)
        {
            drawerLayout.closeDrawers();
        }
        else
        {
            if (recommendationResponse != null)
            {
                refreshCounts(recommendationResponse);
            }
            // Called even when no response has arrived yet, so the list redraws with whatever is
            // in countsByLabel.
            dashboardAdapter.notifyDataSetChanged();
            drawerLayout.openDrawer(Gravity.START);
        }
    }


    public void closeDrawer() {
        if (bundleSearchActive) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Calls drawerLayout.closeDrawers() first while bundle search is active, then always shows the end
     * drawer.
     */
    public void openRightDrawer()
    {
        if(bundleSearchActive){
            drawerLayout.closeDrawers();
        }
        drawerLayout.openDrawer(Gravity.END);
    }


    @Override
    public void onResume() {
        super.onResume();
        SalesEnablementApplication.enableDashboard();

        // Sends message 321 only after the carousel has loaded and at least one download item
        // exists; callback must be non-null at that point.
        if (carousalLoaded == true) {
            if (DownloadPopup.getInstance().getItems().size() > 0) {
                Message message = new Message();
                message.what = 321;
                callback.sendMessage(message);
            }
        }

        if (pendingRefresh)
        {
            scheduleDialogRestore();
        }

        // Views may be missing if the activity resumes before bindViews ran, so the search field
        // is looked up again here.
        if (searchInput == null) {
            searchInput = (EditText) findViewById(R.id.searchContent);
        }
        // This branch runs only when bundleSearchInput is already set, so a null field stays null.
        if(bundleSearchInput != null){
            bundleSearchInput = (EditText)findViewById(R.id.searchBundle);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // cleanupDone records that the download service was already unbound elsewhere, so it is
        // not unbound twice.
        if (!cleanupDone) {
            unbindDownloadService();
        }
        // The popup is dismissed before the activity goes away; a popup still showing would
        // otherwise stay attached to a dead window.
        if(bundlePopup != null && bundlePopup.isShowing())
        {
            bundlePopup.dismiss();
            bundlePopup = null;
        }
        SalesEnablementApplication.disableDashboard();
    }

    /**
     * Looks up every header and bar view. Many lookups are null-checked because a view exists only
     * in the tablet or the phone layout. searchInput, manageButton and cancelButton are used
     * without checks and must exist in both layouts.
     */
    private void bindViews() {

        headerArrow = (ImageView) findViewById(R.id.home_button);
        headerLayout = (LinearLayout) findViewById(R.id.rightMenuLayout);
        dropdownButton = (ImageView) findViewById(R.id.settings);
        backButton = (ImageView) findViewById(R.id.search);
        titleView = (TextView) findViewById(R.id.title);
        downArrow = (View) findViewById(R.id.downArrowId1);
        backArrow = (ImageView) findViewById(R.id.mic);
        searchInput = (EditText) findViewById(R.id.searchContent);
        homeDivider = (ImageView) findViewById(R.id.home_divider_r3);
        browseLayout = (RelativeLayout) findViewById(R.id.searchBar);
        bannerImage = (ImageView) findViewById(R.id.iconClear);
        bundleSearchInput = (EditText) findViewById(R.id.searchBundle);
        browseBundleLayout = (RelativeLayout) findViewById(R.id.browseByCategory1);

        if (bundleSearchInput != null) {
            bundleSearchInput.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
        }

        if (bannerImage != null) {
            bannerImage.setVisibility(View.GONE);
        }

        backButtonSearch = (ImageView) findViewById(R.id.backButtonSearch);
        browseCategorySearch = (ImageView) findViewById(R.id.browseByCategorySearch);
        backButton = (ImageView) findViewById(R.id.search);
        debugIcon = (ImageView) findViewById(R.id.debug_id);
        localeIcon = (ImageView) findViewById(R.id.localeIV);
        closeIcon = (ImageView) findViewById(R.id.iconClose);
        searchBar = (RelativeLayout) findViewById(R.id.searchLayout);
        backButtonBundle = (ImageView) findViewById(R.id.backButtonBundle);
        browseCategoryBundle = (ImageView) findViewById(R.id.browseByCategoryBundle);
        bundleLayout = (RelativeLayout) findViewById(R.id.bundleLayout);
        salesKitIcon = (ImageView) findViewById(R.id.slesKit);
        globalSalesKitIcon = (ImageView) findViewById(R.id.globalSalesKit);
        myDownloadsIcon = (ImageView) findViewById(R.id.myDownloads);
        badgeView = (TextViewRobo) findViewById(R.id.download_count_notification_TextView);
        downloadPopupView = (View) findViewById(R.id.divider_my_download);
        boxDialogView = (View) findViewById(R.id.divider_settings);
        headerView = (View) findViewById(R.id.header);
        salesKitNormalIcon = (ImageView) findViewById(R.id.slesKit_normal);
        myDownloadsNormalIcon = (ImageView) findViewById(R.id.myDownloads_normal);
        menuIcon = (ImageView) findViewById(R.id.menu);
        downloadCountNormalView = (com.cisco.plugin.customcomp.TextViewRobo) findViewById(R.id.download_count_notification_TextView_normal);
        rootLayoutAlt = (RelativeLayout) findViewById(R.id.root_layout);

        searchInput.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
        bottomBar = (RelativeLayout) findViewById(R.id.browseByCategory);
        debugIcon = (ImageView) findViewById(R.id.debug_id);
        mainBar = (RelativeLayout) findViewById(R.id.titleLayout);
        separatorView = (View) findViewById(R.id.separator);
        manageButton = (TextView) findViewById(R.id.manage);
        cancelButton = (Button) findViewById(R.id.cancel);
        manageButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
        cancelButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);

        // Must come after the view lookups above, since these helpers use the fields they fill.
        setupManageButtons();
        setupHeaderControls();

        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }

        myDownloadsParent = (RelativeLayout) findViewById(R.id.myDownloads_parent);

        if(myDownloadsParent != null) {
            myDownloadsParent.setOnClickListener(this);
        }

        setupDropdownClick();
        setupClickListeners();
        // Set up the search field's suggestion popup and text watcher.
        if(searchInput != null){
            setupSearchWatcher();
        }

        closeIcon2 = (ImageView) findViewById(R.id.imgSaveSearch);
        closeIcon2.setOnClickListener(this);

        // Badge total is active plus pending items; for example 2 active and 1 pending show "3".
        // The badge is set only when at least one active item exists, so pending items alone do
        // not show it here.
        if (DownloadPopup.getInstance().getItems() != null && DownloadPopup.getInstance().getItems().size() > 0) {
            int count = DownloadPopup.getInstance().getItems().size() + DownloadPopup.getInstance().getPendingItems().size();
            if (isTablet) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setText("" + count);
            } else {
                if (downloadCountNormalView != null) {
                    downloadCountNormalView.setVisibility(View.VISIBLE);
                    downloadCountNormalView.setText("" + count);
                }

            }

        }
    }

    /**
     * Wires the tablet-only or phone-only controls. Any null view throws and is logged, which
     * skips the remaining listeners and the setup calls after them.
     */
    private void setupClickListeners(){
        try {
            headerArrow.setOnClickListener(this);
            dropdownButton.setOnClickListener(this);
            manageButton.setOnClickListener(this);
            bottomBar.setOnClickListener(this);
            if (isTablet) {
                if(browseBundleLayout != null){
                    browseBundleLayout.setOnClickListener(this);
                }
                SalesUtils.logMessage("Dashboard :::", "Adding Listener ::::");
                // Assumes getItems() and getPendingItems() are non-null here, unlike bindViews,
                // which checks getItems() for null.
                int count = DownloadPopup.getInstance().getItems().size() + DownloadPopup.getInstance().getPendingItems().size();
                if (count == 0) {
                    badgeView.setVisibility(View.INVISIBLE);
                } else {
                    badgeView.setText("" + count);
                }

                salesKitIcon.setOnClickListener(this);
                globalSalesKitIcon.setOnClickListener(this);
                myDownloadsIcon.setOnClickListener(this);
                debugIcon.setOnClickListener(this);
                menuIcon.setOnClickListener(this);
                badgeView.setOnClickListener(this);
                localeIcon.setOnClickListener(this);

                // A no-op listener absorbs taps on the bar so they do not fall through to views
                // under an open popup.
                mainBar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Call empty to disable clicks over Popup
                    }
                });

                menuIcon.setVisibility(View.VISIBLE);

            } else {
                backButtonSearch.setOnClickListener(this);
                browseCategorySearch.setOnClickListener(this);
                backButton.setOnClickListener(this);
                closeIcon.setOnClickListener(this);
                downloadCountNormalView.setOnClickListener(this);
                debugIcon.setOnClickListener(this);
                backButtonBundle.setOnClickListener(this);
                browseCategoryBundle.setOnClickListener(this);
                bundleLayout.setOnClickListener(this);

                searchBar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Call empty to disable clicks over Popup
                    }
                });
            }

            // These calls run after the listener wiring, inside the same try block, so an earlier
            // failure leaves the search editor action and bundle listeners unset.
            applyMode(currentMode);
            setupEditorAction();
            loadRecentSearchesGSK();
            setupPopoverListener();
            setupSearchListeners();
            setupSavedSearchListeners();

        } catch (Exception e){
            SalesUtils.logException(e);
        }
    }

    /**
     * On phones this does nothing while bundle search is active. Otherwise a first tap creates and
     * shows the popup, later taps show it again or dismiss it. v must be an EditText because its
     * text is read.
     */
    private void onSearchTapped(final View v) {
        if (!bundleSearchActive || isTablet) {

            if (v != null) {
                if (overflowMenu == null) {
                    SalesUtils.logMessage("Dashboard getItem", " !!!!!!!!!!!! check 0 !!!!!!!!!!!!");
                    showSearchPopup(v);

                    filterPopular(((EditText) v).getText().toString());

                } else {
                    if (!overflowMenu.isShowing()) {
                        overflowMenu.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
                        SalesUtils.logMessage("Dashboard getItem", " !!!!!!!!!!!! check 1 !!!!!!!!!!!!");
                        overflowMenu.postShow();
                    } else {
                        dismissPopups();
                    }

                }
            }
        }
    }

    private void setupSearchWatcher() {
        // On tap, show the suggestion popup, or hide it if it is already showing.
        searchInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                onSearchTapped(v);
                showKeyboard(Dashboard.this, v);
            }
        });

        // onTextChanged keeps the suggestion popup in step with typing. It creates the popup on
        // the first non-empty input and re-shows it if it was hidden.
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // One-shot flag: when it is set, exactly one text change is skipped and the
                    // flag is cleared. It lets code change the text without opening the popup.
                    if (ignoreContentTextChange) {
                        ignoreContentTextChange = false;
                    } else {
                        // The s == null test cannot help here, because s.toString() would still
                        // throw on null. For empty text this filters with "", which shows the
                        // unfiltered list.
                        if (s == null || s.length() <= 0) {
                            filterPopular(s.toString().trim().toLowerCase());
                        } else {
                            if (overflowMenu != null && overflowMenu.isShowing()) {
                                filterPopular(s.toString().trim().toLowerCase());
                            } else {
                                if (overflowMenu == null) {
                                    showSearchPopup(searchInput);
                                    // This path passes the raw text without trimming or
                                    // lowercasing, unlike the other filter calls.
                                    filterPopular(s.toString());
                                } else {
                                    if (!overflowMenu.isShowing()) {
                                        overflowMenu.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
                                        overflowMenu.postShow();
                                        filterPopular(s.toString().trim().toLowerCase());
                                    }
                                }

                            }
                        }
                    }
                } catch (Exception e){
                    SalesUtils.logException(e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        searchInput.addTextChangedListener(searchWatcher);
    }

    /**
     * Clears both popup fields after dismissing. A null overflowMenu is what makes the next tap or
     * keystroke build a fresh popup.
     */
    public void dismissPopups() {
        if (overflowMenu != null) {
            if (overflowMenu.isShowing()) {
                overflowMenu.dismiss();
            }
            overflowMenu = null;
        }
        if (bundlePopup != null) {
            if (bundlePopup.isShowing()) {
                bundlePopup.dismiss();
            }
            bundlePopup = null;
        }
    }

    /**
     * If construction throws, the previous adapter, possibly null, is returned and stored.
     */
    private SearchHistoryAdapter createPopularAdapter() {
        try {
            popularAdapter = new SearchHistoryAdapter(
                    appContext, R.layout.reco_popular_item_layout, R.id.search_text_id, popularTerms, AppState.getTrackedIds());
        } catch (Exception e) {
            SalesUtils.logException(e);
        }

        return popularAdapter;
    }

    /**
     * Null is passed as the last constructor argument, where the popular adapter passes the
     * tracked ids.
     */
    private SearchSuggestionAdapter createBundleAdapter() {
        try {
            bundleAdapter = new SearchSuggestionAdapter(appContext, R.layout.reco_popular_item_layout,
                    R.id.search_text_id, bundleTerms, null);
        } catch (Exception e) {
            SalesUtils.logException(e);
        }

        return bundleAdapter;
    }

    private void filterPopular(String text) {
        try {
            if (popularAdapter != null) {
                popularAdapter.getFilter().filter(text);
            }
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
    }

    private void filterBundle(String text) {
        try {
            if (bundleAdapter != null) {
                bundleAdapter.getFilter().filter(text);
            }
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
    }

    /**
     * Any open popup is dismissed first, so at most one of the two popups exists at a time.
     * Tablets use a fixed 380 dp width; phones use the full screen width in pixels.
     */
    private void showSearchPopup(View anchor) {
        if (anchor != null) {
            try {
                dismissPopups();
                overflowMenu = new ListPopupWindow(getApplicationContext());

                if (isTablet) {
                    overflowMenu.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    overflowMenu.setWidth(SalesUtils.dpToPx(appContext, 380));
                } else {

                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int width = displaymetrics.widthPixels;
                    overflowMenu.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    overflowMenu.setWidth(width);
                }

                overflowMenu.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.browse_by_category_middle_r5));
                overflowMenu.setAnchorView(anchor);
                overflowMenu.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);

                // A new adapter is created for each popup, so popularAdapter always refers to the
                // one being shown.
                overflowMenu.setAdapter(createPopularAdapter());
                overflowMenu.show();
            } catch (Exception e) {
                SalesUtils.logException(e);
            }

        }

    }

    /**
     * Built the same way as the search popup, but shown 100 ms later. The null check in the
     * runnable covers a dismissPopups call made during that delay.
     */
    private void showBundlePopup(View anchor) {
        if (anchor != null) {
            try {
                dismissPopups();
                bundlePopup = new ListPopupWindow(getApplicationContext());

                if (isTablet) {
                    bundlePopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    bundlePopup.setWidth(SalesUtils.dpToPx(appContext, 380));
                } else {

                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int width = displaymetrics.widthPixels;
                    bundlePopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    bundlePopup.setWidth(width);
                }

                bundlePopup.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.browse_by_category_right_r5));
                bundlePopup.setAnchorView(anchor);
                bundlePopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);

                bundlePopup.setAdapter(createBundleAdapter());
                // Item clicks in the bundle popup are consumed and do nothing.
                bundlePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    }
                });
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(bundlePopup != null) {
                            bundlePopup.show();
                        }
                    }
                }, 100);
            } catch (Exception e) {
                SalesUtils.logException(e);
            }

        }
    }

    private void setupEditorAction() {
        searchInput.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {

                    // KEYCODE_ENTER (66) is compared against an IME action id here. Any
                    // ACTION_DOWN key event also triggers a search, and the event is then
                    // consumed.
                    if (actionId == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_SEARCH
                            || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {

                        // Only non-blank text is tracked in analytics, but performSearch still
                        // runs for blank text.
                        if (TextUtils.isEmpty(v.getText().toString().trim())) {
                            // do nothing

                        } else {

                            // Track the search in analytics
                            AnalyticsHelper.trackEvent(appContext, R.string.ga_sc_cat_search,
                                    R.string.ga_sc_act_search, v.getText().toString().trim(), null);
                        }

                        performSearch(v);
                        return true;
                    }
                } catch (Exception e) {
                    SalesUtils.logExceptionWithTag("Content Search onEditorAction", e);
                }
                return false;
            }
        });
    }


    /**
     * Hides the keyboard, puts the category into the search field and submits it. Each step has
     * its own try block, so a keyboard or view failure does not stop the search.
     */
    public void searchCategory(String category) {
        try {
            try {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                SalesUtils.logException(e);
            }

            this.contentSearchString = category;

            try {
                if (searchInput == null) {
                    searchInput = (EditText) findViewById(R.id.searchContent);
                }
                if (searchInput != null) {
                    // Clearing and then appending leaves the cursor at the end of the text. Both
                    // calls fire the text watcher.
                    searchInput.setText("");
                    searchInput.append(category);
                }
            } catch (Exception e) {
                SalesUtils.logException(e);
            }

            // Track the search in analytics
            AnalyticsHelper.trackEvent(appContext, R.string.ga_cat_sc_search,
                    R.string.ga_action_search, this.contentSearchString, null);

            submitSearch();

        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(logTag, e);
        }
    }


    /**
     * Unlike searchCategory, this bumps the global request id and resets the paging offset to 0,
     * so results from an earlier request can be told apart and paging starts again.
     */
    public void performSearch(TextView category) {
        if (category != null) {
            try {
                try {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(category.getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    SalesUtils.logException(e);
                }

                AppConfig.m_requestId += 1;
                AppConfig.searchOffset = 0;
                contentSearchString = category.getText().toString();
                applySinglePaneSearchVisibility(true);
                submitSearch();
            } catch (Exception e) {
                SalesUtils.logExceptionWithTag(logTag, e);
            }
        }
    }
    String browseSearchString;
    TextView labelView;
    private RelativeLayout contentListHost;
    private ImageView saveSearchBanner;
    private BriefcaseFragment salesKitFragment;
    boolean dialogShowing;
    TextView manageSearchButton;
    ImageView optionsIcon;

    SalesHubCategory browseFilter = null;

    /**
     * Wires the bundle search box: tap shows the keyboard, the search action runs the query,
     * typing drives the bundle popup, and the banner image clears the text. Does nothing when the
     * box has not been found.
     */
    public void setupSearchListeners() {
        try {
            if (bundleSearchInput != null) {
                bundleSearchInput.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showKeyboard(Dashboard.this, v);
                    }
                });

                bundleSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        try {
                            // Any ACTION_DOWN key event also counts as a submit, not only enter or
                            // the search action, so a hardware key press in the box runs the
                            // search.
                            if (actionId == KeyEvent.KEYCODE_ENTER
                                    || actionId == EditorInfo.IME_ACTION_SEARCH
                                    || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                                // Hiding the keyboard is wrapped on its own so that a failure
                                // there still lets the query run.
                                try {
                                    InputMethodManager imm = (InputMethodManager) getApplicationContext()
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                } catch (Exception e) {
                                    SalesUtils.logException(e);
                                }

                                String query = v.getText().toString();
                                browseSearchString = v.getText().toString();
                                // Order matters: the query text is stored before the recent search
                                // is saved, and popups are closed before the search is applied to
                                // the current fragment.
                                saveRecentSearchGSK();
                                dismissPopups();
                                applySearchQuery(query);

                                if (contentSearchFragment == null) {
                                    contentSearchFragment = new SearchFragment();

                                }

                                // Returning true consumes the action so the editor does not also
                                // handle it.
                                return true;
                            }
                        } catch (Exception e) {
                            SalesUtils.logException(e);
                        }
                        return false;
                    }

                });

                searchTextWatcher = new TextWatcher() {
                    public void afterTextChanged(Editable e) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            // The banner image acts as the clear button, so it is shown only while
                            // the box holds text.
                            if (TextUtils.isEmpty(s)) {
                                bannerImage.setVisibility(View.GONE);
                            } else {
                                bannerImage.setVisibility(View.VISIBLE);
                            }
                            // Branch order matters: the skip flag is checked first, so a
                            // programmatic text change is ignored even on the offline screen. The
                            // offline fragment then filters its own list and never opens the
                            // bundle popup.
                            if (ignoreBundleTextChange) {
                                ignoreBundleTextChange = false;
                            } else if (currentFragment instanceof OfflineContentFragment) {
                                ((OfflineContentFragment) currentFragment).filterBySearchKey(s);
                            } else if (s != null && s.length() > 0) {
                                // Three popup states: already showing just refilters; never
                                // created builds and shows it; created but hidden is shown again
                                // with the soft input kept open so typing continues.
                                if (bundlePopup != null && bundlePopup.isShowing()) {

                                    filterBundle(s.toString());

                                } else if (bundlePopup == null) {

                                    showBundlePopup(bundleSearchInput);
                                    filterBundle(s.toString());

                                } else if (bundlePopup != null && !bundlePopup.isShowing()) {

                                    bundlePopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
                                    bundlePopup.postShow();

                                    filterBundle(s.toString());

                                }

                            } else {

                                // Empty text still refilters, so clearing the box resets the
                                // bundle list rather than leaving old matches.
                                filterBundle(s.toString());

                            }
                        } catch (Exception e) {
                            SalesUtils.logExceptionWithTag(logTag, e);
                        }
                    }
                };
                bundleSearchInput.addTextChangedListener(searchTextWatcher);

                if (bannerImage != null) {
                    bannerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The box may not have been looked up yet; it is fetched from the
                                // layout on demand before being cleared.
                                if (bundleSearchInput == null) {
                                    bundleSearchInput = (EditText) findViewById(R.id.searchBundle);
                                }
                                bundleSearchInput.setText("");
                                bundleSearchInput.requestFocus();
                            } catch (Exception e) {
                                SalesUtils.logException(e);
                            }
                        }
                    });

                }

            }
        } catch (

        Exception e) {
            SalesUtils.logException(e);
        }

    }

    /**
     * Returns the decoded text of the bundle search box, or "" when the box is absent or reading
     * or decoding fails. Never returns null.
     */
    public String getSearchText() {
        String searchString = "";
        if (bundleSearchInput == null) {
            bundleSearchInput = (EditText) findViewById(R.id.searchBundle);
        }
        if (bundleSearchInput != null) {
            try {
                searchString = bundleSearchInput.getText().toString();
                searchString = SalesUtils.decodeText(searchString);
            } catch (Exception e) {
                searchString = "";
                SalesUtils.logExceptionWithTag(logTag, e);
            }
        }
        return searchString;
    }

    public void setSearchText(String inputSearch) {
        try {
            if (bundleSearchInput != null) {
                // Null is turned into "" so the box is always cleared rather than given a null
                // text.
                if (TextUtils.isEmpty(inputSearch)) {
                    inputSearch = "";
                }
                bundleSearchInput.setText(inputSearch);
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(logTag, e);
        }
    }

    /**
     * Sends the query to whichever fragment is current. The two sales kit types also get the
     * selected category; any other fragment type ignores the query.
     */
    public void applySearchQuery(String searchString) {
        if (currentFragment instanceof CBGlobalSalesKitFragment) {
            if (globalSalesKitFragment != null) {
                globalSalesKitFragment.search(searchString, browseCategory3);
            }
        } else if (currentFragment instanceof SalesKitFragment) {
            if (salesKitFragment != null) {
                salesKitFragment.search(searchString, browseCategory3);

            }
        } else if (currentFragment instanceof OfflineContentFragment) {

            ((OfflineContentFragment) currentFragment).filterBySearchKey((CharSequence) searchString);
        }
    }

    /**
     * Clears the search text and, when present, the global sales kit's search and category plus
     * the static subcategory, then the bundle detail selection.
     */
    public void resetSearch() {

        try {
            if (bundleSearchInput != null) {
                bundleSearchInput.setText("");
            }
            if (globalSalesKitFragment != null) {
                globalSalesKitFragment.resetSearch();
                globalSalesKitFragment.setCategory((CategoryItem) null);
                allSubCategory = null;
                browseCategory3 = null;

            }
            if (briefcaseFragment != null) {
                briefcaseFragment.clearSelection();
            }

        } catch (Exception e) {
            SalesUtils.logException(e);
        }

    }

    /**
     * The null name with flag 1 pops every entry, clearing the whole back stack.
     */
    public void clearBackStack() {
        // 1 pops inclusively, clearing the whole back stack
        getSupportFragmentManager().popBackStack(null, 1);
        setBottomBarVisible(false);
    }


    /**
     * Flips edit mode on the bundle detail screen only. On tablets the button text decides the new
     * state: it reads Manage, so editing turns on. On phones the fragment's own state decides, and
     * the manage and cancel buttons switch between labelled text and icon-only.
     */
    private void toggleManageMode() {

        if (currentFragment instanceof ContentBundleDetailFragment) {
            if (briefcaseFragment != null) {
                if (isTablet) {
                    if (manageButton.getText().toString()
                            .equalsIgnoreCase(getResources().getString(R.string.SC_Common_Manage))) {
                        briefcaseFragment.setEditing(true);
                    } else {
                        briefcaseFragment.setEditing(false);
                    }
                } else {
                    if (briefcaseFragment.isEditingMode()) {
                        briefcaseFragment.setEditing(false);
                        manageButton.setBackgroundColor(getResources().getColor(
                                android.R.color.white));
                        manageButton.setText(getResources().getString(R.string.SC_Common_Manage));
                        cancelButton.setText(getResources()
                                .getString(R.string.SC_Common_Cancel));
                        cancelButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    } else {
                        briefcaseFragment.setEditing(true);
                        manageButton.setBackgroundResource(R.drawable.ic_right_icon);
                        manageButton.setText("");
                        cancelButton.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.cancel_icon_new, 0, 0, 0);
                        cancelButton.setText("");
                    }
                }
            }

        }

    }

    /**
     * Hides the keyboard first, then resets the bundle detail edit fields. Only phones restore the
     * manage button's label and background.
     */
    public void finishManageMode() {
        hideKeyboard(this);
        if (currentFragment instanceof ContentBundleDetailFragment) {
            if (briefcaseFragment != null) {
                if (!isTablet) {
                    manageButton.setBackgroundColor(getResources().getColor(android.R.color.white));
                    manageButton.setText(getResources().getString(R.string.SC_Common_Manage));
                }
                briefcaseFragment.resetEditFields();
            }
        }

    }

    public void setManageDoneState(boolean done) {
        if (done) {
            manageButton.setText(R.string.SC_Common_Done);
        } else {
            manageButton.setText(R.string.SC_Common_Manage);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideKeyboard(this);
        return super.onTouchEvent(event);
    }

    /**
     * Returning false lets the touched view still handle the event after the keyboard is hidden.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard(this);
        return false;
    }

    /**
     * Hides the soft keyboard for whichever view in the activity has focus. With no focused view
     * or a null activity it does nothing.
     */
    public static void hideKeyboard(final Activity trigger) {
        if (trigger != null) {
            InputMethodManager inputManager = (InputMethodManager) trigger.getSystemService(INPUT_METHOD_SERVICE);
            try {
                View currentFocus = trigger.getCurrentFocus();
                if (currentFocus != null)
                    inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showKeyboard(final Activity trigger, final View field) {
        if (trigger != null) {
            InputMethodManager inputManager = (InputMethodManager) trigger.getSystemService(INPUT_METHOD_SERVICE);
            try {
                inputManager.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.cancel:
                    finishManageMode();
                    break;
                case R.id.slide:
                    if (!isTablet) {
                        collapseMenu();
                    }
                    break;
                case R.id.slesKit:
                case R.id.slesKit_normal: {
                    AppLogger.log(logTag, "SalesKit Button Pressed");

                    SalesUtils.logToContext(this, "slesKit");

                    setDetailMode(false);

                    break;
                }
                case R.id.globalSalesKit:
                    AppLogger.log(logTag, "Global SalesKit Button Pressed");

                    SalesUtils.logToContext(this, "Global Sales Kit");

                    setDetailMode(true);
                    break;

                case R.id.myDownloads:

                    AppLogger.log(logTag, "Download Button Pressed");

                    navigateToMode(2);
                    break;
                case R.id.myDownloads_parent:

                    AppLogger.log(logTag, "Download Button Pressed");

                    // The downloads popup opens only when there are queued items, anchored on the
                    // downloads icon.
                    if (DownloadPopup.getInstance().getItems().size() > 0) {
                        DownloadPopup.getInstance().showPopup(this, findViewById(R.id.myDownloads));
                    }
                    navigateToMode(2);
                    break;
                case R.id.myDownloads_normal:

                    AppLogger.log(logTag, "Download Button Pressed");

                    if (DownloadPopup.getInstance().getItems().size() > 0) {
                        DownloadPopup.getInstance().showPopup(this, findViewById(R.id.myDownloads));
                    }
                    if (currentFragment != null && currentFragment instanceof SearchFragment) {
                        ((SearchFragment) currentFragment).hideSearchContainer();

                    }
                    break;
                case R.id.settings:

                    // On tablet layouts the settings icon opens the more-icons popup at the close
                    // icon's screen position; phones go straight to settings and log the screen.
                    if (isTabletLayout()) {
                        int location[] = new int[2];
                        closeIcon2.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        LayoutInflater inflater = (LayoutInflater) appContext
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = inflater.inflate(R.layout.header_layout_r3, null);
                        RelativeLayout root = (RelativeLayout) view.findViewById(R.id.root);
                        final int margin = 0;
                        showMoreIconsPopup(closeIcon2, margin, x, y);
                    } else {
                        AppLogger.log(logTag, "Settings icon Pressed");
                        AnalyticsHelper.trackScreen(appContext,
                                appContext.getString(R.string.ga_settings));
                        setting();
                    }

                    break;
                case R.id.settings_normal:
                    AppLogger.log(logTag, "Settings icon Pressed");
                    setting();
                    break;

                case R.id.download_count_notification_TextView:
                    if (DownloadPopup.getInstance().getItems().size() > 0) {
                        DownloadPopup.getInstance().showPopup(this,
                                findViewById(R.id.myDownloads));
                    }

                    break;
                case R.id.download_count_notification_TextView_normal:
                    AppLogger.log(logTag, "Download Button Pressed");
                    if (DownloadPopup.getInstance().getItems().size() > 0) {
                        DownloadPopup.getInstance().showPopup(this,
                                findViewById(R.id.download_count_notification_TextView_normal));
                    }

                    break;

                case R.id.home_button:
                    // With back-stack entries this acts as back; with none it toggles the drawer
                    // on phones and runs the startup hook on tablets.
                    if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                        onBackPressed();
                    }
                    // if there is no other fragment in stack just,
                    // open/close the menu
                    else {
                        if (!isTablet)
                            toggleLeftDrawer();
                        else
                            onStartupHook();
                    }
                    break;
                case R.id.manage:

                    toggleManageMode();

                    break;
                case R.id.search:
                    // Sales kit and offline screens use the bundle search bar; every other screen
                    // uses the general search bar.
                    if (currentFragment != null
                            && (currentFragment instanceof SalesKitFragment
                            || currentFragment instanceof CBGlobalSalesKitFragment
                            || currentFragment instanceof OfflineContentFragment)) {
                        setSearchBundleVisible(true);
                    } else {
                        setSearchBarVisible(true);
                    }
                    break;

                case R.id.menu:
                case R.id.edit_Button:
                    showRecentActivityPopup(v);
                    break;

                case R.id.debug_id:
                    showDashboardOrderPopup(v);

                    break;

                case R.id.imgSaveSearch:

                    showSaveSearchPopup(v);

                    break;

                case R.id.localeIV:
                    showLanguagePopup(v);
                    break;
                case R.id.backButtonSearch:
                    if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                        onBackPressed();
                    }
                    // if there is no other fragment in stack just
                    // hide the search bar on phones
                    else {
                        if (!isTablet)
                            setSearchBarVisible(false);
                    }
                    break;

                case R.id.browseByCategory:
                case R.id.browseByCategorySearch:
                    // Only opens when a sales hub response has already been loaded; otherwise the
                    // click does nothing.
                    if (AppState.getSaleshubResponse() != null) {

                        browseCategory = AppState.getSaleshubResponse();
                        showBrowseByCategoryPopup(browseLayout, false, browseCategory, false);
                    }

                    break;
                case R.id.iconClose:
                    // The content search box is looked up on demand before being cleared.
                    if (searchInput == null) {
                        searchInput = (EditText) findViewById(R.id.searchContent);
                    }
                    try {
                        searchInput.setText("");
                    } catch (Exception e) {
                        SalesUtils.logExceptionWithTag(logTag, e);
                    }
                    break;

                // Browse by category for bundle fragment
                case R.id.browseByCategory1:
                    showCategoryPopup(browseBundleLayout, false, true);

                    break;
                case R.id.backButtonBundle:
                    setSearchBundleVisible(false);
                    break;

                case R.id.browseByCategoryBundle:
                    showCategoryPopup(browseCategoryBundle, true, false);
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showLanguagePopup(View v) {
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        AnalyticsHelper.trackScreen(appContext,
                appContext.getString(R.string.ga_language_country));
        new LanguagePopup(this, isTablet, v, location);

    }

    /**
     * Stores the new locale, then reloads every piece of visible text that was set before the
     * change. `from` equal to 1 titles the screen as language selection; any other value titles it
     * Home.
     */
    public void applyLanguage(Language selectedItem, final int from) {
        // store the selected locale
        new LocaleHelper().setLocale(this, selectedItem.getLocale(), true);

        // Recommendations are fetched again in the new language through a headless fragment added
        // under a fixed tag.
        RecommendationFragment recommendationFragment = new RecommendationFragment(3);
        getSupportFragmentManager().beginTransaction().add(recommendationFragment, RECOMMENDATION_FRAGMENT_TAG).commit();

        // refresh drawer list if available
        if (!isTablet && dashboardAdapter != null) {
            loadDrawerItems();
        }
        if (from == 1) {
            titleView.setText(R.string.SC_Homepage_Select_Language);
        } else {
            titleView.setText(R.string.SC_Homepage_Home);
        }
        if (bundleSearchInput != null) {
            bundleSearchInput.setHint(R.string.SC_Search);
        }
        if (searchInput != null) {
            searchInput.setHint(R.string.SC_Search);
        }

        refreshFragment();

        if (isTablet) {
            updateBrowseBySalesHub();
            updateBrowseByCategory();
        }
        if (cancelButton != null) {
            cancelButton.setText(getString(R.string.SC_Common_Cancel));
        }

        if (isTablet && currentFragment != null && currentFragment instanceof SearchFragment) {
            // detach and re-attach the search fragment so it is redrawn in the new language
            FragmentTransaction localFragmentTransaction = ((SearchFragment) currentFragment).getResultsHost()
                    .beginTransaction();
            // Detach then attach in one transaction forces the fragment's view to be rebuilt in
            // the new language before the search runs again.
            localFragmentTransaction.detach((SearchFragment) currentFragment);
            localFragmentTransaction.attach((SearchFragment) currentFragment);
            localFragmentTransaction.commit();
            submitSearch();
            ((SearchFragment) currentFragment).setLanguageSelected(true);
            ((SearchFragment) currentFragment).setSearchByMode(0);
        }
    }


    /**
     * Shows a popup listing dashboards, anchored under the tapped view. Picking one clears
     * category and search, makes it the selected dashboard, loads it and logs its widgets. When no
     * sections exist the list stays empty but the popup still opens.
     */
    private void showDashboardOrderPopup(View v) {
        if (isTablet && currentFragment != null && currentFragment instanceof SearchFragment) {
        }
        LayoutInflater layoutInflater = (LayoutInflater) appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dashboard_order_change_popupwindow, null);
        final RelativeLayout header = (RelativeLayout) view.findViewById(R.id.DashboardMangeHeader);
        LinearLayout backgroundLayout = (LinearLayout) view
                .findViewById(R.id.dashboardLayoutBackground);
        final int location[] = new int[2];
        final ImageView dashboardicon = (ImageView) this.findViewById(R.id.debug_id);

        final ListView listView = (ListView) view.findViewById(R.id.dashboardsList);
        final ImageView popupArrowView = (ImageView) view.findViewById(R.id.arrow_up);

        header.setVisibility(View.VISIBLE);
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        ArrayList<DashboardSubSectionInfo> sections = AppState.getDashboardSections();
        if (sections != null && sections.size() != 0) {
            final DashboardPopupAdapter adapter = new DashboardPopupAdapter(appContext,
                    0, AppState.getDashboardSections(),
                    DashboardPopupAdapter.Mode_FROM_RECOMMENDATION_SCREEN, true);
            // The selected dashboard id is kept in the slot that AppState names max results; the
            // adapter uses it to mark the current row.
            if (!TextUtils.isEmpty(AppState.getMaxResults())) {
                adapter.setSelectedDashboardId(AppState.getMaxResults());
            }
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parstview, View view, int position, long id) {
                    setBrowseCategory(null);
                    selectedCategory = null;
                    getSearchEditText().setText("");

                    DashboardSubSectionInfo dashboardInfo = (DashboardSubSectionInfo) parstview
                            .getItemAtPosition(position);

                    AppState.setMaxResults(dashboardInfo.getId());
                    adapter.setSelectedDashboardId(AppState.getMaxResults());
                    adapter.notifyDataSetChanged();
                    loadDashboardSection(dashboardInfo);
                    showDashboardSection(dashboardInfo);
                    List<DashboardSubSectionContainerDetails> details = dashboardInfo.getContainer();
                    String widgets = null;
                    // Builds an analytics label like "Title<type>:Title2<type2>" from the
                    // containers. An entry whose id matches the first container starts the string
                    // again; each later entry is appended after ":".
                    for (DashboardSubSectionContainerDetails dashboardSubSectionContainerDetail : details) {
                        if (dashboardSubSectionContainerDetail != null) {
                            if (dashboardSubSectionContainerDetail.getCid().equals(
                                    details.get(0).getCid())) {
                                widgets = dashboardSubSectionContainerDetail.getTitle() + "<"
                                        + dashboardSubSectionContainerDetail.getType() + ">";
                            } else {
                                widgets += ":" + dashboardSubSectionContainerDetail.getTitle()
                                        + "<" + dashboardSubSectionContainerDetail.getType() + ">";
                            }
                        } else {
                            // A null container leaves "NA" behind, or "NA:NA" when nothing is built
                            // yet or the text built so far is the literal string "null".
                            if (widgets == null || widgets.equals("null")) {
                                widgets = "NA:NA";
                            } else {
                                widgets += "NA";
                            }
                        }
                    }
                    String label = "Dashboard" + "::" + dashboardInfo.getTitle() + ":::"
                            + "Components" + "::" + widgets;
                    AnalyticsHelper.trackEvent(appContext, R.string.ga_sc_events_SC_Dashboard,
                            R.string.ga_sc_events_My_Dashboard, label, null);

                }
            });
        }

        final PopupWindow popupWindow = new PopupWindow(appContext);
        popupWindow.setContentView(view);
        // A popup window needs a background drawable for outside touches to dismiss it, so a
        // transparent one is set.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                debugIcon.setImageResource(R.drawable.edit_dashboard);
            }
        });

        final TextView manageButton = (TextView) view.findViewById(R.id.DashbordMangeButton);

        if (isTablet) {
            popupWindow.setHeight(SalesUtils.dpToPx(appContext, 280));
            popupWindow.setWidth(SalesUtils.dpToPx(appContext, 380));
            // On tablets the popup is centred near the anchor. With 1 dp = 2 px and the anchor at
            // x=1000, x = 1000 - 780/2 + 50 = 660.
            x = x - (SalesUtils.dpToPx(appContext, 390) / 2) + (SalesUtils.dpToPx(appContext, 25));
            y = y + SalesUtils.dpToPx(appContext, 35);

            Rect location2 = new Rect(location[0], location[1], location[0] + v.getWidth(),
                    location[1] + v.getHeight());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) popupArrowView
                    .getLayoutParams();
            int leftPadding = 0;
            popupArrowView.getMeasuredWidth();
            leftPadding += dpToPx(appContext, 20);
            // Places the arrow under the anchor's centre, measured from the popup's left edge,
            // pulled back by half of a 20 dp arrow allowance. For an anchor centred at 1040 with
            // x=660 and 40 px allowance: 1040 - 660 - 20 = 360.
            layoutParams.leftMargin = (location2.centerX() - x - leftPadding / 2);

        } else {
            popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(SalesUtils.dpToPx(appContext, 280));
            y = y + SalesUtils.dpToPx(appContext, 30);

            Rect location2 = new Rect(location[0], location[1], location[0] + v.getWidth(),
                    location[1] + v.getHeight());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) popupArrowView
                    .getLayoutParams();
            int leftPadding = 0;
            popupArrowView.getMeasuredWidth();
            leftPadding += dpToPx(appContext, 20);
            // On phones the popup spans the full width from the left edge, so the arrow margin
            // uses the anchor's centre directly.
            layoutParams.leftMargin = (location2.centerX() - leftPadding / 2);
        }

        manageButton.setText("");
        manageButton.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.manage_icon_new), null, null, null);

        AnalyticsHelper.trackScreen(appContext, appContext.getString(R.string.ga_sc_screen_My_Dashboard));
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
        manageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is closed before the manage-dashboard screen opens so the two are
                // never shown together.
                popupWindow.dismiss();
                showManageDashboard();
            }
        });
    }
	static boolean fromBundleSharing = false;
  	private OfflineContentFragment offlineContentFragment;
  	private String bundleKey;
  	boolean isGskDetail = false;
  	boolean isGskList = false;
    
    public void loadDashboardSection(DashboardSubSectionInfo paramSalesKitInfo) {
    	if (SalesUtils.isNetworkConnected(this)) {
    		// The callback ignores both the start and the result, so this request only triggers
    		// the task and nothing here updates the screen from the response.
    		unnamed.DashboardCallback salesKitCallback = new unnamed.DashboardCallback() {
				
    			@Override
    			public void onStart() {
    			}

				@Override
				public void onResult(DashboardResponse response) {
				}
			};
            DashboardApi api = new DashboardApi();
            // A section with no id sends no request; with no network connection nothing is sent
            // either.
            if (paramSalesKitInfo != null && !TextUtils.isEmpty(paramSalesKitInfo.getId())){
            	DashboardRequest dasboardIdGetRequest = api.createDashboardIdRequest(SalesUtils.getCachedUserId(), paramSalesKitInfo.getId(), "semobile", ServiceEndpoints.searchApiKey);
            	new DashboardTask(this.getApplicationContext(), salesKitCallback, 5).execute(dasboardIdGetRequest);
            }
        }
    }
    
    public void showDashboardSection(DashboardSubSectionInfo paramSalesKitInfo) {
    	// Only acts when the section has at least one container entry; an empty or null section
    	// leaves the screen unchanged.
    	if (paramSalesKitInfo != null && paramSalesKitInfo.getContainer() != null && paramSalesKitInfo.getContainer().size() > 0) {
    		 // If the recommendations screen is already showing, it is refreshed in place instead
    		 // of clearing the back stack and rebuilding mode 4.
    		 if(currentFragment != null && recommendationFragment!=null && currentFragment instanceof RecommendationFragment2)
 			{
     			recommendationFragment.loadSavedSearches(); 
     			recommendationFragment.refreshSections();
 			}
    		 else
    		 {
    				clearBackStack();
    				navigateToMode(4);
    		 }
         }
    }

    private void onStartupHook()
    {
        
    }

    /**
     * Hiding also closes the keyboard and any popups, so no popup stays anchored to a bar that has
     * gone.
     */
    private void setSearchBarVisible(boolean visible)
    {
        if (!visible)
        {
          	searchBar.setVisibility(View.GONE);
        	hideKeyboard(this);
        	dismissPopups();
        } else {
        	searchBar.setVisibility(View.VISIBLE);
        	if(bundleSearchInput!=null)
          	bundleSearchInput.setHint(R.string.SC_Search);
        	if(searchInput!=null)
            searchInput.setHint(R.string.SC_Search);
            // Focus and the keyboard only go to the main search field, and onSearchTapped runs
            // only when that field exists.
            if (searchInput != null) 
            { 
            	searchInput.requestFocus();
            	showKeyboard(this,searchInput);
            	onSearchTapped(searchInput);
            }
        }
    }
    
    public void setSearchBundleVisible(boolean visible){
        if (!visible) {
        	bundleLayout.setVisibility(View.GONE);
        	hideKeyboard(this);
         } else {
         	bundleLayout.setVisibility(View.VISIBLE);
        	// The bundle search field is looked up on first use, so it is still found if it was
        	// not bound earlier.
        	if(bundleSearchInput ==null)
        		bundleSearchInput = (EditText) findViewById(R.id.searchBundle);
         	if(bundleSearchInput !=null)
         	{
         		bundleSearchInput.requestFocus();
         		showKeyboard(this,bundleSearchInput);
        	}
         }
    }

    public void setDetailMode(boolean status)
    {
    	setModeFlags(status, false);
    }
    
    /**
     * Stores both flags before navigating, because applyMode reads isGskDetail while it builds the
     * header for the new mode.
     */
    public void setModeFlags(boolean status, boolean isGlobalSalesKitSearch)
    {
    	isGskDetail = status;
    	this.isGlobalSalesKitSearch = isGlobalSalesKitSearch;
    	
    	if(status){
    		navigateToMode(11);
    	} else {
    		// isGskList is only ever set to true here; the detail branch leaves its previous value
    		// unchanged.
    		isGskList = !status;
    		navigateToMode(9);
    	}
    }

    private void showOfflineContentMode(){
     	if(currentFragment instanceof OfflineContentFragment )
     		return;
		navigateToMode(2);
   }
    
    public void showDefaultMode(int tab){
    	if(currentFragment != null && currentFragment instanceof LocalizationFragment )
				return;
		navigateToMode(17);
    }
    
    public void openCarousalItem(CarousalItem carousalItem){
    	// Opens in mode 21 with search type 2.
    	openCarousalItemMode(carousalItem, 21);
    }
    
    public void openCarousalItemMode(CarousalItem carousalItem,int mode){
    	Bundle bundle = new Bundle();
        bundle.putSerializable("program", carousalItem);
        bundle.putInt("current_mode", mode);
		bundle.putInt("Search_type", 2);
        // The fragment is always shown as 21; the mode argument only goes into the bundle as
        // "current_mode".
        showFragment(21, bundle);
    }
    
    /**
     * openType is passed as the search type; contentData is not used.
     */
    public void openCarousalSearch(CarousalItem carousalItem, int openType,ContentSearchItem   contentData){
    	Bundle bundle = new Bundle();
        bundle.putSerializable("program", carousalItem);
        bundle.putInt("current_mode", 21);
		bundle.putInt("Search_type", openType);
        showFragment(21, bundle);
    }

    public void showContentListMode(){
    	if(currentFragment != null && currentFragment instanceof ProgramSeeAllFragment )
 			return;
 		navigateToMode(22);
   }
    
    /**
     * Only tabs 1 to 3 map to modes 18 to 20; any other value does nothing.
     */
    public void showModeByIndex(int tab)
    {
     	if(currentFragment instanceof LocalizationFragment2 )
 			return;
     	if(tab==1)
     		navigateToMode(18);
     	else if(tab==2)
     		navigateToMode(19);
     	else if(tab==3)
     		navigateToMode(20);
   }

    private void showMyBoxModeIfNeeded()
    {
    	if(currentFragment instanceof BoxBrowserFragment )
    		return;
    	navigateToMode(6);
    }
    
    /**
     * An overlay hides the home divider with INVISIBLE rather than GONE, so the space it takes in
     * the layout stays the same.
     */
    public void setOverlayVisible(boolean enabled){
    	if(enabled)
    	{
    		if(homeDivider!=null)
    			homeDivider.setVisibility(View.INVISIBLE);
    	}
    	else
    	{
    		if(homeDivider!=null)
    			homeDivider.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Resets the header before the switch: padding is 4 dp across and 10 dp down, user badge and
     * action button are hidden, the divider and down arrow are reset. Each case then turns on only
     * what its mode needs.
     */
    public void applyMode(int mode) {
    	int horizontalPadding = SalesUtils.dpToPx(appContext, 4);
    	int verticalPadding = SalesUtils.dpToPx(appContext, 10);
    	backArrow.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    	// On phones the drawers are reset on every mode change; some cases then call openDrawers
    	// again with their own flags.
    	if (!isTablet)
    		openDrawers(true, true);
    	setUserBadgeVisible(false);
    	setActionButtonVisible(false);
    	if (homeDivider != null)
    		homeDivider.setVisibility(View.VISIBLE);
    	if (isTablet && headerLayout != null) {
    		headerLayout.setVisibility(View.VISIBLE);
    		globalSalesKitIcon.setVisibility(View.VISIBLE);
    		backArrow.setImageResource(R.drawable.home_r3);
    	} else {
    		debugIcon.setVisibility(View.GONE);
    		closeIcon.setVisibility(View.GONE);
    	}
    	if (downArrow != null)
    		downArrow.setVisibility(View.GONE);
    	
        switch (mode) {
        // On tablets these cases break early, so the phone-only steps after the tablet block never
        // run there. Cases 11, 12 and 16 work the same way.
        case 1:
        	if(isTablet)
        	{
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
    			mainBar.setVisibility(View.VISIBLE);
    			titleView.setText(R.string.SC_Briefcase_My_Briefcases);
    			browseLayout.setVisibility(View.VISIBLE);
        		browseBundleLayout.setVisibility(View.GONE);
        		break;
        	}
    		backArrow.setBackgroundColor(Color.WHITE);
			backArrow.setImageResource(R.drawable.and_arrow);
			headerArrow.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
            titleView.setText(R.string.SC_Briefcase_My_Briefcases);
    		setSearchBarVisible(false);
    		bottomBar.setVisibility(View.GONE);
    		browseCategoryBundle.setVisibility(View.GONE);
    		setSearchBundleVisible(false);
            break;
        case 2:
        	if(isTablet)
        	{
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
    			mainBar.setVisibility(View.VISIBLE);
    			browseBundleLayout.setVisibility(View.GONE);
     		}else{
     			backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.VISIBLE);
        		setSearchBarVisible(false);
        		setSearchBundleVisible(false);
        		bottomBar.setVisibility(View.GONE);
             	browseCategoryBundle.setVisibility(View.GONE);
        	}
            titleView.setText(getString(R.string.SC_Offline_Content_Title));
            break;
        case 3:
        	if (isTablet) {
				backArrow.setImageResource(R.drawable.home_r3);
				mainBar.setVisibility(View.GONE);
				if (myDownloadsParent != null)
					myDownloadsParent.setVisibility(View.VISIBLE);
			} else {
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
        		setSelectedCategory(appContext.getResources().getString(R.string.SC_Search));
        		openDrawers(true,false);
	        	setSearchBundleVisible(false); // Hide Category Search Bar.
	    		// On phones, mode 3 keeps the search bar visible while the search screen shows a
	    		// query that is not empty; the !isTablet test is always true inside this branch.
	    		if(currentFragment != null && currentFragment instanceof SearchFragment 
	    				&& !isTablet && !TextUtils.isEmpty(getSearchEditText().getText().toString())){
	    			searchBar.setVisibility(View.VISIBLE);
	    		}
			}
        	titleView.setText(R.string.SC_Search_Result_Title);
            break;
        case 4:
        	if (isTablet) {
				backArrow.setImageResource(R.drawable.home_r3);
				backArrow.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
				mainBar.setVisibility(View.GONE);
				if (bottomBar != null)
					bottomBar.setVisibility(View.VISIBLE);
				if (myDownloadsParent != null)
					myDownloadsParent.setVisibility(View.VISIBLE);
			} else {
				debugIcon.setVisibility(View.VISIBLE);
				closeIcon.setVisibility(View.VISIBLE);
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_ip_jump_menu_icon);
				backArrow.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.VISIBLE);
				// If the overflow menu is open, the bar is shown directly instead of through
				// setSearchBarVisible, which would hide the keyboard and dismiss popups.
				if(overflowMenu!=null && overflowMenu.isShowing()){//we want to show search bar when overflow menu is showing
					searchBar.setVisibility(View.VISIBLE);
				}else{
					setSearchBarVisible(false);
				}
				bottomBar.setVisibility(View.VISIBLE);
				openDrawers(false,true);
	        	setSearchBundleVisible(false); // Hide Category Search Bar.
			}
        	titleView.setText(R.string.SC_Homepage_Home);
            break;
        case 22:
        	if (isTablet) {
        		if(homeDivider !=null)
        			homeDivider.setVisibility(View.INVISIBLE);
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
        		browseLayout.setVisibility(View.GONE);
				browseBundleLayout.setVisibility(View.GONE);
				mainBar.setVisibility(View.VISIBLE);
			} else {
        		backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				setSearchBarVisible(false);
        		setSearchBundleVisible(false);
        		bottomBar.setVisibility(View.GONE);
			}
        	titleView.setText(getString(R.string.SC_Common_SalesHubs));
        	break;
        case 5:
        	if(isTablet)
        	{
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
    			browseLayout.setVisibility(View.GONE);
        		browseBundleLayout.setVisibility(View.GONE);
        	}else{
        		backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				setSearchBarVisible(false);
        		setSearchBundleVisible(false);
        		bottomBar.setVisibility(View.GONE);
        	}
			// Only tablets show the main bar for mode 5; the title comes from bundleKey and is
			// empty if it is null.
			if(isTablet)
				mainBar.setVisibility(View.VISIBLE);
            titleView.setText(bundleKey);
            break;
        case 6:
        	if (browseBundleLayout != null)
        		browseBundleLayout.setVisibility(View.GONE);
        	if (isTablet) {
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				mainBar.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.GONE);
			} else {
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				setSearchBarVisible(false);
				setSearchBundleVisible(false);
				bottomBar.setVisibility(View.GONE);
			}
        	titleView.setText(R.string.SC_My_Box_Title);
            break;
        case 7:
        	if(!isTablet)
        	{
        		backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
        		setSearchBarVisible(false);
        		setSearchBundleVisible(false);
        		bottomBar.setVisibility(View.GONE);
        	}
            titleView.setText(R.string.SC_Recent_Activity_Title);
            break;
        case 10:
        	if(isTablet)
        	{
        		if(homeDivider !=null)
        			homeDivider.setVisibility(View.INVISIBLE);
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
    			mainBar.setVisibility(View.VISIBLE);
        		titleView.setText(R.string.SC_GSK_Title_Detail);
    			browseLayout.setVisibility(View.GONE);
    			browseBundleLayout.setVisibility(View.GONE);
        	}else{
        		backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				// On phones the detail title depends on isGskDetail, which setModeFlags sets;
				// tablets always show the sales kit detail title.
				if(isGskDetail)
					titleView.setText(R.string.SC_GSK_Title_Detail);
				else
					titleView.setText(appContext.getResources().getString(R.string.ga_action_content_detail));
        		setSearchBarVisible(false);
        		setSearchBundleVisible(false);
        		browseCategoryBundle.setVisibility(View.VISIBLE);
        		bottomBar.setVisibility(View.GONE);
        	}
        	if (myDownloadsParent != null)
        		myDownloadsParent.setVisibility(View.GONE);
            break;
        case 11:
        	if(isTablet)
        	{
        		if(homeDivider !=null)
        			homeDivider.setVisibility(View.INVISIBLE);
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
    			mainBar.setVisibility(View.VISIBLE);
    			titleView.setText(R.string.SC_GSK_Title);
    			browseLayout.setVisibility(View.VISIBLE);
    			browseBundleLayout.setVisibility(View.VISIBLE);
            	if(downArrow !=null)
            		downArrow.setVisibility(View.VISIBLE);
            	break;
        	}
        	backArrow.setBackgroundColor(Color.WHITE);
			backArrow.setImageResource(R.drawable.and_arrow);
			headerArrow.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
        	titleView.setText(R.string.SC_GSK_Title);
        	setSearchBarVisible(false);
        	setSearchBundleVisible(false);
        	bottomBar.setVisibility(View.VISIBLE);
        	break;
        case 12:
        	if (isTablet) {
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
    			mainBar.setVisibility(View.VISIBLE);
    			titleView.setText(getString(R.string.SC_Briefcase_My_Briefcase));
    			setUserBadgeVisible(true);
    			browseLayout.setVisibility(View.GONE);
    			browseBundleLayout.setVisibility(View.GONE);
    			break;
        	}
    		backArrow.setBackgroundColor(Color.WHITE);
			backArrow.setImageResource(R.drawable.and_arrow);
			headerArrow.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
    		titleView.setText(R.string.SC_Mail_Content_Title);
    		setSearchBarVisible(false);
    		setSearchBundleVisible(false);
    		bottomBar.setVisibility(View.GONE);
            break;
        case 14:
        	if(isTablet)
        	{
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				mainBar.setVisibility(View.GONE);
    			headerLayout.setVisibility(View.GONE);
    			globalSalesKitIcon.setVisibility(View.GONE);
        	}else{
        		backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.VISIBLE);
        		setSearchBarVisible(true);
        		bottomBar.setVisibility(View.VISIBLE);
        		setSelectedCategory(appContext.getResources().getString(R.string.SC_Search));
        		openDrawers(true,false);
        	}
            titleView.setText(R.string.SC_Search_Result_Title);
            break;
        case 15:
        	if(isTablet)
        	{
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
    			mainBar.setVisibility(View.VISIBLE);
    			titleView.setText(appContext.getString(R.string.SC_Briefcase_My_Briefcases));
    			// On tablets the badge stays hidden when the open bundle belongs to another user;
    			// setUserBadgeVisible also makes this check itself.
    			if (contentBundle != null
						&& !contentBundle.getUserid().equalsIgnoreCase(
								AppConfig.currentUser.getCcoid()))
    				setUserBadgeVisible(false);
    			else
    				setUserBadgeVisible(true);
    			browseLayout.setVisibility(View.GONE);
    			browseBundleLayout.setVisibility(View.GONE);
        	}else{
        		backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
        		titleView.setText(appContext.getString(R.string.SC_Briefcase_My_Briefcases));
        		setSearchBarVisible(false);
        		setSearchBundleVisible(false);
        		bottomBar.setVisibility(View.GONE);
        	}
			// When the screen is reached through bundle sharing, contentBundle must not be null
			// here, or getUserid throws. Only the bundle's own user gets the manage/done state
			// reset.
			if (fromBundleSharing) {
				if(!contentBundle.getUserid().equalsIgnoreCase(AppConfig.currentUser.getCcoid()))
					setUserBadgeVisible(false);	
				else
					setManageDoneState(false);
			}
			else
				setManageDoneState(false);
			break;
        case 16:
        	if(isTablet)
        	{
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
    			mainBar.setVisibility(View.VISIBLE);
    			titleView.setText(appContext.getResources().getString(R.string.SC_Briefcase_Shared_Briefcase));
    			setUserBadgeVisible(false);
    			browseLayout.setVisibility(View.GONE);
    			browseBundleLayout.setVisibility(View.GONE);
    			break;
        	}
    		backArrow.setBackgroundColor(Color.WHITE);
			backArrow.setImageResource(R.drawable.and_arrow);
			headerArrow.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
    		titleView.setText(appContext.getResources().getString(R.string.SC_Briefcase_Shared_Briefcase));
    		setSearchBarVisible(false);
    		setSearchBundleVisible(false);
    		bottomBar.setVisibility(View.GONE);
        	setUserBadgeVisible(false);
            break;
		// Modes 17 to 20 share the same header on both tablets and phones.
		case 17:
		case 18:
		case 19:
		case 20:
			backArrow.setBackgroundColor(Color.WHITE);
			backArrow.setImageResource(R.drawable.and_arrow);
			headerArrow.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
			setSearchBarVisible(false);
			setSearchBundleVisible(false);
			bottomBar.setVisibility(View.GONE);
			break;
        // Any unlisted mode, 9 and 21 among them, shows the home header with an empty title.
        default:
			if (isTablet) {
				backArrow.setBackgroundResource(R.drawable.ic_header_home_blue_bg);
				backArrow.setImageResource(R.drawable.ic_home);
				mainBar.setVisibility(View.GONE);
			}else{
	        	backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_ip_jump_menu_icon);
    			setSearchBarVisible(false);
	            setSearchBundleVisible(false);
	            bottomBar.setVisibility(View.VISIBLE);
			}
            if (isTablet) {
    			mainBar.setVisibility(View.GONE);
    		}
            titleView.setText("");
            break;
        }

    }
   
    /**
     * The manage button is shown only when visible is true and the open bundle belongs to the
     * current user; a null bundle counts as the same user.
     */
    public void setUserBadgeVisible(boolean visible)
    {
    	//Changes for sharing mode(My briefcase,shared briefcase)
		boolean isDiffUSer = false;
   	   	if(contentBundle!=null)
   		{
   		if(contentBundle.getUserid() != null && AppConfig.currentUser != null && 
				!contentBundle.getUserid().equalsIgnoreCase(AppConfig.currentUser.getCcoid()))
   			isDiffUSer = true;
   		}else
   			isDiffUSer = false;
   	   	
   	   // Any failure while toggling visibility, for example an unbound manage button, is printed
   	   // and ignored.
   	   try{
    	if(!visible || (visible == true && isDiffUSer))
    	{
    		if(isTablet && separatorView!=null)
    			separatorView.setVisibility(View.GONE);
    		manageButton.setVisibility(View.GONE);
    	}else
    	{
    		if(isTablet && separatorView!=null)
    			separatorView.setVisibility(View.VISIBLE);
    		manageButton.setVisibility(View.VISIBLE);
    	}
   	   }catch (Exception e) {
		e.printStackTrace();
	   }
    }
    
    public void setActionButtonVisible(boolean enabled){
    	if(cancelButton != null)
    	{
    		if(enabled)
    			cancelButton.setVisibility(View.VISIBLE);
    		else
    			cancelButton.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Shows the fragment for the mode with no arguments.
     */
    public void navigateToMode(int paramInt)
    {
    	showFragment(paramInt, (Bundle) null);
    }
    static boolean isDeepLink = false;
    boolean isGlobalSalesKit = false;
    private ImageView closeButton;
    private String bundleKeyAlt;
    
    /**
     * Loads the fragment for the given mode.
     * @param mode Screen to show
     * @param args Arguments for the program fragments
     */
    public void showFragment(final int mode, Bundle args) {
        
        // The keyboard is dismissed before any fragment swap, so a field that had focus on the
        // previous screen does not keep the soft keyboard open over the new one.
        hideKeyboard(this);
        try {
            // The mode is recorded before the switch so the checks after it (mode 4 and the search
            // modes 3 and 13) see the requested screen, even if a case throws part way.
            currentMode = mode;
            // Stays null for any mode not handled below; the final replace then receives a null
            // fragment.
            Fragment fragment = null;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            switch (mode) {
                case 9: {
                    // The sales kit fragment is created once and reused, so its bundle list is
                    // cleared on every visit rather than relying on a fresh instance.
                    if (this.salesKitFragment == null) {
                        this.salesKitFragment = new BriefcaseFragment();
                    }
                    setSearchText("");
                    if (bundleSearchInput != null) {
                        bundleSearchInput.requestFocus();
                    }        
                    fragment = this.salesKitFragment;
                    this.salesKitFragment.clearBundles();
                    
                    // A new argument bundle is built on each visit. The deep link id is only
                    // attached when the pending deep link is of type 3, which belongs to this
                    // screen.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("FRAG_ARG_IS_GLOBAL_SALESKIT", isGlobalSalesKit);
                    if(deeplinkType == 3){
                    	bundle.putString("deeplink_id", deeplinkId);
                    	bundle.putBoolean("IS_DEEPLINK_Called", true);
                    }
                    this.salesKitFragment.setArguments(bundle);
                    
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.addToBackStack("salesKitFragment");

                    transaction.setCustomAnimations(
                            R.animator.frag_slide_in_right, R.animator.frag_slide_out_left,
                            R.animator.frag_pop_slide_in_left, R.animator.frag_pop_slide_out_right);
                    currentFilter = "salesKitFragment";
                    break;
                } 
                // The detail fragment is reused across visits. Its existing argument bundle is
                // cleared and refilled, so keys from an earlier kit (for example IS_DEEPLINK) do
                // not carry over to the next one.
                case 10: {
                	Bundle bundle = null;
                    if (this.briefcaseFragment == null) {
                        this.briefcaseFragment = new ContentBundleDetailFragment();
                        bundle = new Bundle();
                    } else{
                    	bundle = briefcaseFragment.getArguments();
                    	if(bundle != null){
                    		bundle.clear();
                    	} else {
                    		bundle = new Bundle();
                    	}
                    }
                    // The flag is static and set before the fragment is attached, so the detail
                    // screen starts in its loading state.
                    ContentBundleDetailFragment.searchLoading = true;

                    fragment = this.briefcaseFragment;
                    if(briefcaseFragment != null){
                    	briefcaseFragment.clearSelection();
                    }
                    if(isGlobalSalesKit){
                    	
                    	bundle.putBoolean("IS_GLOBAL", true);
                    	
                    	String category="";
                    	String action="";
                    	String label="";
                    	// A titled bundle is only tracked with the search event when it comes from
                    	// the first page of results. On later pages the category and action stay
                    	// empty strings.
                    	if(selectedBundle != null && !TextUtils.isEmpty(selectedBundle.getTitle())){
                    		if (pageNumber == 1) {
                    			category = "SC_Search_GSK";
                    			action = "GSK Preview";
                    			label = selectedBundle.getTitle() + ":::" + selectedBundle.getId();
                    		}
                    	} else if(selectedBundle != null && selectedBundle.getFeatured().equals("1")) {
                    		category = getResources().getString(R.string.ga_sc_cat_rec_gsk);
                    		action = getResources().getString(R.string.ga_sc_act_previewKit);
                    		label = selectedBundle.getTitle() + ":::" + selectedBundle.getId();
                    	} else if(selectedBundle != null) {
                    		category = getResources().getString(R.string.ga_sc_cat_gsk);
                    		action = getResources().getString(R.string.ga_sc_act_previewKit);
                    		label = selectedBundle.getTitle();
                    	}
                    	try{
                    		// Only the title is sent as the label, so the label strings built
                    		// above are not reported. An analytics failure is swallowed so that it
                    		// cannot stop the navigation.
                    		AnalyticsHelper.trackEventString(appContext, category, action, selectedBundle.getTitle(), null);
                    	}catch(Exception e){
                    		
                    	}
                        
                    } else {
                    	if(isDeepLink){
                    		bundle.putBoolean("IS_DEEPLINK", true);
                    	}
                    	bundle.putBoolean("IS_GLOBAL", false);
                    	if(selectedBundle != null && !TextUtils.isEmpty(selectedBundle.getTitle())){
                    		AnalyticsHelper.trackEvent(appContext, R.string.ga_sc_cat_briefcase, R.string.ga_sc_act_previewKit, selectedBundle.getTitle(), null);
                    	}
                    }
                    // The sharing tab index and the static contentBundle are only passed when a
                    // bundle is selected. Without one, the detail fragment receives only the
                    // global and deep-link flags.
                    if(selectedBundle != null){
                    	// Tab index 1 hides the manage button. On other tabs the user badge is
                    	// shown only for a non-global kit that was not opened from a deep link.
                    	if(tabIndex==1){
	                    	manageButton.setVisibility(View.GONE);
	                    }else {
	                    	if(!isGlobalSalesKit && !isDeepLink){
	                    		setUserBadgeVisible(true);
	                    	}
	                    }
                    	bundle.putInt("isFromShared", tabIndex);
                    	bundle.putSerializable("content_bundle", contentBundle);
                    }
                    
                    // On phones the manage button is restyled each time the detail screen opens,
                    // because it may have been hidden or changed by another screen.
                    if(!isTablet){
                    	manageButton.setBackgroundColor(getResources().getColor(android.R.color.white));
                    	manageButton.setText(getResources().getString(R.string.SC_Common_Manage));
                    }
                    briefcaseFragment.setArguments(bundle);
                    
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.addToBackStack("FRAG_TAG_SALES_KIT_DETAIL");
                    
                    transaction.setCustomAnimations(
                            R.animator.frag_slide_in_right, R.animator.frag_slide_out_left,
                            R.animator.frag_pop_slide_in_left, R.animator.frag_pop_slide_out_right);
                    currentFilter = "FRAG_TAG_SALES_KIT_DETAIL";
                    break;
                }

                // Modes 18, 19 and 20 create a new LocalizationFragment2 every time and differ
                // only in current_mode: 1 for language, 2 for country and 3 for profile.
                case 18: {
                    Bundle bundle = new Bundle();
                    bundle.putInt("current_mode", 1);
                    fragment = LocalizationFragment2.newInstance(bundle);
                    transaction.addToBackStack("FRAG_TAG_SELECT_LANGUAGE");
                    currentFilter = "FRAG_TAG_SELECT_LANGUAGE";
                    break;
                }
                case 19: {
                    Bundle bundle = new Bundle();
                    bundle.putInt("current_mode", 2);
                    fragment = LocalizationFragment2.newInstance(bundle);
                    transaction.addToBackStack("FRAG_TAG_SELECT_COUNTRY");
                    currentFilter = "FRAG_TAG_SELECT_COUNTRY";
                    break;
                }
                case 20: {
                    Bundle bundle = new Bundle();
                    bundle.putInt("current_mode", 3);
                    fragment = LocalizationFragment2.newInstance(bundle);
                    transaction.addToBackStack("FRAG_TAG_PROFILE");
                    currentFilter = "FRAG_TAG_PROFILE";
                    break;
                }

                // The user profile fragment is built once from a bundle with current_mode 0. Later
                // visits reuse it, and the new bundle created here is discarded.
                case 17: {
                    Bundle bundle = new Bundle();
                    bundle.putInt("current_mode", 0);
                    if (this.userProfileFragment == null)
                        this.userProfileFragment = LocalizationFragment.newInstance(bundle);

                    fragment = this.userProfileFragment;
                    transaction.addToBackStack("FRAG_TAG_USER_PROFILE");
                    currentFilter = "FRAG_TAG_USER_PROFILE";
                    break;
                }

                // Offline, box, recent-activity and see-all screens are created fresh on each
                // call. The field only keeps the latest instance.
                case 2: {
                    OfflineContentFragment fragmentOffline = new OfflineContentFragment();
                    fragment = fragmentOffline;
                    this.boxFragment = fragmentOffline;
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.addToBackStack("offlineDownloadsFragment");
                    transaction.setCustomAnimations(
                            R.animator.frag_slide_in_right, R.animator.frag_slide_out_left,
                            R.animator.frag_pop_slide_in_left, R.animator.frag_pop_slide_out_right);
                    currentFilter = "offlineDownloadsFragment";
                    break;
                }
                case 6: {
                    BoxBrowserFragment fragmentBox = new BoxBrowserFragment();
                    fragment = fragmentBox;
                    this.boxDownloadsFragment = fragmentBox;
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.addToBackStack("boxDownloadsFragment");
                    transaction.setCustomAnimations(
                            R.animator.frag_slide_in_right, R.animator.frag_slide_out_left,
                            R.animator.frag_pop_slide_in_left, R.animator.frag_pop_slide_out_right);
                    currentFilter = "boxDownloadsFragment";
                    break;
                }
                // Plain search also creates the refine-by fragment, because the search modes place
                // it into a second frame further down.
                case 3: {
                    if (this.contentSearchFragment == null) {
                        this.contentSearchFragment = new SearchFragment();
                    }
                    if (this.filterFragment == null) {
                        this.filterFragment = new RefineByFragment();
                    }

                    fragment = this.contentSearchFragment;
                    
                    Bundle bundle = new Bundle();
                    if(deeplinkType == 2){
                    	bundle.putBoolean("IS_DEEPLINK_Called", true);
                    }
                    bundle.putString("CONTENT_SEARCH_TEXT_KEY", this.contentSearchString);
                    // Tells the search fragment whether this visit comes from backward navigation
                    // from a see-all screen.
                    bundle.putBoolean("SEE_ALL_FRAGMENT", backNavigating);
                    this.contentSearchFragment.setArguments(bundle);
                    

                    transaction.addToBackStack("mContentSearchFragment");
                    currentFilter = "mContentSearchFragment";
                    break;
                }

                case 13: {

                    if (this.contentSearchFragment == null) {
                        this.contentSearchFragment = new SearchFragment();
                    }
                    if (this.filterFragment == null) {
                        this.filterFragment = new RefineByFragment();
                    }


                    //Populate Keyword
                    fragment = this.contentSearchFragment;
                    
                    Bundle bundle = new Bundle();
                    if(deeplinkType == 2){
                    	bundle.putBoolean("IS_DEEPLINK_Called", true);
                    }
                    // An empty, non-null saved search term becomes the match-all query "*:*", so a
                    // saved search with only filters still returns results.
                    if (savedSearch != null && savedSearch.getKeywords() != null) {
                        if (savedSearch.getKeywords().getSearchterm() != null && TextUtils.isEmpty(savedSearch.getKeywords().getSearchterm())) {
                            bundle.putString("CONTENT_SEARCH_TEXT_KEY", "*:*");
                        } else {
                            bundle.putString("CONTENT_SEARCH_TEXT_KEY", savedSearch.getKeywords().getSearchterm());
                        }

                        bundle.putString("FRAG_ARG_CONTENT_SORTBY_TEXT_KEY", savedSearch.getKeywords().getSorttype());
                        applyContentHierarchy(savedSearch);
                    }

                    bundle.putBoolean("FRAG_IS_SEE_ALL_MODE", dialogShowing);
                    bundle.putBoolean("FRAG_ARG_CONTENT_SEARCH_FROM_SAVED_SEARCH", true);
                    // The same filter list goes to both the result list and the refine-by panel,
                    // so the two screens start with the same selection.
                    List<FilterListItem> list = buildSavedSearchFilters(savedSearch);
                    this.contentSearchFragment.setFilterList(list);
                    if (this.filterFragment != null) {
                        this.filterFragment.setSelectedItems(list);
                        this.filterFragment.setCheckedItems(buildLocationChildFilters(savedSearch));
                    }

                    this.contentSearchFragment.setBrowseByCategory(getFirstHierarchyPath(savedSearch));
                    String leaf = getContentHierarchyLeaf(savedSearch);

                    this.contentSearchFragment.setBrowseCategoryKey(leaf);

                    String searchterm = getSearchTerm(savedSearch);
                    if (searchterm != null) {
                        // The match-all query is never shown to the user. The search box is
                        // cleared instead, and the saved term is shown otherwise.
                        if (searchterm.equalsIgnoreCase("*:*")) {
                            this.searchInput.setText("");
                        } else {
                            this.searchInput.setText(searchterm);
                        }
                    }

                    bundle.putBoolean("SEE_ALL_FRAGMENT", backNavigating);
                    this.contentSearchFragment.setArguments(bundle);
                    transaction.addToBackStack("mContentSearchFragment");
                    currentFilter = "mContentSearchFragment";
                    break;
                }
                
                case 4: {
                    if (this.recommendationFragment == null) {
                        this.recommendationFragment = new RecommendationFragment2();
                    }
                    fragment = this.recommendationFragment;
                    currentFilter = "mRecommendationFragment";
                    break;
                }
                
                case 7: {
                	MyRecentActivityFragment fragmentRecent = new MyRecentActivityFragment();
                    fragment = fragmentRecent;
                    this.ratingFragment = fragmentRecent;
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.addToBackStack("mRecentActivity");
                    transaction.setCustomAnimations(
                            R.animator.frag_slide_in_right, R.animator.frag_slide_out_left,
                            R.animator.frag_pop_slide_in_left, R.animator.frag_pop_slide_out_right);
                    currentFilter = "mRecentActivity";
                	
                    break;
                }

                case 8: {

                    ContentSeeAllFragment fragmentSeeAll = new ContentSeeAllFragment();
                    fragment = fragmentSeeAll;
                    this.seeAllFragment = fragmentSeeAll;
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.addToBackStack("seeAllFragment");
                    transaction.setCustomAnimations(
                            R.animator.frag_slide_in_right, R.animator.frag_slide_out_left,
                            R.animator.frag_pop_slide_in_left, R.animator.frag_pop_slide_out_right);
                    
                    Bundle bundle = new Bundle();
                    bundle.putString("CONTENT_SEARCH_TEXT_KEY", this.bundleKey);
                    bundle.putString("CONTENT_SEARCH_DESC_KEY", this.bundleKeyAlt);
                    // hasPendingBundle tells the see-all screen whether it lists global sales kit
                    // content, and activeBundle travels along for analytics.
                    bundle.putBoolean("FRAG_ARG_CONTENT_SEE_ALL_GSK_BOOL_KEY", this.hasPendingBundle);
                    bundle.putSerializable("bundleForGA", activeBundle);
                    this.seeAllFragment.setArguments(bundle);
                    currentFilter = "seeAllFragment";
                    break;
                }

                case 11: {
                    if (this.globalSalesKitFragment == null) {
                        this.globalSalesKitFragment = new CBGlobalSalesKitFragment();
                    }
                    
                    // The search box and the fragment's search string are reset first. They are
                    // refilled only when this is a search with a real tag, so an earlier query
                    // never leaks into plain browsing.
                    if (bundleSearchInput != null) {
                        bundleSearchInput.setText("");
                    }
                    globalSalesKitFragment.setSearchString((String)null);
                    fragment = this.globalSalesKitFragment;
                    
                    if (bundleSearchInput != null) {
                        bundleSearchInput.requestFocus();
                    }
                    
                    updateBrowseByCategory();
                    if (isGlobalSalesKitSearch) {
                        
                        CategoryItem item = getBrowseCategory();
                        if (item != null) {
                            globalSalesKitFragment.setCategory(item);
                            saveAllCategory(item);
                        }
                        
                        String selectedTag = getSelectedTag();
                        // An empty tag or the match-all "*:*" leaves the box blank, the same rule
                        // used for saved searches.
                        if (!TextUtils.isEmpty(selectedTag) && !selectedTag.equalsIgnoreCase("*:*")) {
                             if (bundleSearchInput != null) {
                                 bundleSearchInput.setText(selectedTag);
                             }
                             globalSalesKitFragment.setSearchString(selectedTag);
                        }
                    }
                    
                    Bundle bundle_gsk = new Bundle();
                    bundle_gsk.putBoolean("FRAG_ARG_IS_GLOBAL_SALESKIT", isGlobalSalesKit);
                    bundle_gsk.putBoolean("FRAG_ARG_IS_GLOBAL_SALESKIT_SEARCH", isGlobalSalesKitSearch);
                    globalSalesKitFragment.setArguments(bundle_gsk);
                    
                    // For deep link type 1, the id and flag are put into bundle_gsk after the
                    // bundle has been passed to the fragment.
                    if(deeplinkType == 1){
                    	bundle_gsk.putString("deeplink_id", deeplinkId);
                    	bundle_gsk.putBoolean("IS_DEEPLINK_Called", true);
                    }
                    
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.addToBackStack("FRAG_TAG_GLOBAL_SALES_KIT");
                    transaction.setCustomAnimations(
                            R.animator.frag_slide_in_right, R.animator.frag_slide_out_left,
                            R.animator.frag_pop_slide_in_left, R.animator.frag_pop_slide_out_right);
                    currentFilter = "FRAG_TAG_GLOBAL_SALES_KIT";
                    
                    break;
                }

                case 21: {
                    // Program screens are always rebuilt from the caller's args, so each program
                    // opens with its own arguments rather than a reused instance.
                    programFragment = null;
                    this.programFragment = SalesHubFragment.newInstance(args);
                    fragment = this.programFragment;
                    transaction.addToBackStack("FRAG_TAG_PROGRAM");
                    currentFilter = "FRAG_TAG_PROGRAM";
                    break;
                }

                case 22: {
                    programSeeAllFragment = null;
                    this.programSeeAllFragment = ProgramSeeAllFragment.newInstance(args);
                    fragment = programSeeAllFragment;
                    transaction.addToBackStack("FRAG_TAG_PROGRAM_SEE_ALL");
                    currentFilter = "FRAG_TAG_PROGRAM_SEE_ALL";
                    break;
                }
                default:
                    break;
            }
            
            // The recommendation screen, mode 4, is the root screen. The fragment manager call
            // here is made only when returning to it.
            if (currentMode == 4) {
                getSupportFragmentManager().popBackStack(null, 1);
            }
            
            // The fragment manager call below is skipped when the screen being left is one of the
            // listed reusable or root screens.
            if (!((currentFragment instanceof SearchFragment) ||
                    (currentFragment instanceof RecommendationFragment2) ||
                    (currentFragment instanceof CBGlobalSalesKitFragment) ||
                    (currentFragment instanceof BriefcaseFragment) ||
                    (currentFragment instanceof LocalizationFragment) ||
                    (currentFragment instanceof SalesHubFragment) ||
                    (currentFragment instanceof ProgramSeeAllFragment))) {

                getSupportFragmentManager().popBackStack();
            }
            
            // Updated before the transaction is committed, so the check above always compares
            // against the screen that was showing before this call.
            currentFragment = fragment;

            // The content search screens also show the refine-by panel
            if((currentMode == 3) || (currentMode == 13)){
                setBottomBarVisible(true);
                // The refine-by panel goes into content_list_frame when that frame exists, and
                // into refine_by_frame otherwise.
                if(contentFrame != null){
                	
                	transaction.replace(R.id.content_list_frame, filterFragment, "mFilterFragment");
                }else{
                	
                	transaction.replace(R.id.refine_by_frame, filterFragment, "mFilterFragment");
                }
            }else {
                setBottomBarVisible(false);
            }
            // Replaces the main frame and tags the fragment with currentFilter, the same name used
            // for its back stack entry.
            transaction.replace(R.id.content_frame, fragment, currentFilter).commit();
        } catch (Exception e) {
            // Any failure while switching screens is logged, not rethrown, so the current screen
            // stays in place.
            SalesUtils.logException(e);
        }
    }

    private void resetOfflineNetworkSetting() {
        // Turns the offline network setting off. commit() writes synchronously, so the value is
        // stored before the method returns.
        SharedPreferences pref = this.appContext.getSharedPreferences("SETTING_WARN_ON_CELL_NETWORK", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("SETTING_OFFLINE_NETWORK", false);
        editor.commit();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	
    	if(intent != null){
    	  Bundle extras = intent.getExtras();
          if(extras != null){
        	  // The extra key is read exactly as spelled. A missing key defaults to false, so
        	  // ordinary intents leave detail mode as it is.
        	  isPushNotification = extras.getBoolean("isPushNotifcationCalled", false);
        	  if(isPushNotification){
        		  // An intent from a push notification turns detail mode off before the
        		  // notification is handled.
        		  setDetailMode(false);
        	  }
          }
    	}
    	
    }
    public static ContentBundle selectedContentBundle = null;
    static boolean salesKitActive = false;
    TextView subtitleView;
    ListView listView;
    TextView messageView;

    // Variables for fragment arguments
    private Bundle args;
    private DashboardManageDialog manageDashboardDialog;

    private OpenWithDialog mClientPopup;
    private SpeechSearchManager speechSearchManager;
    private SalesHubFragment programFragment;
    private RecommendationDetailDialogFragment contentDetailDialog;
    private ProgressDialogFragment alertProgressDialog;
    private DeleteConfirmationDialog deleteConfirmDialog;
    private BriefcaseFragment cbSalesKitFragment;
    private PutRatingDialogFragment ratingDialog;
    private DealListDialog dealListDialog;
    RelativeLayout bottomBar2;
    int selectedIndex;
    boolean isDashboardVisible;
    private String previousFragmentTag = "";
    SearchState searchState = null;

    /*
     * Returns to previous fragment when back button is pressed.
     * Also closes the open-with and briefcase popups.
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        try {
            backNavigating = false;
            // With an empty back stack, back first dismisses an open speech search popup; only a
            // second press saves the search session and exits.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                if (speechSearchManager != null && speechSearchManager.isShowing()) {
                    speechSearchManager.getPopup().dismiss();
                } else {
                    // Reached only when the back stack is empty and no speech popup is showing. The
                    // manager may be null, so it is released only when present.
                    if (speechSearchManager != null)
                        speechSearchManager.release();
                    saveSessionPreferences();
                    super.onBackPressed();
                    finish();
                    // Ends the whole process, not just the activity, so static state such as
                    // selectedContentBundle, salesKitActive and selectedCategory does not survive
                    // into the next launch.
                    System.exit(0);
                }
            } else {
                try {
                    int index = getSupportFragmentManager().getBackStackEntryCount() - 1;
                    String tag = getSupportFragmentManager().getBackStackEntryAt(index).getName();
                    SalesUtils.logMessage("Back Stack " + index, tag);
                    // Leaving the last entry (index 0) returns to the root screen, so the content
                    // search text is cleared first.
                    if (index == 0 && searchInput != null) {
                        searchInput.setText("");
                    }

                    // Looks one entry below the top so later branches know which fragment becomes
                    // visible once the top is popped; with a single entry previousFragmentTag
                    // stays empty.
                    index--;
                    previousFragmentTag = "";
                    if (index >= 0) {
                        previousFragmentTag = getSupportFragmentManager().getBackStackEntryAt(index).getName();
                    }
                    // Popup dismissal has its own catch so a failure there cannot stop the pop
                    // below.
                    try {
                        if (mClientPopup != null && mClientPopup.isShowing()) {
                            mClientPopup.dismiss();
                        }

                        if (getPopupHelper().getPopover() != null
                                && getPopupHelper().getPopover().isShown()) {
                            getPopupHelper().getPopover().dismissPopover(true);
                        }
                    } catch (Exception e) {
                        SalesUtils.logExceptionWithTag(logTag, e);
                    }

                    if (tag != null) {
                        // Cleared before the branch test because the exclusion list below sends
                        // this tag to the else branch, so the salesKitFragment check inside the
                        // first branch can never match.
                        if (tag.equalsIgnoreCase("salesKitFragment")) {
                            salesKitActive = false;
                        }
                        // Tags in this list skip the per-tag handling and instead restore
                        // currentFragment from previousFragmentTag; all other tags are handled one
                        // by one.
                        if (!tag.equalsIgnoreCase("salesKitFragment")
                                && !tag.equalsIgnoreCase("offlineDownloadsFragment")
                                && !tag.equalsIgnoreCase("mRecentActivity")
                                && !tag.equalsIgnoreCase("seeAllFragment")
                                && !tag.equalsIgnoreCase("FRAG_TAG_SALES_KIT_DETAIL")
                                && !tag.equalsIgnoreCase("FRAG_TAG_SELECT_LANGUAGE")
                                && !tag.equalsIgnoreCase("FRAG_TAG_SELECT_COUNTRY")
                                && !tag.equalsIgnoreCase("FRAG_TAG_PROFILE")) {
                            if (tag.equalsIgnoreCase("salesKitFragment")) {
                                currentFragment = recommendationFragment;
                                super.onBackPressed();
                            } else if (tag.equalsIgnoreCase("FRAG_TAG_GLOBAL_SALES_KIT")) {
                                currentFragment = recommendationFragment;
                                super.onBackPressed();
                            } else if (tag.equalsIgnoreCase("FRAG_TAG_PROGRAM")) {
                                currentFragment = recommendationFragment;
                                super.onBackPressed();
                            } else if (tag.equalsIgnoreCase("FRAG_TAG_USER_PROFILE")) {
                                currentFragment = recommendationFragment;
                                super.onBackPressed();

                                // A refresh flagged by LocalizationFragment2 while the profile
                                // screen was open runs only after that screen is popped, and the
                                // flag is reset so it runs once.
                                if (LocalizationFragment2.sRefreshing) {
                                    LocalizationFragment2.sRefreshing = false;
                                    ((Dashboard) appContext).refreshRecommendations();
                                }
                            } else if (tag.equalsIgnoreCase("FRAG_TAG_PROGRAM_SEE_ALL")) {
                                currentFragment = recommendationFragment;
                                super.onBackPressed();
                            } else if (tag.equalsIgnoreCase("mContentSearchFragment")) {
                                // The first back press only closes an open search popup; the
                                // search is cleared and popped only when no popup was dismissed or
                                // the fragment is null.
                                if (contentSearchFragment != null ? !contentSearchFragment.dismissSearchPopup() : true) {
                                    clearContentSearch();
                                    currentFragment = recommendationFragment;
                                    SalesUtils.logMessage("Curent Fragment", "mRecommendationFragment");
                                    super.onBackPressed();
                                }
                            } else if (tag.equalsIgnoreCase("boxDownloadsFragment")) {
                                // Box browsing keeps its own nested stack; back pops that stack
                                // first, and only at its root asks the user to confirm leaving
                                // Box.
                                if (boxDownloadsFragment != null
                                        && boxDownloadsFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                                    boxDownloadsFragment.getChildFragmentManager().popBackStack();
                                    if (!SalesUtils.isTablet(appContext)) {
                                        updateActionBar(false,
                                                appContext.getString(R.string.SC_My_Box_Title));
                                    }
                                } else {
                                    String msg = appContext
                                            .getResources()
                                            .getString(R.string.SC_Cloud_Exit_Box);
                                    String btnTextYes = appContext
                                            .getResources()
                                            .getString(R.string.SC_Common_Yes);
                                    String btnTextNo = appContext
                                            .getResources()
                                            .getString(R.string.SC_Common_No);
                                    showAlertDialog("", msg, btnTextYes,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // Confirming pops the Box fragment through
                                                    // returnToFragment, which restores currentFragment
                                                    // from the entry below it.
                                                    returnToFragment(previousFragmentTag);
                                                }
                                            }, btnTextNo,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                }
                                            }, null);
                                }
                            } else {
                                super.onBackPressed();
                            }
                        } else {
                            try {
                                // An open briefcase popover or edit mode is closed before the pop
                                // so it is not left attached to a fragment that is going away.
                                if (currentFragment instanceof OfflineContentFragment) { // close briefcase popup
                                    // if any when back is pressed
                                    BriefcaseManager briefcaseManager = ((OfflineContentFragment) currentFragment)
                                            .getAdapter().getBriefcaseManager();
                                    if (briefcaseManager != null && briefcaseManager.getPopover() != null
                                            && briefcaseManager.getPopover().isShown()) {
                                        briefcaseManager.getPopover().dismissPopover(true);
                                    }
                                    if (((OfflineContentFragment) currentFragment).isEditMode()) {
                                        ((OfflineContentFragment) currentFragment).exitEditMode();
                                    }
                                }
                            } catch (Exception e) {
                                SalesUtils.logExceptionWithTag(logTag, e);
                            }
                            // Tags not listed below leave currentFragment unchanged; an empty tag
                            // means the pop returns to the root recommendations screen.
                            if (!TextUtils.isEmpty(previousFragmentTag)) {
                                if (previousFragmentTag.equalsIgnoreCase("mContentSearchFragment")) {
                                    currentFragment = contentSearchFragment;
                                    SalesUtils.logMessage("Curent Fragment", "mContentSearchFragment");
                                } else if (previousFragmentTag.equalsIgnoreCase("FRAG_TAG_GLOBAL_SALES_KIT")) {
                                    currentFragment = globalSalesKitFragment;
                                    SalesUtils.logMessage("Curent Fragment", "cbGlobalSalesKitFragment");
                                } else if (previousFragmentTag.equalsIgnoreCase("salesKitFragment")) {
                                    currentFragment = salesKitFragment;
                                    SalesUtils.logMessage("Curent Fragment", "cbSalesKitFragment");
                                } else if (previousFragmentTag.equalsIgnoreCase("FRAG_TAG_USER_PROFILE")) {
                                    currentFragment = localizationFragment;
                                    SalesUtils.logMessage("Curent Fragment", "mFragmentLocalization");
                                } else if (previousFragmentTag.equalsIgnoreCase("FRAG_TAG_PROGRAM")) {
                                    currentFragment = programFragment;
                                    SalesUtils.logMessage("Curent Fragment", "mFragmentProgram");
                                } else if (previousFragmentTag.equalsIgnoreCase("FRAG_TAG_PROGRAM_SEE_ALL")) {
                                    currentFragment = programSeeAllFragment;
                                    SalesUtils.logMessage("Curent Fragment", "mFragmentProgramSeeAll");
                                }
                            } else {
                                currentFragment = recommendationFragment;
                                SalesUtils.logMessage("Curent Fragment", "mRecommendationFragment");
                            }
                            super.onBackPressed();
                        }
                    } else {
                        super.onBackPressed();
                    }

                } catch (Exception e) {
                    SalesUtils.logExceptionWithTag(logTag, e);
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(logTag, e);
        }
    }

    /**
     * The arrow always gets a white background; showArrow picks the Box back arrow image, which is
     * skipped in offline mode, leaving the previous image.
     */
    public void updateActionBar(boolean showArrow, String title) {
        try {
            if (showArrow) {
                backArrow.setBackgroundColor(Color.WHITE);

                if (!AppConfig.isOfflineMode) {
                    backArrow.setImageResource(R.drawable.back_arrow_box);
                }
            } else {
                backArrow.setBackgroundColor(Color.WHITE);
                backArrow.setImageResource(R.drawable.and_arrow);
            }
            titleView.setText(title);
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(logTag, e);
        }
    }

    /**
     * Only the content search tag and the empty tag update currentFragment; any other tag pops the
     * stack and leaves currentFragment as it was.
     */
    private void returnToFragment(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equalsIgnoreCase("mContentSearchFragment")) {
                currentFragment = contentSearchFragment;
                SalesUtils.logMessage("Curent Fragment", "mContentSearchFragment");
            }
        } else {
            currentFragment = recommendationFragment;
            SalesUtils.logMessage("Curent Fragment", "mRecommendationFragment");
        }
        super.onBackPressed();
    }

    /**
     * The preferences instance is fetched once and reused on later calls.
     */
    private void saveSessionPreferences() {

        if (dashboardListener == null)
            dashboardListener = AppPreferences.getInstance(appContext);
        dashboardListener.saveSearchSession();
    }

    /**
     * Resets paging, filters, sort and search text so the next search starts fresh; the browse
     * category is cleared even when no search fragment exists.
     */
    public void clearContentSearch() {
        if (contentSearchFragment != null) {

            AppConfig.pageNumber = 0;
            contentSearchFragment.setFilterList((List) null);
            contentSearchFragment.setDefaultSort(false);
            contentSearchFragment.setSortOverridden(false);
            contentSearchFragment.setFilterCategory((String) null);
            contentSearchFragment.resetSortDefaults();

            // Uses filterFragment without a null check, so it must exist whenever
            // contentSearchFragment does.
            filterFragment.setSelectedItems(new ArrayList());
            filterFragment.setCheckedItems(new ArrayList());

            if (searchInput != null) {
                searchInput.setText("");
            }

            contentSearchString = "";
            browseSearchString = "";

        }
        setBrowseCategory((CategoryItem) null);
        selectedCategory = null;
    }

    /**
     * Clears the second-level browse category and subcategory; the bundle search text is reset
     * only when it is not already empty, which avoids a needless text change event.
     */
    public void clearBrowseFilter() {
        try {
            setBrowseCategory2((CategoryItem) null);
            allSubCategory = null;
            if (!TextUtils.isEmpty(bundleSearchInput.getText().toString())) {

                bundleSearchInput.setText("");
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(logTag, e);
        }
    }

    public void setBottomBarVisible(boolean visible) {
        if (bottomBar2 != null) {
            if (visible) {
                bottomBar2.setVisibility(View.VISIBLE);
            } else {
                bottomBar2.setVisibility(View.GONE);
            }
        }
    }


    /*
     * Save current fragment and open dialogs during orientation change
     *
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current fragment, open dialogs, search texts, browse categories and flags so
        // onRestoreInstanceState can rebuild them after a configuration change.
        SalesUtils
                .logMessage(logTag,
                        "onsaveinstance sstate ");

        if (searchInput != null) {

            String contentSearch = searchInput.getText().toString();
            if (!TextUtils.isEmpty(contentSearch)) {
                outState.putString("content_search_string", contentSearch);
            }
            // The field is cleared and dropped so the recreated activity looks up its new view,
            // and the text comes back only from the saved string.
            searchInput.setText("");
            searchInput = null;
        }

        // Written on every save, even when null.
        outState.putString("getCBSearchString", getSearchText());
        if (bundleSearchInput != null) {
            String contentSearch = bundleSearchInput.getText().toString();
            if (!TextUtils.isEmpty(contentSearch)) {
                outState.putString("search_string_for_gsk_and_saleskit", contentSearch);
            }
            bundleSearchInput.setText("");
            bundleSearchInput = null;
        }

        // Runs before the checks below, so any popup it closes is not saved again by them.
        dismissPopups();
        try {
            if (currentFragment != null)
                getSupportFragmentManager().putFragment(outState, "mContent",
                        currentFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (filterFragment != null && filterFragment.isVisible()) {
            getSupportFragmentManager().putFragment(outState, "mListContent", filterFragment);
        }
        // save dialog showing on orientation change
        if (currentFragment instanceof SalesKitFragment
                && contentController.getHelper().getDialog() != null
                && contentController.getHelper().getDialog().isShowing()) {
            outState.putBoolean("isDialogVisible",
                    contentController.getHelper().getDialog()
                            .isShowing());
        }
        // open with popup showing on orientation change
        if (mClientPopup != null && mClientPopup.isShowing()) {
            outState
                    .putBoolean(
                            "KEY_OPEN_WITH_CLIENT_POP_UP_IS_VISIBLE",
                            mClientPopup
                                    .isShowing());
            outState.putInt(
                    "KEY_OPEN_WITH_CLIENT_POP_UP_POSITION",
                    mClientPopup
                            .getPosition());
            mClientPopup.dismiss();
        }

        // The download popup is saved only as a flag; it is dismissed here and its contents are
        // not kept.
        if (DownloadPopup.getInstance().isPopupShowing()
                && DownloadPopup.getInstance().getPopupWindow() != null
                && DownloadPopup.getInstance().getPopupWindow()
                .isShowing()) {
            DownloadPopup.getInstance().getPopupWindow().dismiss();
            carousalLoaded = true;
            outState.putBoolean(downloadPopupKey, carousalLoaded);
        }

        // saving browse by categories browseCategory2 / browseCategory3
        if (browseCategory2 != null)
            outState.putSerializable("filterBrowseByCategory", browseCategory2);
        if (browseCategory3 != null)
            outState.putSerializable("filterBrowseByCategoryBundle", browseCategory3);

        // saving setting dialog
        if (searchPanel != null && searchPanel.getSettingsDialog() != null
                && searchPanel.getSettingsDialog().isShowing()) {

            // Dialogs saved by their own state bundle are dismissed after saving so they do not
            // leak a window from the destroyed activity.
            outState.putBundle("KEY_SAVE_SETTINGS_DIALOG", searchPanel.getSettingsDialog().onSaveInstanceState());
            searchPanel.getSettingsDialog().dismiss();
        }

        /** Save Alert Dialog on orient. change */
        if (alertDialog != null && alertDialog.isShowing()) {
            outState.putBundle("KEY_SAVE_ALERT_DIALOG", alertDialog.onSaveInstanceState());
            dismissAlertDialog();
        }

        /** Save Loading Dialog on orient. change */
        if (progressDialog != null && progressDialog.isShowing()) {
            outState.putBundle("KEY_SAVE_PROGRESS_DIALOG", progressDialog.onSaveInstanceState());
            outState.putString("KEY_SAVE_PROGRESS_DIALOG_MESSAGE", progressMessage);
            dismissPopover();
        }

        /** Save Alert Dialog fragment on orient. change */
        if (alertDialogFragment != null && alertDialogFragment.getDialog() != null && alertDialogFragment.getDialog().isShowing())
            getSupportFragmentManager().putFragment(outState, "KEY_SAVE_ALERT_DIALOG",
                    alertDialogFragment);

        /** Save Alert Progress Dialog Fragment on orient. change */
        if (alertProgressDialog != null && alertProgressDialog.getDialog() != null && alertProgressDialog.getDialog().isShowing())
            getSupportFragmentManager().putFragment(outState, "KEY_SAVE_ALERT_PROGRESS_DIALOG",
                    alertProgressDialog);

        /** Save Delete Confirmation Dialog Fragment on orient. change */
        if (deleteConfirmDialog != null && deleteConfirmDialog.getDialog() != null && deleteConfirmDialog.getDialog().isShowing())
            getSupportFragmentManager().putFragment(outState, "KEY_SAVE_DELETE_CONFIRMATION_DIALOG",
                    deleteConfirmDialog);

        /** Save Recent Activity Dialog Fragment on orient. change */
        if (recentActivityDialog != null && recentActivityDialog.getDialog() != null && recentActivityDialog.getDialog().isShowing()) {
            outState.putInt("KEY_SAVE_RECENT_ACTIVITY_DIALOG_EVENT_TYPE",
                    recentActivityDialog.getFilterType());
            getSupportFragmentManager().putFragment(outState, "KEY_SAVE_RECENT_ACTIVITY_DIALOG", recentActivityDialog);
        }

        /** Save Box Auth Dialog Fragment on orient. change */
        if (boxAuthDialog != null && boxAuthDialog.getDialog() != null && boxAuthDialog.getDialog().isShowing())
            getSupportFragmentManager().putFragment(outState, "KEY_SAVE_BOX_AUTH_DIALOG",
                    boxAuthDialog);

        /** Save Progress Dialog Fragment on orient. change */
        if (progressDialogFragment != null && progressDialogFragment.getDialog() != null && progressDialogFragment.getDialog().isShowing())
            getSupportFragmentManager().putFragment(outState, "KEY_SAVE_PROGRESS_DIALOG_FRAG",
                    progressDialogFragment);

        /** Save Sales Kit Dialog Fragment on orient. change */
        if (salesKitDialog != null && salesKitDialog.getDialog() != null && salesKitDialog.getDialog().isShowing())
            getSupportFragmentManager().putFragment(outState, "KEY_SAVE_SALES_KIT_DIALOG", salesKitDialog);

        /** Save Put Rating Dialog Fragment on orient. change */
        if (ratingDialog != null && ratingDialog.getDialog() != null && ratingDialog.getDialog().isShowing())
            getSupportFragmentManager().putFragment(outState, "KEY_SAVE_PUT_RATING_DIALOG",
                    ratingDialog);

        /** Save Deal List Dialog Fragment on orient. change */
        if (dealListDialog != null && dealListDialog.getDialog() != null && dealListDialog.getDialog().isShowing())
            getSupportFragmentManager().putFragment(outState, "KEY_SAVE_DEAL_LIST_DIALOG",
                    dealListDialog);

        /** Save Add to Sales Kit Dialog Fragment on orient. change */
        if (addToSalesKitDialog != null && addToSalesKitDialog.getDialog() != null && addToSalesKitDialog.getDialog().isShowing())
            getSupportFragmentManager().putFragment(outState, "KEY_SAVE_ADD_TO_SALES_KIT_DIALOG",
                    addToSalesKitDialog);

        /** Save Dashboard Manage Dialog Fragment on orient. change */
        if (manageDashboardDialog != null && manageDashboardDialog.getDialog() != null && manageDashboardDialog.getDialog().isShowing())
            getSupportFragmentManager().putFragment(outState, "KEY_SAVE_DASHBOARD_MANAGE_DIALOG",
                    manageDashboardDialog);

        /** Save Content Detail Dialog Fragment on orient. change */
        if (contentDetailDialog != null && contentDetailDialog.getDialog() != null && contentDetailDialog.getDialog().isShowing())
            getSupportFragmentManager().putFragment(outState, "KEY_SAVE_CONTENT_DETAIL_DIALOG",
                    contentDetailDialog);

        // These flags and categoryLevel are always written, so restore needs no defaults for them.
        outState.putBoolean("clear_related_content_stack", clearRelatedContentStack);

        outState.putBoolean("back_button_pressed", backButtonPressed);

        outState.putInt("DASHBOARD_SELECTION", categoryLevel);

        if (!TextUtils.isEmpty(browseByCategoryString))
            outState.putString("browseByCategoryFormattedString", browseByCategoryString);
        // Called last so every key above is in the bundle before the base class saves it.
        super.onSaveInstanceState(outState);
    }


    /*
     * After orientation change restore dialogs, flags and search texts
     * (non-Javadoc)
     *
     * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        SalesUtils.logMessage(logTag,
                "onRestoreInstanceState ");

        // Every dialog fragment lookup below goes through the back stack manager and leaves a
        // field as it was when its key is missing.
        backStackManager = getSupportFragmentManager();

        // dialog fragment on orientation change handling.
        if (getSupportFragmentManager().getFragment(savedInstanceState, "KEY_SAVE_ALERT_DIALOG") != null)
            alertDialogFragment = (AlertDialogFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_ALERT_DIALOG");

        if (getSupportFragmentManager().getFragment(savedInstanceState, "KEY_SAVE_ALERT_PROGRESS_DIALOG") != null) {
            alertProgressDialog = (ProgressDialogFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_ALERT_PROGRESS_DIALOG");

        }

        if (getSupportFragmentManager().getFragment(savedInstanceState,
                "KEY_SAVE_DELETE_CONFIRMATION_DIALOG") != null) {
            deleteConfirmDialog = (DeleteConfirmationDialog) getSupportFragmentManager()
                    .getFragment(savedInstanceState,
                            "KEY_SAVE_DELETE_CONFIRMATION_DIALOG");

        }

        if (getSupportFragmentManager().getFragment(savedInstanceState,
                "KEY_SAVE_RECENT_ACTIVITY_DIALOG") != null) {
            recentActivityDialog = (RecentActivityDialogFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_RECENT_ACTIVITY_DIALOG");
            // Falls back to filter type 4 when no event type was saved with the dialog.
            recentActivityDialog.setFilterType(savedInstanceState
                    .getInt("KEY_SAVE_RECENT_ACTIVITY_DIALOG_EVENT_TYPE",
                            4));

        }

        if (getSupportFragmentManager().getFragment(savedInstanceState,
                "KEY_SAVE_BOX_AUTH_DIALOG") != null) {
            boxAuthDialog = (BoxAuthenticationDialogFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_BOX_AUTH_DIALOG");

        }

        if (getSupportFragmentManager().getFragment(savedInstanceState,
                "KEY_SAVE_PROGRESS_DIALOG_FRAG") != null) {
            progressDialogFragment = (ProgressDialogFragment2) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_PROGRESS_DIALOG_FRAG");

        }

        if (getSupportFragmentManager().getFragment(savedInstanceState,
                "KEY_SAVE_SALES_KIT_DIALOG") != null) {
            salesKitDialog = (SalesKitDialog) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_SALES_KIT_DIALOG");
        }

        if (getSupportFragmentManager().getFragment(savedInstanceState,
                "KEY_SAVE_PUT_RATING_DIALOG") != null) {
            ratingDialog = (PutRatingDialogFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_PUT_RATING_DIALOG");
        }

        if (getSupportFragmentManager().getFragment(savedInstanceState,
                "KEY_SAVE_DEAL_LIST_DIALOG") != null) {
            dealListDialog = (DealListDialog) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_DEAL_LIST_DIALOG");
        }

        if (getSupportFragmentManager().getFragment(savedInstanceState,
                "KEY_SAVE_ADD_TO_SALES_KIT_DIALOG") != null) {
            addToSalesKitDialog = (AddToSalesKitDialog) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_ADD_TO_SALES_KIT_DIALOG");
        }

        if (getSupportFragmentManager().getFragment(savedInstanceState,
                "KEY_SAVE_DASHBOARD_MANAGE_DIALOG") != null) {
            manageDashboardDialog = (DashboardManageDialog) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_DASHBOARD_MANAGE_DIALOG");
        }

        if (getSupportFragmentManager().getFragment(savedInstanceState,
                "KEY_SAVE_CONTENT_DETAIL_DIALOG") != null) {
            contentDetailDialog = (RecommendationDetailDialogFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_CONTENT_DETAIL_DIALOG");
        }

        final Bundle savedSettingInstance = savedInstanceState.getBundle("KEY_SAVE_SETTINGS_DIALOG");
        if (savedSettingInstance != null) {
            try {
                // setting() recreates the settings dialog before its saved state is applied; a
                // null dialog skips the restore.
                setting();
                if (searchPanel != null && searchPanel.getSettingsDialog() != null) {
                    searchPanel.getSettingsDialog()
                            .onRestoreInstanceState(savedSettingInstance);
                }
            } catch (Exception e) {
                SalesUtils.logException(e);
            }
        }
        final Bundle alertdialog = savedInstanceState.getBundle("KEY_SAVE_ALERT_DIALOG");
        if (alertdialog != null) {
            try {
                // Shows an empty alert only to get an alertDialog instance; the saved bundle then
                // puts back its title, text and buttons.
                showAlertDialog(null, null, null, null, null, null, null);
                alertDialog.onRestoreInstanceState(alertdialog);
            } catch (Exception e) {
                SalesUtils.logException(e);
            }
        }
        final Bundle loadingDialogBundle = savedInstanceState.getBundle("KEY_SAVE_PROGRESS_DIALOG");
        if (loadingDialogBundle != null) {
            try {
                final String message = savedInstanceState.getString("KEY_SAVE_PROGRESS_DIALOG_MESSAGE");
                // The saved progress bundle is used only as a flag; the dialog is shown again from
                // the saved message alone.
                showLoadingDialog(message);
            } catch (Exception e) {
                SalesUtils.logException(e);
            }
        }

        if (savedInstanceState.containsKey("clear_related_content_stack")) {
            clearRelatedContentStack = savedInstanceState.getBoolean("clear_related_content_stack");
        }

        if (savedInstanceState.containsKey("back_button_pressed")) {
            backButtonPressed = savedInstanceState.getBoolean("back_button_pressed");
        }

        if (savedInstanceState.containsKey("browseByCategoryFormattedString")) {
            browseByCategoryString = savedInstanceState.getString("browseByCategoryFormattedString", "");
        }

        final String contentSearch = savedInstanceState
                .getString("content_search_string");
        final String bundleSearch = savedInstanceState
                .getString("search_string_for_gsk_and_saleskit");
        // search fields are put back once the views are available again
        if (!TextUtils.isEmpty(contentSearch)) {
            // The search views may not exist yet right after restore, so the text is put back 200
            // ms later and looked up by id if the field is still null.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (searchInput == null)
                        searchInput = (EditText) findViewById(R.id.searchContent);
                    if (searchInput != null) {
                        // The ignore flag is set again before append so listeners skip both the
                        // clearing and the restored text; append also leaves the cursor at the
                        // end.
                        ignoreContentTextChange = true;
                        searchInput.setText("");
                        ignoreContentTextChange = true;
                        searchInput.append(contentSearch);
                    }
                }
            }, 200);
        }
        if (!TextUtils.isEmpty(bundleSearch)) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (bundleSearchInput == null)
                        bundleSearchInput = (EditText) findViewById(R.id.searchBundle);
                    if (bundleSearchInput != null) {
                        // Unlike the content field, the flag is set once before both changes, and
                        // the field also takes focus.
                        ignoreBundleTextChange = true;
                        bundleSearchInput.setText("");
                        bundleSearchInput.append(bundleSearch);
                        bundleSearchInput.requestFocus();
                    }
                }
            }, 200);

        }

    }
	static boolean flagH = false;
	private BriefcaseManager bottomSheet;
    /**
     * The Search Panel
     */
    private UserSession searchPanel;
	private ServiceConnection downloadConnection;
	boolean searchActive = false;
	boolean browseActive = false;
	boolean savedSearchActive = false;
	String browseCategoryPath = "";

	/**
	 * Packs the screen's live objects (filters, bundle, recommendations, download service and its
	 * connection, queued downloads) into one object so they can be carried into the next instance
	 * of this activity.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		DashboardState state = new DashboardState();
		List<ContentSearchItem> items = getSearchItems();
		state.setFilterItems(items);
		state.setContentBundle(getContentBundle());
		state.setRecommendations(getRecommendations());
		state.setLoaded(hasPendingBundle);
		state.setSearchString(contentSearchString);
		state.setBrowseCategory(getBrowseCategory());
		// The offline loader is carried over only while it is still running; a finished one is
		// left out of the saved state.
		if (offlineState != null && offlineState.isInProgress()) {
			state.setDataSet(offlineState);
		}
		if (recommendationResponse != null) {
			state.setDatasetResponse(recommendationResponse);
		}
		if (downloadConnection != null) {
			state.setServiceConnection(downloadConnection);
		}
		if (downloadService != null) {
			state.setDownloadService(downloadService);
		}
		if (pendingDownloads.size() > 0) {
			state.setItems(pendingDownloads);
		}

		// Set once the state has been handed off, so later teardown code can tell this instance's
		// objects live on in the saved state.
		cleanupDone = true;

		return state;
	}

	public void collapseMenu() {
		if (slidingMenu != null) {
			slidingMenu.b();
		}
	}

	public SearchFragment getSearchFragment() {
		return contentSearchFragment;
	}

	public RecommendationFragment2 getSearchHelper() {
		return recommendationFragment;
	}

	public FrameLayout getContentFrame() {
		return null;
	}

	public TextView getBadgeView() {
		return badgeView;
	}

	public RefineByFragment getFilterPanel() {
		return filterFragment;
	}

	private BriefcaseManager getPopupHelper() {
		if (bottomSheet == null) {
			bottomSheet = new BriefcaseManager(this, (FrameLayout) findViewById(android.R.id.content));
		}
		return bottomSheet;
	}

	/**
	 * Binds through the application context, so the binding is tied to the application rather than
	 * to this activity. Downloads resume only once onServiceConnected delivers the service, not
	 * right after bindService returns.
	 */
	void bindDownloadService() {
		downloadConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName className, IBinder service) {
				DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
				downloadService = binder.getService();
				resumeDownloads();
			}

			@Override
			public void onServiceDisconnected(ComponentName arg0) {
				downloadService = null;
			}
		};

		Intent intent = new Intent(this, DownloadService.class);
		getApplicationContext().bindService(intent, downloadConnection, Context.BIND_AUTO_CREATE);
		// Set as soon as the bind is requested, before the connection arrives, so
		// unbindDownloadService will still unbind a bind that has not yet connected.
		isServiceBound = true;
	}

	/**
	 * Guarded by the flag so a second call, or a call with no bind, does not unbind twice.
	 */
	void unbindDownloadService() {
		if (isServiceBound) {
			getApplicationContext().unbindService(downloadConnection);
			isServiceBound = false;
		}
	}

	/**
	 * Handles every item in the shared download list that has reached 100 percent, not only the
	 * item passed in. The passed item is used only for the popup progress and the progress alert
	 * at the end.
	 */
	private void onDownloadComplete(ContentSearchItem item) {

		for (int i = 0; i < DownloadPopup.getInstance().getItems().size(); i++) {
			if (DownloadPopup.getInstance().getItems().get(i).getiDownloadProgress() == 100) {
				SalesUtils.logMessage("**************File Path",
						DownloadPopup.getInstance().getItems().get(i).getCdcfilepath());
				DownloadPopup.getInstance().getItems().get(i).setDownloadPaused(false);
				// The file is moved out of the download folder before the database row is written,
				// so the stored path is the final location.
				DownloadPopup.getInstance().getItems().get(i)
						.setCdcfilepath(moveFileToStorage(DownloadPopup.getInstance().getItems().get(i).getFileName()));

				ContentDBManager.initSqliteDataBaseHelperInstance(getApplicationContext());
				long isAddedToDontainer = ContentDBManager
						.addContentForMyDownloads(DownloadPopup.getInstance().getItems().get(i), true);
				ContentDBManager.releaseSQliteDb();

				// The trace id is read before the item is removed from the list, because it is
				// still needed afterwards for the cache removal and the cloud update.
				String traceIdOfRemovedItem = DownloadPopup.getInstance().getItems().get(i).getContenttraceid().get(0);
				((SalesEnablementApplication) getApplication()).getContextSender()
						.recordDownload(DownloadPopup.getInstance().getItems().get(i), "0");

				AccessHistoryHandler handler = new AccessHistoryHandler(appContext);
				long isUpdate = handler.updateDBandContentOnClick(DownloadPopup.getInstance().getItems().get(i),
						"download");
				// The download event is posted only when the access history update did not return
				// -1.
				if (isUpdate != -1L) {
					EventBus.getInstance().post(new DownloadEvent(DownloadPopup.getInstance().getItems().get(i), true));
				}

				DownloadPopup.getInstance().getItemCache().remove(traceIdOfRemovedItem);
				// Removing entry i shifts the next entry into slot i; the i-- below makes the loop
				// look at that slot again instead of skipping it.
				DownloadPopup.getInstance().getItems().remove(i);

				// Each finished download releases a slot, so the next queued item is started right
				// away.
				sendNextQueuedItem();

				if (boxFragment != null) {
					SalesUtils.logMessage("Box Frgment Visible :::", boxFragment.isVisible() + "");
				} else {
					SalesUtils.logMessage("Box Frgment Visible :::", "null");
				}

				// The visible box fragment is updated directly only when the database insert
				// succeeded; in every other case the trace id is sent to the cloud bundle instead.
				if (isAddedToDontainer != -1L && boxFragment != null && boxFragment.isVisible()) {
					boxFragment.addObjectToCloudKit(traceIdOfRemovedItem);
				} else {
					ArrayList<String> traceIds = new ArrayList<String>();
					traceIds.add(traceIdOfRemovedItem);
					addToCloudBundle(traceIds);
				}


				if (DownloadPopup.getInstance().getItems().size() == 0) {
					if (isTablet) {
						badgeView.setVisibility(View.INVISIBLE);
					} else {
						downloadCountNormalView.setVisibility(View.INVISIBLE);
					}
				}
				i--;

				DownloadPopup.getInstance().refreshPopupList();
			}
		}

		// The badge counts active plus still queued downloads. For example, 2 active and 3 queued
		// items show "5".
		int count = DownloadPopup.getInstance().getItems().size()
				+ DownloadPopup.getInstance().getPendingItems().size();
		if (isTablet) {
			badgeView.setText("" + count);
		} else if (downloadCountNormalView != null) {
			downloadCountNormalView.setText("" + count);
		}

		if (DownloadPopup.getInstance().isPopupShowing()) {
			DownloadPopup.getInstance().updateItemProgress(item);
		}
		// Once nothing is active any more, the popup is closed if it is still showing.
		if (DownloadPopup.getInstance().getItems().size() == 0) {
			if (DownloadPopup.getInstance().isPopupShowing()) {
				if (DownloadPopup.getInstance().getPopupWindow() != null) {
					DownloadPopup.getInstance().getPopupWindow().dismiss();
				}
			}
		}

		try {
			updateProgressAlert(item.getiDownloadProgress(), item.getContenttraceid().get(0));
		} catch (Exception e) {
			SalesUtils.logException(e);
		}

	}
	
	/**
	 * Starts at most one queued item per call, taking the oldest one (index 0). It is sent to the
	 * static callback as message 201, with IS_MESSAGE_OMITED set in its data. Failures, including
	 * an unset callback, are only logged.
	 */
	public static void sendNextQueuedItem(){
		try {
			//Download pending Items
			if (DownloadPopup.getInstance().getPendingItems().size() > 0) {
				ContentSearchItem pendingItem = DownloadPopup
						.getInstance().getPendingItems().remove(0);

				Message msg = new Message();
				msg.what = 201;

				Bundle bundle = new Bundle();
				bundle.putBoolean("IS_MESSAGE_OMITED", true);
				msg.setData(bundle);

				msg.obj = pendingItem;
				callback.sendMessage(msg);
			}
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}
	
	/**
	 * Adds the given trace ids to the first tertiary bundle as "add" entries, each with display
	 * order "0". Nothing is sent when there is no such bundle or its id is null or empty. The
	 * callback ignores the result, and any exception is only logged.
	 */
	private void addToCloudBundle(ArrayList<String> contentTraceIds) {
		try {
			String bundleid = "";
			if (AppState.getTertiaryBundles() != null && AppState
					.getTertiaryBundles().getCbundles() != null && !AppState.getTertiaryBundles().getCbundles().isEmpty()) {
				ContentBundle cbundle = AppState.getTertiaryBundles().getCbundles().get(0);
				if (cbundle != null) {
					bundleid = cbundle.getId();
				}

				if (bundleid != null
						&& !"".equalsIgnoreCase(bundleid)) {
					CBRequestHandler cbRequestHandler = CBRequestHandler.init();
					String apiKey = ServiceEndpoints.searchApiKey;
					String userid = SalesUtils.getCachedUserId();
					ArrayList<CBDocument> cbDocuments = new ArrayList<CBDocument>();
					cbDocuments.clear();
					if(contentTraceIds!=null && !contentTraceIds.isEmpty()){
						for (String traceId : contentTraceIds) {
							CBDocument cbDocument = new CBDocument();
							cbDocument.setObjectid(traceId);
							cbDocument
							.setSource("edcsnextgen");
							cbDocument.setDisplayorder("0");
							cbDocuments.add(cbDocument);
						}
					}
					
					CBUpdateCBundleContentRequest cbUpdateCBundleReq = cbRequestHandler
							.getRequestForUpdateCBundleContent(userid, bundleid,
									"add", cbDocuments);
					ContentBundleCallback callback = new ContentBundleCallback() {

						@Override
						public void onLoadStarted() {
						}

						@Override
						public void onBundlesLoaded(
								final ContentBundleDataset dataset) {
						}
					};
					ContentBundleTask task = new ContentBundleTask(appContext,
							104,
							callback);
					task.setRequest(cbUpdateCBundleReq);
					task.execute();
				}
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(logTag + " updateCloudOfflineKit() "
					+ getString(com.cisco.salesenablement.R.string.dl_error_updating_cloud_content), e);
		}
	}

	/**
	 * The internal cache path is checked first, then the external one; the file counts as present
	 * if it is in either.
	 */
	public boolean hasLocalFile(final String fileName) {
		File file = new File(StoragePaths.getInstance(this).getCachePath(fileName));
		if (file.exists()) {
			return true;
		}
		file = new File(StoragePaths.getInstance(this).getExternalCachePath(fileName));
		if (file.exists()) {
			return true;
		}

		return false;
	}

	// Moves a finished download from the download folder into the root folder and returns its new path.
	private String moveFileToStorage(String filename) {
		String fileLocation = SalesUtils.getPrimaryDownloadDir(this);
		String destLocation = SalesUtils.getPrimaryRootDir(this);
		if (!SalesUtils.fileExistsIn(fileLocation, filename)) {
			fileLocation = SalesUtils.getSecondaryDownloadDir(this);
			destLocation = SalesUtils.getSecondaryRootDir(this);
		}
		if (!SalesUtils.fileExistsIn(fileLocation, filename)) {
			return "";
		}
		try {
			File directory = new File(destLocation);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			InputStream in = new FileInputStream(fileLocation + filename);
			OutputStream out = new FileOutputStream(destLocation + filename);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			out.flush();
			out.close();
			// The source is deleted only after the whole copy has been written and closed, so an
			// interrupted copy keeps the original file.
			new File(fileLocation + filename).delete();
			SalesUtils.logMessage("File SuccessFully Moved ::::", "" + new File(destLocation, filename).getAbsolutePath());
		} catch (FileNotFoundException ex) {
			SalesUtils.logMessage("File Move Exception", ex.getMessage());
		} catch (Exception e) {
			SalesUtils.logMessage("File Move Exception", e.getMessage());
		}

		return new File(destLocation, filename).getAbsolutePath();
	}

	/**
	 * Copies the named app database to a fixed file in external storage. It does nothing unless
	 * that storage is writable and the database exists. Errors are logged, not thrown.
	 */
	public void backupDatabase(String mDatabaseName) {
		try {

			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();
			FileChannel source = null;
			FileChannel destination = null;
			if (sd.canWrite()) {
				String currentDBPath = "//data//" + getPackageName() + "//databases//" + mDatabaseName;
				String backupDBPath = "backupname.db";
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd, backupDBPath);

				if (currentDB.exists()) {
					source = new FileInputStream(currentDB).getChannel();
					destination = new FileOutputStream(backupDB).getChannel();
					destination.transferFrom(source, 0, source.size());
					source.close();
					destination.close();

				}
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(logTag, e);
		}

	}

	/**
	 * Moves a file by copying it and then deleting the source. An existing destination is
	 * overwritten.
	 */
	private static void copyFile(String strPath, String dstPath) {
		File f2 = new File(dstPath);
		try {
			File f1 = new File(strPath);
			InputStream in = new FileInputStream(f1);

			// For Overwrite the file.
			OutputStream out = new FileOutputStream(f2);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			System.out.println("File copied.");

			f1.delete();
		} catch (FileNotFoundException ex) {
			f2.delete();
		} catch (IOException e) {
			System.out.println(e.getMessage());
			f2.delete();
		}
	}

	/**
	 * Opens the settings panel with auto login set and makes it non cancelable, so the user cannot
	 * dismiss it by pressing back.
	 */
	public void setting() {
		searchPanel = new UserSession(this, getSettingsCallbacks());
		searchPanel.setAutoLogin(true);
		searchPanel.show();
		searchPanel.getSettingsDialog().setCancelable(false);
	}

	public void dismissSettingsMenu() {
		try {
			if (searchPanel != null) {
				searchPanel.dismissDialog();
			}
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	/**
	 * Creates the panel lazily on first use, with the shared callbacks, and returns the same
	 * instance after that.
	 */
	public UserSession getSettingsMenu() {
		if (searchPanel == null) {
			searchPanel = new UserSession(this, getSettingsCallbacks());
		}
		return searchPanel;
	}

	/**
	 * The callbacks object is created once and reused, so every settings panel reports through the
	 * same instance.
	 */
	private ProxyCallbacks getSettingsCallbacks() {
		if (settingsCallbacks == null) {
			settingsCallbacks = new ProxyCallbacks() {
				@Override
				public void setProxyUserId(String userId) {
					// App state and the dashboard are cleared before searching as the new user, so
					// no data from the previous user shows up in the results.
					AppState.resetAll(appContext);
					AppState.clearDashboard();
					openFragmentTag(2, userId);
				}

				@Override
				public boolean isProxyAllowed() {
					boolean retVal = true;
					try {
						retVal = AppConfig.proxying
								|| AppState.containsCachedId(SalesUtils.getCachedUserId());
					} catch (Exception e) {
						SalesUtils.logException(e);
						retVal = false;
					}
					return retVal;
				}

				@Override
				public boolean isProxying() {
					return AppConfig.proxying;
				}

				@Override
				public String getProxyUserId() {
					// A user id is returned only while proxying is on; otherwise the result is
					// null.
					if (AppConfig.proxying) {
						return SalesUtils.getCachedUserId();
					}
					return null;
				}

				@Override
				public void setTrackUsage(boolean pre) {
					AppConfig.trackUsage = pre;
				}

				@Override
				public void onCloseRequested() {
					try {
						if (null != searchPanel) {
							searchPanel.dismissDialog();
						}
					} catch (Exception e) {
						SalesUtils.logException(e);
					}
				}
			};
		}
		return settingsCallbacks;
	}

	public boolean isTabletLayout() {
		return isTablet;
	}

	private void setupDropdownClick() {
		dropdownButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (categoryPopover.isShowing()) {
						categoryPopover.getPopup().dismiss();
					} else {
						categoryPopover.show(dropdownButton);
					}
				} catch (Exception e) {
				}
			}

		});
	}

	private void setupPopoverListener() {
		if (categoryPopover != null) {
			categoryPopover.setListener(new PopoverListener() {
				@Override
				public void onItemSelected(String displayName) {
					if (categoryPopover.isShowing()) {
						categoryPopover.getPopup().dismiss();
					}
					contentSearchString = displayName;
					// An empty or null selection does not start a search, but it is still logged.
					if (contentSearchString != null && !contentSearchString.equalsIgnoreCase("")) {
						// The field is cleared first so the text is set fresh even when it matches
						// the current text.
						searchInput.setText("");
						searchInput.setText(contentSearchString);
						setSearchIconVisible(true);
						submitSearch();
					}
					SalesUtils.logToContext(appContext, "Clicked - " + displayName);
				}
			});
		}
	}

	/**
	 * If the top back stack entry is the search fragment, that fragment is reused and searches
	 * again with the new query. Any other top entry, a null entry or an empty stack opens search
	 * mode 3 instead. An empty query returns before any popups are dismissed.
	 */
	public void submitSearch() {
		if (contentSearchString == null || contentSearchString.equalsIgnoreCase("")) {
			return;
		}
		dismissPopups();

		saveRecentSearch();

		int searchiListCount = getSupportFragmentManager().getBackStackEntryCount() - 1;

		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry mSearchEntry = getSupportFragmentManager().getBackStackEntryAt(searchiListCount);
			if (mSearchEntry != null) {
				String searchFragmentTag = mSearchEntry.getName();
				if (searchFragmentTag != null
						&& searchFragmentTag.equalsIgnoreCase("mContentSearchFragment")) {
					if (contentSearchFragment instanceof SearchFragment) {
						contentSearchFragment.setQueryText(contentSearchString);
						contentSearchFragment.setSearchByMode(0);
						// A language filter is applied only when the preferred language is set to
						// something other than en_US, which is also the default value.
						String lan = ((SalesEnablementApplication) appContext.getApplicationContext()).getSettings().getString("PREFERENCE_PREFERRED_LANGUAGE", 
								"en_US");
						if(!lan.equals("en_US")){
							contentSearchFragment.setSelectedLanguage(lan);
							contentSearchFragment.updateLanguageFilter();
						}
						contentSearchFragment.performSearch(1,(String) null);
					}
					setBottomBarVisible(true);
				} else {
					SalesUtils.logMessage(className, "searchString" + contentSearchString);
					navigateToMode(3);
				}
			} else {
				SalesUtils.logMessage(className, "searchString" + contentSearchString);
				navigateToMode(3);
			}
		} else {
			SalesUtils.logMessage(className, "searchString" + contentSearchString);
			navigateToMode(3);
		}
	}

	/**
	 * Works like submitSearch, but restores the sort, filters, category and query of a saved
	 * search, and falls back to mode 13 instead of 3.
	 */
	public void applySavedSearch(SavedSearchData saveSearchdata, boolean bySeeAllscreen) {
		savedSearch = saveSearchdata;
		dialogShowing = bySeeAllscreen;

		dismissPopups();

		saveRecentSearch();

		String searchString = getSearchTerm(saveSearchdata);
		backButtonPressed = true;

		int searchiListCount = getSupportFragmentManager().getBackStackEntryCount() - 1;
		
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry mSearchEntry = getSupportFragmentManager().getBackStackEntryAt(searchiListCount);
			if (mSearchEntry != null) {
				String searchFragmentTag = mSearchEntry.getName();
				if (searchFragmentTag != null
						&& searchFragmentTag.equalsIgnoreCase("mContentSearchFragment")) {
					if (contentSearchFragment instanceof SearchFragment) {
						contentSearchFragment.setSearchByMode(0);
						contentSearchFragment.setSortOption(getSortType(saveSearchdata));
						// "*:*" is used as the query when the saved search has no term. The same
						// value is shown as an empty search box below.
						contentSearchFragment.setQueryText(TextUtils.isEmpty(searchString) ? "*:*"
								: searchString);
						List<FilterListItem> checkedFilters = buildSavedSearchFilters(saveSearchdata);
						contentSearchFragment.setFilterList(checkedFilters);
						if (filterFragment != null) {
							filterFragment.setSelectedItems(checkedFilters);
							filterFragment.setCheckedItems(buildLocationChildFilters(saveSearchdata));
						}
						contentSearchFragment.setBrowseByCategory(getFirstHierarchyPath(saveSearchdata));
						applyContentHierarchy(saveSearchdata);
						contentSearchFragment.setSeeAllMode(bySeeAllscreen);
						String searchText = getSearchTerm(saveSearchdata);
						if(searchText != null){
							if (searchText.equalsIgnoreCase("*:*")) {
								searchInput.setText("");
							} else {
								searchInput.setText(searchText);
							}
						}
						String categoryKey = getContentHierarchyLeaf(saveSearchdata);
						contentSearchFragment.setBrowseCategoryKey(categoryKey);
						contentSearchFragment.performSearch(1,getFirstHierarchyPath(saveSearchdata));
					}
					setBottomBarVisible(true);
				} else {
					SalesUtils.logMessage(className, "searchString" + searchString);
					navigateToMode(13);
				}
			} else {
				SalesUtils.logMessage(className, "searchString" + searchString);
				navigateToMode(13);
			}
		} else {
			SalesUtils.logMessage(className, "searchString" + searchString);
			navigateToMode(13);
		}
	}

	/**
	 * Returns "" when the saved search has no keywords, and whatever the keywords hold otherwise,
	 * which may be null.
	 */
	public String getSearchTerm(SavedSearchData savedSearchData) {
		SavedSearchKeywords keywords = savedSearchData.getKeywords();
		if (keywords != null) {
			return keywords.getSearchterm();
		}
		return "";
	}

	public String getSortType(SavedSearchData saveSearchdata) {
		String sortvalue = null;
		SavedSearchKeywords keywords = saveSearchdata.getKeywords();
		if (keywords != null) {
			sortvalue = keywords.getSorttype();
		}

		if (sortvalue != null && !TextUtils.isEmpty(sortvalue)) {
			return sortvalue;
		}
		// Default sort used when the saved search has no sort type or an empty one.
		return ".score:DESC\",\"certified:ASC";
	}

	/**
	 * Sets the browse category from the first content hierarchy entry only. A value with "|" keeps
	 * the part before the first "|", after that part's top level is renamed by
	 * normalizeHierarchyPath. One leading "/" is removed. A single segment is then looked up by
	 * display name, and more segments are walked from parent to child. For example, "A/B|C"
	 * becomes "A/B", which gives ["A","B"].
	 */
	public void applyContentHierarchy(SavedSearchData saveSearchdata) {

		String hierarchyStr = null;

		SavedSearchKeywords keywords = saveSearchdata.getKeywords();
		ArrayList<String> hierarchy = keywords != null ? keywords.getContenthierarchy() : null;
		if (keywords != null && hierarchy != null) {
			hierarchyStr = hierarchy.size() > 0 ? hierarchy.get(0) : null;
		}

		if (hierarchyStr != null) {
			try {
				if (hierarchyStr.contains("|")) {
					String[] multipleHierarchy = hierarchyStr
							.split(Pattern.quote("|"));
					normalizeHierarchyPath(multipleHierarchy);
					
					if (multipleHierarchy != null && multipleHierarchy.length > 0) {
						if(multipleHierarchy[0].charAt(0)=='/'){
							multipleHierarchy[0] = multipleHierarchy[0].substring(1);
						}
						String[] hierarchyStrParts = multipleHierarchy[0]
								.split(Pattern.quote("/"));
						if (hierarchyStrParts.length > 1)
							selectedCategory = findCategoryByPath(hierarchyStrParts);
						else
							selectedCategory = findCategoryByName(hierarchyStrParts[0]);
					}
				} else {
					if(hierarchyStr.charAt(0)=='/'){
						hierarchyStr = hierarchyStr.substring(1);
					}
					String[] hierarchyStrParts = hierarchyStr
							.split(Pattern.quote("/"));

					if (hierarchyStrParts.length > 1)
						selectedCategory = findCategoryByPath(hierarchyStrParts);
					else
						selectedCategory = findCategoryByName(hierarchyStrParts[0]);
				}
			} catch (Exception e) {
				// Any failure while parsing, such as charAt(0) on an empty string, falls back to
				// looking up the whole raw string as a display name.
				selectedCategory = findCategoryByName(hierarchyStr);
			}
			
			// Called even when the lookup found nothing, so a null category can be passed on.
			setBrowseCategory(selectedCategory);
		}
	}
	
	/**
	 * Changes the array in place. Only element 0 is rewritten, and only the first matching prefix
	 * in this order is replaced; the rest of the path is kept.
	 */
	public void normalizeHierarchyPath(String[] hierarchyStr){
		if(hierarchyStr!=null && hierarchyStr.length>0){
			if(hierarchyStr[0].contains("/Products/Cisco Products")){
				hierarchyStr[0] = hierarchyStr[0].replace("/Products/Cisco Products", "Products");
			}else if(hierarchyStr[0].contains("/Networking Solutions")){
				hierarchyStr[0] = hierarchyStr[0].replace("/Networking Solutions", "Solutions");
			}else if(hierarchyStr[0].contains("/Services")){
				hierarchyStr[0] = hierarchyStr[0].replace("/Services", "Services");
			}else if(hierarchyStr[0].contains("/Architecture")){
				hierarchyStr[0] = hierarchyStr[0].replace("/Architecture", "Architectures");
			}else if(hierarchyStr[0].contains("/Cisco Vision & Thought Leadership")){
				hierarchyStr[0] = hierarchyStr[0] = hierarchyStr[0].replace("/Cisco Vision & Thought Leadership", "Thought Leadership");
			}else if(hierarchyStr[0].contains("/Acquisitions")){
				hierarchyStr[0] = hierarchyStr[0].replace("/Acquisitions", "Acquisitions");
			}else if(hierarchyStr[0].contains("/Competitive")){
				hierarchyStr[0] = hierarchyStr[0].replace("/Competitive", "Competitive");
			}else if(hierarchyStr[0].contains("/Role Based Development")){
				hierarchyStr[0] = hierarchyStr[0] = hierarchyStr[0].replace("/Role Based Development", "Role Based Development");
			}else if(hierarchyStr[0].contains("/Verticals")){
				hierarchyStr[0] = hierarchyStr[0].replace("/Verticals", "Verticals");
			}
			
			
			
		}
	}
	
	/**
	 * Starts at the category whose display name matches the first segment, then looks up each
	 * later segment as a child of the previous result. If a lookup throws, that segment is skipped
	 * and the next one is searched under the last category found. The database is opened and
	 * released around every step.
	 */
	public CategoryItem findCategoryByPath(String[] hierarchyPath) {
		CategoryItem categoryItemRetVal = null;
		CategoryItem categoryItemParent = null;
		if (hierarchyPath != null && hierarchyPath.length > 0) {
			if(hierarchyPath.length == 1){
				categoryItemParent = findCategoryByName(hierarchyPath[0]);
				categoryItemRetVal = categoryItemParent;
			}else{
				categoryItemParent = findCategoryByName(hierarchyPath[0]);
				categoryItemRetVal = categoryItemParent;
				for(int i=1; i<hierarchyPath.length; i++){
					ContentDBManager.initSqliteDataBaseHelperInstance(appContext.getApplicationContext());
					try{
						categoryItemRetVal = ContentDBManager.getCategoryItemFromParentId(categoryItemParent.get_id(), hierarchyPath[i]);
						categoryItemParent = categoryItemRetVal;
					}catch(Exception e){
					}
					ContentDBManager.releaseSQliteDb();
				}
			}
		}
		return categoryItemRetVal;
	}
	
	/**
	 * Returns null when the lookup throws; the database is released in either case.
	 */
	public CategoryItem findCategoryByName(String name){
		CategoryItem categoryItemRetVal = null;
		ContentDBManager.initSqliteDataBaseHelperInstance(appContext.getApplicationContext());
		try{
			categoryItemRetVal = ContentDBManager.getCategoryItemFromDisplayName(name);
		}catch(Exception e){
		}
		ContentDBManager.releaseSQliteDb();
		return categoryItemRetVal;
	}

	/**
	 * Returns the first hierarchy entry up to its first "|", so "A/B|C/D" gives "A/B". It returns
	 * null when there are no keywords or no entries.
	 */
	public String getFirstHierarchyPath(SavedSearchData saveSearchdata) {
		String hierarchyStr = null;
		SavedSearchKeywords keywords = saveSearchdata.getKeywords();
		ArrayList<String> hierarchy = keywords != null ? keywords.getContenthierarchy() : null;
		if (keywords != null && hierarchy != null) {
			hierarchyStr = hierarchy.size() > 0 ? hierarchy.get(0) : null;
		}
		if (hierarchyStr != null) {
			try {
				if (hierarchyStr.contains("|")) {
					String[] multipleHierarchy = hierarchyStr
							.split(Pattern.quote("|"));
					hierarchyStr = multipleHierarchy[0];
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hierarchyStr;
	}
	private CategoryCursorAdapter2 categoryCursorAdapter;
    SavedSearchDialog categoryData;
    private PopupWindow browsePopup = null;

    boolean browseFlag=false;
    /**
     * Returns only the last "|"-separated segment of the first content hierarchy entry, so "A|B|C"
     * yields "C". An entry with no "|", an empty list or missing keywords all yield null, as does
     * any exception.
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
                    // split() takes a regex, and a bare "|" is an empty alternation that would
                    // split between every character. Pattern.quote makes it match the literal
                    // pipe.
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
     * Builds one selected-filter item per non-empty saved keyword, in a fixed order: content
     * category, document type, file type, audience, location, then source. Returns null, not an
     * empty list, when there are no keywords or none of them are set.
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
                    // The raw keyword is used as a cache key. When it maps to a string resource,
                    // that localized text is shown; otherwise the raw value is shown.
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


                String location = savedSearchKeywords.getLocation();
                if (location != null && !TextUtils.isEmpty(location)) {
                    // Only the first location segment becomes a top-level filter here. Deeper
                    // segments are built by buildLocationChildFilters.
                    ArrayList<FilterListItem> locationFilter = parseLocationFilters(location);

                    if (!locationFilter.isEmpty()) {
                        filterList.addAll(locationFilter);
                    }
                }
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
        // Callers get null for "no filters" in both cases, so they only need one check.
        if (filterList != null && filterList.size() == 0) {
            filterList = null;
        }

        return filterList;
    }

    /**
     * A location such as "/Global/US" splits into ["", "Global", "US"]. The leading slash makes
     * index 1 the first real segment, which becomes the item named "/Global". A value without a
     * second segment gives an empty list.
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
                // The name keeps the raw segment, and only the label is changed. A segment equal
                // to the localized "Global" string (ignoring case) is shown as the "All Locations"
                // label.
                locationFilter.setLocalizedName(getString(R.string.SC_Filter_Location_Global).equalsIgnoreCase(unescapeHtml) ? getString(R.string.SC_Filter_Location_All_Locations) : unescapeHtml);
                locationFilter.setHeader(false);
                locationFilter.setSelected(true);
                locationFilterList.add(locationFilter);
            }
        }

        return locationFilterList;
    }


    /**
     * Turns each segment after the first into a child filter whose name is the cumulative path.
     * For "/A/B/C" this gives "/A/B" at indent 1 and "/A/B/C" at indent 2. Labels are the
     * HTML-unescaped single segment.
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
            if (splitString.length > 2) {
                for (int i = 2; i < splitString.length; i++) {
                    // Empty segments, as from a double or trailing slash, are skipped and add no
                    // item.
                    if (splitString[i] != null && !TextUtils.isEmpty(splitString[i])) {

                        FilterListItem filterListItem = new FilterListItem();
                        filterListItem.setHeaderType("Location");
                        if (i == 2) {
                            filterListItem.setName("/" + splitString[i - 1] + "/" + splitString[i]);
                        } else {
                            filterListItem.setName(splitString[i]);
                            // The path is built from the last item already added, so each child
                            // name extends its predecessor. The setName just above is overwritten
                            // by this one.
                            filterListItem.setName(locationChildFilterList.get(locationChildFilterList.size() - 1).getName() + "/" + splitString[i]);

                        }
                        filterListItem.setChild(true);
                        filterListItem.setSelected(true);
                        // i starts at 2, so the first child sits at indent 1 and each deeper
                        // segment adds one.
                        filterListItem.setIndentLevel(i-1);
                        filterListItem.setHeader(false);
                        filterListItem.setLocalizedName(SalesUtils.unescapeHtml(splitString[i]));

                        locationChildFilterList.add(filterListItem);
                    }
                }
            }
        }
        return locationChildFilterList;
    }



    /**
     * On the Global Sales Kit screen this delegates to the category popup. Everywhere else it
     * shows a two-level sales hub list: categories first, then the hubs of the tapped category.
     */
    public void showBrowseByCategoryPopup(View anchorView,
                                          final boolean globalCategory, SalesHubsResponse salesHubs, final boolean shouldAllowNext) {


        // When this branch is taken the method only shows the category popup, so none of the sales
        // hub setup below runs.
        if(currentFragment instanceof CBGlobalSalesKitFragment) {

            showCategoryPopup(anchorView,true,false);

        } else {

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

            // A non-null background lets an outside-touchable PopupWindow be dismissed by tapping
            // outside it.
            browsePopup.setBackgroundDrawable(new BitmapDrawable());
            browsePopup.setOutsideTouchable(true);
            browsePopup.setTouchable(true);
            browsePopup.setFocusable(true);
            // Tablets get a 380dp-wide popup and phones 270dp; the height always wraps content.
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
            // The header and the "All" row stay hidden until a category is tapped.
            headerLayout.setVisibility(View.GONE);
            allLayout.setVisibility(View.GONE);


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
                    // The adapter holds both categories and hub entries. A category switches the
                    // list to its children, and anything else is treated as a CategoryEntry and
                    // opened.
                    if (selectedItem instanceof SalesHubCategory) {

                        SalesHubCategory selectedParentCategory = (SalesHubCategory)selectedItem;
                        browseFilter = selectedParentCategory;

                        TextView headerText = (TextView) headerView.findViewById(R.id.header);
                        headerText.setText((selectedParentCategory.getCategory()));
                        headerView.setTag(selectedParentCategory);
                        // Tapping the category header goes back to the top-level category list and
                        // undoes the empty-hub message.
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
                        // A category with no hubs hides the list and shows the empty message with
                        // the category name filled in.
                        if (hubs == null || hubs.size() == 0) {
                            categoryListView.setVisibility(View.GONE);
                            txtNoDataFound.setText(String.format(getString(R.string.SC_Empty_Saleshub), selectedParentCategory.getCategory()));
                            txtNoDataFound.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    } else {

                        CategoryEntry categoryEntry = (CategoryEntry)selectedItem;
                        AccessHistoryHandler accessHistoryHandler = new AccessHistoryHandler(appContext);

                        // Only entries with a URL are opened. An entry without one shows an error
                        // dialog, and the popup stays open.
                        if(!TextUtils.isEmpty(categoryEntry.getUrl())){

                            CarousalItem carousalItem = new CarousalItem();
                            carousalItem.setUrl(categoryEntry.getUrl());
                            carousalItem.setTitle(categoryEntry.getTitle());
                            carousalItem.setId(categoryEntry.getId());
                            ((SalesEnablementApplication) appContext.getApplicationContext()).getCarousalManager().addItem(carousalItem);
                            ContentSearchItem saveRecentSavedSearches = new ContentSearchItem();

                            // A return value of -1 from the access-history update means no history
                            // row. In that case no ViewEvent is posted, but the item is still
                            // opened.
                            long returnId = accessHistoryHandler.updateDBandContentOnClick(carousalItem, "view");
                            if (returnId != -1) {
                                saveRecentSavedSearches.setAccessHistoryItemsData(carousalItem.getAccessHistoryItemsData());
                                saveRecentSavedSearches.setContenttraceid(categoryEntry.getId());
                                saveRecentSavedSearches.setTitle(categoryEntry.getTitle());
                                EventBus.getInstance().post(new ViewEvent(saveRecentSavedSearches,true));

                            }

                            openCarousalItem(carousalItem);
                            browsePopup.dismiss();

                            if (!TextUtils.isEmpty(categoryEntry.getUrl()))
                            {
                                // The analytics label has the form category::title:::url, and
                                // browseFilter holds the category tapped before this entry.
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


            allLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    categoryListView.setVisibility(View.VISIBLE);
                    txtNoDataFound.setVisibility(View.GONE);
                    // Choosing "All" clears the remembered category, so the list drops back to the
                    // top level.
                    browseFilter = null;
                    adapter.setShowingChildren(false);
                    adapter.setParentCategory(null);
                    adapter.notifyDataSetChanged();
                    headerLayout.removeAllViews();
                    allTick.setVisibility(View.VISIBLE);
                    headerLayout.setVisibility(View.GONE);

                }
            });



            if ( isTablet) {
                // Tablets anchor with a fixed dp offset. Phones offset from the anchor's screen
                // position, 40dp left for global categories and 20dp otherwise, and 10 raw pixels
                // up from one anchor height above it.
                browsePopup.showAsDropDown(anchorView, SalesUtils.dpToPx(appContext, 30), -SalesUtils.dpToPx(appContext, 2));
            } else {
                int location[] = new int[2];
                anchorView.getLocationOnScreen(location);

                int x = (globalCategory) ? location[0] - SalesUtils.dpToPx(appContext, 40) : location[0] - SalesUtils.dpToPx(appContext, 20);
                int y = (globalCategory) ? location[1] - anchorView.getHeight() + 10 : location[1] - anchorView.getHeight() + 10;

                browsePopup.showAsDropDown(anchorView, x, y);
            }
        }
    }



    /**
     * Shows the category tree popup, backed by a cursor. On the search screen it also offers a
     * sales hub entry for employees and partners.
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
        loadCategoryList(headerLayout, allTick);

        final View salesHubView = popupView.findViewById(R.id.salesHub);
        final ImageView categoryAlert = (ImageView) popupView.findViewById(R.id.iv_new);
        boolean isGSK = false;
        if(currentFragment != null && currentFragment instanceof CBGlobalSalesKitFragment)
        {
            isGSK=true;
        }

        // The sales hub row is shown only to employees or partners, and never on the Global Sales
        // Kit screen.
        if(SalesUtils.isCurrentUserEmployee() || SalesUtils.isCurrentUserPartner()) {
            if(!isGSK) {
                salesHubView.setVisibility(View.VISIBLE);
            }
        }

        // The sales hub row is also shown only while "All" is ticked, meaning no category is
        // selected.
        if (!isGSK && allTick.getVisibility() == View.VISIBLE) updateSalesHubView(salesHubView, true);
        else updateSalesHubView(salesHubView, false);

        final boolean isGlobalSalesKit = isGSK;

        // Sets the item onclick listeners
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapter, final View view, final int position, final long id) {

                AppConfig.isBrowseByCategory = true;
                // Any selected row is cleared, and a search fragment restarts its results from
                // index 0 with no browse category before the tapped category is applied.
                categoryCursorAdapter.setSelectedPosition(-1);
                if ( contentSearchFragment != null && contentSearchFragment instanceof SearchFragment) {
                    AppConfig.searchStartIndex = 0;
                    contentSearchFragment.sendSearchEvent();
                    contentSearchFragment.setBrowseByCategory(null);
                    contentSearchFragment.setBrowseCategoryKey(null);
                    applySinglePaneSearchVisibility(true);
                }
                // The row values are read by column name from the adapter's cursor, which has to
                // be moved to the clicked position first.
                final Cursor cursor = ((CategoryCursorAdapter2) adapter.getAdapter()).getCursor();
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

                Map<String, String> displayInfo = categoryCursorAdapter.parseTitle(categoryTitle);

                boolean enabled = true;
                if (displayInfo != null) {
                    if (displayInfo.containsKey("title")) {
                        categoryItem.setDisplayName(displayInfo.get("title"));
                    }

                    if (displayInfo.containsKey("content")) {
                        categoryItem.setContent(displayInfo.get("content"));
                        // A category whose "content" flag is "N" is disabled. The click still
                        // records display info, but it does not change the path, the list or the
                        // "All" tick.
                        if (displayInfo.get("content").equalsIgnoreCase("N")) enabled = false;
                    }

                    if (displayInfo.containsKey("state")) {
                        categoryItem.setStatus(displayInfo.get("state"));
                    }

                }


                // The database helper is opened just for the parent lookup and released right
                // after, so it is never left open between clicks.
                ContentDBManager.initSqliteDataBaseHelperInstance(appContext.getApplicationContext());
                List<CategoryItem> paths = ContentDBManager.getParentList(categoryItem);
                ContentDBManager.releaseSQliteDb();


                if (enabled) {
                    updateCategoryPath(paths);
                    refreshCategoryList(rowid, categoryTitle, categoryItem, headerLayout, position, isGlobalSalesKit);
                    allTick.setVisibility(View.INVISIBLE);
                }
                if (!isGlobalSalesKit && allTick.getVisibility() == View.VISIBLE) updateSalesHubView(salesHubView, true);
                else updateSalesHubView(salesHubView, false);
            }
        });


        // "All" clears the browse category on the search fragment. It resets allSubCategory on the
        // Global Sales Kit screen and selectedCategory elsewhere, then reloads the top-level list.
        allLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if ( contentSearchFragment != null && contentSearchFragment instanceof SearchFragment) {
                    contentSearchFragment.setBrowseByCategory(null);
                    contentSearchFragment.setBrowseCategoryKey(null);
                    applySinglePaneSearchVisibility(true);
                }
                if(currentFragment != null && currentFragment instanceof CBGlobalSalesKitFragment)
                {
                    Dashboard.allSubCategory = null;
                }
                else
                {
                    Dashboard.selectedCategory = null;
                }
                allTick.setVisibility(View.VISIBLE);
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


        if ( isTablet) {
            browsePopup.showAsDropDown(view, SalesUtils.dpToPx(appContext, 30), -SalesUtils.dpToPx(appContext, 15));
        } else {
            int location[] = new int[2];
            view.getLocationOnScreen(location);

            int x = (globalCategory) ? location[0] - SalesUtils.dpToPx(appContext, 40) : location[0] - SalesUtils.dpToPx(appContext, 20);
            // Both branches give the same y value, so only x depends on globalCategory.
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
     * Does nothing for a null view. For users who are neither employees nor partners the row is
     * hidden whatever the value of display.
     */
    public void updateSalesHubView(View salesHubView, boolean display) {
        if (salesHubView == null) return;

        if(SalesUtils.isCurrentUserEmployee() || SalesUtils.isCurrentUserPartner()) {

            if (display) {
                salesHubView.setVisibility(View.VISIBLE);
                salesHubView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the row switches to content list mode and closes the popup if it
                        // is still showing.
                        showContentListMode();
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
     * Builds the browse path label from the parent list, ending with the last element excluded.
     * With two entries it is just the first entry's display name. With three entries [c0, c1, c2]
     * it is "/c1/c0". Fewer than two entries leave it empty, and no analytics event is sent then.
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
            // The same path is reported under the Global Sales Kit or the search category,
            // depending on the current screen, and only when it is non-empty.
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
	private View resultFooter;
	private ListView resultList;
	private TextView emptyText;
	TextView labelText;
	private String tagValue;
	private ContentLayoutBuilder bundleSource;
	private boolean recommendationsRequested = false;

	boolean flagE =false;
	boolean flagG =false;

	String currentQuery = "";
	private ContentBundleTask recommendationTask;
	boolean flagI;

	/**
	 * Forwards the result only when the recommendation list fragment is on screen. With any other
	 * fragment showing, the result is dropped.
	 */
	public void updateRecommendationFragment(RecommendationDatasetResponse result){
		if(currentFragment!=null && currentFragment instanceof RecommendationFragment2 ){
			((RecommendationFragment2) currentFragment).refreshFromResponse(result);
		}
	}

	/**
	 * Shows the recommendation fragment for the given type.
	 * @param fragmentType
	 * @param tag
	 */
	public void openFragmentTag(int fragmentType,String tag) {
		// The tag is kept in a field so it outlives this call, because the fragment is added
		// without a container and only gets the fragment type.
		tagValue = tag;
		RecommendationFragment fragment = new RecommendationFragment(fragmentType);
		getSupportFragmentManager().beginTransaction().add(fragment, RECOMMENDATION_FRAGMENT_TAG).commit();
	}

	/**
	 * Fills the category list for whichever category set is active. The global sales kit fragment
	 * uses allSubCategory and every other fragment uses selectedCategory. A missing one is created
	 * as the "All Category" root, with parent id "-1" and id 0.
	 */
	private void loadCategoryList(LinearLayout menuLayout ,ImageView menuImg){

		boolean loadTopCategory = false;
		String[] mapFromColumns = {"CATEGORY_TITLE"};
		int [] mapToItems = {R.id.name};

		ContentDBManager.initSqliteDataBaseHelperInstance(appContext
				.getApplicationContext());
		Cursor catCursor = null;

		// Both static category holders are shared by every Dashboard instance, so a choice made
		// here is still set the next time the screen opens.
		if(currentFragment!=null && currentFragment instanceof CBGlobalSalesKitFragment ){
			loadTopCategory = true;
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



		boolean setParentCat = false;
		boolean isEmpty = false;
		if (catCursor != null) {
			if(catCursor.getCount() > 0){
				categoryCursorAdapter = new CategoryCursorAdapter2(appContext,R.layout.frag_filter_list_item,catCursor,mapFromColumns, mapToItems, 2);
			}else{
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
					// A parent id of "-1" means the top level. No breadcrumb is needed, so the
					// menu icon takes its place.
					if("-1".equalsIgnoreCase(parentId)){
						menuLayout.setVisibility(View.GONE);
						menuImg.setVisibility(View.VISIBLE);
					}else{
						menuImg.setVisibility(View.INVISIBLE);
						List<CategoryItem> pathList = ContentDBManager.getParentList(loadTopCategory?allSubCategory:selectedCategory);
						// In the sibling view the leaf already appears in the list, so it is left
						// out of the breadcrumb.
						if(setParentCat){
							pathList.remove(0);
						}
						Collections.reverse(pathList);
						// After reversing, the first entry is dropped, so the breadcrumb starts
						// below it.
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
	 * When the chosen category has children, the adapter switches to them and a breadcrumb header
	 * is added. For a leaf the list stays put, breadcrumb ticks are cleared and the tapped row is
	 * highlighted. Both branches select the category, which runs a new search.
	 */
	private void refreshCategoryList(long catId,String abc, CategoryItem result,LinearLayout menuLay,final int selectedCategoryPos,final boolean isTop){

		ContentDBManager.initSqliteDataBaseHelperInstance(appContext
				.getApplicationContext());
		Cursor catCursor = ContentDBManager.getCategoryCursorNew(catId);
		if (catCursor != null && catCursor.getCount() > 0 ) {
			// Always true here, since the outer condition already checked the count.
			if(catCursor.getCount()>0){
				categoryCursorAdapter.changeCursor(catCursor);

				categoryCursorAdapter.notifyDataSetChanged();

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
	 * Used from a breadcrumb click. The highlight is reset to -1 because the rows belong to a
	 * different level now.
	 */
	private void refreshCategoryCursor(long catId) {
		ContentDBManager.initSqliteDataBaseHelperInstance(appContext
				.getApplicationContext());
		Cursor categoryCursor = ContentDBManager.getCategoryCursorNew(catId);
		if (categoryCursor != null && categoryCursor.getCount() > 0) {
			if(categoryCursor.getCount()>0){
				categoryCursorAdapter.setSelectedPosition(-1);
				categoryCursorAdapter.changeCursor(categoryCursor);
				categoryCursorAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Appends one breadcrumb header for the category. Each header remembers its own position, and
	 * clicking it cuts the trail back to itself.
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
			// Read before addView, so it equals the index the new header gets.
			final int selectedCategoryPos = menuLay.getChildCount();
			menuLay.addView(mainView);
			menuLay.setVisibility(View.VISIBLE);
			for(int i=0;i<menuLay.getChildCount();i++){
				// Only the header just added can get a tick, and only if it matches the stored
				// category by parent id and title, ignoring case. It is also ticked while the
				// stored title is "All Category". All other headers are cleared.
				if(i==selectedCategoryPos && (categoryToCompare.getParentObjId().equalsIgnoreCase(result.getParentObjId()) && categoryToCompare.getTitle().equalsIgnoreCase(result.getTitle())
						|| "All Category".equalsIgnoreCase(categoryToCompare.getTitle())))
					menuLay.getChildAt(i).findViewById(R.id.tick).setVisibility(View.VISIBLE);
				else
					menuLay.getChildAt(i).findViewById(R.id.tick).setVisibility(View.INVISIBLE);
			}

			mainView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Drop the headers that follow the clicked one
					for(int i=menuLay.getChildCount()-1;i>=0;i--){
						// Headers after the clicked one are removed from the end backwards, so
						// each removal leaves the lower indexes unchanged.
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
	 * Copies the fields into the existing static object instead of storing the passed reference.
	 * Later changes to the item that came in do not reach the saved choice.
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
	 * Same field-by-field copy as saveCurrentCategory, but it always writes the global sales kit
	 * holder, whatever fragment is showing.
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
	 * Runs a search scoped to the category. The global sales kit fragment searches by itself.
	 * Everything else takes the query from the search fragment or the search box, looking the box
	 * up when needed.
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
				// An empty or null query becomes "*:*", which matches all content, so browsing a
				// category with no text still returns results.
				if(contentSearchString==null || "".equalsIgnoreCase(contentSearchString)){
					contentSearchString = "*:*";
				}
				// The box is rewritten only for a real query. The match-all value is never shown
				// to the user.
				if(searchInput!=null && !"*:*".equalsIgnoreCase(contentSearchString)){
					searchInput.setText("");
					searchInput.append(contentSearchString);
				}
				setBrowseCategory(result);
				submitSearch();
			}

		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(logTag, e);
		}
	}

	/**
	 * The chip text has any '#' removed before it is used as the query. For example, "#routers"
	 * searches "routers".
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


	public void onRatingAction(int action){
		showRecentActivity(action);
	}

	/**
	 * All openBundle variants clear both bundle references first and then set them. flagE and
	 * flagG are always opposites. Mode 10 is then opened. The page defaults to 2 unless a page is
	 * passed in.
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
	 * Same as showRecommendationItems, except hasPendingBundle is set to true. The caller's list
	 * is kept by reference and not copied.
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
	 * Unlike the item variants, this keeps a pending bundle and clears searchItems. The selected
	 * category comes from experienceConfig, not from the bundle group.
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
	 * With data found, nothing changes if resultList is null. The empty-state branch has no such
	 * check, so the views must already exist.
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
		if(dashboardListener==null)
			dashboardListener = AppPreferences.getInstance(getApplicationContext());
		long searchTextIndex = dashboardListener.getSearchTextIndex();
		if(searchTextIndex>0){
			String searchText = null;
			for(long i =1;i<=searchTextIndex;i++){
				searchText = dashboardListener.getStringValue("searchText_"+i);
				if(searchText!=null && !popularTerms.contains(searchText)){
					final String savedText = searchText;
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
		if(!popularTerms.contains(contentSearchString)){
			if(dashboardListener==null)
				dashboardListener = AppPreferences.getInstance(getApplicationContext());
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
		// Mirrors saveRecentSearch for the global sales kit list, using browseSearchString and its
		// own preference key.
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

		AnalyticsHelper.trackScreen(appContext,	appContext.getString(R.string.ga_sc_screen_search_my_recent_activity));

		LayoutInflater layoutInflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.recent_activities_popwindow_layout, null);
		PopupWindow menuPopupWindow = new PopupWindow(appContext);
		menuPopupWindow.setContentView(layout);
		menuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		menuPopupWindow.setOutsideTouchable(true);
		menuPopupWindow.setTouchable(true);
		menuPopupWindow.setFocusable(false);
		if(isTablet){

			menuPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			menuPopupWindow.setWidth(SalesUtils.dpToPx(appContext,380));
		}else{
			menuPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			menuPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		}

		ImageView arrowUp =(ImageView) layout.findViewById(R.id.arrow_up);

		int[] xy = new int[2];
		v.getLocationOnScreen(xy);
		int x = xy[0];
		int y = xy[1];

	    // Click handlers are bound before the size is fixed. The tablet size set below replaces
	    // the WRAP_CONTENT height set earlier.
	    bindPopupActions(layout, menuPopupWindow);
		if(isTablet){
			menuPopupWindow.setHeight(SalesUtils.dpToPx(appContext,280));
			menuPopupWindow.setWidth(SalesUtils.dpToPx(appContext,380));
			// Centres the 390dp span on the anchor, then shifts it right by 25dp. At density 1
			// with the anchor at x 500, x is 500 - 195 + 25 = 330 and y moves down by 35.
			x = x-SalesUtils.dpToPx(appContext,390)/2+SalesUtils.dpToPx(appContext,25);
			y = y  + SalesUtils.dpToPx(appContext,35);

			// Point the arrow at the centre of the anchor view
			Rect anchorRect = new Rect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrowUp.getLayoutParams();
			int xMiddle = arrowUp.getMeasuredWidth();
			// The measured width is replaced by a fixed 20dp, so the arrow is placed correctly
			// before layout has measured it.
			xMiddle =dpToPx(appContext,20);
			// The margin is relative to the popup's left edge. Subtracting half the arrow centres
			// it on the anchor. With an anchor centre of 520 and x of 330, the margin is 520 - 330
			// - 10 = 180.
			params.leftMargin = anchorRect.centerX() - x  - xMiddle / 2;
		}else{

  			Rect anchorRect = new Rect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrowUp.getLayoutParams();
			int xMiddle = arrowUp.getMeasuredWidth();
			xMiddle =dpToPx(appContext,20);
			// On phones the popup is full width and starts at the screen edge, so the margin uses
			// screen coordinates directly.
			params.leftMargin = anchorRect.centerX()-  xMiddle / 2;

			menuPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			menuPopupWindow.setHeight(SalesUtils.dpToPx(appContext,280));
			y = y+ SalesUtils.dpToPx(appContext,25);

		}

		
		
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
	 * Actions 1 to 4 are rating, share, download and view. Each click hides every arrow, shows
	 * only the tapped row's arrow, then closes the popup.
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

    public ContentBundle getContentBundle(){
    	return pendingBundle;
    }
    
    public void setContentBundle(ContentBundle bu){
    	this.pendingBundle = bu;
    }

	public ContentLayoutBuilder getBundleSource(){
		return this.bundleSource;
	}
	
	/**
	 * Only one recommendation task runs at a time. A call made while one is in progress is
	 * ignored, and its callback is never invoked.
	 */
	public void startRecommendationTask(int recommendationBundleId,ContentBundleCallback callback,Object anyObject){
		try{
			if(recommendationTask == null || !recommendationTask.isInProgress()){
				recommendationTask = new ContentBundleTask(appContext,recommendationBundleId,callback);
				recommendationTask.setRequest(anyObject);
				recommendationTask.execute();
    		}
		}catch(Exception e){
			SalesUtils.logExceptionWithTag(logTag, e);
		}
	}

	public void submitRatings(final String eventType,final ArrayList<PutRatingRequestDataSet> allData){

		// Both rating paths use the shared lazily created request and response, so values set by
		// fillRatingRequest carry into later submissions.
		ratingTask = new RecommendationLoader(this,eventType, allData,getRecommendationResponse(),getRecommendationRequest());
		ratingTask.execute();

	}
	public void submitRatingForItem(final String eventType,ContentSearchItem item){
		fillRatingRequest(item);
		ratingTask = new RecommendationLoader(this,eventType, null,getRecommendationResponse(),getRecommendationRequest());
		ratingTask.execute();
	}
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
	 * When the item has no trace id list, or the list is empty, the exception is logged and the
	 * object id stays "". The request still goes out with page 1 of size 10 and no date range.
	 */
	public void fillRatingRequest(ContentSearchItem item){

		String objectId = "";
		try{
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
	 * The dialog is static and shared across instances. It is cleared after dismissal so a later
	 * call does nothing.
	 */
	public void dismissPopover() {
 
		if(progressDialog!=null){
			if(progressDialog.isShowing())
				progressDialog.dismiss();

			progressDialog = null;
		}
	}
    private final static String LOG_TAG = Dashboard.class.getSimpleName();
    /**
     * The Custom Progress Dialog
     */
    private static CustomProgressDialog progressDialog = null;
    /**
     * The Loading Text is your message will display in the loading dialog.
     */
    private static String getLoadingText;
    /**
     * The Recent Search Saved Box
     */
    ListView singleSearchList;
    TextView placeHolderView;
    /**
     * The Page Title Label
     */
    TextView pageTitleLabel;
    String nullString = null;
    ArrayList<SavedSearchData> arryListParty;
    GetSavedSearchTask recentSearchFeatureWS;
    int onTouchDownTracker;
    private OpenWithDialog openWithClientPopup;
    private ProgressDialogFragment2 progressDialogFragment2;


    public void showLoadingDialog(String loadingText) {
        this.getLoadingText = loadingText;


        // Only one loading dialog exists at a time: any previous one is dismissed and dropped
        // before a new one is built with the new text.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }

        progressDialog = new CustomProgressDialog(appContext, R.style.custom_progress_dialog_style);
        progressDialog.setTitle("");
        progressDialog.setContentView(R.layout.custom_progress_dialog_layout);

        TextViewRobo progressMessage = (TextViewRobo) progressDialog.findViewById(R.id.message);

        // A null or empty loading text falls back to the common loading string.
        if (loadingText == null || loadingText.length() == 0) {
            progressMessage.setText(appContext.getResources().getString(R.string.SC_Common_Loading));
        } else {
            progressMessage.setText(loadingText);
        }

        // The loading dialog cannot be cancelled by the user; it stays up until dismissed in code.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        // The background behind the dialog is dimmed to 40 percent.
        lp.dimAmount = 0.4f;
        progressDialog.getWindow().setAttributes(lp);
        progressDialog.show();

    }

    private void updateBadge() {
        // The badge counts both active and pending download items; for example 2 active plus 1
        // pending shows "3". The count is read before the null check below, so both lists are
        // expected to be non-null.
        int itemCount = DownloadPopup.getInstance().getItems().size() + DownloadPopup.getInstance().getPendingItems().size();
        // The badge is only updated on tablets; otherwise the count is computed and not shown.
        if (isTablet && DownloadPopup.getInstance().getItems() != null) {
            if (itemCount == 0) {
                badgeView.setVisibility(View.INVISIBLE);
            } else {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setText(itemCount + "");
            }
        }
    }

    public void setSubtitle(String title) {
        titleView.setText(title);
    }

    private void showDownloadMessage(int position, ContentSearchItem item, boolean isYoutube) {
        if (isYoutube) {
            // For YouTube items, the "download not supported" dialog is shown only for the first
            // position of an item with at least one URI; every other case gets the shorter "not
            // permitted" toast.
            if ((item != null && item.getUri() != null && item.getUri().size() > 0 && position == 0)) {
                SalesUtils.showDialogOnActivity(appContext, "", appContext.getResources().getString(R.string.SC_Content_Download_Not_Supported), null, null, null, null, null);
            } else {
                SalesUtils.showToast(appContext, appContext.getResources().getString(R.string.SC_Content_Youtube_Download_Not_Permitted));
            }
        } else {
            // For non-YouTube items, an item with URIs shows "not supported" at position 0 and
            // "not permitted" at other positions, and an item without URIs shows "download
            // failed".
            if ((item != null && item.getUri() != null && item.getUri().size() > 0)) {
                if (position == 0) {
                    SalesUtils.showDialogOnActivity(appContext, "", appContext.getResources().getString(R.string.SC_Content_Download_Not_Supported), null, null, null, null, null);
                } else {
                    if (!isYoutube) {
                        SalesUtils.showDialogOnActivity(appContext, "", appContext.getResources().getString(R.string.SC_Content_Youtube_Download_Not_Permitted), null, null, null, null, null);
                    }
                }
            } else {
                if (!isYoutube) {
                    SalesUtils.showDialogOnActivity(appContext, "", appContext.getResources().getString(R.string.SC_Content_Download_Failed), null, null, null, null, null);
                }
            }
        }

    }

    public UserSession getSearchPanel() {
        return searchPanel;
    }

    public void showContentDetail(ContentBundle contentBundle, ContentSearchItem item, int index, boolean isSearched, String searchKey, boolean recentlyViewedFlag, String screenName, String id) {
        try {
            if (!TextUtils.isEmpty(screenName)) {
                AnalyticsHelper.trackDetail(appContext, screenName);
            }
            String contentLabels = null;
            // The analytics label depends on whether the item is opened inside a content bundle:
            // with a bundle, the bundle title and the detail action name are prefixed to the item
            // title. Parts are joined with ":::" and the content trace id, or an empty string when
            // it is absent, goes last.
            if (contentBundle == null) {
                // item.getTitle() is indexed at 0 without a size check, so an item with an empty
                // title list throws here and the exception handler below skips the dialog.
                if (item != null && !TextUtils.isEmpty(item.getTitle().get(0))) {
                    contentLabels = item.getContenttraceid() != null && item.getContenttraceid().size() > 0 ? SalesUtils.nullToEmpty(item.getContenttraceid().get(0)) : "";
                    AnalyticsHelper.trackEventIndexed(appContext, id, R.string.ga_sc_act_contentDetail, item.getTitle().get(0) + ":::" + contentLabels, null);
                }
            } else {
                if (!TextUtils.isEmpty(contentBundle.getTitle()) && item != null && !TextUtils.isEmpty(item.getTitle().get(0))) {
                    contentLabels = item.getContenttraceid() != null && item.getContenttraceid().size() > 0 ? SalesUtils.nullToEmpty(item.getContenttraceid().get(0)) : "";
                    AnalyticsHelper.trackEventIndexed(appContext, id, R.string.ga_sc_act_contentDetail, contentBundle.getTitle() + ":::" + appContext.getString(R.string.ga_sc_act_contentDetail) + ":::" + item.getTitle().get(0) + ":::" + contentLabels, null);
                }
            }

            // Analytics are recorded before the dialog is created, so a failure while showing the
            // dialog still leaves the detail event tracked.
            contentDetailDialog = new RecommendationDetailDialogFragment(item, index, isSearched, searchKey, recentlyViewedFlag);
            FragmentManager fm = backStackManager;
            if (contentBundle != null) {
                contentDetailDialog.setContentBundle(contentBundle);
            }
            contentDetailDialog.setSourceName(screenName);
            contentDetailDialog.setSourceId(id);
            contentDetailDialog.show(fm, "FRAG_TAG_CONTENT_DETAIL_DIALOG");

        } catch (Exception ex) {
            SalesUtils.logExceptionWithTag(LOG_TAG, ex);
            ex.printStackTrace();
        }

    }

    public RecommendationDetailDialogFragment getContentDetailDialog() {
        return contentDetailDialog;
    }

    public void openContentDetail(ContentBundle contentBundle, ContentSearchItem item, int index, boolean isSearched, String searchKey, boolean recentlyViewedFlag, String screenName, String id) {
        // Any detail dialog already open is dismissed and dropped first, so at most one detail
        // dialog is tracked by contentDetailDialog.
        dismissContentDetail();
        showContentDetail(contentBundle, item, index, isSearched, resolveDetailTitle(searchKey, screenName), recentlyViewedFlag, screenName, id);
    }

    private String resolveDetailTitle(String searchKey, String screenName) {
        if (!TextUtils.isEmpty(screenName)) {
            // The screen name decides the title passed to the detail dialog: global sales kit and
            // briefcase screens get their own titles, recent activity gets a single space, and any
            // other screen keeps the caller's search key.
            if (screenName.equalsIgnoreCase("SC:GSK:")) {
                searchKey = appContext.getString(R.string.SC_GSK_Title_Detail);
            } else if (screenName.equalsIgnoreCase("SC:My Briefcase:")) {
                searchKey = appContext.getString(R.string.SC_Briefcase_My_Briefcase);
            } else if (screenName.equalsIgnoreCase("SC:Recent Activity:")) {
                // A single space rather than an empty string is passed here, so the caller
                // receives a non-empty title.
                searchKey = " ";
            }
        }
        return searchKey;
    }

    private void dismissContentDetail() {
        if (contentDetailDialog != null) {
            if (contentDetailDialog.getDialog() != null && contentDetailDialog.getDialog().isShowing()) {
                // The related-content stack flag is reset only when a visible dialog is actually
                // dismissed here.
                clearRelatedContentStack = false;
                contentDetailDialog.dismiss();
            }
            contentDetailDialog = null;
        }
    }

    public void updateRecommendationDialog(RecommendationDatasetResponse recommendationDatasetResponse) {
        // The rating summary is only pushed into a detail dialog that is currently showing; a null
        // response is ignored.
        if (contentDetailDialog != null && contentDetailDialog.getDialog() != null && contentDetailDialog.getDialog().isShowing()) {
            if (recommendationDatasetResponse != null) {
                RecommendationDetailDialog dialog = (RecommendationDetailDialog) contentDetailDialog.getDialog();
                dialog.updateRatingSummary(recommendationDatasetResponse);
            }
        }
    }

    public void showRatingResult(RecommendationDatasetResponse response, boolean isRetry) {
        if (contentDetailDialog != null && contentDetailDialog.getDialog() != null && contentDetailDialog.getDialog().isShowing()) {
            if (response != null) {
                // The "rating submitted" alert is shown only on a "success" response string,
                // compared case-insensitively, but the dialog is told about every non-null
                // response, along with whether this was a retry.
                if (response.getResponseString().equalsIgnoreCase("success")) {
                    showAlertDialog(null, getResources().getString(R.string.SC_Content_Rating_Submitted), null, null, null, null, null);
                }
                RecommendationDetailDialog dialog = (RecommendationDetailDialog) contentDetailDialog.getDialog();
                dialog.handleRatingSubmit(response, isRetry);
            }
        }
    }

    /**
     * Returns the live detail dialog only while it is showing, and null otherwise, so callers must
     * handle null.
     */
    public RecommendationDetailDialog getDetailFragment() {
        if (contentDetailDialog != null && contentDetailDialog.getDialog() != null && contentDetailDialog.getDialog().isShowing()) {
            return (RecommendationDetailDialog) contentDetailDialog.getDialog();
        } else {
            return null;
        }
    }

    public void showAlertDialog(String title, String message, String okButton, DialogInterface.OnClickListener okListener, String cancelButton, DialogInterface.OnClickListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        try {
            // Each show method follows the same pattern: dismiss the previous instance if it is
            // showing, create a new one, and show it under a fixed tag. Exceptions are logged and
            // not thrown back.
            dismissDialogIfShowing(alertDialogFragment);
            alertDialogFragment = new AlertDialogFragment(title,message,okButton,okListener,cancelButton,cancelListener,dismissListener);
            alertDialogFragment.show(getSupportFragmentManager(), "FRAG_TAG_ALERT_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }
    public void showProgressAlert(String title, String message, String okButton, DialogInterface.OnClickListener okListener, String cancelButton, DialogInterface.OnClickListener cancelListener, DialogInterface.OnDismissListener dismissListener, ContentSearchItem contentSearchItem, int progress) {
        try {
            dismissDialogIfShowing(alertProgressDialog);
            alertProgressDialog = new ProgressDialogFragment(title,message,okButton,okListener,cancelButton,cancelListener,dismissListener,contentSearchItem);
            // The progress is tied to the first content trace id of the item, so the item must
            // have at least one; otherwise the exception is logged and the dialog is not shown.
            alertProgressDialog.updateProgress(progress,contentSearchItem.getContenttraceid().get(0));
            alertProgressDialog.show(getSupportFragmentManager(), "FRAG_TAG_ALERT_PROGRESS_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    public void updateProgressAlert(int progress, String contentId) {
        // Progress updates are dropped unless the progress dialog is currently showing.
        if (alertProgressDialog != null && alertProgressDialog.getDialog() != null && alertProgressDialog.getDialog().isShowing()) {
            alertProgressDialog.updateProgress(progress,contentId);
        }
    }

    public DeleteConfirmationDialog getDeleteConfirmDialog() {
        return deleteConfirmDialog;
    }

    public void showDeleteConfirmation(String message, String title, String positiveButton, View.OnClickListener positiveListener, String middleButton, View.OnClickListener middleListener,
                                       String negativeButton, View.OnClickListener negativeListener, DialogInterface.OnDismissListener dismissListener) {
        try {
            dismissDialogIfShowing(deleteConfirmDialog);
            deleteConfirmDialog = new DeleteConfirmationDialog(message,title,positiveButton,positiveListener,middleButton,middleListener,negativeButton,negativeListener,dismissListener);
            deleteConfirmDialog.show(getSupportFragmentManager(), "FRAG_TAG_DELETE_CONFIRMATION_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logExceptionWithTag(LOG_TAG, ex);
        }
    }

    public void showRecentActivity(int type) {
        try {
            dismissDialogIfShowing(recentActivityDialog);
            recentActivityDialog = new RecentActivityDialogFragment(type);
            recentActivityDialog.show(getSupportFragmentManager(), "FRAG_TAG_RECENT_ACTIVITY_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logExceptionWithTag(LOG_TAG, ex);
        }
    }

    public void showBoxAuth(OAuthWebViewListener callback) {
        try {
            dismissDialogIfShowing(boxAuthDialog);
            boxAuthDialog = new BoxAuthenticationDialogFragment("YOUR_BOX_CLIENT_ID", "YOUR_BOX_CLIENT_SECRET", false, "https://www.box.com/api/oauth2/authorize", callback);
            boxAuthDialog.show(getSupportFragmentManager(), "FRAG_TAG_BOX_AUTH_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    public void dismissBoxAuth() {
        if (boxAuthDialog != null && boxAuthDialog.getDialog() != null && boxAuthDialog.getDialog().isShowing()) {
            boxAuthDialog.dismiss();
        }
    }

    public void showSyncProgress(String message, boolean isCanceable, boolean indeterminate, int max) {
        try {
            dismissDialogIfShowing(progressDialogFragment2);
            progressDialogFragment2 = new ProgressDialogFragment2(message, isCanceable, indeterminate, max);
            progressDialogFragment2.show(getSupportFragmentManager(), "FRAG_TAG_PROGRESS_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    public void setSyncProgress(int progress) {
        // The sync dialog is cast to ProgressDialog, so ProgressDialogFragment2 is expected to
        // create one.
        if (progressDialogFragment2 != null && progressDialogFragment2.getDialog() != null && progressDialogFragment2.getDialog().isShowing()) {
            ((ProgressDialog) progressDialogFragment2.getDialog()).setProgress(progress);
        }
    }

    public void dismissSyncProgress() {
        if (progressDialogFragment2 != null && progressDialogFragment2.getDialog() != null && progressDialogFragment2.getDialog().isShowing()) {
            progressDialogFragment2.dismiss();
        }
    }

    public void showSalesKitDialog(SalesKit sk) {
        try {
            // Any fragment already registered under the sales kit tag is removed first; the
            // transaction is never committed here, and failures, such as no previous fragment, are
            // only logged.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("FRAG_TAG_SALES_KIT_DIALOG");
            transaction.remove(prev);
        }catch (Exception ex)
        {
            SalesUtils.logException(ex);
        }
        try {
            dismissDialogIfShowing(salesKitDialog);
            salesKitDialog = new SalesKitDialog(sk);
            salesKitDialog.show(getSupportFragmentManager(), "FRAG_TAG_SALES_KIT_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }


    public void showPutRatingDialog(ContentSearchItem item, int currentrating) {
        try {
            dismissDialogIfShowing(ratingDialog);
            if (!TextUtils.isEmpty(item.getTitle().get(0))) {
                String contentLabels = item.getContenttraceid() != null && item.getContenttraceid().size() > 0 ? SalesUtils.nullToEmpty(item.getContenttraceid().get(0)) : "";
                AnalyticsHelper.trackEvent(appContext, R.string.ga_cat_content, R.string.ga_action_provide_ratings, item.getTitle().get(0) + ":::" + contentLabels, null);
            }
            ratingDialog = new PutRatingDialogFragment(item, currentrating, true);
            ratingDialog.show(getSupportFragmentManager(), "FRAG_TAG_PUT_RATING_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    public void addPendingRating(PutRatingRequestDataSet item) {
        if (pendingRatings != null) {
            // Only one rating is kept pending at a time: the list is emptied before the new
            // request is stored, so an earlier unsent rating is replaced rather than queued.
            pendingRatings.clear();
            pendingRatings.add(0, item);
        }
    }

    public void showDealList(boolean isCCWFilter) {
        try {
            dismissDialogIfShowing(dealListDialog);
            dealListDialog = new DealListDialog();
            Bundle b = new Bundle();
            // The "IS_CCW" flag tells the deal list whether to apply the CCW filter.
            b.putBoolean("IS_CCW", isCCWFilter);
            dealListDialog.setArguments(b);
            dealListDialog.show(getSupportFragmentManager(), "FRAG_TAG_PUT_DEAL_LIST_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    public void showContentItemDialog(ContentSearchItem item, boolean isDualPane) {
        try {
            dismissDialogIfShowing(addToSalesKitDialog);
            Bundle bundle = new Bundle();
            // The dual-pane flag and the selected item are passed as fragment arguments.
            bundle.putBoolean("IS_Dual_Pan", isDualPane);
            bundle.putSerializable("KEY_CONTENT_SEARCH_ITEM", item);
            addToSalesKitDialog = new AddToSalesKitDialog();
            addToSalesKitDialog.setArguments(bundle);
            // This dialog uses the same tag as the sales kit dialog, so the two share one fragment
            // tag in the manager.
            addToSalesKitDialog.show(getSupportFragmentManager(), "FRAG_TAG_SALES_KIT_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    public void showManageDashboard() {
        try {
            dismissDialogIfShowing(manageDashboardDialog);
            manageDashboardDialog = new DashboardManageDialog();
            manageDashboardDialog.show(getSupportFragmentManager(), "FRAG_MANAGE_DASHBOARD_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    /**
     * Dismiss the Alert dialog
     */
    private void dismissAlertDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
    }

    public void refreshCounts(RecommendationDatasetResponse recommendationDatasetResponse) {
        if (recommendationResponse != null) {
            if (recommendationResponse.getRecommendationDataCenterObjList() != null) {
                // The global sales kit count is taken from the stored recommendationResponse
                // field, not from the argument passed in; a missing response or list counts as
                // "0".
                countsByLabel.put(getResources().getString(R.string.SC_GSK_Title_Detail), recommendationResponse.getRecommendationDataCenterObjList().size() + "");
            } else {
                countsByLabel.put(getResources().getString(R.string.SC_GSK_Title_Detail), "0");
            }
        } else {
            countsByLabel.put(getResources().getString(R.string.SC_GSK_Title_Detail), "0");
        }
        // Each database helper is opened just for its count query and released right after, so no
        // connection stays open between refreshes.
        SalesKitDatabaseManager.initSqliteDataBaseHelperInstance(appContext);
        countsByLabel.put(getResources().getString(R.string.SC_Mail_Content_Title), SalesKitDatabaseManager.getCountForSalesKit() + "");
        SalesKitDatabaseManager.releaseSQliteDb();

        ContentDBManager.initSqliteDataBaseHelperInstance(appContext.getApplicationContext());
        long count = ContentDBManager.getCountForOfflineContent();
        ContentDBManager.releaseSQliteDb();
        // Counts are stored as strings keyed by their localized screen titles, so the drawer
        // adapter must look them up with the same resource strings.
        countsByLabel.put(getResources().getString(R.string.SC_Offline_Content_Title), count + "");
        try {
            if (dashboardAdapter != null) {
                dashboardAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    // The tracking name of the selected category; the static selectedCategory holds the item.
    private String selectedCategoryName;
    public void setSelectedCategory(String category) {
        selectedCategoryName = category;
    }
    public void setSelectedCategory(CategoryItem category) {
        selectedCategory = category;
    }
    public String getSelectedCategory() {
        return selectedCategoryName;
    }
    public String getSelectedTag() {
        return contentSearchString;
    }
    public void setSelectedTag(String tag) {
        contentSearchString = tag;
    }

    private void showErrorMessage(Message msg) {
        showAlertDialog(null, appContext.getResources().getString(R.string.SC_Common_Error) + "\n" + appContext.getResources().getString(R.string.SC_Content_Download_Failed), null, null, null, null, null);
    }

    private void resumeDownloads() {
        // Every queued download is unpaused and a resume message carrying its index is sent to the
        // shared callback; the static callback must be set before this runs.
        if (DownloadPopup.getInstance().getItems() != null && DownloadPopup.getInstance().getItems().size() > 0) {
            ArrayList<ContentSearchItem> items = DownloadPopup.getInstance().getItems();
            for (int i = 0; i < items.size(); i++) {
                DownloadPopup.getInstance().getItems().get(i).setDownloadPaused(false);
                Message msg = new Message();
                // resume the download item at this position
                msg.what = 112;
                msg.arg1 = i;

                callback.sendMessage(msg);
            }
            // The download popup list is refreshed only when it is visible.
            if (DownloadPopup.getInstance().isPopupShowing()) {
                DownloadPopup.getInstance().refreshAdapterView();
            }

        }
    }

    public void showSharePopover(ContentSearchItem item, View anchor, int position) {
        openWithClientPopup = new OpenWithDialog(appContext);
        openWithClientPopup.setItem(item);
        openWithClientPopup.setPosition(position);
        // Inside an open detail dialog, the popover attaches to the dialog's content frame so it
        // draws above the dialog instead of the activity.
        if (contentDetailDialog!= null && contentDetailDialog.getDialog() != null && contentDetailDialog.getDialog().isShowing()) {
            FrameLayout relativeLayout = ((RecommendationDetailDialog) contentDetailDialog.getDialog()).getContentFrame();
            openWithClientPopup.setRootLayout(relativeLayout);
        }
        openWithClientPopup.show(anchor);
    }

    private void scheduleDialogRestore() {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (contentDetailDialog != null && contentDetailDialog.getDialog() != null && contentDetailDialog.getDialog().isShowing()) {
                    if (contentDetailDialog.getDialog().isShowing()) {
                        showSharePopoverAt(arguments.getInt("KEY_OPEN_WITH_CLIENT_POP_UP_POSITION"), ((RecommendationDetailDialog) contentDetailDialog.getDialog()).getContentFrame());
                        pendingRefresh = false;
                    }
                } else {
                    // When no detail dialog is showing, the popover is restored against the
                    // current fragment's list instead, and only when currentFragment.isVisible() returns
                    // true; the flag is cleared only in a branch that actually re-shows the
                    // popover.
                    if (currentFragment.isVisible()) {
                        showSharePopoverAt(arguments.getInt("KEY_OPEN_WITH_CLIENT_POP_UP_POSITION"), (FrameLayout) null);
                        pendingRefresh = false;
                    }
                }
            }
        };
        // The 300 ms delay gives the restored dialog or list time to be shown and laid out before
        // the popover looks for its anchor view.
        handler.postDelayed(r, 300);
    }

    private void showSharePopoverAt(int position, FrameLayout frameLayout) {
        openWithClientPopup = new OpenWithDialog(appContext);
        openWithClientPopup.setPosition(position);
        View anchor = null;
        // A position of -1 means the popover belongs to the open detail dialog rather than a list
        // row; that branch reads contentDetailDialog, so it expects the dialog to exist.
        if (position != -1) {
            anchor = findShareButton(position);
        } else {
            RecommendationDetailDialog view = ((RecommendationDetailDialog) contentDetailDialog.getDialog());
            openWithClientPopup.setItem(view.getContentItem());
            if (frameLayout != null) {
                openWithClientPopup.setRootLayout(frameLayout);
            }

            anchor = view.getPreviewIcon();
        }
        openWithClientPopup.show(anchor);
    }

    private View findShareButton(int position) {
        View anchor = null;
        if (currentFragment instanceof OfflineContentFragment) {
            try {
                OfflineContentFragment fragment = (OfflineContentFragment) this.currentFragment;
                RecyclerView lv = fragment.getRecyclerView();
                // getChildAt indexes the currently attached child views, not adapter positions, so
                // the anchor lookup expects the row at this position to be among the laid-out
                // children; any failure is logged and the anchor stays null.
                View item = lv.getChildAt(position);
                ContentSearchAdapter3 adapter = fragment.getAdapter();
                openWithClientPopup.setItem(adapter.getItem(position));
                anchor = item.findViewById(R.id.share);
            } catch (Exception ex) {
                SalesUtils.logExceptionWithTag(LOG_TAG, ex);
            }
        } else if (currentFragment instanceof SearchFragment) {
            try {
                SearchFragment fragment = (SearchFragment) this.currentFragment;
                RecyclerView lv = fragment.getResultsRecycler();
                View item = lv.getChildAt(position);
                ContentSearchAdapter adapter = (ContentSearchAdapter) lv.getAdapter();
                openWithClientPopup.setItem(adapter.getItem(position));
                anchor = item.findViewById(R.id.share);
            } catch (Exception ex) {
                SalesUtils.logExceptionWithTag(LOG_TAG, ex);
            }
        }
        return anchor;
    }

    public void setShareEnabled(boolean enabled) {
        // The enabled state is applied to the back button view, and focusability follows it.
        if (backButton != null) {
            backButton.setEnabled(enabled);
            backButton.setFocusable(enabled);
        }
    }

    public void showCreateBriefcase(boolean isCreateRequest, boolean isGlobal, ContentBundle bundle) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("FRAG_CREATE_BRIEFCASE_DIALOG");
        // Any existing create-briefcase dialog is removed and the transaction is added to the back
        // stack, so pressing back closes the new dialog.
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack((String) null);
        CreateBriefcaseDialogFragment createBriefcaseFragment = new CreateBriefcaseDialogFragment();
        Bundle args = new Bundle();
        // The request flags and the bundle travel as arguments so the dialog can be recreated with
        // them.
        args.putBoolean("IS_CREATE_BRIEFCASE_REQUEST", isCreateRequest);
        args.putBoolean("IS_GLOBAL", isGlobal);
        args.putSerializable("content_bundle", bundle);
        createBriefcaseFragment.setArguments(args);
        createBriefcaseFragment.show(ft, "FRAG_CREATE_BRIEFCASE_DIALOG");
    }

    public void updateRecentActivity(String type, RecommendationDatasetResponse response) {
        // Recent items are delivered only while the recent activity dialog object exists.
        if (recentActivityDialog != null) {
            recentActivityDialog.showRecentItems(type, response);
        }
    }

    public Recommendations getRecommendations() {
        return pendingRecommendations;
    }

    public void showBriefcaseToast(ContentBundle contentBundle, boolean isImport, boolean isEdit) {
        // Without a bundle title, the name placeholder in the message is replaced with an empty
        // string, and the "copy" message is used even when isEdit is true.
        if (contentBundle != null && contentBundle.getTitle() != null) {
            if (isImport) {
                SalesUtils.showToast(getApplicationContext(), getString(R.string.SC_GSK_Import_Success).replace(getString(R.string.placeholder_briefcase_name), contentBundle.getTitle()));
            } else {
                if (isEdit) {
                    SalesUtils.showToast(getApplicationContext(), getString(R.string.SC_Briefcase_Created_Successfully).replace(getString(R.string.placeholder_briefcase_name), contentBundle.getTitle()));
                } else {
                    SalesUtils.showToast(getApplicationContext(), getString(R.string.SC_Briefcase_Copy_Successfully).replace(getString(R.string.placeholder_briefcase_name), contentBundle.getTitle()));
                }
            }
        } else {
            if (isImport) {
                SalesUtils.showToast(getApplicationContext(), getString(R.string.SC_GSK_Import_Success).replace(getString(R.string.placeholder_briefcase_name), ""));
            } else {
                SalesUtils.showToast(getApplicationContext(), getString(R.string.SC_Briefcase_Copy_Successfully).replace(getString(R.string.placeholder_briefcase_name), ""));
            }
        }
        // After the toast, only the screen that is currently shown is refreshed; the others pick
        // up changes when they are opened again.
        if (currentFragment instanceof BriefcaseFragment) {
            if (salesKitFragment != null) {
                salesKitFragment.reload();
            }
        } else if (currentFragment instanceof CBGlobalSalesKitFragment) {
            if (globalSalesKitFragment != null) {
                globalSalesKitFragment.clearState();
            }
        } else if (currentFragment instanceof ContentBundleDetailFragment) {
            if (briefcaseFragment != null) {
                briefcaseFragment.onContentChanged();
            }
        }


    }

	@Override
	public void onPopoverWillShow(PopoverView popoverView) {

	}

	@Override
	public void onPopoverDidShow(PopoverView popoverView) {

	}

	@Override
	public void onPopoverWillDismiss(PopoverView view) {

	}

	@Override
	public void onPopoverDidDismiss(PopoverView view) {

	}
	public boolean initialized = false;
	private boolean serviceBound = false;
	private int pendingCount = 0;
	private ImageView headerLeftIcon;
	private ImageView headerRightIcon;
	private ImageView headerMenuIcon;
	boolean enabled;
	RecommendationFragment homeRecommendationFragment = null;

	public void setRecommendations(Recommendations recommendations) {
		this.pendingRecommendations = recommendations;
	}

	/** Lists the sales kits; global lists the global sales kits. */
	public void showAllKits(boolean global) {
		isGlobalSalesKit = global;
		setDetailMode(global);
	}

	/** The screen now in front, by mode; updateHeader draws the header for it. */
	public void setSelectedSection(int mode) {
		currentMode = mode;
	}

	/** Whether the header takes its detail form, which applyMode reads. */
	public void setHeaderMode(boolean detail) {
		isGskDetail = detail;
	}

	public void updateHeader() {
		applyMode(currentMode);
	}

	/** Opens a carousel item that points at a web page in the HTML viewer. */
	public void openUrlSpace(CarousalItem item) {
		Intent intent = new Intent(this, HtmlViwerActivity.class);
		intent.putExtra("HTML_URL_KEY", item.getUrl());
		startActivity(intent);
	}

	/**
	 * Items of the detail dialogs opened one from another (related content); the detail dialog's
	 * back button reopens the last one, and the stack is cleared when it is closed.
	 */
	private ArrayList<ContentSearchItem> relatedItems = new ArrayList<ContentSearchItem>();
	private boolean detailOpen;

	public ArrayList<ContentSearchItem> getSearchItems2() {
		return relatedItems;
	}

	/** Whether a content detail dialog is open; the dialog keeps it. */
	public void setDetailOpen(boolean open) {
		detailOpen = open;
	}

	/** The bottom bar's tabs take no taps while a screen is in its edit mode. */
	public void setTabsEnabled(boolean enabled) {
		if (bottomBar != null) {
			bottomBar.setEnabled(enabled);
			for (int i = 0; i < bottomBar.getChildCount(); i++) {
				bottomBar.getChildAt(i).setEnabled(enabled);
			}
		}
	}

	/** Dialogs shown over the dashboard use the activity's own fragment manager. */
	public FragmentManager getDialogFragmentManager() {
		return getSupportFragmentManager();
	}

	/** The manage and cancel buttons start at rest: the manage button reads "Manage". */
	private void setupManageButtons() {
		setManageDoneState(false);
	}

	/** The header hides the soft keyboard when touched, like the rest of the screen. */
	private void setupHeaderControls() {
		if (headerView != null) {
			headerView.setOnTouchListener(this);
		}
	}

	/** The saved-search (bookmark) icon opens the saved searches popup through onClick. */
	private void setupSavedSearchListeners() {
		View bookmark = findViewById(R.id.imgSaveSearch);
		if (bookmark != null) {
			bookmark.setOnClickListener(this);
		}
	}

	public void refreshSections(boolean refresh) {
		// The refresh argument is ignored, and recommendations are always cleared.
		getSearchHelper().clearRecommendations();
	}

	public void setSearchFocusable(boolean isFocusable) {
		// Passing true makes the field non-focusable and hides the banner. Passing false shows the
		// banner only when the field holds text.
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

	public void sendContentPreviewAnalytics(int position, ContentSearchItem item) {
		// Builds a single analytics label of "Key::value" pairs joined by ":::". Each missing
		// value becomes "Any". For example, with query "x", position 2 and nothing else set, the
		// label ends ":::Index::2:::URL::Any".
		String tagString = "";
		// Checks item for null but then reads getTitle().get(0) directly, so the title list must
		// have at least one entry.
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

		if (contentSearchFragment != null) {
			List<FilterListItem> filterItems = contentSearchFragment.getFilterList();
			if (filterItems != null && filterItems.size() > 0) {
				SalesEnablementApplication application = (SalesEnablementApplication) getApplicationContext();
				String[] arrayHeaderType = application.getFilterCategories();
				// Filters are matched against arrayHeaderType indexes 0, 1, 3, 4 and 5. Index 2
				// and any unmatched header fall into ContentCategory. When several filters share a
				// header, the last one in the list wins.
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
								// Casts appContext to Dashboard, which assumes appContext holds
								// this activity.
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
		AnalyticsHelper.trackEvent(appContext,
				R.string.ga_sc_cat_searchLookup,
				R.string.ga_sc_act_contentPreview,
				tagString, null);
	}

	/**
	 * Clears the pending deep link. A type of -1 means none.
	 */
	public void resetSearchState() {
		deeplinkId = "";
		deeplinkType = -1;

	}

	private String loadingMessage;

	public ArrayList<ContentSearchItem> getSearchItems() {
		return searchItems;
	}

	public void setSearchItems(ArrayList<ContentSearchItem> searchItems) {
		this.searchItems = searchItems;
	}

	public void resetCarousel() {
		if (salesKitFragment != null) {
			salesKitFragment.loadBundles();

		}

	}
	LinearLayout containerLayout;
	GetSavedSearchTask savedSearchTask;
	String pendingTitle;

	private void showSaveSearchPopup(View anchor) {

		// The tablet branch has an empty body and has no effect.
		if (isTablet)
			if (contentSearchFragment != null && contentSearchFragment instanceof SearchFragment) {

			}

		final PopupWindow popupWindow = new PopupWindow(appContext);
		// The list is cleared, and loadSavedSearches then replaces it with a new empty list. The
		// adapter is bound to that new list, and the delayed task fills results in through
		// searchCallback.
		if (savedSearches != null)
			savedSearches.clear();
		LayoutInflater layoutInflater = (LayoutInflater) appContext
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		View view = layoutInflater.inflate(
				R.layout.save_search_popup_window, null);
		savedSearchHeader = view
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
		savedSearchHeader.setVisibility(View.VISIBLE);
		loadSavedSearches();

		anchor.getLocationOnScreen(location);

		int x = location[0];
		int y = location[1];
		// If there are no dashboard sections, the popup is never shown. The saved-search load has
		// already been started by this point.
		final ArrayList<DashboardSubSectionInfo> infos = AppState.getDashboardSections();
		if (infos == null || infos.size() == 0)
			return;

		categoryAdapter = new SavedSearchPopupAdapter(appContext, 0, savedSearches);
		listView.setAdapter(categoryAdapter);

		if (!TextUtils.isEmpty(AppState.getSortOrder())) {
			categoryAdapter.setSelected_position(AppState.getSortOrder());
			categoryAdapter.notifyDataSetChanged();
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				// The selected saved search id is stored as the sort order, and the adapter
				// highlights the matching row when the popup is next opened.
				AppState.setSortOrder(savedSearches.get(position).getId());
				categoryAdapter.setSelected_position(savedSearches.get(position).getId());
				categoryAdapter.notifyDataSetChanged();
				SavedSearchData data = savedSearches.get(position);
				String title = data.getTitle();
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
							// pendingTitle, not the local variable location, goes into the
							// analytics label. It is set on both branches so the label matches
							// this selection.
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

				// Example label:
				// "Title::T:::SearchTerm::NA:::contentsubcategory::NA:::location::NA:::source::NA".
				// Empty fields appear as "NA".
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
		if (isTablet) {
			popupWindow.setHeight(SalesUtils.dpToPx(appContext, 280));
			popupWindow.setWidth(SalesUtils.dpToPx(appContext, 380));
			// On tablet the popup is 380dp wide and sits to the left by half of 390dp, then moves
			// right by 25dp. This puts it roughly centred under the anchor, and 35dp lower.
			x = x - SalesUtils.dpToPx(appContext, 390) / 2 + SalesUtils.dpToPx(appContext, 25);

			y = y + SalesUtils.dpToPx(appContext, 35);
			Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
					location[1] + anchor.getHeight());

			// Offset the arrow so it's centered
			ViewGroup.MarginLayoutParams arrowParams = (ViewGroup.MarginLayoutParams) arrow_up
					.getLayoutParams();
			int arrowWidth = arrow_up.getMeasuredWidth();

			int someWidth = dpToPx(appContext, 20);
			// The arrow's left margin is measured from the popup's left edge x, so it points at
			// the centre of the anchor. The 20dp value is taken as the arrow width.
			arrowParams.leftMargin = anchorRect.centerX() - x - someWidth / 2;

		} else {

			Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
					location[1] + anchor.getHeight());

			// Offset the arrow so it's centered
			ViewGroup.MarginLayoutParams arrowParams = (ViewGroup.MarginLayoutParams) arrow_up
					.getLayoutParams();
			int arrowWidth = arrow_up.getMeasuredWidth();

			int someWidth = dpToPx(appContext, 20);
			// On phone the popup spans the full width, starting at screen x 0, so the margin is
			// the anchor centre's screen x.
			arrowParams.leftMargin = anchorRect.centerX() - someWidth / 2;
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(SalesUtils.dpToPx(appContext, 280));
			y = y + SalesUtils.dpToPx(appContext, 25);

		}

		manageSearchButton.setText("");
		Drawable mangeDrawable = getResources().getDrawable(
				R.drawable.manage_icon_new);
		manageSearchButton.setCompoundDrawablesWithIntrinsicBounds(
				mangeDrawable, null, null, null);
		AnalyticsHelper
				.trackScreen(
						appContext,
						appContext.getString(R.string.ga_sc_screen_search_bookmark));

		// Coordinates are absolute screen pixels because Gravity.NO_GRAVITY is used together with
		// getLocationOnScreen.
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				if (isTablet) {

					if (currentFragment != null && currentFragment instanceof SearchFragment) {

					}
				}
			}
		});

		manageSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				popupWindow.dismiss();
				// The dialog instance is created once and reused on later opens, getting fresh
				// arguments each time.
				if (categoryData == null) {
					categoryData = new SavedSearchDialog();
				}
				Bundle args1 = new Bundle();
				args1.putBoolean("IS_Dual_Pan", isTablet);
				categoryData.setArguments(args1);
				categoryData.show(getDialogFragmentManager(), "FRAG_TAG_SAVED_SEARCH_HISTORY_DIALOG");

			}
		});

	}

	private void loadSavedSearches() {

		savedSearches = new ArrayList<SavedSearchData>();
		Handler handler = new Handler();
		// Starts the request 100 ms later, on the calling thread's looper, so the popup can show
		// first.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				SavedSearchGetRequestData data = SavedSearchUtils
						.buildDefaultSearchRequest();
				savedSearchTask = new GetSavedSearchTask(appContext, new Gson()
						.toJson(data), "Loading your Search", savedSearchCallbacks);
				savedSearchTask.execute("");
			}
		}, 100);

	}

	/**
	 * Converts dp to px using this activity's display metrics and rounds to the nearest pixel. The
	 * context argument is ignored. For example, 20dp at density 2.0 gives 40px.
	 */
	public int dpToPx(Context mAcActivity, int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int px = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
		return px;
	}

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
				// Row 0 is cloud storage and row 1 is settings, matching the order in which
				// shareMenuItems was filled.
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
	 * Applies only when the search fragment is not the current one. applyDualPaneSearchVisibility
	 * covers the opposite case.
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

	@Override
	public void onLoadingProgress() {

		try {
			loadingMessage = appContext.getString(R.string.SC_Rec_Loading_Rec_Content);

			// May be called off the UI thread from fetchRecommendations, so the dialog change is
			// posted to the UI thread.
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

	@Override
	public void onLoadingStarted(int mode) {

		loadingMessage = appContext.getString(R.string.SC_Rec_Loading_Rec_Content);

		// Modes 1 and 3 keep the default message. Mode 2 shows the refreshing message instead.
		if (mode == 1 || mode == 3) {
			loadingMessage = appContext.getString(R.string.SC_Rec_Loading_Rec_Content);
		} else if (mode == 2) {
			loadingMessage = appContext.getString(R.string.SC_Homepage_Wait_Refreshing);
		}
		showLoadingDialog(loadingMessage);
	}

	@Override
	public void onRecommendationsLoaded(RecommendationDatasetResponse response, int mode) {
		dismissPopover();
		// A new handler is made on each load result, and waitForLoadingThenRefresh posts to
		// whichever instance the field holds when the wait ends. It must be assigned before that
		// thread is started.
		messageHandler = new MessageHandler();
		if (mode == 1) {
			// For mode 1 the recommendations are refreshed twice: once now and once more after the
			// initial load completes.
			waitForLoadingThenRefresh();
			refreshRecommendations();
		} else if (mode == 3) {
			if (isTabletLayout()) {
				waitForLoadingThenRefresh();
				refreshRecommendations();

			} else {
				// For mode 3 on a phone layout, nothing is refreshed here. Only the
				// LocalizationFragment2.sRefreshing flag is raised.
				LocalizationFragment2.sRefreshing = true;
			}
		} else if (mode == 2) {
			dismissPopover();
			dismissSettingsMenu();
			refreshRecommendations();

		} else {
			// Any mode other than 1, 2 or 3 uses the response built by fetchRecommendations. A
			// null response, which fetchRecommendations returns on any exception, shows the load
			// error dialog.
			if (response != null) {
				setRecommendationResponse(response);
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

				// Spins with no sleep or yield on a background thread until
				// AppConfig.initialLoadComplete turns true. If it never does, the thread keeps
				// running and the refresh message is never sent.
				while (!AppConfig.initialLoadComplete) {
				}
				// The refresh is posted to messageHandler and not called directly, so
				// refreshRecommendations runs on the thread that created the handler and never on
				// this worker thread.
				Message msg = new Message();
				msg.what = 0;
				messageHandler.sendMessage(msg);
			}
		}).start();
	}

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
				// With the default session the session is reloaded. Otherwise the profile is
				// refreshed only when tagValue is non-empty, so with an empty tagValue mode 2
				// reloads data without touching the session.
				if (AppConfig.useDefaultSession) {
					sessionManager.loadProfile(appContext, AppConfig.cachedUser, false);
				} else {
					if (!TextUtils.isEmpty(tagValue)) {
						sessionManager.loadProfile(appContext, tagValue, false);
					}
				}
				// Called directly from here, but onLoadingProgress moves its dialog work onto the
				// UI thread itself.
				onLoadingProgress();

				loadCarousel();
				loadInitialRecommendations(2);
			} else {
				// The database helper is opened, read and released in that order. An exception
				// between the read and the release skips the release.
				ContentDBManager.initSqliteDataBaseHelperInstance(appContext
						.getApplicationContext());
				ContentDBManager.getOfflineRecommendationData(response);
				ContentDBManager.releaseSQliteDb();

				AdminUserLoader adminUserLoader = new AdminUserLoader();
				adminUserLoader.parsePopularSearches(response);
				adminUserLoader.parseGlobalSalesKit(response);
				adminUserLoader.parseRecommendedContent(response);
				adminUserLoader.parseFeaturedContent(response);

			}

		} catch (Exception e) {
			AppLogger.log("Error Loading Recommendation Data From DB", e);
			return null;
		}

		return response;
	}

	/**
	 * Requests up to 10 global recommendation kits, page 1, and stores the dataset in AppState
	 * even when it is null or failed. It returns true only on status "success".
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
	 * Stores the carousel in AppState whatever the result. It returns true only when the status
	 * equals "success", ignoring case, and returns false on any exception.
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

	private static final String SALES_HUBS = "saleshubs";

	private static final String featuredGSKBundleGUID = "GLOBAL_SALES_KIT";

	private TextView browseBySalesHubView;

	private TextView salesHubCategoryView;
	private DownloadService dservice;

	private String boxDialogKey = "box_dialog_visible";

	/**
	 * Method to parse the Carousel Data
	 */
	private void cacheSalesHubCarousal() {
		Carousal salesHubsCarousal = null;
		if (AppState.getCarousalDataSet() != null
				&& AppState.getCarousalDataSet().getCarousels() != null
				&& AppState.getCarousalDataSet().getCarousels().size() > 0) {
			List<Carousal> carousals = AppState.getCarousalDataSet()
					.getCarousels();
			for (Carousal carousal : carousals) {
				// A malformed carousel is logged and skipped, so it does not stop the scan of the
				// rest of the list.
				try {
					if (carousal.getType() != null
							&& carousal.getType().length() > 0) {
						// Only the first carousel whose type matches "saleshubs", ignoring case,
						// is kept. Later matches are ignored.
						if (carousal.getType().equalsIgnoreCase(SALES_HUBS)
								&& salesHubsCarousal == null) {
							salesHubsCarousal = carousal;
						}

					}

				} catch (Exception ecr) {
					SalesUtils.logExceptionWithTag(
							"Error Preparing Carousal Item", ecr);
					ecr.printStackTrace();
				}

			}
			// The application's cached carousel is replaced only when a match is found. Otherwise
			// it keeps whatever it held before.
			if (salesHubsCarousal != null) {
				((SalesEnablementApplication) getApplication())
						.setCarousal(salesHubsCarousal);
			}
		}

	}

	/**
	 * Method to kick off the recommendations and to load them up on the main
	 * page based upon search.
	 */
	private void loadInitialRecommendations(int _index) {
		try {
			boolean serviceResponse = true;
			// The loaders run as a chain. Once one of them reports failure, every later guarded
			// step is skipped, so the order here decides what stays uncached.
			serviceResponse = loadFeaturedGsk();
			if (serviceResponse) {
				// Load Carousel Data
				cacheSalesHubCarousal();
			}
			if (serviceResponse) {
				serviceResponse = loadFeaturedContentBundle();
			}
			/* Load Deal List and Deal Recommendations */
			if (serviceResponse) {
				serviceResponse = loadDealLists();
			}

			/* Load Sales Hubs Bundle */
			if (serviceResponse) {
				SalesUtils.logMessage(logTag, "Getting BBC Saleshubs");
				SalesHubsResponse salesHubsResponse = fetchSalesHubsBundle();
				if (salesHubsResponse != null) {
					serviceResponse = true;
					AppState.setSaleshubResponse(salesHubsResponse);
				} else {
					serviceResponse = false;
				}
				SalesUtils.logMessage(logTag,
						"Getting BBC Saleshubs Success ? " + serviceResponse);

			}
			/* Load Popular Search */
			loadPopularSearches();
			loadDashboardsAndSavedSearches();

		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(
					"loading Initial Recommeadtion Data", e);
		}
	}

	/**
	 * Method to Fetch the Sales Hubs Bundle for Browse By Page
	 */
	protected SalesHubsResponse fetchSalesHubsBundle() {
		SalesHubsResponse salesHubsResponse = null;
		try {
			String responseStr = null;
			HttpClient httpClient = new DefaultHttpClient();
			// The connection timeout is 10000 ms, that is, 10 seconds.
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
					timeoutConnection);
			HttpPost httpPost = new HttpPost(ServiceEndpoints.hierarchyUrl);
			JSONObject shrequest = new JSONObject();
			shrequest.put("appid", "semobile");
			shrequest.put("apptoken", ServiceEndpoints.searchApiKey);
			shrequest.put("name", Dashboard.SALES_HUBS);
			shrequest.put("gzip", "N");
			shrequest.put("format", "json");
			shrequest.put("accesslevel", SalesUtils.getUserProfileType());
			StringEntity stringEntity = new StringEntity(shrequest.toString());
			httpPost.setHeader("Content-type", "text/plain");
			httpPost.setHeader("Accept-Encoding", "gzip");
			httpPost.setEntity(stringEntity);
			HttpResponse response = httpClient.execute(httpPost);

			// Grab response
			if (response != null) {
				HttpEntity entity = response.getEntity();
				InputStream in = entity.getContent();
				Header contentEncoding = response
						.getFirstHeader("Content-Encoding");
				// The request advertises gzip, but the body is unzipped only when the server's
				// Content-Encoding header actually says gzip.
				if (contentEncoding != null) {
					if (contentEncoding.getValue().equalsIgnoreCase("gzip")) {
						in = new GZIPInputStream(in);
					}
				}

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));
				StringBuilder sb = new StringBuilder();
				String line = null;
				// readLine drops the line breaks, so the JSON is rebuilt without them. JSON does
				// not need them.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				responseStr = sb.toString();
				SalesUtils.logMessage("response", responseStr);
			}
			Gson gson = new Gson();
			// An empty or missing body leaves the result null, and the caller treats null as a
			// failed load.
			if (!TextUtils.isEmpty(responseStr)) {
				salesHubsResponse = gson.fromJson(responseStr,
						SalesHubsResponse.class);
			}

			SalesUtils.logMessage("Response", salesHubsResponse
					.getErrorCode().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return salesHubsResponse;
	}

	private boolean loadFeaturedContentBundle() {
		try {
			CBRequestHandler cbh = CBRequestHandler.init();
			String currentUserId = SalesUtils.getCachedUserId();
			ArrayList<String> gsk = new ArrayList<String>();
			ArrayList<String> periodic = new ArrayList<String>();
			// Only the bundle with the fixed GUID is requested, as a periodic bundle, for the
			// user's own access level.
			periodic.add(featuredGSKBundleGUID);
			CBGetRequest request = cbh.getRequestForGetCB(currentUserId, gsk,
					"PRIVATE,SHARED", periodic, new ArrayList<String>(),
					new ArrayList<String>(), "", "1", "", "1", "1", "110");

			ArrayList<String> accesslevel = new ArrayList<String>();
			accesslevel.add(SalesUtils.getUserProfileType());
			request.setAccesslevel(accesslevel);
			CBController cbcLocal = new CBController();
			ContentBundleDataset recommendationsSKWLocal = cbcLocal.getCBundle(
					request, appContext);
			// The dataset is cached even when the status is not "success"; only the return value
			// reflects the status.
			AppState.setSecondaryBundles(recommendationsSKWLocal);
			if (recommendationsSKWLocal != null
					&& recommendationsSKWLocal.getStatus() != null
					&& recommendationsSKWLocal.getStatus().equalsIgnoreCase(
							"success")) {
				return true;
			}

		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("Error Loading Featured GSK", e);
		}
		return false;
	}

	/**
	 * Method to load Deal List
	 */
	private boolean loadDealLists() {
		boolean result = false;
		try {

			String userName = null;
			// A missing cached user name falls back to "Guest", which later turns off every deal
			// recommendation.
			try {
				userName = AppConfig.currentUser.getUserType().trim();
			} catch (Exception e) {
				SalesUtils.logException(e);
				userName = "Guest";
			}
			boolean isPartnerUser = false;
			// Only the user name "Employee" loads the second (SESFDC) deal list and its
			// recommendations.
			isPartnerUser = userName.equals("Employee");

			CBController cbcLocal = new CBController();
			String currentUserId = SalesUtils.getCachedUserId();
			DealListDataset recommendationsCCW = cbcLocal.getDealList(
					appContext, "SECCW",
					currentUserId, appContext
							.getString(R.string.SC_Rec_CCW_Menu_All_Deals), 0,
					"");

			AppState.setDealListTertiary(recommendationsCCW);
			String dealId = "";
			String primaryDealId = "";
			// CCW Cache
			if (recommendationsCCW != null
					&& recommendationsCCW.getDocuments() != null
					&& recommendationsCCW.getDocuments().size() > 0
					&& recommendationsCCW.getDocuments().get(0) != null
					&& recommendationsCCW.getDocuments().get(0).getFields() != null) {
				AppState.setDealListFieldsPrimary(recommendationsCCW
						.getDocuments().get(0).getFields());
				// Only the first deal id of the first document is used. A missing or empty id list
				// leaves the id as "".
				try {
					primaryDealId = (String) recommendationsCCW.getDocuments()
							.get(0).getFields().getDealid().get(0);
				} catch (Exception e) {
				}

			}
			if (isPartnerUser) {
				DealListDataset recommendationsSFDC = cbcLocal.getDealList(
						appContext, "SESFDC",
						currentUserId,
						appContext.getString(R.string.deal_created_by), 0, "");
				AppState.setDealList(recommendationsSFDC);
				if (recommendationsSFDC != null
						&& recommendationsSFDC.getDocuments() != null
						&& recommendationsSFDC.getDocuments().size() > 0
						&& recommendationsSFDC.getDocuments().get(0) != null
						&& recommendationsSFDC.getDocuments().get(0)
								.getFields() != null) {

					AppState.setDealListFieldsSecondary(recommendationsSFDC
							.getDocuments().get(0).getFields());
					try {
						dealId = (String) recommendationsSFDC.getDocuments()
								.get(0).getFields().getDealid().get(0);
					} catch (Exception e) {
					}
				}

			}
			// Both ids are normalised to "" here, so the recommendation step can rely on
			// TextUtils.isEmpty.
			if (primaryDealId == null) {
				primaryDealId = "";
			}
			if (dealId == null) {
				dealId = "";
			}
			loadDealRecommendations(cbcLocal, currentUserId, primaryDealId,
					dealId);

			// This reports success once the calls return, even if both lists came back empty.
			result = true;
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
		return result;
	}

	/**
	 * Method to load Deal Recommendations based upon User filter
	 */
	private boolean loadDealRecommendations(CBController cbcLocal,
			String currentUserId, String primaryDealId, String dealId) {
		boolean result = false;
		try {
			/* Deal Recommendations */
			if (TextUtils.isEmpty(primaryDealId) && TextUtils.isEmpty(dealId)) {
				/**
				 * Clear the cache
				 */
				AppState.setDealRecommendations((DealRecommendationDatasetWithBundle) null);
			} else {
				String userName = AppConfig.currentUser.getUserType()
						.trim();

				// Primary (CCW) recommendations need a non-empty user name that is not "Guest",
				// compared ignoring case.
				if (!TextUtils.isEmpty(primaryDealId)
						&& !TextUtils.isEmpty(userName)
						&& !userName.equalsIgnoreCase("Guest")) {
					cbcLocal.getNewDealRecommendation(
							true, appContext, currentUserId, primaryDealId);

				}
				// Secondary (SFDC) recommendations need the exact, case-sensitive user name
				// "Employee", matching the check in loadDealLists.
				if (!TextUtils.isEmpty(dealId) && !TextUtils.isEmpty(userName)
						&& userName.equals("Employee")) {
					cbcLocal.getNewDealRecommendation(
							false, appContext, currentUserId, dealId);
				}

				// This returns true whenever at least one id exists, even if neither request was
				// made because of the user name.
				result = true;
			}
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
		return result;
	}

	/**
	 * Method to load Popular Searches for the User
	 */
	private boolean loadPopularSearches() {
		try {

			CBController cbcLocal = new CBController();
			cbcLocal.getPopularSearchList(appContext);

		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("Error Laoding Popular Search", e);
		}
		// This always returns true; a failure is only logged.
		return true;
	}

	private void loadDashboardsAndSavedSearches() {
		DashboardApi dapi = new DashboardApi();
		DashboardRequest request = dapi.createDashboardSearchRequest(
				"semobile", ServiceEndpoints.searchApiKey,
				SalesUtils.getCachedUserId(), "", "", "1", "1000");
		DashboardResponse response = dapi.getDashboard(
				DashboardTask.endpointFor(2), appContext.getApplicationContext(),
				request);
		// Dashboard sections are replaced only when the status is exactly "success" and the list
		// is non-empty. Otherwise the previous sections stay cached.
		if (response != null && !TextUtils.isEmpty(response.getStatus())
				&& response.getStatus().equals("success")) {
			if (response.getDashboards() != null
					&& response.getDashboards().size() > 0) {
				AppState.setDashboardSections(response.getDashboards());
			}
		}

		SavedSearchGetRequestData searchRequest = SavedSearchUtils
				.buildDefaultSearchRequest();
		String jsonSearch = new Gson().toJson(searchRequest);
		CiscoSearchClient client = new CiscoSearchClient();
		String response2 = client.postSavedSearch(
				appContext.getApplicationContext(), jsonSearch,
				ServiceEndpoints.getSearchRequestUrl);
		if (!TextUtils.isEmpty(response2)) {
			ArrayList<SavedSearchData> searches = SavedSearchUtils
					.parseSavedSearches(response2);
			// A parse that yields null keeps the previously cached saved searches.
			if (searches != null) {
				AppState.setSavedSearches(searches);
			}
		}

	}

	private void updateBrowseBySalesHub() {
		browseBySalesHubView = (TextView) bottomBar
				.findViewById(R.id.browseBy);
		salesHubCategoryView = (TextView) bottomBar
				.findViewById(R.id.category);
		String browseBySalesHubPath = getString(R.string.SC_Homepage_Browse_Sales_Hub);
		// The resource string is split at its last word, so the leading words go in the first view
		// and the last word in the category view.
		String[] browseByArray = SalesUtils.splitLastWord(browseBySalesHubPath);
		if (browseBySalesHubView != null && salesHubCategoryView != null) {
			browseBySalesHubView.setVisibility(View.VISIBLE);
			if (browseByArray != null && browseByArray.length > 1) {
				if (!TextUtils.isEmpty(browseByArray[1])) {
					browseBySalesHubView.setText(browseByArray[0]);
					String buildText = "";
					for (int i = 1; i < browseByArray.length; i++) {
						buildText += browseByArray[i];
					}
					salesHubCategoryView.setText(buildText);
				} else {
					browseBySalesHubView.setVisibility(View.GONE);
					salesHubCategoryView.setText(browseByArray[0]);
				}
			} else {
				browseBySalesHubView.setVisibility(View.GONE);
				salesHubCategoryView.setText(browseByArray[0]);
			}

		}

	}

	private void updateBrowseByCategory() {
		String browseByCategoryPath = getString(R.string.SC_Homepage_Browse_By_Category);
		String[] browseByArray = SalesUtils.splitLastWord(browseByCategoryPath);

		if (browseBundleLayout != null) {
			TextView browseBy1 = (TextView) browseBundleLayout
					.findViewById(R.id.browseBy1);
			TextView category1 = (TextView) browseBundleLayout
					.findViewById(R.id.category1);
			if (browseBy1 != null && category1 != null) {
				browseBy1.setVisibility(View.VISIBLE);
				// Exactly two parts are expected here. Any other count falls back to the fixed
				// "browse by" and category labels.
				if (browseByArray.length == 2) {
					if (!TextUtils.isEmpty(browseByArray[1])) {
						browseBy1.setText(browseByArray[0]);
						category1.setText(browseByArray[1]);
					} else {
						browseBy1.setVisibility(View.GONE);
						category1.setText(browseByArray[0]);
					}

				} else {
					browseBy1.setText(getString(R.string.lbl_browse_by));
					category1.setText(getString(R.string.SC_Homepage_Category));
				}

			}
		}

	}

	public void refreshFragment() {
		// Labels are reset only while the search fragment is showing and a filter fragment exists.
		if (currentFragment instanceof SearchFragment) {
			if (filterFragment != null) {
				filterFragment.resetLabels();
			}

		}
	}

	/**
	 * Generate a region string for a search query
	 */
	public String buildRegionFilter(String regNode) {
		String tempRegion = "";
		// Turns the URL-encoded "%26" back into "&" before the split, so that a name such as
		// "A%26B" reaches the query as "A&B".
		Pattern p = Pattern.compile("%26");
		Matcher m = p.matcher(regNode);
		tempRegion = m.replaceAll("&");
		regNode = tempRegion;
		String[] regnNodeArr = regNode.split("/");
		String regionQuery = "";
		// A single segment builds its own Region query here; the chain below leaves it as is.
		if (regnNodeArr.length == 1) {
			regionQuery = "Region" + "::" + regnNodeArr[0];
			regionQuery += ":::Theater::NA";
			regionQuery += ":::Country::NA";
		}

		// Segment 0 of the path is skipped. The region comes from segment 1, the theater from
		// segment 2 and the country from segment 3, and any missing level is filled with NA. For
		// example, "World/Americas/US" becomes "Region::Americas:::Theater::US:::Country::NA".
		if (regnNodeArr.length == 2) {
			regionQuery += "Region" + "::" + regnNodeArr[1];
			regionQuery += ":::Theater::NA";
			regionQuery += ":::Country::NA";
		} else if (regnNodeArr.length == 3) {
			regionQuery += "Region" + "::" + regnNodeArr[1];
			regionQuery += ":::Theater::" + regnNodeArr[2];
			regionQuery += ":::Country::NA";

		} else if (regnNodeArr.length == 4) {
			regionQuery += "Region" + "::" + regnNodeArr[1];
			regionQuery += ":::Theater::" + regnNodeArr[2];
			regionQuery += ":::Country::" + regnNodeArr[3];

		} else if (regnNodeArr.length != 1) {
			// Paths of five or more segments, and "/" alone, collapse to the plain string "NA".
			regionQuery = "NA";
		}
		return regionQuery;
	}

	/**
	 * This is the same flag as isLoading, under another name.
	 */
	public boolean getReloadPending() {
		return this.isLoading;
	}

	public void setReloadPending(boolean pending) {
		this.isLoading = pending;
	}
	TextView textView;
	FrameLayout frameLayout;
	private ContentSearchItem pendingItem;

	/**
	 * This holds the screen's loaded data together with the download service and its connection,
	 * under one object.
	 */
	class DashboardState {

		ArrayList<ContentSearchItem> items;
		Recommendations recommendations;
		private ContentBundle contentBundle;
		private RecommendationLoader dataSet;
		private RecommendationDatasetResponse datasetResponse;
		private ServiceConnection serviceConnection;
		private DownloadService downloadService;
		public ArrayList<ContentSearchItem> getItems()
		{
			return items;
		}
		public void setItems(ArrayList<ContentSearchItem> items) {
			this.items = items;
		}
		public Recommendations getRecommendations() {
			return recommendations;
		}
		public void setRecommendations(Recommendations recommendations) {
			this.recommendations = recommendations;
		}
		public ContentBundle getContentBundle() {
			return contentBundle;
		}
		public void setContentBundle(ContentBundle contentBundle) {
			this.contentBundle = contentBundle;
		}
		private List<ContentSearchItem> filterItems;
		private boolean loaded;
		public void setDataSet(RecommendationLoader dataSet)
		{
			this.dataSet=dataSet;
		}
		public RecommendationLoader getDataSet()
		{
			return dataSet;
		}
		public void setDatasetResponse(RecommendationDatasetResponse datasetResponse)
		{
			this.datasetResponse=datasetResponse;
		}
		public RecommendationDatasetResponse getDatasetResponse()
		{
			return datasetResponse;
		}
		public void setServiceConnection(ServiceConnection serviceConnection)
		{
			this.serviceConnection=serviceConnection;
		}
		public ServiceConnection getServiceConnection()
		{
			return serviceConnection;
		}
		
		public void setDownloadService(DownloadService downloadService)
		{
			this.downloadService=downloadService;
		}
		public DownloadService getDownloadService()
		{
			return downloadService;
		}
		
		public List<ContentSearchItem> getFilterItems() {
			return filterItems;
		}
		public void setFilterItems(List<ContentSearchItem> filterItems) {
			this.filterItems = filterItems;
		}
		public boolean isLoaded() {
			return loaded;
		}
		public void setLoaded(boolean loaded) {
			this.loaded = loaded;
		}
		private String searchString;
		private CategoryItem browseCategory;
		public String getSearchString() {
			return searchString;
		}
		public void setSearchString(String searchString) {
			this.searchString = searchString;
		}
		public CategoryItem getBrowseCategory() {
			return browseCategory;
		}
		public void setBrowseCategory(CategoryItem browseCategory) {
			this.browseCategory = browseCategory;
		}
		
	}

	/**
	 * This handler runs download-queue and rating events on the thread of the Looper it is built
	 * with. Message codes: 111 download done, 112 restart the item at arg1, 113 refresh the badge,
	 * 114 refresh the popup, 115 pause all, 201 queue an item, 100 show details, 116 error, 321
	 * show popup, 117 rate, 1001-1003 submit ratings.
	 */
	public final class DashboardCallback extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {	
			case 111:
				ContentSearchItem itemCMP=(ContentSearchItem)msg.obj;
				onDownloadComplete(itemCMP);
			break;
			case 112:
				// arg1 is an index into the active download list, not into the pending list.
				ContentSearchItem currentItem = DownloadPopup.getInstance().getItems().get(msg.arg1);	
				// Without a bound service the restart request is dropped and no error is reported.
				if(downloadService!=null)
				{
					downloadService.processDownload(currentItem, appContext);
				}
			break;
			case 113:
				
				// The badge shows active plus pending downloads, so a count of 0 hides it while
				// any queued item keeps it visible.
				int count = DownloadPopup.getInstance().getItems().size() + DownloadPopup.getInstance().getPendingItems().size();
				if (isTablet) {
					badgeView.setText(count + "");
					if(count==0){
						badgeView.setVisibility(View.INVISIBLE);
					}else{
						badgeView.setVisibility(View.VISIBLE);
					}
				}else{
					if(badgeView != null){
						badgeView.setVisibility(View.GONE);
					}
					if(downloadCountNormalView != null){
						downloadCountNormalView.setText(count + "");
					}
					if(downloadCountNormalView != null){
						if(count==0){
							downloadCountNormalView.setVisibility(View.INVISIBLE);
						}else{
							downloadCountNormalView.setVisibility(View.VISIBLE);
						}
					}
				}
				
				break;
			case 114:
				DownloadPopup.getInstance().notifyAdapterChanged();
				break;
				
			case 115:
				// The database helper is opened before the loop and released after it, so every
				// row write in the loop shares one connection.
				ContentDBManager.initSqliteDataBaseHelperInstance(Dashboard.this);
				for (int counter = 0; counter < DownloadPopup.getInstance().getItems().size(); counter ++){
					final ContentSearchItem item = DownloadPopup.getInstance().getItems().get(counter);
					// Every running download is paused and saved to the database with its paused
					// flag. Items that are already paused are left alone and are not written
					// again.
					if(item.isDownloadPaused() == false){
						SalesUtils.logMessage("Title :::: Paused" + item.getCdcfilepath(), item.getFileName());
						if (item.getHttpURLConnection() != null){
							// The connection is disconnected on a new thread, so the handler
							// thread never blocks on network teardown. Pausing and the database
							// write go ahead without waiting for it.
							new Thread(new Runnable(){

								@Override
								public void run() {
									item.getHttpURLConnection().disconnect();
									item.setHttpURLConnection(null, appContext);			
								}
								
							}).start();
							
						}
						item.setDownloadPaused(true);
						ContentDBManager.addContentForMyDownloads(item, false);
					}
				}	
				ContentDBManager.releaseSQliteDb();
				DownloadPopup.getInstance().notifyAdapterChanged();
				break;
					
			case 201:
				try{
					ContentSearchItem item = (ContentSearchItem) msg.obj;
					Bundle data = msg.getData();
					boolean omitMessage = data.getBoolean("IS_MESSAGE_OMITED", false);
					int itemType = SalesUtils.getItemType(item);

					// Only item types 1, 2 and 3 can be queued for offline use. Any other type
					// gets a message from showDownloadMessage instead.
					if (itemType != 3 && itemType != 1 && itemType != 2) {
						showDownloadMessage(itemType, item, omitMessage);
					} else {
						// Space is checked first; enough room on either internal or external
						// storage is sufficient to go on.
						if (SalesUtils.hasEnoughInternalSpace() || SalesUtils.hasEnoughExternalSpace()) {
							if (!hasLocalFile(item.getFileName())) {
								// The item cache is keyed by the first content trace id. It is
								// filled here with a null value, so containsKey is the test and
								// the stored value carries no meaning.
								if (!DownloadPopup.getInstance().getItemCache().containsKey(item.getContenttraceid().get(0))) {
									if(!ContentDBManager.isContentDownloaded(item.getContenttraceid().get(0), Dashboard.this)){
										if (!omitMessage) {
											SalesUtils.showToast(appContext, appContext.getString(R.string.SC_Content_Queued_for_Offline_Viewing));
										}
										// At most 5 items download at once. A sixth request goes
										// to the pending list without starting a download, and the
										// break skips the badge update and the adapter refresh at
										// the end of this case.
										if (DownloadPopup.getInstance().getItems().size() >= 5) {
											DownloadPopup.getInstance().getPendingItems().add(item);	
											break;
										}else {
											DownloadPopup.getInstance().getItems().add(item);	
											DownloadPopup.getInstance().getItemCache().put(item.getContenttraceid().get(0), null);
											downloadService.processDownload(item, Dashboard.this);
											// The list has just gained an item, so this size check
											// is never 0 at this point. The visible branch is the
											// one that runs.
											if (DownloadPopup.getInstance().getItems().size() == 0) {
												if (isTablet) {
													badgeView.setVisibility(View.INVISIBLE);
												}else{
													// Unlike the other phone branches, this line does
													// not check downloadCountNormalView for null.
													downloadCountNormalView.setVisibility(View.INVISIBLE);
												}
												
											} else {
												if (isTablet) {
													badgeView.setVisibility(View.VISIBLE);
												}else{
													if(downloadCountNormalView != null){
														downloadCountNormalView.setVisibility(View.VISIBLE);
													}
												}
												
											}
											int totalCount = DownloadPopup.getInstance().getItems().size() + DownloadPopup.getInstance().getPendingItems().size();
											if (isTablet) {
												badgeView.setText(totalCount + "");
											} else {
												if(downloadCountNormalView != null){
													downloadCountNormalView.setText(totalCount + "");
												}
											}
										}
									}else{
										if(!omitMessage){
											SalesUtils.showToast(appContext, appContext.getString(R.string.SC_Content_Already_Queued_for_Offline_Viewing));
										}
										
									}
								} else {
									if (itemType == 1) {
										try {
											String source = (String) item.getContenttraceid().get(0);
										} catch (Exception e) {
											SalesUtils.logException(e);
										}
										if(!omitMessage){
											showProgressAlert(null, appContext.getString(R.string.SC_Content_Already_Queued_for_Offline_Viewing), null, null,
													null, null, null, item, item.getiDownloadProgress());
										}										
									} else if(!omitMessage){
										SalesUtils.showToast(appContext, appContext.getString(R.string.SC_Content_Already_Queued_for_Offline_Viewing));
									}
								}
							} else {
								if(!omitMessage){
									SalesUtils.showToast(appContext, appContext.getString(R.string.SC_Content_Already_Queued_for_Offline_Viewing));
								}
								// The file is already on the device: copy it into place and record it as downloaded
								String sourcePath = StoragePaths.getInstance(Dashboard.this).getCachePath(item.getFileName());
								String targetPath = StoragePaths.getInstance(Dashboard.this).getDownloadPath(item.getFileName());
								if (SalesUtils.fileExists(sourcePath)) {
									copyFile(sourcePath, targetPath);
								} else {
									String fallbackSourcePath = StoragePaths.getInstance(Dashboard.this).getExternalCachePath(item.getFileName());
									targetPath = StoragePaths.getInstance(Dashboard.this).getExternalDownloadPath(item.getFileName());
									copyFile(fallbackSourcePath, targetPath);
								}
								if (new File(targetPath).exists()) {
									item.setCdcfilepath(targetPath);
									// The application context is used here, while the other database
									// calls in this class pass the activity.
									ContentDBManager.initSqliteDataBaseHelperInstance(Dashboard.this.getApplicationContext());
									SalesUtils.logMessage("File Moved ", "" + ContentDBManager.addContentForMyDownloads(item, true));
									ContentDBManager.releaseSQliteDb();
								}

							}
						}else{
							if(!omitMessage){
								SalesUtils.showDialogOnActivity(appContext, "", appContext.getString(R.string.SC_Error_Low_Memory), null, null, null, null, null);
							}
						}
					}
				}catch(Exception e){
					SalesUtils.logExceptionWithTag(logTag, e);
				}
				DownloadPopup.getInstance().notifyAdapterChanged();
				
					
				break;
			case 100:
				// The item is kept in pendingItem before the detail dialog is shown.
				pendingItem =(ContentSearchItem) msg.obj;
				showContentItemDialog(pendingItem,isTablet);
				break;
			case 116:
				
				// Any exception raised while showing the error message is discarded without
				// logging.
				try{
					showErrorMessage(msg);
				}catch(Exception e){
					
				}
				break;
			case 321:
				DownloadPopup.getInstance().showPopup(Dashboard.this, findViewById(R.id.download_count_notification_TextView));

				break;
			case 117:
				showPutRatingDialog((ContentSearchItem) msg.obj, 0);
				break;
			case 1001:
				try{
					// This throws if contentDetailDialog is null or its dialog is not a
					// RecommendationDetailDialog. The catch only logs, so no ratings are sent in
					// that case.
					submitRatings("recommendationPutAllRating", ((RecommendationDetailDialog) contentDetailDialog.getRecommendationDialog()).getUserRatings());
				}catch(Exception e){
					try {
						SalesUtils.logExceptionWithTag("START_PUT_RATING_REQUEST", e);
					} catch (Exception e1) {
						SalesUtils.logException(e1);
					}
				}
				break;
			case 1002:
				ContentSearchItem content = (ContentSearchItem) msg.obj;
				submitRatingForItem("recommendationgetAllRating", content);
				break;
				
			case 1003:
				try{
					// The pendingRatings list is submitted as it stands and is not cleared here.
					submitRatings("recommendationPutAllRatingandshowdialog", pendingRatings);
				}catch(Exception e){
					try {
						SalesUtils.logExceptionWithTag("START_PUT_RATING_REQUEST", e);
					} catch (Exception e1) {
						SalesUtils.logException(e1);
					}
				}
				break;
			}
		}
	}
	
}
