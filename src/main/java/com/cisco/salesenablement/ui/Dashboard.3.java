/*
 * Runs the main dashboard screen: it sends header and menu clicks to the fragment changes, popups
 * and search actions for the current screen. Search text typed into the bundle field filters a
 * suggestion popup as the user types, and the search is applied when the user submits. Most
 * routing depends on the type of currentFragment, which selects the search target, the manage-mode
 * visuals and the search bar to open. Changing the language stores the locale and then redraws
 * titles, hints, fragments and any open search. Static fields carry the search query and the
 * selected categories so other classes can read them.
 */
package com.cisco.salesenablement.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.customui.PopoverView;
import com.cisco.salesenablement.dataset.browsebycategory.CategoryItem;
import com.cisco.salesenablement.dataset.content.localization.Language;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardSubSectionContainerDetails;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardSubSectionInfo;
import com.cisco.salesenablement.dataset.recommendation.PutRatingRequestDataSet;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;
import java.util.ArrayList;
import java.util.List;
import unnamed.AnalyticsHelper;
import unnamed.AppLogger;
import unnamed.AppPreferences;
import unnamed.AppState;
import unnamed.CBGlobalSalesKitFragment;
import unnamed.ContentBundleDetailFragment;
import unnamed.ContentController;
import unnamed.ContentListener;
import unnamed.DashboardPopupAdapter;
import unnamed.DownloadPopup;
import unnamed.DrawerListAdapter;
import unnamed.LanguagePopup;
import unnamed.LoginSuccessFragment;
import unnamed.OfflineContentFragment;
import unnamed.RatingFragment;
import unnamed.RecommendationFragment;
import unnamed.SalesHubCategory;
import unnamed.SalesHubsResponse;
import unnamed.SalesKitFragment;
import unnamed.SalesUtils;
import unnamed.SearchFragment;
import unnamed.TransactionBuilder;

