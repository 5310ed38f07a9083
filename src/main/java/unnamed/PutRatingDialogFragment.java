/*
 * Presents the rating form as a retained DialogFragment inside a Dashboard activity and queues the
 * rating with that activity instead of sending it from here. onCreateView drops the title bar and
 * builds the view through createView, onResume sizes the window, and the rating bar writes the
 * rating field that buildRequest reads. On Done, valid input becomes requests handed to the detail
 * fragment and to the Dashboard's pending ratings. A Message with the position and item is then
 * posted to Dashboard.callback, the dialog closes, and the detail fragment shows its ratings
 * progress.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.recommendation.PutRatingRequestDataSet;
import com.cisco.salesenablement.ui.Dashboard;

/**
 * Lint is silenced because the item, position and update flag arrive through a constructor with
 * arguments rather than a Bundle.
 */
@SuppressLint("ValidFragment")
public class PutRatingDialogFragment extends BaseDialogFragment implements View.OnTouchListener {
    EditText titleEdit;
    EditText reviewEdit;
    private ContentSearchItem item;
    private Dashboard dashboard = null;

    public PutRatingDialogFragment(ContentSearchItem itm, int position, boolean isUpdate) {
        item = itm;
        this.position = position;
        this.isUpdate = isUpdate;
    }

