/*
 * Posts a saved-search update for the query given to the constructor on a background thread. It
 * forwards the pre-execute, progress and result callbacks to an optional TaskCallbacks listener on
 * the UI thread, and tracks whether it is running.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

public class UpdateSearchTask extends AsyncTask<String, String, String> {
    Context context;
    String query;
    TaskCallbacks listener;
    /**
     * Set in onPreExecute and cleared in onPostExecute, both of which run on the UI thread.
     */
    boolean inProgress;

    public UpdateSearchTask(Context context, String query,
                            TaskCallbacks listener) {
        super();
        this.context = context;
        this.query = query;
        this.listener = listener;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        setInProgress(true);
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        super.onProgressUpdate(progress);
        if (listener != null) {
            listener.onProgressUpdate(progress);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // The execute() parameters are passed along, but fetchSearchResult builds the request from
        // the query field.
        return fetchSearchResult(params);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        setInProgress(false);
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }

    /**
     * Update search via Search API.
     *
     * @param params task parameters (not used)
     * @return result
     */
    protected String fetchSearchResult(String... params) {
        String result;
        SearchClient searchClient = new SearchClient();
        // Sends the query to the update-search endpoint and returns SearchClient's response string
        // unchanged as the task result.
        result = searchClient.postSavedSearch(context, query, ServiceEndpoints.updateSearchRequestUrl);
        SalesUtils.logMessage("UpdateSearchTask", "Result ---->> " + result);
        return result;
    }

}
