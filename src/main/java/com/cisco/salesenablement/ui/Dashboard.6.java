/*
 * Main dashboard activity that hosts the app's fragments and dialogs and keeps the field
 * currentFragment in step with the fragment back stack. onBackPressed reads the top back-stack
 * entry's tag. It closes any open popups, then picks which stored fragment becomes current before
 * popping. When the stack is empty it saves the search session and ends the process.
 * onSaveInstanceState and onRestoreInstanceState carry search texts, browse categories, flags and
 * every visible dialog across recreation. They use matching bundle keys, and restored search text
 * is written back after a short delay. Several static fields, such as selectedCategory,
 * loadingDialog and salesKitActive, are shared by all instances.
 */
package com.cisco.salesenablement.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.customui.PopoverView;
import com.cisco.salesenablement.dataset.browsebycategory.CategoryItem;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.slidingmenu.lib.SlidingMenu;
import java.util.ArrayList;
import java.util.List;

import unnamed.AddToSalesKitDialog;
import unnamed.AlertDialogFragment;
import unnamed.AppPreferences;
import unnamed.BackStackManager;
import unnamed.BoxAuthenticationDialogFragment;
import unnamed.BoxBrowserFragment;
import unnamed.BriefcaseManager;
import unnamed.CBGlobalSalesKitFragment;
import unnamed.CBSalesKitFragment;
import unnamed.ContentListener;
import unnamed.ContentPanel;
import unnamed.CustomProgressDialog;
import unnamed.DashboardManageDialog;
import unnamed.DealListDialog;
import unnamed.DeleteConfirmationDialog;
import unnamed.DownloadPopup;
import unnamed.LocalizationFragment;
import unnamed.LocalizationFragment2;
import unnamed.OfflineContentFragment;
import unnamed.OpenWithDialog;
import unnamed.ProgramFragment;
import unnamed.ProgramSeeAllFragment;
import unnamed.ProgressDialogFragment;
import unnamed.ProgressDialogFragment2;
import unnamed.PutRatingDialogFragment;
import unnamed.RecentActivityDialogFragment;
import unnamed.RecommendationAdapter;
import unnamed.RecommendationDetailDialogFragment;
import unnamed.RecommendationFragment;
import unnamed.RefineByFragment;
import unnamed.SalesKitDialog;
import unnamed.SalesKitFragment;
import unnamed.SearchFragment;
import unnamed.SearchState;
import unnamed.SpeechSearchManager;
import unnamed.UserSession;
import unnamed.SalesUtils;

/**
 * Holds references to the fragments and dialogs it shows, so back navigation and state saving can
 * decide which one is current or visible without querying the fragment manager.
 */
