/*
 * Runs the main dashboard screen: it binds the header, search and download views, builds the
 * navigation drawer, and drives two search suggestion popups. Typing or tapping in the content
 * search field opens a ListPopupWindow whose adapter filters popularTerms. Submitting a search,
 * from the keyboard action or through searchCategory, sets contentSearchString and calls
 * submitSearch. Each popup lives in a field that dismissPopups clears, so opening one popup always
 * closes the other. Lifecycle hooks register the dashboard with the application, report pending
 * downloads through the static callback, and release the download service and bundle popup when
 * the screen is destroyed.
 */
package com.cisco.salesenablement.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.customui.PopoverView;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AddToSalesKitDialog;
import unnamed.AnalyticsHelper;
import unnamed.AppConfig;
import unnamed.AppState;
import unnamed.BackStackManager;
import unnamed.ContentConstants;
import unnamed.DownloadPopup;
import unnamed.DrawerListAdapter;
import unnamed.FontHolder;
import unnamed.OfflineContentFragment;
import unnamed.RecommendationFragment;
import unnamed.RecommendationRequest;
import unnamed.RefineByFragment;
import unnamed.SalesKitFragment;
import unnamed.SalesUtils;
import unnamed.SearchHistoryAdapter;
import unnamed.SearchSuggestionAdapter;

/**
 * Implements the click, touch, popover and recommendation callbacks itself, so the views wired up
 * in bindViews and setupClickListeners pass their events to this activity's onClick rather than to
 * separate listener objects.
 */
public class Dashboard extends BaseFragmentActivityOrientation implements OnClickListener, OnTouchListener, ContentConstants, PopoverView.PopoverListener, RecommendationRequest.RecommendationCallbacks  {

    private final static String logTag = Dashboard.class.getSimpleName();
    /**
     * Static, so it is shared across instances; onResume sends it a message with what set to 321
     * when downloads are queued, and it must be assigned before that happens.
     */
    public static DashboardCallback callback;
    String browseByCategoryString = "";
    public static String progressMessage;
    private SalesKitFragment contentController;
    private OfflineContentFragment boxFragment;
    private ImageView dropdownButton;
    private ImageView headerArrow;
    private LinearLayout headerLayout;
    private View downArrow;
    private boolean isTablet = false;
    private Fragment currentFragment;
    private ImageView backArrow;
    private ImageView backButton;
    private RelativeLayout browseLayout;
    private TextView titleView;
    private EditText searchInput;
    private ImageView homeDivider;
    /**
     * The content search suggestion popup. A null value means the popup has to be rebuilt through
     * showSearchPopup; a non-null one can be re-shown with postShow.
     */
    private ListPopupWindow overflowMenu;
    private SearchHistoryAdapter popularAdapter;
    /**
     * Backing list for popularAdapter. The adapter is built over this same list each time, so
     * filtering works on its contents.
     */
    private ArrayList<String> popularTerms = new ArrayList<>();
    private TextWatcher searchWatcher;
    private RecommendationFragment recommendationFragment;
    private RelativeLayout browseBundleLayout;
    private String contentSearchString;
    String currentFilter = "";
    private ImageView bannerImage;
    /**
     * The bundle suggestion popup. It is shown 100 ms after it is created, and dismissPopups sets
     * it back to null.
     */
    private ListPopupWindow bundlePopup;
    private EditText bundleSearchInput;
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
    private TextViewRobo badgeView;
    private View downloadPopupView = null;
    private View boxDialogView = null;
    private Context appContext;
    private boolean backButtonPressed = false;
    private ImageView menuIcon = null;
    private ImageView salesKitNormalIcon;
    private ImageView myDownloadsNormalIcon;
    private com.cisco.plugin.customcomp.TextViewRobo downloadCountNormalView;
    private RelativeLayout bottomBarAlt = null;
    private RelativeLayout rootLayoutAlt = null;
    private RelativeLayout myDownloadsParent = null;
    private ArrayList<String> bundleTerms = new ArrayList<>();
    /**
     * When true and the device is not a tablet, tapping the search field leaves the popup alone.
     * It also decides which drawer branch toggleLeftDrawer and closeDrawer take.
     */
    boolean bundleSearchActive = false;
    /**
     * onDestroy checks this flag and skips unbindDownloadService when it is already true.
     */
    boolean cleanupDone = false;
    private Button cancelButton;
    private TextView manageButton;
    private View separatorView;
    private RelativeLayout mainBar;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private RecommendationDatasetResponse recommendationResponse;
    private ImageView localeIcon;
    private View headerView;
    private DrawerListAdapter dashboardAdapter;
    /**
     * Shared by reference with the drawer adapter. refreshCounts fills it before the drawer is
     * redrawn, so the drawer rows can show counts per label.
     */
    private HashMap<String, String> countsByLabel = new HashMap<>();
    ImageView closeIcon2;
    FrameLayout contentFrame;
    int tabIndex;
    /**
     * One-shot flag: the text watcher skips exactly one text change while it is set, then clears
     * it.
     */
    private boolean ignoreContentTextChange = false;
    SavedSearchData savedSearch;
    private boolean pendingRefresh = false;
    private boolean carousalLoaded = false;
    TextView headerTitle;
    private BackStackManager backStackManager;
    private RefineByFragment refineByFragment;
    private AddToSalesKitDialog addToSalesKitDialog;


