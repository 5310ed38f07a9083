/*
 * Searches content by a list of ids through GlobalSearchDataHandler on a background thread and
 * passes the results to a ContentSearchCallback on the UI thread, marking itself in progress
 * between the two.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.cisco.salesenablement.dataset.content.ContentSearchItem;

import java.util.ArrayList;

public class ContentSearchTask extends AsyncTask<ArrayList<String>, Integer, ArrayList<ContentSearchItem>> {

    private ContentSearchCallback listener;

    private Context context;

    private boolean inProgress = false;

    public ContentSearchTask(Context context, ContentSearchCallback listener) {
        this.context = context;
        this.listener = listener;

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
    protected ArrayList<ContentSearchItem> doInBackground(ArrayList<String>... arrayLists) {
        ArrayList<ContentSearchItem> items = null;
        try {

            // Only the first list passed to execute is used; any exception is logged and null goes
            // to the listener.
            items = new GlobalSearchDataHandler().searchByIds(context, arrayLists[0]);
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
        return items;

    }

    @Override
    protected void onPostExecute(ArrayList<ContentSearchItem> contentBundleDataset) {
        super.onPostExecute(contentBundleDataset);
        if (listener != null) {
            listener.onSearchResults(contentBundleDataset);
        }
        // Cleared after the listener runs, unlike ContentBundleTask, so the flag is still true
        // inside onSearchResults.
        setInProgress(false);
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }
}