public class Dashboard extends BaseFragmentActivityOrientation implements View.OnClickListener, View.OnTouchListener,
        PopoverView.PopoverListener, RecommendationAdapter.RecommendationCallbacks, ContentListener {

    /**
     * Text of the loading dialog, saved with it so the dialog can be shown again with the same
     * message after recreation.
     */
    private static String progressMessage;
    public static Dashboard.DashboardCallback callback;
    public static String searchQuery;
    /**
     * Tag passed to logExceptionWithTag for every error logged by this activity.
     */
    private static final String logTag = Dashboard.class.getSimpleName();
    public static ContentBundle selectedContentBundle = null;
    /**
     * Cleared when the salesKitFragment entry is popped off the back stack.
     */
    static boolean salesKitActive = false;
    // Category types
    public static CategoryItem selectedCategory = null;
    /**
     * Cleared by clearBrowseFilter.
     */
    public static CategoryItem allSubCategory = null;
    /**
     * Static, so the reference outlives one activity instance; it is dismissed during state saving
     * and shown again from the saved message.
     */
    private static CustomProgressDialog loadingDialog = null;
    /**
     * Reset to empty by clearContentSearch.
     */
    String browseSearchString;
    /**
     * Saved under KEY_SAVE_BOX_AUTH_DIALOG only while its dialog is showing.
     */
    BoxAuthenticationDialogFragment boxAuthDialog;
    TextView subtitleView;
    ContentPanel contentPanel;
    ListView listView;
    TextView messageView;

    // Variables for fragments
    private SalesKitFragment contentController;
    /**
     * Made current when the entry below a popped excluded-tag entry is FRAG_TAG_GLOBAL_SALES_KIT.
     */
    private CBGlobalSalesKitFragment globalSalesKitFragment;
    /**
     * Has its own nested browser stack, which back presses unwind before the Box entry itself is
     * left.
     */
    private BoxBrowserFragment boxDownloadsFragment;

    // Variables for fragment arguments
    private Bundle args;

    /**
     * Reassigned from getBackStackManager() when state is restored.
     */
    private BackStackManager backStackManager;
    /**
     * The fragment the activity treats as visible; onBackPressed sets it to the fragment expected
     * on top after the pop, and onSaveInstanceState stores it under "mContent".
     */
    private Fragment currentFragment;
    private RecommendationFragment recommendationFragment;
    private SearchFragment contentSearchFragment;
    private RefineByFragment filterFragment;
    private AddToSalesKitDialog addToSalesKitDialog;
    private DashboardManageDialog manageDashboardDialog;
    private SlidingMenu slidingMenu;

    // Action Bar object
    private ImageView backArrow;
    private TextView titleView;
    /**
     * Set to null during state saving; the restore path looks it up again by R.id.searchContent.
     */
    private EditText searchInput;
    /**
     * Set to null during state saving; the restore path looks it up again by R.id.searchBundle.
     */
    private EditText bundleSearchInput;
    /**
     * Saved as Serializable under filterBrowseByCategory when not null.
     */
    private CategoryItem browseCategory2;
    /**
     * Saved as Serializable under filterBrowseByCategoryBundle when not null.
     */
    private CategoryItem browseCategory3;

    /**
     * Dismissed on every non-empty back press; on state saving, its visibility and position are
     * stored before it is dismissed.
     */
    private OpenWithDialog mClientPopup;

    private Context appContext;
    private SpeechSearchManager speechSearchManager;
    private UserSession userSession;
    private ProgramFragment programFragment;
    private ProgramSeeAllFragment programSeeAllFragment;
    private AlertDialog alertDialog;
    private RecommendationDetailDialogFragment contentDetailDialog;
    private AlertDialogFragment alertDialogFragment;
    private ProgressDialogFragment alertProgressDialog;
    private DeleteConfirmationDialog deleteConfirmDialog;
    private RecentActivityDialogFragment recentActivityDialog;
    private ProgressDialogFragment2 progressDialogFragment;
    private SalesKitDialog salesKitDialog;
    private String contentSearchString;
    private CBSalesKitFragment cbSalesKitFragment;
    private LocalizationFragment localizationFragment;
    private PutRatingDialogFragment ratingDialog;
    private DealListDialog dealListDialog;
    RelativeLayout bottomBar2;
    int selectedIndex;
    boolean isDashboardVisible;
    public boolean isLoading = false;
    /**
     * Fetched lazily from AppPreferences the first time the session is saved.
     */
    private AppPreferences dashboardListener = null;
    private boolean isTablet = false;

    /*
     * boolean for clearing stack for inside content search
     * and related contents within content detail
     */
    private boolean clearRelatedContentStack = false;
    /**
     * Saved and restored across recreation under back_button_pressed.
     */
    private boolean backButtonPressed = false;
    /**
     * Set to true only when the download popup was open at save time, and stored under
     * downloadPopupKey.
     */
    private boolean carousalLoaded = false;
    private String downloadPopupKey = "download_popup";
    /**
     * Reset to false at the start of every back press.
     */
    private boolean backNavigating = false;
    private SalesEnablementApplication app = null;
    /**
     * Tag of the back-stack entry just below the one being popped; it is empty when the popped
     * entry is the last one.
     */
    private String previousFragmentTag = "";
    SearchState searchState = null;
    /**
     * Saved under DASHBOARD_SELECTION on every state save.
     */
    public int categoryLevel = 0;
    /**
     * Raised by the restore path before it writes saved text into the content search field.
     */
    private boolean ignoreContentTextChange = false;
    /**
     * Raised by the restore path before it writes saved text into the bundle search field.
     */
    private boolean ignoreBundleTextChange = false;
    /**
     * Stored only when not empty; on restore, it falls back to "" if the key holds no string.
     */
    String browseByCategoryString = "";

    /**
     * Handler that turns message code 0 into a recommendation refresh; any other code is ignored.
     */
    final class MessageHandler extends Handler {
        /**
         * Private, so only Dashboard itself can create the handler.
         */
        private MessageHandler() {}

        @Override
        public void handleMessage(Message msg) {
            // A refresh failure is logged and swallowed, so the handler's looper keeps running.
            switch (msg.what) {
                case 0:
                    try {
                        Dashboard.this.refreshRecommendations();
                        break;
                    } catch (Exception e) {
                        SalesUtils.logException(e);
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /*
     * Returns to previous fragment when back button is pressed.
     * Also closes the open-with and briefcase popups.
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Any exception that escapes the inner handling is only logged, so the activity stays
        // where it is.
        try {
            backNavigating = false;
            // With no entries left, the press closes the speech popup if one is showing; otherwise
            // it exits the app.
            if (getBackStackManager().getBackStackEntryCount() == 0) {
                if (speechSearchManager != null && speechSearchManager.isShowing()) {
                    speechSearchManager.getPopup().dismiss();
                } else {
                    // Reached only when the back stack is empty and no speech popup is showing. The
                    // manager may be null, so it is released only when present.
                    if (speechSearchManager != null)
                        speechSearchManager.release();
                    // The search session is written before finishing, because System.exit below
                    // ends the process at once and static fields such as selectedCategory are not
                    // kept for a later launch.
                    saveSessionPreferences();
                    super.onBackPressed();
                    finish();
                    System.exit(0);
                }
            } else {
                try {
                    // Index of the top entry. With entries [A, B], index is 1, tag is B and
                    // previousFragmentTag becomes A; with a single entry, index is 0, the search
                    // box is cleared and previousFragmentTag stays empty.
                    int index = getBackStackManager().getBackStackEntryCount() - 1;
                    String tag = getBackStackManager().getBackStackEntryAt(index).getName();
                    SalesUtils.logMessage("Back Stack " + index, tag);
                    if (index == 0 && searchInput != null) {
                        searchInput.setText("");
                    }

                    index--;
                    previousFragmentTag = "";
                    if (index >= 0) {
                        previousFragmentTag = getBackStackManager().getBackStackEntryAt(index).getName();
                    }
                    // Open-with and briefcase popups are closed whatever the tag; a failure here
                    // is logged and does not stop the pop.
                    try {
                        if (mClientPopup != null && mClientPopup.isShowing()) {
                            mClientPopup.dismiss();
                        }

                        if (getDashboardBriefcaseManager().getPopover() != null
                                && getDashboardBriefcaseManager().getPopover().isShown()) {
                            getDashboardBriefcaseManager().getPopover().dismissPopover(true);
                        }
                    } catch (Exception e) {
                        SalesUtils.logExceptionWithTag(logTag, e);
                    }

                    if (tag != null) {
                        if (tag.equalsIgnoreCase("salesKitFragment")) {
                            salesKitActive = false;
                        }
                        // Tags outside this list send the app back to the fragment each branch
                        // names; tags in the list take the else branch, which works out the
                        // current fragment from the entry underneath.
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

                                // A profile change that asked for a refresh is honoured once,
                                // after the pop, and the flag is cleared so the next press does
                                // not refresh again.
                                if (LocalizationFragment2.sRefreshing) {
                                    LocalizationFragment2.sRefreshing = false;
                                    ((Dashboard) appContext).refreshRecommendations();
                                }
                            } else if (tag.equalsIgnoreCase("FRAG_TAG_PROGRAM_SEE_ALL")) {
                                currentFragment = recommendationFragment;
                                super.onBackPressed();
                            } else if (tag.equalsIgnoreCase("mContentSearchFragment")) {
                                // If the search fragment exists and its dismissSearchPopup returns
                                // true, the press only closes that popup and nothing is popped;
                                // otherwise the search state is reset and the stack is popped. A
                                // null fragment always pops.
                                if (contentSearchFragment != null ? !contentSearchFragment.dismissSearchPopup() : true) {
                                    clearContentSearch();
                                    currentFragment = recommendationFragment;
                                    SalesUtils.logMessage("Curent Fragment", "mRecommendationFragment");
                                    super.onBackPressed();
                                }
                            } else if (tag.equalsIgnoreCase("boxDownloadsFragment")) {
                                // Folders inside the Box browser are unwound first. On phones, the
                                // title goes back to the My Box title with the plain arrow.
                                if (boxDownloadsFragment != null
                                        && boxDownloadsFragment.getBrowserStack().getBackStackEntryCount() > 0) {
                                    boxDownloadsFragment.getBrowserStack().popBackStack();
                                    if (!SalesUtils.isTablet(appContext)) {
                                        updateActionBar(false,
                                                appContext.getString(R.string.SC_My_Box_Title));
                                    }
                                } else {
                                    // At the Box root, leaving needs confirmation: Yes pops
                                    // through returnToFragment using the tag below, and No only
                                    // closes the dialog.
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
                                // Any other tag simply pops without changing currentFragment.
                                super.onBackPressed();
                            }
                        } else {
                            try {
                                // In the offline list, the briefcase popover is closed and edit
                                // mode is left before the fragment is popped.
                                if (currentFragment instanceof OfflineContentFragment) { // close briefcase popup
                                    // if any when back is pressed
                                    BriefcaseManager briefcaseManager = ((OfflineContentFragment) currentFragment)
                                            .getOfflineAdapter().getBriefcaseManager();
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
                            // The tag below is mapped to the stored fragment of that type; a tag
                            // matching none of these leaves currentFragment unchanged. For
                            // example, popping FRAG_TAG_PROFILE above FRAG_TAG_PROGRAM makes
                            // programFragment current.
                            if (!TextUtils.isEmpty(previousFragmentTag)) {
                                if (previousFragmentTag.equalsIgnoreCase("mContentSearchFragment")) {
                                    currentFragment = contentSearchFragment;
                                    SalesUtils.logMessage("Curent Fragment", "mContentSearchFragment");
                                } else if (previousFragmentTag.equalsIgnoreCase("FRAG_TAG_GLOBAL_SALES_KIT")) {
                                    currentFragment = globalSalesKitFragment;
                                    SalesUtils.logMessage("Curent Fragment", "cbGlobalSalesKitFragment");
                                } else if (previousFragmentTag.equalsIgnoreCase("salesKitFragment")) {
                                    currentFragment = cbSalesKitFragment;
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
                                // An empty previous tag means the popped entry was the last one,
                                // so the recommendations screen becomes current.
                                currentFragment = recommendationFragment;
                                SalesUtils.logMessage("Curent Fragment", "mRecommendationFragment");
                            }
                            super.onBackPressed();
                        }
                    } else {
                        // An entry without a name is popped with no change to currentFragment.
                        super.onBackPressed();
                    }

                } catch (Exception e) {
                    // If the inner handling fails, the press still pops, so the back key is not
                    // lost.
                    SalesUtils.logExceptionWithTag(logTag, e);
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(logTag, e);
        }
    }

    /**
     * When showArrow is true, the box arrow image is set only online; offline, the existing image
     * is kept and only the background is set. When it is false, the plain arrow is shown. The
     * title is set in both cases.
     */
    public void updateActionBar(boolean showArrow, String title) {
        try {
            if (showArrow) {
                backArrow.setBackgroundColor(Color.WHITE);

                if (!app.isOfflineMode()) {
                    backArrow.setImageResource(R.drawable.back_arrow_box);
                }
            } else {
                backArrow.setBackgroundColor(Color.WHITE);
                backArrow.setImageResource(R.drawable.and_arrow);
            }
            titleView.setText(title);
        } catch (Exception e) {
            // A failure is logged, which can leave the arrow changed but the title not yet set.
            SalesUtils.logExceptionWithTag(logTag, e);
        }
    }

    /**
     * Calls the inherited back handling directly rather than this class's onBackPressed, so the
     * Box exit confirmation is not shown again. Only the content search tag or an empty tag
     * changes currentFragment; other tags pop it unchanged.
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
     * Creates the preferences instance on first use and keeps it for later calls.
     */
    private void saveSessionPreferences() {

        if (dashboardListener == null)
            dashboardListener = AppPreferences.getInstance(appContext);
        dashboardListener.saveSearchSession();
    }

    /**
     * Resets paging, filters, sort and the refine-by selections of the search fragment, and
     * empties both search strings. The browse category and selectedCategory are cleared even when
     * no search fragment exists.
     */
    public void clearContentSearch() {
        if (contentSearchFragment != null) {

            contentSearchFragment.setPageIndex(0);
            contentSearchFragment.setFilterList((List) null);
            contentSearchFragment.setDefaultSort(false);
            contentSearchFragment.setSortOverridden(false);
            contentSearchFragment.setFilterCategory((String) null);
            contentSearchFragment.resetSortDefaults();

            // Fresh lists are passed, so no earlier selection stays shared with the filter
            // fragment.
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
     * Clears the second-level browse category and the sub-category. The bundle search field is
     * emptied only when it has text. An exception, such as the field being null after a state
     * save, is logged.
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

    /**
     * Does nothing when the bar is absent. GONE is used rather than INVISIBLE, so a hidden bar
     * takes no layout space.
     */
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
        // Each piece of state is stored only when present or visible; popups and dialogs are
        // dismissed after their state is taken, so none stays attached to the window being torn
        // down.
        SalesUtils
                .logMessage(logTag,
                        "onsaveinstance sstate ");

        // Non-empty text is stored, then the field is emptied and the reference dropped. The
        // framework's own view state therefore holds no text, and the delayed restore writes the
        // saved string back.
        if (searchInput != null) {

            String contentSearch = searchInput.getText().toString();
            if (!TextUtils.isEmpty(contentSearch)) {
                outState.putString("content_search_string", contentSearch);
            }
            searchInput.setText("");
            searchInput = null;
        }

        outState.putString("getCBSearchString", getSearchText());
        if (bundleSearchInput != null) {
            String contentSearch = bundleSearchInput.getText().toString();
            if (!TextUtils.isEmpty(contentSearch)) {
                outState.putString("search_string_for_gsk_and_saleskit", contentSearch);
            }
            bundleSearchInput.setText("");
            bundleSearchInput = null;
        }

        // Open popups are closed before fragments are stored.
        dismissPopups();
        try {
            // A failure storing the current fragment is printed, and the remaining state is still
            // saved.
            if (currentFragment != null)
                getBackStackManager().putFragment(outState, "mContent",
                        currentFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The filter fragment is stored only while it is showing.
        if (filterFragment != null && filterFragment.isShowing()) {
            getBackStackManager().putFragment(outState, "mListContent", filterFragment);
        }
        // save dialog showing on orientation change
        if (currentFragment instanceof SalesKitFragment
                && contentController.getContentAdapter().getDialog() != null
                && contentController.getContentAdapter().getDialog().isShowing()) {
            outState.putBoolean("isDialogVisible",
                    contentController.getContentAdapter().getDialog()
                            .isShowing());
        }
        // open with popup showing on orientation change
        if (mClientPopup != null && mClientPopup.isShowing()) {
            // Both visibility and the selected position are kept, so the open-with popup can be
            // shown again at the same item.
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

        // The download popup is dismissed, and the flag under downloadPopupKey records that it had
        // been open.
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
        if (userSession != null && userSession.getDialog() != null
                && userSession.getDialog().isShowing()) {

            // The settings dialog state is taken from Dialog.onSaveInstanceState before dismissal;
            // restore recreates the dialog through setting() and applies this bundle.
            outState.putBundle("KEY_SAVE_SETTINGS_DIALOG", userSession.getDialog().onSaveInstanceState());
            userSession.getDialog().dismiss();
        }

        /** Save Alert Dialog on orient. change */
        if (alertDialog != null && alertDialog.isShowing()) {
            // The plain alert dialog state is stored here; restore rebuilds an alert and applies
            // this bundle to it.
            outState.putBundle("KEY_SAVE_ALERT_DIALOG", alertDialog.onSaveInstanceState());
            dismissAlertDialog();
        }

        /** Save Loading Dialog on orient. change */
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // The message is stored beside the bundle, because restore shows a new loading dialog
            // from the message alone.
            outState.putBundle("KEY_SAVE_PROGRESS_DIALOG", loadingDialog.onSaveInstanceState());
            outState.putString("KEY_SAVE_PROGRESS_DIALOG_MESSAGE", progressMessage);
            dismissLoadingDialog();
        }

        /** Save Alert Dialog fragment on orient. change */
        if (alertDialogFragment != null && alertDialogFragment.getDialog() != null && alertDialogFragment.getDialog().isShowing())
            getBackStackManager().putFragment(outState, "KEY_SAVE_ALERT_DIALOG",
                    alertDialogFragment);

        /** Save Alert Progress Dialog Fragment on orient. change */
        if (alertProgressDialog != null && alertProgressDialog.getDialog() != null && alertProgressDialog.getDialog().isShowing())
            getBackStackManager().putFragment(outState, "KEY_SAVE_ALERT_PROGRESS_DIALOG",
                    alertProgressDialog);

        /** Save Delete Confirmation Dialog Fragment on orient. change */
        if (deleteConfirmDialog != null && deleteConfirmDialog.getDialog() != null && deleteConfirmDialog.getDialog().isShowing())
            getBackStackManager().putFragment(outState, "KEY_SAVE_DELETE_CONFIRMATION_DIALOG",
                    deleteConfirmDialog);

        /** Save Recent Activity Dialog Fragment on orient. change */
        if (recentActivityDialog != null && recentActivityDialog.getDialog() != null && recentActivityDialog.getDialog().isShowing()) {
            // The filter type goes in its own key, because restore sets it on the fragment after
            // reattaching it.
            outState.putInt("KEY_SAVE_RECENT_ACTIVITY_DIALOG_EVENT_TYPE",
                    recentActivityDialog.getFilterType());
            getBackStackManager().putFragment(outState, "KEY_SAVE_RECENT_ACTIVITY_DIALOG", recentActivityDialog);
        }

        /** Save Box Auth Dialog Fragment on orient. change */
        if (boxAuthDialog != null && boxAuthDialog.getDialog() != null && boxAuthDialog.getDialog().isShowing())
            getBackStackManager().putFragment(outState, "KEY_SAVE_BOX_AUTH_DIALOG",
                    boxAuthDialog);

        /** Save Progress Dialog Fragment on orient. change */
        if (progressDialogFragment != null && progressDialogFragment.getDialog() != null && progressDialogFragment.getDialog().isShowing())
            getBackStackManager().putFragment(outState, "KEY_SAVE_PROGRESS_DIALOG_FRAG",
                    progressDialogFragment);

        /** Save Sales Kit Dialog Fragment on orient. change */
        if (salesKitDialog != null && salesKitDialog.getDialog() != null && salesKitDialog.getDialog().isShowing())
            getBackStackManager().putFragment(outState, "KEY_SAVE_SALES_KIT_DIALOG", salesKitDialog);

        /** Save Put Rating Dialog Fragment on orient. change */
        if (ratingDialog != null && ratingDialog.getDialog() != null && ratingDialog.getDialog().isShowing())
            getBackStackManager().putFragment(outState, "KEY_SAVE_PUT_RATING_DIALOG",
                    ratingDialog);

        /** Save Deal List Dialog Fragment on orient. change */
        if (dealListDialog != null && dealListDialog.getDialog() != null && dealListDialog.getDialog().isShowing())
            getBackStackManager().putFragment(outState, "KEY_SAVE_DEAL_LIST_DIALOG",
                    dealListDialog);

        /** Save Add to Sales Kit Dialog Fragment on orient. change */
        if (addToSalesKitDialog != null && addToSalesKitDialog.getDialog() != null && addToSalesKitDialog.getDialog().isShowing())
            getBackStackManager().putFragment(outState, "KEY_SAVE_ADD_TO_SALES_KIT_DIALOG",
                    addToSalesKitDialog);

        /** Save Dashboard Manage Dialog Fragment on orient. change */
        if (manageDashboardDialog != null && manageDashboardDialog.getDialog() != null && manageDashboardDialog.getDialog().isShowing())
            getBackStackManager().putFragment(outState, "KEY_SAVE_DASHBOARD_MANAGE_DIALOG",
                    manageDashboardDialog);

        /** Save Content Detail Dialog Fragment on orient. change */
        if (contentDetailDialog != null && contentDetailDialog.getDialog() != null && contentDetailDialog.getDialog().isShowing())
            getBackStackManager().putFragment(outState, "KEY_SAVE_CONTENT_DETAIL_DIALOG",
                    contentDetailDialog);

        // These flags and the category level are written on every save, whatever their values.
        outState.putBoolean("clear_related_content_stack", clearRelatedContentStack);

        outState.putBoolean("back_button_pressed", backButtonPressed);

        outState.putInt("DASHBOARD_SELECTION", categoryLevel);

        if (!TextUtils.isEmpty(browseByCategoryString))
            outState.putString("browseByCategoryFormattedString", browseByCategoryString);
        // Called after the search fields were emptied, so the view state it saves carries no
        // search text.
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

        // The superclass runs first, so fragments and views are rebuilt before the saved keys are
        // read.
        super.onRestoreInstanceState(savedInstanceState);
        SalesUtils.logMessage(logTag,
                "onRestoreInstanceState ");

        // Each dialog fragment reference below is reattached only when its key holds a stored
        // fragment.
        backStackManager = getBackStackManager();

        // dialog fragment on orientation change handling.
        if (getBackStackManager().getFragment(savedInstanceState, "KEY_SAVE_ALERT_DIALOG") != null)
            alertDialogFragment = (AlertDialogFragment) getBackStackManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_ALERT_DIALOG");

        if (getBackStackManager().getFragment(savedInstanceState, "KEY_SAVE_ALERT_PROGRESS_DIALOG") != null) {
            alertProgressDialog = (ProgressDialogFragment) getBackStackManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_ALERT_PROGRESS_DIALOG");

        }

        if (getBackStackManager().getFragment(savedInstanceState,
                "KEY_SAVE_DELETE_CONFIRMATION_DIALOG") != null) {
            deleteConfirmDialog = (DeleteConfirmationDialog) getBackStackManager()
                    .getFragment(savedInstanceState,
                            "KEY_SAVE_DELETE_CONFIRMATION_DIALOG");

        }

        if (getBackStackManager().getFragment(savedInstanceState,
                "KEY_SAVE_RECENT_ACTIVITY_DIALOG") != null) {
            recentActivityDialog = (RecentActivityDialogFragment) getBackStackManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_RECENT_ACTIVITY_DIALOG");
            // A missing filter type falls back to 4.
            recentActivityDialog.setFilterType(savedInstanceState
                    .getInt("KEY_SAVE_RECENT_ACTIVITY_DIALOG_EVENT_TYPE",
                            4));

        }

        if (getBackStackManager().getFragment(savedInstanceState,
                "KEY_SAVE_BOX_AUTH_DIALOG") != null) {
            boxAuthDialog = (BoxAuthenticationDialogFragment) getBackStackManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_BOX_AUTH_DIALOG");

        }

        if (getBackStackManager().getFragment(savedInstanceState,
                "KEY_SAVE_PROGRESS_DIALOG_FRAG") != null) {
            progressDialogFragment = (ProgressDialogFragment2) getBackStackManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_PROGRESS_DIALOG_FRAG");

        }

        if (getBackStackManager().getFragment(savedInstanceState,
                "KEY_SAVE_SALES_KIT_DIALOG") != null) {
            salesKitDialog = (SalesKitDialog) getBackStackManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_SALES_KIT_DIALOG");
        }

        if (getBackStackManager().getFragment(savedInstanceState,
                "KEY_SAVE_PUT_RATING_DIALOG") != null) {
            ratingDialog = (PutRatingDialogFragment) getBackStackManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_PUT_RATING_DIALOG");
        }

        if (getBackStackManager().getFragment(savedInstanceState,
                "KEY_SAVE_DEAL_LIST_DIALOG") != null) {
            dealListDialog = (DealListDialog) getBackStackManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_DEAL_LIST_DIALOG");
        }

        if (getBackStackManager().getFragment(savedInstanceState,
                "KEY_SAVE_ADD_TO_SALES_KIT_DIALOG") != null) {
            addToSalesKitDialog = (AddToSalesKitDialog) getBackStackManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_ADD_TO_SALES_KIT_DIALOG");
        }

        if (getBackStackManager().getFragment(savedInstanceState,
                "KEY_SAVE_DASHBOARD_MANAGE_DIALOG") != null) {
            manageDashboardDialog = (DashboardManageDialog) getBackStackManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_DASHBOARD_MANAGE_DIALOG");
        }

        if (getBackStackManager().getFragment(savedInstanceState,
                "KEY_SAVE_CONTENT_DETAIL_DIALOG") != null) {
            contentDetailDialog = (RecommendationDetailDialogFragment) getBackStackManager()
                    .getFragment(savedInstanceState, "KEY_SAVE_CONTENT_DETAIL_DIALOG");
        }

        // The settings dialog is recreated first, then given its saved state; any failure is
        // logged and the dialog is not restored.
        final Bundle savedSettingInstance = savedInstanceState.getBundle("KEY_SAVE_SETTINGS_DIALOG");
        if (savedSettingInstance != null) {
            try {
                setting();
                if (userSession != null && userSession.getDialog() != null) {
                    userSession.getDialog()
                            .onRestoreInstanceState(savedSettingInstance);
                }
            } catch (Exception e) {
                SalesUtils.logException(e);
            }
        }
        final Bundle alertdialog = savedInstanceState.getBundle("KEY_SAVE_ALERT_DIALOG");
        if (alertdialog != null) {
            try {
                // An alert is shown with null texts and listeners, and the saved bundle is then
                // applied to alertDialog; if either step throws, the error is logged and no alert
                // comes back.
                showAlertDialog(null, null, null, null, null, null, null);
                alertDialog.onRestoreInstanceState(alertdialog);
            } catch (Exception e) {
                SalesUtils.logException(e);
            }
        }
        final Bundle loadingDialogBundle = savedInstanceState.getBundle("KEY_SAVE_PROGRESS_DIALOG");
        if (loadingDialogBundle != null) {
            try {
                // The saved dialog bundle only signals that a loading dialog was showing; the
                // dialog is rebuilt from the stored message.
                final String message = savedInstanceState.getString("KEY_SAVE_PROGRESS_DIALOG_MESSAGE");
                showLoadingDialog(message);
            } catch (Exception e) {
                SalesUtils.logException(e);
            }
        }

        // Each flag keeps its current value when its key is absent.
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
            // Runs after a 200 ms delay. The field is found again by id if its reference was
            // dropped during saving. The ignore flag is raised before the clear and again before
            // the saved text is appended.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (searchInput == null)
                        searchInput = (EditText) findViewById(R.id.searchContent);
                    if (searchInput != null) {
                        ignoreContentTextChange = true;
                        searchInput.setText("");
                        ignoreContentTextChange = true;
                        searchInput.append(contentSearch);
                    }
                }
            }, 200);
        }
        if (!TextUtils.isEmpty(bundleSearch)) {
            // Same delayed write for the bundle search field. Here the flag is raised once before
            // both changes, and the field then takes focus.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (bundleSearchInput == null)
                        bundleSearchInput = (EditText) findViewById(R.id.searchBundle);
                    if (bundleSearchInput != null) {
                        ignoreBundleTextChange = true;
                        bundleSearchInput.setText("");
                        bundleSearchInput.append(bundleSearch);
                        bundleSearchInput.requestFocus();
                    }
                }
            }, 200);

        }

    }
}
