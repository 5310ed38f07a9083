/*
 * Fetches saved searches in the background by posting the stored query to the get-search endpoint,
 * and reports start and result to an optional TaskCallbacks listener. The running flag is raised
 * in onPreExecute and cleared when the result is handled, both on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

public class GetSavedSearchTask extends AsyncTask<String, Void, String> {

	String query;
	String searchName = "";
	boolean running;
	TaskCallbacks listener;
	Context context;

	@Override
	protected String doInBackground(String... params) {

		return fetchSavedSearches(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	public GetSavedSearchTask(Context context, String query, String searchName,
			TaskCallbacks listener) {
		this.context = context;
		this.query = query;
		this.searchName = searchName;
		this.listener = listener;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		setRunning(true);
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	/**
	 * Ignores its arguments and posts the query field instead; the raw response is logged and
	 * returned unchanged.
	 */
	protected String fetchSavedSearches(String... query) {
		CiscoSearchClient searchClient = new CiscoSearchClient();
		String result = searchClient.postSavedSearch(context, this.query,
				ServiceEndpoints.getSearchRequestUrl);
		SalesUtils.logMessage("GetSavedSearchTask", "Result ---->> " + result);
		return result;

	}

	protected void handleResult(String result) {
		 super.onPostExecute(result);
		 // Cleared before the listener runs, so a listener calling isRunning already sees false.
		 setRunning(false);
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}

}
