package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;

/**
 * This class is set to load recommendation content in background task.
 * 
 *
 */

public class RecommendationFragment extends Fragment {

	private RecommendationCallbacks callbacks;

	// indicate the position
	int position = -1;

	// constructor
	public RecommendationFragment(int position) {
		super();
		this.position = position;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retain this fragment across configuration changes
		setRetainInstance(true);
		// run background thread
		new RecommendationLoadTask().execute();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement RecommendationCallbacks; any other activity throws
		// ClassCastException here.
		callbacks = (RecommendationCallbacks)activity;
	}

	/**
	 * Provide access to data fetched by recommendation fragment and data fetching process notifications. 
	 */
	
	public interface RecommendationCallbacks {
		public void onLoadingStarted(int position);
		public void onLoadingProgress();
		public void onRecommendationsLoaded(RecommendationDatasetResponse response, int position);
		public RecommendationDatasetResponse fetchRecommendations(int position);
	}

	/**
	 * Perform long running loading operations in a background thread.
	 */

	class RecommendationLoadTask extends AsyncTask<Void, Void, RecommendationDatasetResponse> {

		private RecommendationLoadTask() {}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			callbacks.onLoadingStarted(position);
		}

		@Override
		protected RecommendationDatasetResponse doInBackground(Void... params) {
			// load the data in a background thread
			return callbacks.fetchRecommendations(position); 
		}

		@Override
		protected void onPostExecute(RecommendationDatasetResponse result) {
			super.onPostExecute(result);
			// deliver the results back on main UI thread
			callbacks.onRecommendationsLoaded(result, position);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			callbacks.onLoadingProgress();
		}


	}

}
