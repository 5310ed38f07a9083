/*
 * Runs one content-bundle request on a background thread and hands the resulting dataset to a
 * ContentBundleCallback on the UI thread. The request is chosen by the numeric code given to the
 * constructor and fed by the object passed to setRequest. When the push-notification setting is on
 * and bundles came back, it registers with PushNotificationManager and waits up to about six
 * seconds for the stored subscriptions, marking each bundle subscribed or not. inProgress is true
 * from onPreExecute until onPostExecute, and code 109 asks for new deal recommendations and yields
 * no dataset.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.controller.cbundle.CBController;
import com.cisco.salesenablement.controller.cbundle.CBCreateRequest;
import com.cisco.salesenablement.controller.cbundle.CBDeleteRequest;
import com.cisco.salesenablement.controller.cbundle.CBGetRequest;
import com.cisco.salesenablement.controller.cbundle.CBReorderBriefcaseRequest;
import com.cisco.salesenablement.controller.cbundle.CBUpdateCBundleContentRequest;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;

import java.util.ArrayList;

import org.json.JSONObject;

public class ContentBundleTask extends AsyncTask<Void, Integer, ContentBundleDataset> implements ContentListener {

    private ContentBundleCallback listener;
    private Context context;
    private boolean inProgress = false;
    SalesEnablementApplication app;
    /**
     * Read once in the constructor, defaulting to true when the setting is absent, so later
     * changes to the setting do not affect an existing task.
     */
    boolean pushNotificationEnabled = false;
    /**
     * Selects the branch in doInBackground; codes 106, 107 and 108, and codes without a branch,
     * leave the dataset null.
     */
    int requestType = -1;
    /**
     * Must be set before execute and must have the type the chosen code expects; a mismatch leaves
     * the dataset null.
     */
    private Object request;
    /**
     * Set by the subscription callback and polled by the wait loop in doInBackground.
     */
    boolean notificationSynced = false;

    public ContentBundleTask(Context context, int requestType, ContentBundleCallback listener) {
        this.context = context;
        this.requestType = requestType;
        this.listener = listener;
        // The application context must be a SalesEnablementApplication, or this cast throws.
        app = (SalesEnablementApplication) context.getApplicationContext();

        pushNotificationEnabled = app.getSettings().getBoolean("SETTING_PUSHNOTIFICATION", true);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        setInProgress(true);
        if (listener != null) {
            listener.onLoadStarted();
        }
    }

    @Override
    protected ContentBundleDataset doInBackground(Void... voids) {
        SalesUtils.logMessage("in do in back", "in do in back");
        ContentBundleDataset contentBundleDataset = null;
        CBController controller = new CBController();

        // Each branch calls the controller only when the request has the expected type; 102 and
        // 119 both use the four-argument getCBundle with false, false, while 118 uses the
        // two-argument form.
        switch (requestType) {
            case 12:

                SalesUtils.logMessage("in ContentBundle", "inContentBundle");
                if (request != null && request instanceof CBReorderBriefcaseRequest) {
                    contentBundleDataset = controller.reorderCBundle(
                            12,
                            (CBReorderBriefcaseRequest) request, context);
                }
                break;
            case 102:


                if (request != null && request instanceof CBGetRequest) {
                    contentBundleDataset = controller.getCBundle(
                            (CBGetRequest) request,
                            context, false, false);
                }

                break;
            case 106:

                break;
            case 107:
                break;
            case 108:
                break;
            case 118:

                if (request != null && request instanceof CBGetRequest) {
                    contentBundleDataset = controller.getCBundle(
                            (CBGetRequest) request,
                            context);
                }

                break;
            case 119:

                if (request != null && request instanceof CBGetRequest) {
                    contentBundleDataset = controller.getCBundle(
                            (CBGetRequest) request,
                            context, false, false);
                }
                break;
            case 101:

                if (request != null && request instanceof CBCreateRequest) {
                    contentBundleDataset = controller.createCBundle(
                            1,
                            (CBCreateRequest) request, context);
                }
                break;
            case 103:

                if (request != null && request instanceof CBCreateRequest) {
                    contentBundleDataset = controller.createCBundle(
                            3,
                            (CBCreateRequest) request, context);
                }

                break;
            case 105:

                if (request != null && request instanceof CBDeleteRequest) {
                    contentBundleDataset = controller.deleteCBundle(
                            (CBDeleteRequest) request, context);
                }
                break;

            case 104:

                if (request != null
                        && request instanceof CBUpdateCBundleContentRequest) {
                    contentBundleDataset = controller
                            .updateCBundleContent(
                                    (CBUpdateCBundleContentRequest) request,
                                    context);
                }

                break;
            case 109:
                // Its result is ignored and the dataset stays null, so the listener receives null
                // for this code.
                updateDealRecommendations();
                break;
        }

        // A null dataset, or one without a bundle list, skips the subscription sync.
        if (contentBundleDataset != null && contentBundleDataset.getCbundles() != null) {
            final ArrayList<ContentBundle> bundles = contentBundleDataset.getCbundles();


            //If user has push subscription, check the notification registration
            if (pushNotificationEnabled) {
                PushNotificationManager.register(new PushNotificationManager.PushListener() {
                    @Override
                    public void onSubscriptionsLoaded(JSONObject object) {
                        notificationSynced = true;
                        // Every bundle is set explicitly: true when the returned object has the
                        // key "a" plus its id, false otherwise, matching the keys
                        // BundleSubscriptionHelper saves.
                        for (ContentBundle bundle : bundles) {
                            if (object.has("a" + bundle.getId())) {
                                bundle.setSubscribedForNotifcation(true);
                            } else
                                bundle.setSubscribedForNotifcation(false);

                        }
                    }
                });

                //Wait for 6 seconds max for the callback to complete
                for (int count = 0; count < 6; count++) {
                    // The flag is checked before each one-second sleep, up to six times. Example:
                    // if the callback arrives 2.5 seconds in, the checks at 0, 1 and 2 seconds
                    // sleep and the check at 3 seconds breaks. If it never arrives, the task
                    // returns after about six seconds with the flags unchanged.
                    try {
                        if (!notificationSynced) {
                            Thread.sleep(1000);
                        } else
                            break;
                    } catch (InterruptedException e) {
                        // An interrupted sleep is printed and still uses up one of the six passes.
                        e.printStackTrace();
                    }
                }
            }


        }

        return contentBundleDataset;
    }

    @Override
    protected void onPostExecute(ContentBundleDataset bundles) {
        super.onPostExecute(bundles);
        // Cleared before the listener runs, so isInProgress is already false inside
        // onBundlesLoaded.
        setInProgress(false);
        if (listener != null) {
            listener.onBundlesLoaded(bundles);
        }
    }

    /**
     * Requests new deal recommendations for the primary and secondary deals.
     *
     * @return always false
     */

    private boolean updateDealRecommendations() {
        try {
            CBController controller = new CBController();
            String UserProductID = SalesUtils.getCachedUserId();
            String sfdcID = "";
            String partnerSFDCID = "";
            // Each deal list contributes only its first id; a missing or empty list leaves that id
            // empty and skips its request.
            if (AppState.getDealListFieldsPrimary() != null
                    && AppState.getDealListFieldsPrimary().getDealid() != null
                    && AppState.getDealListFieldsPrimary().getDealid().size() > 0) {
                sfdcID = (String) AppState.getDealListFieldsPrimary().getDealid()
                        .get(0);
            }
            if (AppState.getDealListFieldsSecondary() != null
                    && AppState.getDealListFieldsSecondary().getDealid() != null
                    && AppState.getDealListFieldsSecondary().getDealid().size() > 0) {
                partnerSFDCID = (String) AppState.getDealListFieldsSecondary().getDealid()
                        .get(0);
            }
            // A null current user or user type throws here; that, like any controller failure, is
            // caught and logged, and nothing further is requested.
            String userType = AppConfig.currentUser.getUserType().trim();
            // The primary deal is requested for any user type other than Guest, compared ignoring
            // case. Example: " Employee " trims to "Employee" and sends both requests when both
            // ids exist, while "employee" sends only the primary one.
            if (!TextUtils.isEmpty(sfdcID) && !TextUtils.isEmpty(userType) && !userType.equalsIgnoreCase("Guest")) {
                controller.getNewDealRecommendation(true, context, UserProductID, sfdcID);
            }
            // Unlike the Guest check, this comparison is case-sensitive.
            if (!TextUtils.isEmpty(partnerSFDCID) && !TextUtils.isEmpty(userType) && userType.equals("Employee")) {
                controller.getNewDealRecommendation(false, context, UserProductID, partnerSFDCID);
            }

        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }

        return false;
    }

    /**
     * Must be called before execute, since doInBackground reads it on the background thread.
     */
    public void setRequest(Object request) {
        this.request = request;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }


}
