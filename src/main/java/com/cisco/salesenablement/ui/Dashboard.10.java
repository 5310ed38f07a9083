/*
 * Dashboard is the activity that opens, replaces and dismisses the app's dialogs, popovers and
 * progress indicators, and keeps the navigation counts up to date. Most show methods hand the
 * instance held in their field to dismissDialogIfShowing, build a fresh dialog and show it under a
 * fixed fragment tag, so each field points at the latest dialog of its kind. Later update methods
 * such as updateRecommendationDialog, showRatingResult, updateProgressAlert and setSyncProgress
 * read those same fields and act only while the matching dialog is showing. Counts come from the
 * passed response and two local databases and are stored in countsByLabel before the drawer
 * adapter is notified. Download resumption posts messages through the static callback, and a
 * delayed runnable reopens the share popover against either the detail dialog or the current list
 * fragment.
 */
package com.cisco.salesenablement.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.box.boxandroidlibv2.viewlisteners.OAuthWebViewListener;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.customui.PopoverView;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.database.SalesKitDatabaseManager;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.dealrecommendation.Recommendations;
import com.cisco.salesenablement.dataset.recommendation.PutRatingRequestDataSet;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;
import com.cisco.salesenablement.dataset.saleskit.SalesKit;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BackStackManager;
import unnamed.BackStackTransaction;
import unnamed.ContentListener;
import unnamed.ContentSearchAdapter;
import unnamed.ContentSearchAdapter3;
import unnamed.AddToSalesKitDialog;
import unnamed.AlertDialogFragment;
import unnamed.AnalyticsHelper;
import unnamed.BoxAuthenticationDialogFragment;
import unnamed.BriefcaseFragment;
import unnamed.CBGlobalSalesKitFragment;
import unnamed.ContentBundleDetailFragment;
import unnamed.CreateBriefcaseDialogFragment;
import unnamed.CustomProgressDialog;
import unnamed.DashboardManageDialog;
import unnamed.DealListDialog;
import unnamed.DeleteConfirmationDialog;
import unnamed.DownloadPopup;
import unnamed.DrawerListAdapter;
import unnamed.GetSavedSearchTask;
import unnamed.OfflineContentFragment;
import unnamed.OpenWithDialog;
import unnamed.ProgressDialogFragment;
import unnamed.ProgressDialogFragment2;
import unnamed.PutRatingDialogFragment;
import unnamed.RecentActivityDialogFragment;
import unnamed.RecommendationDetailDialog;
import unnamed.RecommendationDetailDialogFragment;
import unnamed.RecommendationFragment;
import unnamed.SalesKitDialog;
import unnamed.SalesUtils;
import unnamed.SearchFragment;
import unnamed.UserSession;

