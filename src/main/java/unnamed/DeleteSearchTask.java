/*
 * Runs a delete request for a saved search off the main thread and reports its lifecycle to an
 * optional TaskCallbacks listener. doInBackground posts the query through the search client.
 * onPreExecute, onProgressUpdate and onPostExecute run on the main thread and forward to the
 * listener. The result also sets the done flag.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

public class DeleteSearchTask extends AsyncTask<String, String, String>
{
  boolean done;
  String searchQuery;
  TaskCallbacks listener;
  Context context;

  @Override
  protected String doInBackground(String... params)
  {

    return runSearch(params);
  }

  @Override
  protected void onPostExecute(String result)
  {
    handleResult(result);
  }

  @Override
  protected void onProgressUpdate(String... progress)
  {
    reportProgress(progress);
  }

  public DeleteSearchTask(Context context, String query, TaskCallbacks listener) {
    this.context = context;
    this.searchQuery = query;
    this.listener = listener;
  }

  public boolean isDone()
  {
    return done;
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    if (listener != null)
    {
      listener.onPreExecute();
    }
  }

  protected void reportProgress(String... progress)
  {
    super.onProgressUpdate(progress);
    if (listener != null)
    {
      listener.onProgressUpdate(progress);
    }
  }

  /**
   * Ignores its arguments and posts the query given to the constructor to the delete-search
   * endpoint; the raw response string is logged and returned.
   */
  protected String runSearch(String... query)
  {
    CiscoSearchClient searchClient = new CiscoSearchClient();
    String result = searchClient.postSavedSearch(context, searchQuery,
            ServiceEndpoints.deleteSearchRequestUrl);
    SalesUtils.logMessage("DeleteSearchTask", "Result ---->> " + result);
    return result;
  }

  protected void handleResult(String result)
  {
    super.onPostExecute(result);
    // Set on the main thread once the result arrives, before the listener is told.
    done = true;
    if (listener != null)
    {
      listener.onPostExecute(result);
    }
  }

}