public class Dashboard extends BaseFragmentActivityOrientation implements View.OnClickListener,
        View.OnTouchListener, PopoverView.PopoverListener, RecommendationFragment.RecommendationCallbacks,
        ContentListener {

    /**
     * Static, so the value is shared across every Dashboard instance and can be read by other
     * classes without an instance.
     */
    public static String searchQuery;
    private static final String logTag = Dashboard.class.getSimpleName();
    /**
     * Tag for the RecommendationFragment that applyLanguage adds with no container view.
     */
    private static String RECOMMENDATION_FRAGMENT_TAG = "rec_tag";
    /**
     * Static category selection; a pick from the dashboard order popup resets it to null.
     */
    public static CategoryItem selectedCategory = null;
    /**
     * Static, and cleared by resetSearch together with browseCategory3 when a global sales kit
     * fragment exists.
     */
    public static CategoryItem allSubCategory = null;
    /**
     * Holds the raw text of the last bundle search the user submitted from the keyboard.
     */
    String browseSearchString;
    TextView labelView;
    private ContentController contentController;
    private RatingFragment ratingFragment;
    private CBGlobalSalesKitFragment globalSalesKitFragment;

    /**
     * Decides where searches, manage-mode actions and the search button go, by checking its
     * runtime type.
     */
    private Fragment currentFragment;
    private SearchFragment contentSearchFragment;
    private LoginSuccessFragment loginFragment;

    private ImageView headerArrow;
    private ImageView closeIcon2;
    private TextView titleView;
    private EditText searchInput; // editext used for searching
    private RelativeLayout contentListHost;
    private ImageView bannerImage;

    /**
     * Looked up again by id when it is null in getSearchText and the clear icon handler, so those
     * paths still work if setup ran before the view existed.
     */
    private EditText bundleSearchInput; // editext used for searching in bundle

    private RelativeLayout browseBundleLayout;
    private ImageView backArrow;
    private ImageView backButton;
    private ImageView browseCategoryBundle;
    /**
     * Category scope passed with every query to the sales kit fragments; resetSearch clears it.
     */
    private CategoryItem browseCategory3;
    private ContentBundleDetailFragment briefcaseFragment; // bundle detail
    private View headerView;
    private ImageView saveSearchBanner;

    private Context appContext;

    private TextView manageButton;
    private DrawerListAdapter dashboardAdapter;
    private Button cancelButton;
    /**
     * Suggestion list under the bundle search field; it is created on the first non-empty
     * keystroke and shown again later instead of being rebuilt.
     */
    private ListPopupWindow bundlePopup;
    private TextWatcher searchTextWatcher;
    private SalesKitFragment salesKitFragment;

    FrameLayout contentFrame;
    int tabIndex;
    SavedSearchData savedSearch;
    boolean dialogShowing;
    TextView manageSearchButton;
    ImageView optionsIcon;

    private ArrayList<PutRatingRequestDataSet> pendingRatings = new ArrayList<>();

    private AppPreferences dashboardListener = null;

    private boolean isTablet = false;

    private RelativeLayout browseLayout = null;
    private ImageView debugIcon = null;

    SalesHubCategory browseFilter = null;

    boolean bundleSearchActive = false;
    /**
     * One-shot flag: when it is true, the next text change in the bundle field is ignored and the
     * flag is cleared, so exactly one change is skipped.
     */
    private boolean ignoreBundleTextChange = false;
    /**
     * Copy of AppState's sales hub response, taken each time a browse-by-category button opens its
     * popup.
     */
    SalesHubsResponse browseCategory = null;
    String browseByCategoryString = "";

    /**
     * Runs work posted to the UI thread: message 0 refreshes recommendations and any other what
     * value is ignored. A failed refresh is logged and the handler keeps running.
     */
    final class MessageHandler extends Handler {

        private MessageHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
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

    /**
     * Wires the bundle search field and only does anything if bundleSearchInput is already set.
     * Submitting from the keyboard runs the query, and each edit filters the suggestion popup. The
     * banner icon acts as a clear button.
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
                            // A submit is accepted for the search IME action, for an actionId
                            // equal to the Enter key code, or for any key-down event passed with
                            // the action.
                            if (actionId == KeyEvent.KEYCODE_ENTER
                                    || actionId == EditorInfo.IME_ACTION_SEARCH
                                    || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                                try {
                                    // The keyboard is hidden in its own try, so a failure there
                                    // still lets the search go ahead.
                                    InputMethodManager imm = (InputMethodManager) getApplicationContext()
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                } catch (Exception e) {
                                    SalesUtils.logException(e);
                                }

                                String query = v.getText().toString();
                                browseSearchString = v.getText().toString();
                                // The recent search is saved and popups are dismissed before the
                                // query runs, so the suggestion list does not stay over the
                                // results.
                                saveRecentSearchGSK();
                                dismissPopups();
                                applySearchQuery(query);

                                if (contentSearchFragment == null) {
                                    contentSearchFragment = new SearchFragment();

                                }

                                // Returning true consumes the action so the IME does not handle it
                                // again; false lets default handling run.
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
                            // The banner doubles as the clear button, so it is shown only while
                            // the field has text.
                            if (TextUtils.isEmpty(s)) {
                                bannerImage.setVisibility(View.GONE);
                            } else {
                                bannerImage.setVisibility(View.VISIBLE);
                            }
                            // Offline content is filtered in place and never opens the bundle
                            // popup.
                            if (ignoreBundleTextChange) {
                                ignoreBundleTextChange = false;
                            } else if (currentFragment instanceof OfflineContentFragment) {
                                ((OfflineContentFragment) currentFragment).filterBySearchKey(s);
                            } else if (s != null && s.length() > 0) {
                                // Three popup states: showing, where it is only filtered; never
                                // created, where it is built and anchored to the field first;
                                // created but hidden, where it is shown again.
                                if (bundlePopup != null && bundlePopup.isShowing()) {

                                    filterBundle(s.toString());

                                } else if (bundlePopup == null) {

                                    showBundlePopup(bundleSearchInput);
                                    filterBundle(s.toString());

                                } else if (bundlePopup != null && !bundlePopup.isShowing()) {

                                    // INPUT_METHOD_NEEDED keeps the keyboard usable while the
                                    // popup list is shown above or below the field.
                                    bundlePopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
                                    bundlePopup.postShow();

                                    filterBundle(s.toString());

                                }

                            } else {

                                // Empty text still goes through filterBundle with "", so the
                                // suggestion list is reset when the field is cleared.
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
                                if (bundleSearchInput == null) {
                                    bundleSearchInput = (EditText) findViewById(R.id.searchBundle);
                                }
                                // Clearing the text fires the watcher with empty input, which
                                // hides this banner and filters the bundle list with "".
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
     * Returns the decoded bundle search text. It returns "" when the field cannot be found or when
     * reading or decoding throws.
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

    /**
     * Puts text in the bundle field, with null treated as "". The change goes through the text
     * watcher like typing, unless ignoreBundleTextChange is set first.
     */
    public void setSearchText(String inputSearch) {
        try {
            if (bundleSearchInput != null) {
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
     * Sends the query to the fragment that matches currentFragment's type. For the two sales kit
     * cases the cached fragment field is called, not currentFragment, and nothing happens if that
     * field is null. Any other fragment type ignores the query.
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
     * Clears the bundle field, which triggers the watcher. It drops the global kit's search and
     * category along with both category fields, and clears the briefcase selection. The category
     * reset happens only when globalSalesKitFragment exists.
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

    public void clearBackStack() {
        // 1 pops inclusively, clearing the whole back stack
        getSupportFragmentManager().popBackStack(null, 1);
        // With the stack empty, the bottom bar is hidden as well.
        setBottomBarVisible(false);
    }


    /**
     * Switches the bundle detail between editing and viewing, and only when that detail is the
     * current fragment. Tablets decide from the button's label: if it reads the localized Manage
     * text (case ignored), editing turns on. Phones decide from the fragment's own editing state
     * and swap button visuals. For example, a phone not yet editing gets a tick icon with empty
     * text on manage and a cancel icon with empty text on cancel.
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
     * Ends editing from the cancel button: it hides the keyboard, restores the phone Manage label
     * and lets the fragment reset its edit fields.
     */
    private void finishManageMode() {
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

    /**
     * Needs manageButton to be bound; it only switches the label between Done and Manage.
     */
    public void setManageDoneState(boolean done) {
        if (done) {
            manageButton.setText(R.string.SC_Common_Done);
        } else {
            manageButton.setText(R.string.SC_Common_Manage);
        }
    }

    /**
     * Any touch that reaches the activity dismisses the keyboard before normal handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideKeyboard(this);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard(this);
        // Returning false leaves the touched view free to handle the event after the keyboard is
        // hidden.
        return false;
    }

    /**
     * Uses the window token of the focused view; when nothing has focus the keyboard is left
     * alone. A null activity is a no-op.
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

    /**
     * SHOW_IMPLICIT asks for the keyboard as a soft request rather than a forced one.
     */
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

    /**
     * Central click handler for the header, drawer and search controls. Any exception thrown by a
     * branch is printed and the click is dropped.
     */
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

                    // false opens the regular sales kit and true (below) opens the global one,
                    // using the same setDetailMode switch.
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

                    showModeTwo();
                    break;
                case R.id.myDownloads_parent:

                    AppLogger.log(logTag, "Download Button Pressed");

                    // The download popup opens only when at least one item exists, and it is
                    // always anchored at the myDownloads view.
                    if (DownloadPopup.getInstance().getItems().size() > 0) {
                        DownloadPopup.getInstance().showPopup(this, findViewById(R.id.myDownloads));
                    }
                    showModeTwo();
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

                    // Tablet layouts show a popup anchored at closeIcon2's screen position; other
                    // layouts log, track the screen and open settings directly.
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
                    // Back navigation wins when fragments are stacked; with an empty stack phones
                    // toggle the drawer and tablets rerun the startup hook.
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
                    // Sales kit and offline screens use the bundle search bar; every other
                    // fragment opens the general search bar.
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
                    // With an empty back stack, phones close the search bar and tablets do
                    // nothing.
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
                    // Without a sales hub response the click does nothing; with one, the response
                    // is cached in browseCategory before the popup opens.
                    if (AppState.getSaleshubResponse() != null) {

                        browseCategory = AppState.getSaleshubResponse();
                        showBrowseByCategoryPopup(browseLayout, false, browseCategory, false);
                    }

                    break;
                case R.id.iconClose:
                    // The search field is looked up by id if needed before it is cleared.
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

    /**
     * Passes the anchor's screen position to LanguagePopup, along with the tablet flag, after
     * recording the language screen in analytics.
     */
    private void showLanguagePopup(View v) {
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        AnalyticsHelper.trackScreen(appContext,
                appContext.getString(R.string.ga_language_country));
        new LanguagePopup(this, isTablet, v, location);

    }

    /**
     * Stores the chosen locale and refreshes the screen in that language. It adds a recommendation
     * fragment, reloads the phone drawer, resets the title, hints and cancel text, and on tablets
     * refreshes browse menus and any open search. from == 1 keeps the language selection title;
     * any other value shows the home title.
     */
    public void applyLanguage(Language selectedItem, final int from) {
        // store the selected locale
        new LocaleHelper().setLocale(this, selectedItem.getLocale(), true);

        RecommendationFragment recommendationFragment = new RecommendationFragment(3);
        // The fragment is added by tag only, with no container view, so it runs without a layout.
        getSupportFragmentManager().beginTransaction().add(recommendationFragment, RECOMMENDATION_FRAGMENT_TAG).commit();

        // refresh drawer list if available
        if (!isTablet && dashboardAdapter != null) {
            // The drawer list is rebuilt only on phones that already have an adapter.
            loadSubSectionsList();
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

        // Refreshing the fragment before the tablet browse menus means the menus are rebuilt after
        // the fragment already uses the new locale.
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
            TransactionBuilder localFragmentTransaction = ((SearchFragment) currentFragment).getResultsHost()
                    .beginTransaction();
            // Detaching and attaching in one transaction recreates the fragment's view, so its
            // strings reload in the new locale; the search is then submitted again so results
            // match.
            localFragmentTransaction.detach((SearchFragment) currentFragment);
            localFragmentTransaction.attach((SearchFragment) currentFragment);
            localFragmentTransaction.commit();
            submitSearch();
            ((SearchFragment) currentFragment).setLanguageSelected(true);
            ((SearchFragment) currentFragment).setSearchByMode(0);
        }
    }


    /**
     * Shows the dashboard picker under the anchor view. Picking an entry switches the dashboard
     * and sends an analytics event that describes its components. The manage button inside the
     * popup closes it and opens dashboard management.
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
        // With no sections the list gets no adapter, but the popup still opens, showing only its
        // header and manage button.
        if (sections != null && sections.size() != 0) {
            final DashboardPopupAdapter adapter = new DashboardPopupAdapter(appContext,
                    0, AppState.getDashboardSections(),
                    DashboardPopupAdapter.Mode_FROM_RECOMMENDATION_SCREEN, true);
            // The stored id in AppState.getMaxResults marks which row is highlighted as the
            // current dashboard.
            if (!TextUtils.isEmpty(AppState.getMaxResults())) {
                adapter.setSelectedDashboardId(AppState.getMaxResults());
            }
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parstview, View view, int position, long id) {
                    // Switching dashboards drops the browse category, the static selected category
                    // and the search text, so the new dashboard is not filtered by the old state.
                    setBrowseCategory(null);
                    selectedCategory = null;
                    getSearchEditText().setText("");

                    DashboardSubSectionInfo dashboardInfo = (DashboardSubSectionInfo) parstview
                            .getItemAtPosition(position);

                    // The new id is stored before the adapter is refreshed, so the highlight moves
                    // to the clicked row.
                    AppState.setMaxResults(dashboardInfo.getId());
                    adapter.setSelectedDashboardId(AppState.getMaxResults());
                    adapter.notifyDataSetChanged();
                    refreshSubSection(dashboardInfo);
                    loadSubSection(dashboardInfo);
                    List<DashboardSubSectionContainerDetails> details = dashboardInfo.getContainer();
                    String widgets = null;
                    // Builds "Title<Type>" parts joined by ":". An entry whose cid equals the
                    // first entry's cid starts the string again. For containers (c1, A, x) and
                    // (c2, B, y), widgets becomes "A<x>:B<y>". An empty container list leaves
                    // widgets null, and the label then ends in "null".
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
                                // Here "NA" is added with no ":" separator, straight onto the
                                // existing text.
                                widgets += "NA";
                            }
                        }
                    }
                    // With title T and the widgets above, the label reads
                    // "Dashboard::T:::Components::A<x>:B<y>".
                    String label = "Dashboard" + "::" + dashboardInfo.getTitle() + ":::"
                            + "Components" + "::" + widgets;
                    AnalyticsHelper.trackEvent(appContext, R.string.ga_sc_events_SC_Dashboard,
                            R.string.ga_sc_events_My_Dashboard, label, null);

                }
            });
        }

        // Transparent background with outside touch enabled lets a tap outside close the popup;
        // focusable lets it take key input.
        final PopupWindow popupWindow = new PopupWindow(appContext);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup in any way resets the header icon to its default
                // edit-dashboard image.
                debugIcon.setImageResource(R.drawable.edit_dashboard);
            }
        });

        // This local manageButton hides the activity field with the same name and refers to the
        // button inside the popup.
        final TextView manageButton = (TextView) view.findViewById(R.id.DashbordMangeButton);

        // Tablet popup is 380x280 dp and is moved left by half of 390 dp, then right by 25 dp, so
        // it sits roughly centred under the anchor, 35 dp below the anchor's top. The arrow's left
        // margin is the anchor's centre minus the popup's left edge minus half the 20 dp arrow
        // allowance. For example, with an anchor at x=500 that is 50 px wide, and dp sizes giving
        // 390, 25 and 20 px, x becomes 500-195+25=330 and the margin becomes 525-330-10=185.
        if (isTablet) {
            popupWindow.setHeight(SalesUtils.dpToPx(appContext, 280));
            popupWindow.setWidth(SalesUtils.dpToPx(appContext, 380));
            x = x - (SalesUtils.dpToPx(appContext, 390) / 2) + (SalesUtils.dpToPx(appContext, 25));
            y = y + SalesUtils.dpToPx(appContext, 35);

            Rect location2 = new Rect(location[0], location[1], location[0] + v.getWidth(),
                    location[1] + v.getHeight());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) popupArrowView
                    .getLayoutParams();
            int leftPadding = 0;
            popupArrowView.getMeasuredWidth();
            leftPadding += dpToPx(appContext, 20);
            layoutParams.leftMargin = (location2.centerX() - x - leftPadding / 2);

        } else {
            // Phones use a full-width popup with its left edge at the anchor's x, so the arrow
            // margin is the anchor's centre minus 10 dp.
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
            layoutParams.leftMargin = (location2.centerX() - leftPadding / 2);
        }

        // The manage button shows only an icon, because its text is cleared and a left drawable is
        // set.
        manageButton.setText("");
        manageButton.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.manage_icon_new), null, null, null);

        AnalyticsHelper.trackScreen(appContext, appContext.getString(R.string.ga_sc_screen_My_Dashboard));
        // The popup is placed at absolute screen coordinates (NO_GRAVITY) and uses the anchor only
        // for its window token.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
        manageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker is dismissed before the manage screen opens, so the two do not
                // overlap.
                popupWindow.dismiss();
                showManageDashboard();
            }
        });
    }


}
