/*
 * Shows one recommended content item in a RecommendationDetailDialog, built from values given to
 * the constructor and the setters. The instance is retained across configuration changes and
 * listens on the event bus while it exists. When a successful add-to-briefcase, download, view or
 * share event carries the shown item, matched by first trace id ignoring case, it asks the dialog
 * to update its history indicators with a label for that action. The activity from onAttach is the
 * context and owner of the dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.events.AddToBriefcaseEvent;
import com.cisco.salesenablement.events.DownloadEvent;
import com.cisco.salesenablement.events.ShareEvent;
import com.cisco.salesenablement.events.ViewEvent;

@SuppressLint("ValidFragment")
public class RecommendationDetailDialogFragment extends DialogFragment {
    /**
     * Null until onCreateDialog runs; the event handlers check for this before updating.
     */
    private RecommendationDetailDialog mDialog;
    private ContentSearchItem         contentItem;
    private int                       position;
    private boolean                   addEnabled          = false;
    private boolean                   showActions         = true;
    private String                    sourceName;
    private String                    sourceId;
    private ContentBundle             contentBundle;

    /**
     * Handed to the dialog as its content title; empty unless the constructor sets it.
     */
    String                            sourceLabel         = "";
    /**
     * Set in onAttach and used by onCreateDialog, so the fragment must be attached before its
     * dialog is built.
     */
    private Activity                  activity;

    /**
     * Android recreates fragments through this constructor, which leaves contentItem null. With no
     * item set, none of the event handlers ever match.
     */
    public RecommendationDetailDialogFragment() {

    }

    /**
     * isAddEnabled controls the dialog's ratings, isShowActions its navigation, and sourceTitle
     * its content title.
     */
    @SuppressLint("ValidFragment")
    public RecommendationDetailDialogFragment(ContentSearchItem content, int index, boolean isAddEnabled,
            String sourceTitle, boolean isShowActions) {
        this.contentItem = content;
        this.position = index;
        this.addEnabled = isAddEnabled;
        this.sourceLabel = sourceTitle;
        this.showActions = isShowActions;
    }

    /**
     * Builds a new dialog on each call, copies every stored field into it, and shows it before
     * handing it back to the framework.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new RecommendationDetailDialog(activity, R.style.RecommedationDetailDialog);
        mDialog.setOwnerActivity(activity);
        mDialog.setContentItem(contentItem);
        mDialog.setPosition(position);
        mDialog.setShowRatings(addEnabled);
        mDialog.setContentTitle(sourceLabel);
        mDialog.setAllowNavigation(showActions);
        mDialog.setReferrer(sourceName);
        mDialog.setCategory(sourceId);
        mDialog.setBundle(contentBundle);
        mDialog.show();
        return mDialog;
    }

    /**
     * Returns null before onCreateDialog has run.
     */
    public RecommendationDetailDialog getRecommendationDialog() {
        return mDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retains the instance before registering with the bus.
        setRetainInstance(true);
        // Registers for events here and unregisters in onDestroy, so the onEvent handlers only run between
        // those two calls.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery, matching the register call in onCreate.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // When getDialog returns a dialog and the instance is retained, its dismiss message is cleared before the
        // superclass step runs.
        Dialog dialog = getDialog();
        if ((dialog != null) && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * The setters below are read only in onCreateDialog, so they must be called before the dialog is built to
     * have any effect.
     */
    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * The bundle is passed on to the dialog unchanged; it may be null.
     */
    public void setContentBundle(ContentBundle contentBundle) {
        this.contentBundle = contentBundle;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    
    /**
     * Acts only on successful events that carry an object; the object is cast to
     * ContentSearchItem. A failed cast, or an event item with no trace ids, throws inside the try.
     * The error is printed and the dialog is left as it was.
     */
    @Subscribe
    public void onEvent(AddToBriefcaseEvent event) {
        try {
            if (event.getObject() != null && event.getStatus()) {
                ContentSearchItem item = (ContentSearchItem)event.getObject();
                SalesUtils.logMessage("RecommendationDetailDialogFragment", "Inside onEvent success for itemAddedInBriefcase "
                        + "content title:" +item.getTitle());
                // Matches when the first trace ids are equal ignoring case: an item with "ABC"
                // matches a shown item with "abc".
                if (contentItem != null && contentItem.getContenttraceid() != null && contentItem.getContenttraceid().size() > 0
                        && contentItem.getContenttraceid().get(0).equalsIgnoreCase(item.getContenttraceid().get(0))) {
                    if (mDialog != null) {
                        mDialog.updateHistoryIndicators(item, "add to briefcase");
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Subscribe
    public void onEvent(DownloadEvent event) {
        try {
            if (event.getObject() != null && event.getStatus()) {
                ContentSearchItem item = (ContentSearchItem)event.getObject();
                SalesUtils.logMessage("RecommendationDetailDialogFragment", "Inside onEvent success for itemDownloaded "
                        + "content title:" +item.getTitle());
                if (contentItem != null && contentItem.getContenttraceid() != null && contentItem.getContenttraceid().size() > 0
                        && contentItem.getContenttraceid().get(0).equalsIgnoreCase(item.getContenttraceid().get(0))) {
                    if (mDialog != null) {
                        // The label passed tells the dialog which action succeeded; each handler
                        // uses its own label.
                        mDialog.updateHistoryIndicators(item, "download");
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Subscribe
    public void onEvent(ViewEvent event) {
        try {
            // Unlike the other handlers, this one checks the object's type first, so events for
            // other kinds of object are skipped quietly instead of throwing.
            if (event.getObject() != null && event.getStatus() && event.getObject() instanceof ContentSearchItem) {
                ContentSearchItem item = (ContentSearchItem)event.getObject();
                SalesUtils.logMessage("RecommendationDetailDialogFragment", "Inside onEvent success for itemViewed "
                        + "content title:" +item.getTitle());
                if (contentItem != null && contentItem.getContenttraceid() != null && contentItem.getContenttraceid().size() > 0
                        && contentItem.getContenttraceid().get(0).equalsIgnoreCase(item.getContenttraceid().get(0))) {
                    if (mDialog != null) {
                        mDialog.updateHistoryIndicators(item, "view");
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Subscribe
    public void onEvent(ShareEvent event) {
        try {
            if (event.getObject() != null && event.getStatus()) {
                ContentSearchItem item = (ContentSearchItem)event.getObject();
                SalesUtils.logMessage("RecommendationDetailDialogFragment", "Inside onEvent success for itemShared "
                        + "content title:" +item.getTitle());
                if (contentItem != null && contentItem.getContenttraceid() != null && contentItem.getContenttraceid().size() > 0
                        && contentItem.getContenttraceid().get(0).equalsIgnoreCase(item.getContenttraceid().get(0))) {
                    if (mDialog != null) {
                        mDialog.updateHistoryIndicators(item, "share");
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
