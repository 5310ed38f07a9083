/*
 * Runs one recommendation-related backend call off the main thread, chosen by the action string
 * given to the constructor. onPreExecute() sets a message and may show a loading dialog on the
 * Dashboard context. fetchData() calls the AdminUserLoader method for the action and replaces
 * response with its result, and handleResult() passes that response to the Dashboard method for
 * the same action. The action must be non-null, since both steps call equalsIgnoreCase on it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.recommendation.PutRatingRequestDataSet;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;
import com.cisco.salesenablement.dataset.recommendation.RecommendationRequest;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;

/**
 * This class extends AsyncTask class as a worker thread using AsyncTask to send /receive response from backend 
 * related to Recommendation screen data
 *
 */

public class RecommendationLoader extends AsyncTask<Void, Void, Void> implements ContentConstants{
	/**
	 * Starts as the response passed to the constructor; the AdminUserLoader calls receive it and
	 * it is overwritten with their result.
	 */
	private RecommendationDatasetResponse response = null;
	private Context context = null;
	private boolean inProgress = false;
	private RecommendationRequest request = null;
	private String action;
	private ArrayList<PutRatingRequestDataSet> ratings;
	/**
	 * Set in onPreExecute(); only the show-dialog action displays it after completion.
	 */
	private String message = "";

	// AsynTask - background thread
	@Override
	protected Void doInBackground(Void... params) {

		return fetchData(params);

	}

	protected Void fetchData(Void... params) {
		// inProgress stays true from here until handleResult() resets it on the main thread.
		setInProgress(true);
		try
		{
			AdminUserLoader userLoader = new AdminUserLoader();

			// Both put-rating actions submit the same way and differ only in handleResult(). An
			// unknown action makes no call and leaves response unchanged.
			if(action.equalsIgnoreCase("recommendationReqGetAll"))
			{			
				// get the reccomendation response
				response = userLoader.loadRecommendations(context, this.getResponse(), this.getRequest());
			}else if(action.equalsIgnoreCase("recommendationPutAllRating") || action.equalsIgnoreCase("recommendationPutAllRatingandshowdialog"))
			{
				response = userLoader.submitRatings(context, ratings, this.getResponse());
			}else if(action.equalsIgnoreCase("recommendationgetAllRating"))
			{
				response = userLoader.loadRatingDetails(context, this.getResponse(), this.getRequest());
			}
		}catch(Exception e)
		{
            // A failed call is only logged; handleResult() still runs with whatever response
            // holds.
            SalesUtils.logException(e);                          
		}

		// The return value is always null; the outcome travels through the response field instead.
		return null;
	}

	// at the end of worker thread
	@Override
	protected void onPostExecute(Void result) {
		handleResult(result);
	}

	protected void handleResult(Void result)
	{
		super.onPostExecute(result);
		setInProgress(false);
		try
		{
			// Any action not matched here, including recommendationReqGetAll, falls to the final
			// branch, which dismisses the popover and updates the recommendation fragment.
			if(action.equalsIgnoreCase("recommendationgetAllRating"))
			{
				//response
				((Dashboard)context).updateRecommendationDialog(response);
			}else if(action.equalsIgnoreCase("recommendationPutAllRating"))
			{
				// show success message
				((Dashboard)context).showRatingResult(response, true);
			}else if(action.equalsIgnoreCase("recommendationPutAllRatingandshowdialog"))
			{
				((Dashboard)context).dismissPopover();
				// Shows the message set in onPreExecute(), then refreshes the detail fragment's
				// rating summary if one exists; errors in that refresh are ignored.
				SalesUtils.showDialogOnActivity(this.getContext(), "", message, null, null, null, null, null);
				
				//refresh the detail fragment
				try
				{
					if((Activity)getContext() instanceof Dashboard && ((Dashboard)getContext()).getDetailFragment() != null)
					{
						((Dashboard)getContext()).getDetailFragment().updateRatingSummary(response);
					}
				}catch(Exception e)
				{
						
				}
				

			}else
			{
				((Dashboard)context).dismissPopover();
				((Dashboard)context).updateRecommendationFragment(response); // show the display
			}


		}catch(Exception e) {
				SalesUtils.logExceptionWithTag("Recommendation Loader", e);
		}
	}

	// before we call thread
	@Override
	protected void onPreExecute() {
		// The cast throws if context is not a Dashboard, and a null context skips all dialog work.
		Dashboard adminWindow = (Dashboard)context;
		if(adminWindow != null)
		{		
			if("recommendationReqGetAll".equalsIgnoreCase(action))
			{
				// Only the get-all and show-dialog actions show a loading dialog; the other two
				// just clear the message.
				message =this.getContext().getString(R.string.SC_Rec_Loading_Rec_Content);
				((Dashboard)context).showLoadingDialog(message);		
			}else if ("recommendationPutAllRating".equalsIgnoreCase(action))
			{
				
				message = "";
			}else if("recommendationPutAllRatingandshowdialog".equalsIgnoreCase(action))
			{
				message =this.getContext().getString(R.string.SC_Content_Rating_Submitted);
				((Dashboard)context).showLoadingDialog(this.getContext().getString(R.string.SC_Common_Please_wait));
			}else if("recommendationgetAllRating".equalsIgnoreCase(action))
			{
				message ="";
			}	
		}
		super.onPreExecute();
	}

	// setter and getter

	// constructor to get the context
	public RecommendationLoader(Context context, String action,ArrayList<PutRatingRequestDataSet> ratings, RecommendationDatasetResponse response,RecommendationRequest request) {
		// ratings is used only by the put-rating actions, and request only by the two load
		// actions.
		super();
		this.setContext(context);
		this.action = action;
		this.ratings = ratings;
		this.response = response;
		this.request = request;
	}

	public RecommendationRequest getRequest() {
		return request;
	}

	// return the backend response to the calling thread
	public RecommendationDatasetResponse getResponse() {
		return response;
	}

	// indicate progress bar
	public void setInProgress(boolean inProgress) {
		this.inProgress = inProgress;
	}

	// indicate progress bar
	public boolean isInProgress() {
		return inProgress;
	}

	// set the context
	public void setContext(Context context) {
		this.context = context;
	}

	// get teh context
	public Context getContext() {
		return context;
	}

}