/**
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
public class Dashboard extends BaseFragmentActivityOrientation implements View.OnClickListener, View.OnTouchListener, PopoverView.PopoverListener, RecommendationFragment.RecommendationCallbacks, ContentListener {
    /**
     * Tag passed to SalesUtils.logExceptionWithTag so logged exceptions can be traced to this
     * activity.
     */
    private final static String LOG_TAG = Dashboard.class.getSimpleName();
    /**
     * Static, so it is shared by every Dashboard instance; resumeDownloads sends one message per
     * download through it, so it must be set before any download is resumed.
     */
    public static 
            DashboardCallback callback;
    public static  String searchQuery;
    /**
     * The Alert Dialog
     */
    private AlertDialog alertDialog;
    /**
     * The Custom Progress Dialog
     */
    private static CustomProgressDialog progressDialog = null;
    /**
     * The Loading Text is your message will display in the loading dialog.
     */
    private static String getLoadingText;
    /**
     * The Application Context
     */
    private Context appContext;

    /**
     * Fragment manager that showContentDetail uses to show the content detail dialog; the other
     * dialogs are shown through f() instead.
     */
    private BackStackManager backStackManager;
    /**
     * Maps localized drawer labels to count strings such as "3"; refreshCounts overwrites the
     * global sales kit, mail content and offline content keys on every call.
     */
    private HashMap<String, String> countsByLabel = new HashMap<>();
    /**
     * The Recent Search Saved Box
     */
    ListView singleSearchList;
    TextView placeHolderView;
    LinearLayout containerFragment;
    /**
     * The Search Panel
     */
    private UserSession searchPanel;
    /**
     * The Page Title Label
     */
    TextView pageTitleLabel;
    String nullString = null;
    ArrayList<SavedSearchData> arryListParty;
    GetSavedSearchTask recentSearchFeatureWS;
    int onTouchDownTracker;
    /**
     * Replaced with a new OpenWithDialog on every share popover call, so it only refers to the
     * most recent popover.
     */
    private OpenWithDialog openWithClientPopup;
    private AddToSalesKitDialog addToSalesKitDialog;
    private DashboardManageDialog manageDashboardDialog;
    private SalesKitDialog salesKitDialog;
    private DealListDialog dealListDialog;
    private PutRatingDialogFragment ratingDialog;
    private RecentActivityDialogFragment recentActivityDialog;
    private ProgressDialogFragment2 progressDialogFragment2;
    /**
     * Holds at most one pending rating, because addPendingRating clears the list before inserting.
     */
    private ArrayList<PutRatingRequestDataSet> pendingRatings = new ArrayList<PutRatingRequestDataSet>();
    private DeleteConfirmationDialog deleteConfirmDialog;
    /**
     * Stored and returned as-is by setSelectedCategory and getSelectedCategory, with no
     * validation.
     */
    private String selectedCategory;
    /**
     * Exposed through getSelectedTag and setSelectedTag, even though the field is named after a
     * search string.
     */
    private String contentSearchString;
    BoxAuthenticationDialogFragment boxAuthDialog;
    private AlertDialogFragment alertDialogFragment;
    /**
     * Latest content detail dialog; several methods check that it and its dialog are non-null and
     * showing before casting the dialog to RecommendationDetailDialog.
     */
    private RecommendationDetailDialogFragment contentDetailDialog;
    private RecommendationDatasetResponse recommendationResponse;

    /**
     * updateBadge changes the download badge only when this is true.
     */
    private boolean isTablet = false;
    /**
     * Reset to false by dismissContentDetail just before a showing detail dialog is dismissed.
     */
    private boolean clearRelatedContentStack = false;
    private boolean backButtonPressed = false;

    private TextView titleView;
    private ImageView backButton;
    private TextViewRobo badgeView;
    private DrawerListAdapter dashboardAdapter;

    /**
     * Returned unchanged by getRecommendations.
     */
    private Recommendations pendingRecommendations;
    /**
     * showBriefcaseToast clears this fragment's state when currentFragment is a
     * CBGlobalSalesKitFragment.
     */
    private CBGlobalSalesKitFragment globalSalesKitFragment;
    /**
     * showBriefcaseToast reloads this fragment when currentFragment is a BriefcaseFragment.
     */
    private BriefcaseFragment salesKitFragment;
    /**
     * showBriefcaseToast notifies this fragment of changed content when currentFragment is a
     * ContentBundleDetailFragment.
     */
    private ContentBundleDetailFragment briefcaseFragment;

    /**
     * Decides which list findShareButton searches and which fragment showBriefcaseToast refreshes.
     */
    private Fragment currentFragment;
    /**
     * Read for KEY_OPEN_WITH_CLIENT_POP_UP_POSITION by the delayed popover restore, so it must be
     * non-null by the time that runnable runs.
     */
    private Bundle arguments;
    private ImageView backArrow;
    /**
     * Cleared only when the delayed restore actually reopens a share popover.
     */
    private boolean pendingRefresh = false;


    /**
     * Shows one full-screen, non-cancelable loading dialog with the given message, replacing any
     * dialog already shown.
     */
    public void showLoadingDialog(String loadingText) {
        // The text is written to a static field through the instance reference, so it is shared by
        // every instance.
        this.getLoadingText = loadingText;


        // Any earlier dialog is dismissed and dropped first, so two loading dialogs are never
        // stacked.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }

        // Built on appContext, so appContext must already be set when this is called.
        progressDialog = new CustomProgressDialog(appContext, R.style.custom_progress_dialog_style);
        progressDialog.setTitle("");
        progressDialog.setContentView(R.layout.custom_progress_dialog_layout);

        TextViewRobo progressMessage = (TextViewRobo) progressDialog.findViewById(R.id.message);

        // A null or empty message falls back to the common loading string. For example, "" shows
        // the SC_Common_Loading text.
        if (loadingText == null || loadingText.length() == 0) {
            progressMessage.setText(appContext.getResources().getString(R.string.SC_Common_Loading));
        } else {
            progressMessage.setText(loadingText);
        }

        // The user cannot dismiss the dialog, so it stays until code dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        // Dims the window behind the dialog to 40 percent.
        lp.dimAmount = 0.4f;
        progressDialog.getWindow().setAttributes(lp);
        progressDialog.show();

    }

    /**
     * Shows the number of active plus pending downloads on the tablet badge, and hides the badge
     * when the total is zero.
     */
    private void updateBadge() {
        // The total is the sum of both lists. For example, 2 active and 1 pending downloads show
        // "3".
        int itemCount = DownloadPopup.getInstance().getItems().size() + DownloadPopup.getInstance().getPendingItems().size();
        if (isTablet && DownloadPopup.getInstance().getItems() != null) {
            if (itemCount == 0) {
                // INVISIBLE rather than GONE, so the badge keeps its layout space.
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

    /**
     * Picks the download message. For YouTube items, an item with a URI at position 0 gets the
     * not-supported dialog and every other case gets the YouTube-not-permitted toast. For other
     * items, a URI at position 0 gets the not-supported dialog, a URI elsewhere gets the
     * YouTube-not-permitted dialog, and a missing or empty URI list gets the download-failed
     * dialog.
     */
    private void showDownloadMessage(int position, ContentSearchItem item, boolean isYoutube) {
        if (isYoutube) {
            if ((item != null && item.getUri() != null && item.getUri().size() > 0 && position == 0)) {
                SalesUtils.showDialogOnActivity(appContext, "", appContext.getResources().getString(R.string.SC_Content_Download_Not_Supported), null, null, null, null, null);
            } else {
                SalesUtils.showToast(appContext, appContext.getResources().getString(R.string.SC_Content_Youtube_Download_Not_Permitted));
            }
        } else {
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

    /**
     * Records analytics for the opened content, then shows a new detail dialog for the item
     * through backStackManager. Any exception is logged and no dialog is shown.
     */
    public void showContentDetail(ContentBundle contentBundle, ContentSearchItem item, int index, boolean isSearched, String searchKey, boolean recentlyViewedFlag, String screenName, String id) {
        try {
            // A screen view is tracked only when a screen name is given.
            if (!TextUtils.isEmpty(screenName)) {
                AnalyticsHelper.trackDetail(appContext, screenName);
            }
            String contentLabels = null;
            if (contentBundle == null) {
                if (item != null && !TextUtils.isEmpty(item.getTitle().get(0))) {
                    // The label is the first trace id, or "" when the list is missing or empty;
                    // nullToEmpty turns a null first entry into "".
                    contentLabels = item.getContenttraceid() != null && item.getContenttraceid().size() > 0 ? SalesUtils.nullToEmpty(item.getContenttraceid().get(0)) : "";
                    // Without a bundle the event label is "title:::traceid", for example
                    // "Intro:::abc".
                    AnalyticsHelper.trackEventIndexed(appContext, id, R.string.ga_sc_act_contentDetail, item.getTitle().get(0) + ":::" + contentLabels, null);
                }
            } else {
                if (!TextUtils.isEmpty(contentBundle.getTitle()) && item != null && !TextUtils.isEmpty(item.getTitle().get(0))) {
                    contentLabels = item.getContenttraceid() != null && item.getContenttraceid().size() > 0 ? SalesUtils.nullToEmpty(item.getContenttraceid().get(0)) : "";
                    // With a bundle the label has four parts: bundle title, the content-detail
                    // action string, item title and trace id, all joined by ":::".
                    AnalyticsHelper.trackEventIndexed(appContext, id, R.string.ga_sc_act_contentDetail, contentBundle.getTitle() + ":::" + appContext.getString(R.string.ga_sc_act_contentDetail) + ":::" + item.getTitle().get(0) + ":::" + contentLabels, null);
                }
            }

            // A new dialog is built on every call; the field keeps only the latest one.
            contentDetailDialog = new RecommendationDetailDialogFragment(item, index, isSearched, searchKey, recentlyViewedFlag);
            BackStackManager fm = backStackManager;
            // The bundle is attached only when one is given, so the dialog can tell whether it was
            // opened from a bundle.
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

    /**
     * Closes any open detail dialog before opening the new one, so only one is on screen. The
     * search key is replaced according to the screen name.
     */
    public void openContentDetail(ContentBundle contentBundle, ContentSearchItem item, int index, boolean isSearched, String searchKey, boolean recentlyViewedFlag, String screenName, String id) {
        dismissContentDetail();
        showContentDetail(contentBundle, item, index, isSearched, resolveDetailTitle(searchKey, screenName), recentlyViewedFlag, screenName, id);
    }

    /**
     * Maps a screen name, compared case-insensitively, to the title the detail dialog shows. For
     * example, "sc:gsk:" gives the GSK detail title, "SC:Recent Activity:" gives a single space,
     * and any other or empty name keeps searchKey.
     */
    private String resolveDetailTitle(String searchKey, String screenName) {
        if (!TextUtils.isEmpty(screenName)) {
            if (screenName.equalsIgnoreCase("SC:GSK:")) {
                searchKey = appContext.getString(R.string.SC_GSK_Title_Detail);
            } else if (screenName.equalsIgnoreCase("SC:My Briefcase:")) {
                searchKey = appContext.getString(R.string.SC_Briefcase_My_Briefcase);
            } else if (screenName.equalsIgnoreCase("SC:Recent Activity:")) {
                searchKey = " ";
            }
        }
        return searchKey;
    }

    /**
     * Dismisses the detail dialog if it is showing. The field is cleared even when the dialog is
     * not showing, so getContentDetailDialog returns null afterwards.
     */
    private void dismissContentDetail() {
        if (contentDetailDialog != null) {
            if (contentDetailDialog.getDialog() != null && contentDetailDialog.getDialog().isShowing()) {
                clearRelatedContentStack = false;
                contentDetailDialog.dismiss();
            }
            contentDetailDialog = null;
        }
    }

    /**
     * Passes a new rating summary to the open detail dialog; the call is ignored when the dialog
     * is not showing or the response is null.
     */
    public void updateRecommendationDialog(RecommendationDatasetResponse recommendationDatasetResponse) {
        if (contentDetailDialog != null && contentDetailDialog.getDialog() != null && contentDetailDialog.getDialog().isShowing()) {
            if (recommendationDatasetResponse != null) {
                RecommendationDetailDialog dialog = (RecommendationDetailDialog) contentDetailDialog.getDialog();
                dialog.updateRatingSummary(recommendationDatasetResponse);
            }
        }
    }

    /**
     * Only while the detail dialog is showing and the response is non-null. A "success" response,
     * in any case, also shows the rating-submitted alert. Every non-null response, failures
     * included, goes to handleRatingSubmit along with the retry flag.
     */
    public void showRatingResult(RecommendationDatasetResponse response, boolean isRetry) {
        if (contentDetailDialog != null && contentDetailDialog.getDialog() != null && contentDetailDialog.getDialog().isShowing()) {
            if (response != null) {
                if (response.getResponseString().equalsIgnoreCase("success")) {
                    showAlertDialog(null, getResources().getString(R.string.SC_Content_Rating_Submitted), null, null, null, null, null);
                }
                RecommendationDetailDialog dialog = (RecommendationDetailDialog) contentDetailDialog.getDialog();
                dialog.handleRatingSubmit(response, isRetry);
            }
        }
    }

    /**
     * Returns the showing detail dialog, or null when none is on screen, so callers must check for
     * null.
     */
    public RecommendationDetailDialog getDetailFragment() {
        if (contentDetailDialog != null && contentDetailDialog.getDialog() != null && contentDetailDialog.getDialog().isShowing()) {
            return (RecommendationDetailDialog) contentDetailDialog.getDialog();
        } else {
            return null;
        }
    }

    /**
     * Replaces any earlier alert with a new one built from the given texts and listeners. Null
     * texts and listeners are passed through as given, and exceptions are logged instead of
     * thrown.
     */
    public void showAlertDialog(String title, String message, String okButton, DialogInterface.OnClickListener okListener, String cancelButton, DialogInterface.OnClickListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        try {
            dismissDialogIfShowing(alertDialogFragment);
            alertDialogFragment = new AlertDialogFragment(title,message,okButton,okListener,cancelButton,cancelListener,dismissListener);
            alertDialogFragment.show(f(), "FRAG_TAG_ALERT_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    private ProgressDialogFragment alertProgressDialog;
    /**
     * Shows a progress alert for a content item, set to the given progress before it appears.
     */
    public void showProgressAlert(String title, String message, String okButton, DialogInterface.OnClickListener okListener, String cancelButton, DialogInterface.OnClickListener cancelListener, DialogInterface.OnDismissListener dismissListener, ContentSearchItem contentSearchItem, int progress) {
        try {
            dismissDialogIfShowing(alertProgressDialog);
            alertProgressDialog = new ProgressDialogFragment(title,message,okButton,okListener,cancelButton,cancelListener,dismissListener,contentSearchItem);
            // Reads the item's first trace id, so an item with a null or empty trace list raises
            // an exception; it is logged and no dialog is shown.
            alertProgressDialog.updateProgress(progress,contentSearchItem.getContenttraceid().get(0));
            alertProgressDialog.show(f(), "FRAG_TAG_ALERT_PROGRESS_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    /**
     * Progress updates are dropped when the progress alert is not showing.
     */
    public void updateProgressAlert(int progress, String contentId) {
        if (alertProgressDialog != null && alertProgressDialog.getDialog() != null && alertProgressDialog.getDialog().isShowing()) {
            alertProgressDialog.updateProgress(progress,contentId);
        }
    }

    public DeleteConfirmationDialog getDeleteConfirmDialog() {
        return deleteConfirmDialog;
    }

    /**
     * Replaces any earlier confirmation with a new three-button dialog; any button or listener is
     * passed through as given.
     */
    public void showDeleteConfirmation(String message, String title, String positiveButton, View.OnClickListener positiveListener, String middleButton, View.OnClickListener middleListener,
                                       String negativeButton, View.OnClickListener negativeListener, DialogInterface.OnDismissListener dismissListener) {
        try {
            dismissDialogIfShowing(deleteConfirmDialog);
            deleteConfirmDialog = new DeleteConfirmationDialog(message,title,positiveButton,positiveListener,middleButton,middleListener,negativeButton,negativeListener,dismissListener);
            deleteConfirmDialog.show(f(), "FRAG_TAG_DELETE_CONFIRMATION_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logExceptionWithTag(LOG_TAG, ex);
        }
    }

    /**
     * The type is handed to the new dialog; updateRecentActivity later fills it with items.
     */
    public void showRecentActivity(int type) {
        try {
            dismissDialogIfShowing(recentActivityDialog);
            recentActivityDialog = new RecentActivityDialogFragment(type);
            recentActivityDialog.show(f(), "FRAG_TAG_RECENT_ACTIVITY_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logExceptionWithTag(LOG_TAG, ex);
        }
    }

    /**
     * Replaces any earlier authentication dialog with a new Box OAuth dialog that reports to the
     * given listener.
     */
    public void showBoxAuth(OAuthWebViewListener callback) {
        try {
            dismissDialogIfShowing(boxAuthDialog);
            boxAuthDialog = new BoxAuthenticationDialogFragment("YOUR_BOX_CLIENT_ID", "YOUR_BOX_CLIENT_SECRET", false, "https://www.box.com/api/oauth2/authorize", callback);
            boxAuthDialog.show(f(), "FRAG_TAG_BOX_AUTH_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    /**
     * Dismisses the dialog only if it is showing; the field keeps its reference.
     */
    public void dismissBoxAuth() {
        if (boxAuthDialog != null && boxAuthDialog.getDialog() != null && boxAuthDialog.getDialog().isShowing()) {
            boxAuthDialog.dismiss();
        }
    }

    /**
     * Replaces any earlier sync dialog. max sets the upper bound that setSyncProgress values are
     * measured against.
     */
    public void showSyncProgress(String message, boolean isCanceable, boolean indeterminate, int max) {
        try {
            dismissDialogIfShowing(progressDialogFragment2);
            progressDialogFragment2 = new ProgressDialogFragment2(message, isCanceable, indeterminate, max);
            progressDialogFragment2.show(f(), "FRAG_TAG_PROGRESS_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    /**
     * Assumes the fragment's dialog is a ProgressDialog; updates made while it is not showing are
     * dropped.
     */
    public void setSyncProgress(int progress) {
        if (progressDialogFragment2 != null && progressDialogFragment2.getDialog() != null && progressDialogFragment2.getDialog().isShowing()) {
            ((ProgressDialog) progressDialogFragment2.getDialog()).setProgress(progress);
        }
    }

    public void dismissSyncProgress() {
        if (progressDialogFragment2 != null && progressDialogFragment2.getDialog() != null && progressDialogFragment2.getDialog().isShowing()) {
            progressDialogFragment2.dismiss();
        }
    }

    /**
     * The two try blocks are separate, so a failure while looking up or removing the old tagged
     * fragment is logged and the new dialog is still shown.
     */
    public void showSalesKitDialog(SalesKit sk) {
        try {
            BackStackTransaction transaction = f().beginTransaction();
            Fragment prev = f().findFragmentByTag("FRAG_TAG_SALES_KIT_DIALOG");
            transaction.remove(prev);
        }catch (Exception ex)
        {
            SalesUtils.logException(ex);
        }
        try {
            dismissDialogIfShowing(salesKitDialog);
            salesKitDialog = new SalesKitDialog(sk);
            // This tag is also used by showContentItemDialog for AddToSalesKitDialog.
            salesKitDialog.show(f(), "FRAG_TAG_SALES_KIT_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }


    /**
     * Tracks a rating analytics event when the item has a title, then replaces any earlier rating
     * dialog with one seeded with currentrating.
     */
    public void showPutRatingDialog(ContentSearchItem item, int currentrating) {
        try {
            dismissDialogIfShowing(ratingDialog);
            // Reads the first title entry, so an item with a null or empty title list raises an
            // exception; it is logged and no dialog is shown.
            if (!TextUtils.isEmpty(item.getTitle().get(0))) {
                String contentLabels = item.getContenttraceid() != null && item.getContenttraceid().size() > 0 ? SalesUtils.nullToEmpty(item.getContenttraceid().get(0)) : "";
                AnalyticsHelper.trackEvent(appContext, R.string.ga_cat_content, R.string.ga_action_provide_ratings, item.getTitle().get(0) + ":::" + contentLabels, null);
            }
            ratingDialog = new PutRatingDialogFragment(item, currentrating, true);
            ratingDialog.show(f(), "FRAG_TAG_PUT_RATING_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    /**
     * Keeps only the latest rating: the list is cleared and the item placed at index 0.
     */
    public void addPendingRating(PutRatingRequestDataSet item) {
        if (pendingRatings != null) {
            pendingRatings.clear();
            pendingRatings.add(0, item);
        }
    }

    /**
     * The filter flag reaches the dialog through the IS_CCW argument rather than a constructor.
     */
    public void showDealList(boolean isCCWFilter) {
        try {
            dismissDialogIfShowing(dealListDialog);
            dealListDialog = new DealListDialog();
            Bundle b = new Bundle();
            b.putBoolean("IS_CCW", isCCWFilter);
            dealListDialog.setArguments(b);
            dealListDialog.show(f(), "FRAG_TAG_PUT_DEAL_LIST_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    /**
     * The item and dual-pane flag travel as arguments under KEY_CONTENT_SEARCH_ITEM and
     * IS_Dual_Pan, so the item must be Serializable.
     */
    public void showContentItemDialog(ContentSearchItem item, boolean isDualPane) {
        try {
            dismissDialogIfShowing(addToSalesKitDialog);
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_Dual_Pan", isDualPane);
            bundle.putSerializable("KEY_CONTENT_SEARCH_ITEM", item);
            addToSalesKitDialog = new AddToSalesKitDialog();
            addToSalesKitDialog.setArguments(bundle);
            addToSalesKitDialog.show(f(), "FRAG_TAG_SALES_KIT_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    /**
     * Replaces any earlier manage-dashboard dialog with a new one.
     */
    public void showManageDashboard() {
        try {
            dismissDialogIfShowing(manageDashboardDialog);
            manageDashboardDialog = new DashboardManageDialog();
            manageDashboardDialog.show(f(), "FRAG_MANAGE_DASHBOARD_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    /**
     * Dismiss the Alert dialog
     */
    private void dismissAlertDialog() {
        // The field is cleared whether or not the dialog was showing.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
    }

    /**
     * Rebuilds the three drawer counts and redraws the drawer. For example, a response with 5
     * items, 2 sales kits in the database and 7 offline items store "5", "2" and "7".
     */
    public void refreshCounts(RecommendationDatasetResponse recommendationDatasetResponse) {
        if (recommendationDatasetResponse != null) {
            if (recommendationDatasetResponse.getRecommendationDataCenterObjList() != null) {
                // The global sales kit count is taken from the response passed in; a missing
                // response or list counts as "0".
                countsByLabel.put(getResources().getString(R.string.SC_GSK_Title_Detail), recommendationDatasetResponse.getRecommendationDataCenterObjList().size() + "");
            } else {
                countsByLabel.put(getResources().getString(R.string.SC_GSK_Title_Detail), "0");
            }
        } else {
            countsByLabel.put(getResources().getString(R.string.SC_GSK_Title_Detail), "0");
        }
        // Each database helper is initialized before its count query and released right after, so
        // the count runs between those two calls.
        SalesKitDatabaseManager.initSqliteDataBaseHelperInstance(appContext);
        countsByLabel.put(getResources().getString(R.string.SC_Mail_Content_Title), SalesKitDatabaseManager.getCountForSalesKit() + "");
        SalesKitDatabaseManager.releaseSQliteDb();

        // The offline content database is opened with the application context.
        ContentDBManager.initSqliteDataBaseHelperInstance(appContext.getApplicationContext());
        long count = ContentDBManager.getCountForOfflineContent();
        ContentDBManager.releaseSQliteDb();
        countsByLabel.put(getResources().getString(R.string.SC_Offline_Content_Title), count + "");
        try {
            // The adapter may not exist yet; the counts are still stored and will show once it
            // does.
            if (dashboardAdapter != null) {
                dashboardAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    public void setSelectedCategory(String category) {
        selectedCategory = category;
    }
    public String getSelectedCategory() {
        return selectedCategory;
    }
    public String getSelectedTag() {
        return contentSearchString;
    }
    public void setSelectedTag(String tag) {
        contentSearchString = tag;
    }

    /**
     * The message argument is not read; the alert always shows the common error text and the
     * download-failed text on two lines.
     */
    private void showErrorMessage(Message msg) {
        showAlertDialog(null, appContext.getResources().getString(R.string.SC_Common_Error) + "\n" + appContext.getResources().getString(R.string.SC_Content_Download_Failed), null, null, null, null, null);
    }

    /**
     * Unpauses every queued download and posts one resume message per item through callback,
     * carrying the item's index in arg1.
     */
    private void resumeDownloads() {
        if (DownloadPopup.getInstance().getItems() != null && DownloadPopup.getInstance().getItems().size() > 0) {
            ArrayList<ContentSearchItem> items = DownloadPopup.getInstance().getItems();
            // Messages are sent in list order, so arg1 runs 0, 1, 2 and so on, matching the item
            // indexes.
            for (int i = 0; i < items.size(); i++) {
                DownloadPopup.getInstance().getItems().get(i).setDownloadPaused(false);
                Message msg = new Message();
                // resume the download item at this position
                msg.what = 112;
                msg.arg1 = i;

                callback.sendMessage(msg);
            }
            // Refreshes the popup list only when it is showing, so the new paused state becomes
            // visible.
            if (DownloadPopup.getInstance().isPopupShowing()) {
                DownloadPopup.getInstance().refreshAdapterView();
            }

        }
    }

    /**
     * Opens a fresh share popover anchored to the given view. When the detail dialog is showing,
     * its content frame becomes the popover's root layout; otherwise the popover keeps its default
     * root.
     */
    public void showSharePopover(ContentSearchItem item, View anchor, int position) {
        openWithClientPopup = new OpenWithDialog(appContext);
        openWithClientPopup.setItem(item);
        openWithClientPopup.setPosition(position);
        if (contentDetailDialog!= null && contentDetailDialog.getDialog() != null && contentDetailDialog.getDialog().isShowing()) {
            FrameLayout relativeLayout = ((RecommendationDetailDialog) contentDetailDialog.getDialog()).getContentFrame();
            openWithClientPopup.setRootLayout(relativeLayout);
        }
        openWithClientPopup.show(anchor);
    }

    /**
     * Reopens the share popover 300 ms later on the thread that created the handler, giving the
     * screen time to settle first.
     */
    private void scheduleDialogRestore() {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (contentDetailDialog != null && contentDetailDialog.getDialog() != null && contentDetailDialog.getDialog().isShowing()) {
                    if (contentDetailDialog.getDialog().isShowing()) {
                        // The saved position decides whether the popover belongs to the detail
                        // dialog or to a list row.
                        showSharePopoverAt(arguments.getInt("KEY_OPEN_WITH_CLIENT_POP_UP_POSITION"), ((RecommendationDetailDialog) contentDetailDialog.getDialog()).getContentFrame());
                        pendingRefresh = false;
                    }
                } else {
                    // With no detail dialog showing, the popover is reopened with no root layout,
                    // and only when currentFragment.t() returns true.
                    if (currentFragment.t()) {
                        showSharePopoverAt(arguments.getInt("KEY_OPEN_WITH_CLIENT_POP_UP_POSITION"), (FrameLayout) null);
                        pendingRefresh = false;
                    }
                }
            }
        };
        handler.postDelayed(r, 300);
    }

    /**
     * A position of -1 means the popover belongs to the detail dialog: its item and preview icon
     * are used, so that dialog must be showing. Any other position is looked up in the current
     * list.
     */
    private void showSharePopoverAt(int position, FrameLayout frameLayout) {
        openWithClientPopup = new OpenWithDialog(appContext);
        openWithClientPopup.setPosition(position);
        View anchor = null;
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

    /**
     * Finds the share button for a list position in the current offline or search fragment. It
     * returns null for any other fragment type or when the lookup throws.
     */
    private View findShareButton(int position) {
        View anchor = null;
        if (currentFragment instanceof OfflineContentFragment) {
            try {
                OfflineContentFragment fragment = (OfflineContentFragment) this.currentFragment;
                RecyclerView lv = fragment.getRecyclerView();
                // The same position is used both as the child index among the RecyclerView's
                // attached views and as the adapter position.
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
                // The search list adapter is read back from the RecyclerView and cast, so it must
                // be a ContentSearchAdapter.
                ContentSearchAdapter adapter = (ContentSearchAdapter) lv.getAdapter();
                openWithClientPopup.setItem(adapter.getItem(position));
                anchor = item.findViewById(R.id.share);
            } catch (Exception ex) {
                SalesUtils.logExceptionWithTag(LOG_TAG, ex);
            }
        }
        return anchor;
    }

    /**
     * Enables or disables backButton for both click and focus together; does nothing before the
     * button exists.
     */
    public void setShareEnabled(boolean enabled) {
        if (backButton != null) {
            backButton.setEnabled(enabled);
            backButton.setFocusable(enabled);
        }
    }

    /**
     * Removes any earlier create-briefcase fragment and adds the new one on the back stack, so
     * back closes it. The flags and bundle travel as arguments.
     */
    public void showCreateBriefcase(boolean isCreateRequest, boolean isGlobal, ContentBundle bundle) {
        BackStackTransaction ft = f().beginTransaction();
        Fragment prev = f().findFragmentByTag("FRAG_CREATE_BRIEFCASE_DIALOG");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack((String) null);
        CreateBriefcaseDialogFragment createBriefcaseFragment = new CreateBriefcaseDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_CREATE_BRIEFCASE_REQUEST", isCreateRequest);
        args.putBoolean("IS_GLOBAL", isGlobal);
        args.putSerializable("content_bundle", bundle);
        createBriefcaseFragment.setArguments(args);
        createBriefcaseFragment.show(ft, "FRAG_CREATE_BRIEFCASE_DIALOG");
    }

    /**
     * Ignored when no recent-activity dialog has been created.
     */
    public void updateRecentActivity(String type, RecommendationDatasetResponse response) {
        if (recentActivityDialog != null) {
            recentActivityDialog.showRecentItems(type, response);
        }
    }

    public Recommendations getRecommendations() {
        return pendingRecommendations;
    }

    /**
     * Chooses the toast text: import success, otherwise created when editing, otherwise copied.
     * The bundle title replaces the name placeholder. With no bundle or title the placeholder
     * becomes "" and the edit flag is ignored. Then the current screen is refreshed.
     */
    public void showBriefcaseToast(ContentBundle contentBundle, boolean isImport, boolean isEdit) {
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
        // Only the fragment type currently on screen is refreshed, and only if its field is set.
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


    /**
     * Handles messages by their what code: 0 refreshes recommendations and logs any exception;
     * every other code is ignored.
     */
    final class MessageHandler extends Handler {

        /**
         * Private, so only Dashboard code can create this handler.
         */
        private MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    try {
                        refreshRecommendations();
                        break;
                    } catch (final Exception ex) {
                        SalesUtils.logException(ex);
                        break;
                    }
                default:
                    break;
            }
        }
    }

}
