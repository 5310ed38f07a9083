/*
 * Saves a named search off the UI thread. onPreExecute marks the task in progress and notifies the
 * callback. doInBackground posts the search name through SearchClient to the saved-search
 * endpoint. onPostExecute, through handleResult, clears the progress flag and passes the response
 * string to the callback. The callback is optional, and each step checks it for null.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

public class SaveSearchTask extends AsyncTask<String, String, String> {
    TaskCallbacks callback;
    Context context;
    /**
     * True from onPreExecute until handleResult runs.
     */
    boolean inProgress;
    String searchName;
    String searchQuery = "";

    public SaveSearchTask(Context context, String searchName, String searchQuery,
            TaskCallbacks callback) {
        this.context = context;
        this.searchName = searchName;
        this.searchQuery = searchQuery;
        this.callback = callback;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        setInProgress(true);
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        super.onProgressUpdate(progress);
        if (callback != null) {
            callback.onProgressUpdate(progress);
        }
    }

    protected String doInBackground(String... params) {
        return saveSearch(params);
    }

    /**
     * Does not read its arguments. It posts searchName using the task's context, logs the response
     * and returns it unchanged as the task result.
     */
    protected String saveSearch(String... param) {

        SearchClient searchClient = new SearchClient();
        String response = searchClient.postSavedSearch(context, searchName,
                ServiceEndpoints.putSearchRequestUrl);
        SalesUtils.logMessage("SaveSearchTask", "Result ---->> " + response);
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    /**
     * Calls the base onPostExecute, clears inProgress, and then hands the result, possibly null,
     * to the callback.
     */
    protected void handleResult(String result) {
        super.onPostExecute(result);
        setInProgress(false);
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }

}
