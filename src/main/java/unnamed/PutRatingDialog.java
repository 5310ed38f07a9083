/*
 * Builds a rating dialog for one content item, collects a star rating with an optional title and
 * review, and submits it in the background. createDialog inflates the layout, sizes the window
 * through setDialogSize and wires the rating bar, Cancel and Done, and the rating bar writes into
 * the rating field that buildRequest later reads. On Done, submitClickListener validates the
 * input, puts a single request into ratingRequests and starts SubmitRatingTask. That task shows
 * progress, lets the loader fill the shared response off the main thread, then reports the outcome
 * through an alert. createDialog must run before Done is pressed, since it sets the edit fields
 * and the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.recommendation.PutRatingRequestDataSet;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;
import com.cisco.salesenablement.dataset.recommendation.RecommendationRequest;

import java.util.ArrayList;

public class PutRatingDialog {
    EditText titleEdit;
    EditText reviewEdit;
    private ContentSearchItem item;
    private int position;
    private Context context = null;

    public PutRatingDialog(ContentSearchItem itm, int position, Context context) {
        item = itm;
        this.position = position;
        this.context = context;
    }

    /**
     * When SalesUtils.isLandscape is true, the width is half the display in landscape, 90% in
     * portrait below the large screen class and 80% at or above it; otherwise the dialog takes the
     * full width and height. A 1280-pixel landscape display gives 640, and an 800-pixel normal
     * portrait one gives 720. The metrics come from the Activity behind getContext(), so the
     * stored context must be an Activity.
     */
    private void setDialogSize(Context context, Dialog dialog) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int displayWidth = metrics.widthPixels;
        int displayHeight = metrics.heightPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        if(SalesUtils.isLandscape(context)){
            // 2 is the value of Configuration.ORIENTATION_LANDSCAPE; any orientation other than
            // these two leaves the width unchanged.
            int configLandscape = 2;
            if(context.getResources().getConfiguration().orientation == configLandscape)
                layoutParams.width = displayWidth/2;
            else if(context.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT){
                int largeScreenSize = Configuration.SCREENLAYOUT_SIZE_LARGE;
                //Portrait mode: setting dialog width to 90% of the screen below large screen size
                if((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < largeScreenSize)
                    layoutParams.width = (int)(displayWidth*0.9f);
                else // For large screens
                    layoutParams.width = (int)(displayWidth*0.8f); //Setting width as 80% of screen.
            }
        }
        else{
            layoutParams.width = displayWidth;
            layoutParams.height = displayHeight;
        }
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Returns the dialog unshown; it is also kept in the dialog field so that Cancel and the OK
     * button of a result alert can dismiss it.
     */
    public Dialog createDialog(ContentSearchItem item, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.dialog_put_rating_view, null);
        dialog = new Dialog(context, R.style.ActionDialog);
        dialog.setContentView(layout);
        setDialogSize(context, dialog);
        final TextViewRobo ratingHeader = (TextViewRobo) layout.findViewById(R.id.ratings_header);
        final TextViewRobo titlecHeader = (TextViewRobo) layout.findViewById(R.id.title_header);
        final TextViewRobo reviewHeader = (TextViewRobo) layout.findViewById(R.id.description_header);
        final Button cancelButton = (Button) layout.findViewById(R.id.review_cancle_Button);
        final Button doneButton = (Button) layout.findViewById(R.id.review_done_Button);
        RatingBar ratingbar = (RatingBar) layout.findViewById(R.id.review_rating);
        // Kept as fields because the Done handler and isInputValid read them outside this method.
        titleEdit = (EditText) layout.findViewById(R.id.title_edit_titletext);
        reviewEdit = (EditText) layout.findViewById(R.id.review_edit_reviewtext);

        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The parameter shadows the field, hence the qualified name; each change
                // overwrites the stored rating.
                PutRatingDialog.this.rating = rating;
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        doneButton.setOnClickListener(submitClickListener);
        return dialog;
    }

    float rating = 0;
    private RecommendationDatasetResponse datasetResponse = null;
    private boolean pending = false;
    private RecommendationRequest request = null;
    private String pendingMessage = "";

    /**
     * Passes when a rating above zero was picked or the review is non-blank after trimming; the
     * title is ignored. So 0 stars with a review of "  " fails, while 3.5 stars with no text
     * passes.
     */
    private boolean isInputValid() {
        if (rating > 0 || !TextUtils.isEmpty(reviewEdit.getText().toString().trim())) {
            return true;
        } else {
            return false;
        }

    }

    private Context getContext() {
        return context;
    }

    View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String title = "";
            String description = "";

            if (titleEdit.getText() != null)
                title = titleEdit.getText().toString();
            if (reviewEdit.getText() != null)
                description = reviewEdit.getText().toString();
            if (isInputValid()) {

                // The list is cleared first, so each press of Done sends only the new request.
                ratingRequests.clear();
                ratingRequests.add(buildRequest(item, title, description));
                SubmitRatingTask task = new SubmitRatingTask();
                task.execute();
            } else {
                // A failed check shows an error alert with isDismissable false, so pressing OK
                // leaves the rating dialog open for correction.
                String msg = getContext().getResources().getString(R.string.SC_Content_Rating_All_fields_Required);
                String title1 = getContext().getResources().getString(R.string.SC_Common_Error);
                showDismissableAlert(msg, title1, false);
            }
        }
    };


    private Dialog dialog;

    /**
     * The object id is the first entry of the item's content trace id list; any exception while
     * reading it, such as a null or empty list, leaves it empty. A rating of 3.5 is sent as "3.5"
     * for the float value and "3" for the integer rating, because the cast truncates.
     */
    private PutRatingRequestDataSet buildRequest(ContentSearchItem item, String title, String description) {
        PutRatingRequestDataSet request = new PutRatingRequestDataSet();
        request.setAppid("YOUR_APP_ID");
        request.setApptoken(ServiceEndpoints.searchApiKey);
        String objectId = "";
        try {
            objectId = (String) item.getContenttraceid().get(0);
        } catch (Exception ex) {
            objectId = "";
        }
        request.setObjectid(objectId);
        request.setSource("edcsnextgen");
        request.setFloatRatingValue("" + rating);
        request.setRating(String.valueOf((int) rating));
        request.setTitle(title);
        request.setComment(description);
        request.setUserid(AppConfig.userId);
        request.setUser_name(AppConfig.userName);
        request.setRatingDisplaydate(SalesUtils.getCurrentDateLong());
        request.setTime_stamp(SalesUtils.getUtcTimestamp());
        return request;
    }


    /**
     * Dismisses and drops any earlier progress dialog first, so only one is held in
     * progressDialog.
     */
    public void showProgress(String message) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            progressDialog = null;
        }

        progressDialog = CustomProgressDialog.show(context, message, false);
    }

    private CustomProgressDialog progressDialog = null;
    /**
     * dismiss the progress dialog
     */
    public void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            progressDialog = null;
        }
    }

    /**
     * Filled by the loader in doInBackground and read in onPostExecute; it is created once, so
     * repeated submissions reuse the same object.
     */
    private RecommendationDatasetResponse response = new RecommendationDatasetResponse();

    /**
     * onPreExecute and onPostExecute run on the main thread, so the progress dialog appears before
     * the loader call and is hidden before the result alert.
     */
    public class SubmitRatingTask extends AsyncTask<Void, Void, Void> implements ContentListener {
        @Override
        protected Void doInBackground(Void... filterItems) {

            AdminUserLoader loader = new AdminUserLoader();
            loader.submitRatings(context, ratingRequests, response);
            return null;
        }

        @Override
        protected void onPreExecute() {
            String message = context.getResources().getString(R.string.SC_Common_Please_wait);
            showProgress(message);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            hideProgress();
            // Success means a case-insensitive match of the response string to "success"; anything
            // else shows the error text with an error title. Both go through showAlert, so OK also
            // closes the rating dialog.
            if (response != null && response.getResponseString().equalsIgnoreCase("success"))
                showAlert(context.getResources().getString(R.string.SC_Content_Rating_Submitted), null);
            else
                showAlert(context.getResources().getString(R.string.SC_Content_Rating_Submit_Error), context.getResources().getString(R.string.SC_Common_Error));


        }
    }

    /**
     * Handed to the loader as a batch; the Done handler clears it first, so it holds one request
     * per submission.
     */
    private ArrayList<PutRatingRequestDataSet> ratingRequests = new ArrayList<PutRatingRequestDataSet>();

    private void showAlert(String message, String title) {
        showDismissableAlert(message, title, true);
    }

    /**
     * Shows a confirmation dialog with a single OK button; OK cancels the alert and, only when
     * isDismissable is true and the rating dialog exists, dismisses the rating dialog as well.
     */
    private void showDismissableAlert(String message, String title, final boolean isDismissable) {

        DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if(PutRatingDialog.this.dialog != null && isDismissable)
                    PutRatingDialog.this.dialog.dismiss();
            }
        };

        String buttoName = context.getResources().getString(R.string.SC_Common_Ok);
        SalesUtils.createConfirmDialog(context, null, message, buttoName, null,onPositiveClickListener, null);

    }
}
