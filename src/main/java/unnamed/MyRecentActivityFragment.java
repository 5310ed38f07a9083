/*
 * Shows four activity counts (ratings and reviews, shares, downloads and views) read from the
 * recommendation response held by the Dashboard activity. onCreateView() inflates the layout and
 * binds the four TextViews, and onActivityCreated() fills them, relying on that binding having
 * happened first.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;
import com.cisco.salesenablement.dataset.recommendation.RecommendationMyActivityDataSet;
import com.cisco.salesenablement.ui.Dashboard;

public class MyRecentActivityFragment extends Fragment{

	private TextView shareCountView;
	private TextView downloadCountView;
	private TextView viewCountView;
	private TextView ratingAndReviewCountView;

	// on create view
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

    SalesUtils.logMessage("--------In Class MyRecentActivityFragment--------","of fuction onCreateView");

		View view = inflater.inflate(R.layout.recent_activities_layout, null);

		bindViews(view);

		return view;
	}

	// assign reference to views
	private void bindViews(View view) {
		ratingAndReviewCountView= (TextView) view.findViewById(R.id.rating_and_review_count_id);
		shareCountView = (TextView) view.findViewById(R.id.share_count_id);
		downloadCountView = (TextView) view.findViewById(R.id.download_count_id);
		viewCountView = (TextView) view.findViewById(R.id.view_count_id);
	}

	// notify when fragment is resumed
	@Override
	public void onResume() {
		super.onResume();
		/* Change UI mode */
		((Dashboard) getActivity()).applyMode(7);

	}

	// notify when activity is created
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView(), so the views bound there are available to populateCounts().
		populateCounts();
	}


	// populate the count
	private void populateCounts(){
		try
		{
			RecommendationDatasetResponse recommendationResponse = ((Dashboard)getActivity()).getRecommendationResponse();
			// With no response or no detail data set, the user sees zeros rather than empty
			// fields.
			if(recommendationResponse == null || recommendationResponse.getDetailDataSet() == null)
			{
				showZeroCounts();

			}else
			{
				RecommendationMyActivityDataSet myActivity = recommendationResponse.getDetailDataSet();
				// Each count falls back to "0" on its own; for example, null shares and "12" views
				// show 0 and 12.
				ratingAndReviewCountView.setText(myActivity.getRatings() != null ? myActivity.getRatings(): "0");
				shareCountView.setText(myActivity.getShares() != null ? myActivity.getShares(): "0");
				downloadCountView.setText(myActivity.getDownloads() != null ? myActivity.getDownloads(): "0");
				viewCountView.setText(myActivity.getViews() != null ? myActivity.getViews(): "0");
			}
		}catch(Exception e)
		{
			// show all zero for counts
			showZeroCounts();
            // Any exception, including a failed cast to Dashboard, resets all four counts to zero
            // before it is logged.
            SalesUtils.logException(e);                          
		}
	}

	private void showZeroCounts() {
		ratingAndReviewCountView.setText("0");
		shareCountView.setText("0");
		downloadCountView.setText("0");
		viewCountView.setText("0");
	}

}