    /**
     * Runs on the thread whose Looper it was created on. A message with what 0 refreshes
     * recommendations; every other code is ignored.
     */
    final class MessageHandler extends Handler {
        private MessageHandler() {}

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Any failure in the refresh is logged and swallowed, so a bad refresh
                        // cannot crash the handler's thread.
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

    /**
     * Builds the drawer from eight string resources in a fixed order. The click switch below
     * relies on that order, so adding, removing or moving a label means renumbering its cases too.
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
        // Passes countsByLabel by reference, so count updates made later in toggleLeftDrawer show
        // up after notifyDataSetChanged without creating a new adapter.
        dashboardAdapter = new DrawerListAdapter(appContext, R.layout.drawer_list_item, R.id.name,
                drawerItems, countsByLabel);
        drawerList.setAdapter(dashboardAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                switch (position)
                {
                    // Positions match the order of drawerItems: 0 Home, 1 and 3 call setDetailMode
                    // with true and false, 4 through 7 open the other sections.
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
                        showModeTwo();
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
                // Runs after every item, including the default case, so closeDrawer is always
                // asked to run once a row is tapped.
                closeDrawer();
            }
        });
    }


    /**
     * Called from the Home row. On the non-bundle path it refreshes the counts from the last
     * recommendation response, if there is one, before redrawing the list.
     */
    private void toggleLeftDrawer()
    {
        if (bundleSearchActive)
        {
            drawerLayout.b();
        }
        else
        {
            if (recommendationResponse != null)
            {
                refreshCounts(recommendationResponse);
            }
            // Redraws even when no response has been stored yet, so the drawer shows whatever
            // countsByLabel currently holds.
            dashboardAdapter.notifyDataSetChanged();
            drawerLayout.e(Gravity.START);
        }
    }


    /**
     * Acts only while bundleSearchActive is true; otherwise the call does nothing.
     */
    public void closeDrawer() {
        if (bundleSearchActive) {
            drawerLayout.b();
        }
    }