    private int position;
    private boolean isUpdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps item, position, isUpdate and rating across activity
        // recreation, since they live only in fields.
        setRetainInstance(true);
    }

    /**
     * Hides the soft keyboard on any touch and returns false so the touch still reaches the view's
     * normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        SalesUtils.hideKeyboard(getActivity());
        return false;
    }


    @Override
    public void onDestroyView() {
        // Clear the dismiss message so a retained dialog is not dismissed with its view
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * The no-title feature is requested before the view is built; the host activity is cast to
     * Dashboard here, so this fragment needs a Dashboard host.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SalesUtils.logMessage("--------In Class PutRatingDialogFragment--------", "of fuction onCreateView");
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.dashboard = (Dashboard) getActivity();
        View view = createView(item, position);
        return view;
    }

    /**
     * Sizing waits for onResume, when the dialog and its window exist, and repeats each time the
     * fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        setDialogSize();
        AnalyticsHelper.trackScreen(getActivity(),getActivity().getString(R.string.ga_detail_write));
    }

    /**
     * On tablet layouts the width is half the display in landscape, 90% in portrait below the
     * large screen class and 80% at or above it; otherwise it fills the full width and height. A
     * 1600-pixel landscape tablet gets an 800-pixel dialog.
     */
    @SuppressWarnings("deprecation")
    private void setDialogSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int displayWidth = metrics.widthPixels;
        int displayHeight = metrics.heightPixels;
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        if(this.dashboard.isTabletLayout()){
            // 2 is the value of Configuration.ORIENTATION_LANDSCAPE; other orientations leave the
            // width unchanged.
            int configLandscape = 2;
            if(getResources().getConfiguration().orientation == configLandscape)
                layoutParams.width = displayWidth/2;
            else if(getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT){
                int largeScreenSize = Configuration.SCREENLAYOUT_SIZE_LARGE;
                //Portrait mode: setting dialog width to 90% of the screen below large screen size
                if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < largeScreenSize)
                    layoutParams.width = (int)(displayWidth*0.9f);
                else // For large screens
                    layoutParams.width = (int)(displayWidth*0.8f); //Setting width as 80% of screen.
            }
        }
        else{
            layoutParams.width = displayWidth;
            layoutParams.height = displayHeight;
        }
        getDialog().getWindow().setAttributes(layoutParams);
    }

    /**
     * titleEdit and reviewEdit are stored as fields because the Done handler and isInputValid read
     * them later.
     */
    private View createView(ContentSearchItem item, int position) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.dialog_put_rating_view, null);
        final TextViewRobo ratingHeader = (TextViewRobo) layout.findViewById(R.id.ratings_header);
        final TextViewRobo titlecHeader = (TextViewRobo) layout.findViewById(R.id.title_header);
        final TextViewRobo reviewHeader = (TextViewRobo) layout.findViewById(R.id.description_header);
        final Button cancelButton = (Button) layout.findViewById(R.id.review_cancle_Button);
        final Button doneButton = (Button) layout.findViewById(R.id.review_done_Button);
        cancelButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
        doneButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
        RatingBar ratingbar = (RatingBar) layout.findViewById(R.id.review_rating);
        titleEdit = (EditText) layout.findViewById(R.id.title_edit_titletext);
        reviewEdit = (EditText) layout.findViewById(R.id.review_edit_reviewtext);
        titleEdit.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
        reviewEdit.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
        cancelButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
        doneButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);

        doneButton.setOnClickListener(submitClickListener);
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                PutRatingDialogFragment.this.rating = rating;
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden for both fields before dismissing, so it does not stay
                // open over the activity.
                SalesUtils.hideKeyboardForView(getActivity(), titleEdit);
                SalesUtils.hideKeyboardForView(getActivity(), reviewEdit);
                dismiss();
            }
        });

        return layout;
    }

    /**
     * Latest rating bar value, 0 until stars are picked; isInputValid and buildRequest both read
     * it.
     */
    float rating = 0;

    /**
     * Passes on a rating above zero or a non-blank review after trimming; a title alone, with 0
     * stars, fails.
     */
    private boolean isInputValid() {
        if (rating > 0 || !TextUtils.isEmpty(reviewEdit.getText().toString().trim())) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Trims both fields, then, on valid input, builds two requests from the same values: one with
     * HTML entities unescaped for the detail fragment, when one exists, and one with the raw
     * trimmed text queued as a pending rating. Invalid input shows a message only when the host is
     * a Dashboard.
     */
    View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SalesUtils.hideKeyboardForView(getActivity(), titleEdit);
            SalesUtils.hideKeyboardForView(getActivity(), reviewEdit);
            String title = "";
            String description = "";

            if (titleEdit.getText() != null){
                title = titleEdit.getText().toString().trim();
            }
            if (reviewEdit.getText() != null){
                description = reviewEdit.getText().toString().trim();
            }
            if(isInputValid()){
                if(getActivity() instanceof Dashboard) {
                    if(((Dashboard)getActivity()).getDetailFragment() != null) {
                        String reviewedBody = SalesUtils.unescapeHtml(description);
                        String reviewedTitle = SalesUtils.unescapeHtml(title);
                        // A null or empty unescaped value is replaced by an empty string before it
                        // goes into the request.
                        PutRatingRequestDataSet putRatingRequestDataSet = buildRequest(item, TextUtils.isEmpty(reviewedTitle) ? "" : reviewedTitle, TextUtils.isEmpty(reviewedBody) ? "" : reviewedBody);
                        ((Dashboard) getActivity()).getDetailFragment().addRatingLocally(putRatingRequestDataSet);
                    }
                    PutRatingRequestDataSet requestDataSet = buildRequest(item, title, description);
                    ((Dashboard) getActivity()).addPendingRating(requestDataSet);
                }
                // The Message is posted whatever the host is: what is 1003 for an update and 1001
                // otherwise, arg1 carries the list position and obj the item.
                Message message = new Message();

                if(isUpdate)
                    message.what = 1003;
                else
                    message.what = 1001;
                message.arg1 = position;
                message.obj = item;
                Dashboard.callback.sendMessage(message);
                // Dismiss comes before showRatingsProgress, so the detail fragment is told only
                // after the dialog is closed.
                dismiss();
                if(getActivity() instanceof Dashboard){
                    if(((Dashboard) getActivity()).getDetailFragment() != null) {
                        ((Dashboard) getActivity()).getDetailFragment().showRatingsProgress();
                    }
                }
            }
            else{
                if(getActivity() instanceof Dashboard) {
                    String message = getActivity().getResources().getString(R.string.SC_Content_Rating_OR_Review_Required);
                    String title1 = "";
                    SalesUtils.showDialogOnActivity(getActivity(), title1, message, null, null, null, null,  null);
                }
            }
        }
    };

    /**
     * Same fields as the dialog version: the object id falls back to empty on any exception, and
     * 3.5 stars becomes "3.5" and "3". The display date is first set from getCurrentDateLong, then
     * overwritten with the UTC timestamp, so the time stamp and the display date match.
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
        String dateUtc = SalesUtils.getUtcTimestamp();
        request.setTime_stamp(dateUtc);
        request.setRatingDisplaydate(dateUtc);
        return request;
    }
}