    /**
     * The Gravity.END call runs whether or not a bundle search is active; the flag only adds the
     * earlier call.
     */
    public void openRightDrawer()
    {
        if(bundleSearchActive){
            drawerLayout.b();
        }
        drawerLayout.e(Gravity.END);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Marks the dashboard as active in the application. onDestroy reverses this with
        // disableDashboard.
        SalesEnablementApplication.enableDashboard();

        // Only after the carousel has loaded, and only when DownloadPopup holds at least one item,
        // does the screen notify the callback, so an empty download list sends no message.
        if (carousalLoaded == true) {
            if (DownloadPopup.getInstance().getItems().size() > 0) {
                Message message = new Message();
                message.what = 321;
                callback.sendMessage(message);
            }
        }

        // A restore that was deferred while the activity was paused is scheduled here, once the
        // window is visible again.
        if (pendingRefresh)
        {
            scheduleDialogRestore();
        }

        // Looks searchInput up again if it has been cleared, so searchCategory and the watcher
        // have a field to work with after resuming.
        if (searchInput == null) {
            searchInput = (EditText) findViewById(R.id.searchContent);
        }
        if(bundleSearchInput != null){
            bundleSearchInput = (EditText)findViewById(R.id.searchBundle);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips the unbind when cleanup has already been done, so the download service is not
        // unbound twice.
        if (!cleanupDone) {
            unbindDownloadService();
        }
        // Dismisses the bundle popup only if it is showing; a popup that was never shown or was
        // already dismissed is left alone.
        if(bundlePopup != null && bundlePopup.isShowing())
        {
            bundlePopup.dismiss();
            bundlePopup = null;
        }
        SalesEnablementApplication.disableDashboard();
    }

    /**
     * Looks up every header, search and download view by id and then wires up listeners. It must
     * run before any method that reads these fields, since they stay null until then.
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

        // The bundle search field is missing from some layouts, so its font is set only when the
        // view exists.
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
        bottomBarAlt = (RelativeLayout) findViewById(R.id.browseByCategory);
        debugIcon = (ImageView) findViewById(R.id.debug_id);
        mainBar = (RelativeLayout) findViewById(R.id.titleLayout);
        separatorView = (View) findViewById(R.id.separator);
        manageButton = (TextView) findViewById(R.id.manage);
        cancelButton = (Button) findViewById(R.id.cancel);
        manageButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
        cancelButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);

        // These run after all lookups, so the helper methods can read any view bound above.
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
        // Routes taps on the saved-search icon to this activity's onClick.
        closeIcon2.setOnClickListener(this);

        // The badge shows queued plus pending downloads, but only when the queued list is
        // non-empty. For example, 2 queued items and 1 pending item show "3", while 0 queued items
        // and 2 pending items leave the badge untouched.
        if (DownloadPopup.getInstance().getItems() != null && DownloadPopup.getInstance().getItems().size() > 0) {
            int count = DownloadPopup.getInstance().getItems().size() + DownloadPopup.getInstance().getPendingItems().size();
            // Tablets use badgeView and phones use downloadCountNormalView; the phone view is
            // null-checked because some layouts lack it.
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
     * Registers listeners that differ between tablet and phone layouts, then runs the remaining
     * setup steps in order. Everything sits in one try block, so the first exception is logged and
     * every step after it is skipped.
     */
    private void setupClickListeners(){
        try {
            headerArrow.setOnClickListener(this);
            dropdownButton.setOnClickListener(this);
            manageButton.setOnClickListener(this);
            bottomBarAlt.setOnClickListener(this);
            if (isTablet) {
                if(browseBundleLayout != null){
                    browseBundleLayout.setOnClickListener(this);
                }
                SalesUtils.logMessage("Dashboard :::", "Adding Listener ::::");
                // Recomputes the badge from queued plus pending downloads. A total of 0 makes the
                // badge INVISIBLE, which keeps its layout space, and any other total is written as
                // text, such as 4 for 3 queued and 1 pending.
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

            // These steps come after the listener registrations, so they run only if every
            // registration above succeeded.
            updateHeaderState();
            setupEditorAction();
            loadRecentSearchesGSK();
            setupPopoverListener();
            setupBundleListeners();
            setupSavedSearchListeners();

        } catch (Exception e){
            SalesUtils.logException(e);
        }
    }

    /**
     * Toggles the content suggestion popup on a tap, but only on tablets or when no bundle search
     * is active. With no popup, it builds one and filters by the field's current text; a hidden
     * popup is shown again; a visible one is closed by dismissPopups.
     */
    private void onSearchTapped(final View v) {
        if (!bundleSearchActive || isTablet) {

            if (v != null) {
                if (overflowMenu == null) {
                    SalesUtils.logMessage("Dashboard getItem", " !!!!!!!!!!!! check 0 !!!!!!!!!!!!");
                    showSearchPopup(v);

                    // The tapped view is cast to EditText, so this path only works when v is the
                    // search field.
                    filterPopular(((EditText) v).getText().toString());

                } else {
                    if (!overflowMenu.isShowing()) {
                        // Re-applies INPUT_METHOD_NEEDED before showing again, so the keyboard can
                        // stay up under the popup.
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
                // The keyboard is requested after every tap, whichever way the popup toggled.
                showKeyboard(Dashboard.this, v);
            }
        });

        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any exception from the popup or the filter is logged and swallowed, so typing
                // never crashes the screen.
                try {
                    if (ignoreContentTextChange) {
                        ignoreContentTextChange = false;
                    } else {
                        // With empty text the popup is not opened; only the filter is reset.
                        if (s == null || s.length() <= 0) {
                            filterPopular(s.toString().trim().toLowerCase());
                        } else {
                            // If the popup is already visible, only the filter changes, using
                            // trimmed lower-case text.
                            if (overflowMenu != null && overflowMenu.isShowing()) {
                                filterPopular(s.toString().trim().toLowerCase());
                            } else {
                                if (overflowMenu == null) {
                                    // The first non-empty text creates the popup and filters by
                                    // the raw text, without trimming or lower-casing.
                                    showSearchPopup(searchInput);
                                    filterPopular(s.toString());
                                } else {
                                    // A popup that exists but is hidden is shown again before
                                    // filtering.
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

        // The watcher is kept in searchWatcher, so the same instance can be referred to later.
        searchInput.addTextChangedListener(searchWatcher);
    }

    /**
     * Sets both popup fields to null as well as dismissing them, so the next show builds a new
     * window and the old one is not reused.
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
     * Rebuilds the adapter over popularTerms with the tracked ids from AppState. If construction
     * throws, the previous popularAdapter is returned unchanged, which can be null.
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
     * Builds the bundle adapter over bundleTerms with no extra data. On failure the previous
     * bundleAdapter is returned, which can be null.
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

    /**
     * Filtering is skipped while no adapter exists, so text typed before the first popup is not
     * filtered until the popup is created.
     */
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
     * Always starts from a new window, because dismissPopups runs first. That call also closes the
     * bundle popup, so the two suggestion lists are never shown together.
     */
    private void showSearchPopup(View anchor) {
        if (anchor != null) {
            try {
                dismissPopups();
                overflowMenu = new ListPopupWindow(getApplicationContext());

                // Tablets use a fixed width of 380 dp converted to pixels; phones use the full
                // screen width read from DisplayMetrics.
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
                // INPUT_METHOD_NEEDED keeps the keyboard usable while the list is shown, so the
                // user can keep typing.
                overflowMenu.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);

                overflowMenu.setAdapter(createPopularAdapter());
                overflowMenu.show();
            } catch (Exception e) {
                SalesUtils.logException(e);
            }

        }

    }

    /**
     * Follows the same steps as showSearchPopup but for bundle suggestions, with a different
     * background and a delayed show.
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
                bundlePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    }
                });
                // Shows the popup 100 ms later. The null check covers a dismissPopups call within
                // that delay, which sets bundlePopup to null.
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

    /**
     * Treats KEYCODE_ENTER or IME_ACTION_SEARCH as actionId, or any ACTION_DOWN key event, as a
     * submit. It returns true to consume the event, or false if nothing matched or an exception
     * was thrown.
     */
    private void setupEditorAction() {
        searchInput.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {

                    if (actionId == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_SEARCH
                            || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {

                        // Blank or whitespace-only text is not sent to analytics, but
                        // performSearch still runs below for it.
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
     * Runs a search for a given category: it hides the keyboard, stores the term, writes it into
     * the search field, records an analytics event and calls submitSearch.
     */
    public void searchCategory(String category) {
        try {
            try {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // A failure to hide the keyboard is logged and does not stop the search.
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
                    // Clearing and then appending leaves the cursor at the end of the text. Unless
                    // ignoreContentTextChange is set, the text watcher sees both edits and may
                    // open the suggestion popup.
                    searchInput.setText("");
                    searchInput.append(category);
                }
            } catch (Exception e) {
                SalesUtils.logException(e);
            }

            // Track the search in analytics
            AnalyticsHelper.trackEvent(appContext, R.string.ga_cat_sc_search,
                    R.string.ga_action_search, this.contentSearchString, null);

            // submitSearch is expected to read contentSearchString, which is set above before this
            // call.
            submitSearch();

        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(logTag, e);
        }
    }


    /**
     * Submits the text of the given view as a new search. A null view does nothing.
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

                // Increments the shared request id and sets searchOffset back to 0 before the new
                // query runs.
                AppConfig.m_requestId += 1;
                AppConfig.searchOffset = 0;
                contentSearchString = category.getText().toString();
                // Updates the single-pane layout for search mode before the request is sent.
                applySinglePaneSearchVisibility(true);
                submitSearch();
            } catch (Exception e) {
                SalesUtils.logExceptionWithTag(logTag, e);
            }
        }
    }

    private static String searchQuery;

}
