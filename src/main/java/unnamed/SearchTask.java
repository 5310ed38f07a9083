/*
 * Runs a content search off the main thread, either by a list of ids or by one keyword, depending
 * on which constructor built the task. onPreExecute marks the task running, shows a loading dialog
 * on the Dashboard and notifies the listener. doInBackground then runs the search, and
 * onPostExecute clears the flag, dismisses the popover and hands the results to the listener. The
 * context must be a Dashboard for these UI calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchTask extends AsyncTask {
    TaskCallbacks listener;
    Context context;
    ArrayList<String> filters;
    String query;
    String title;
    private boolean running = false;

    public SearchTask(ArrayList<String> filters, TaskCallbacks listener, Activity fragment, String title) {
        this.filters = filters;
        this.listener = listener;
        this.context = fragment;
        this.title = title;
    }

    public SearchTask(String query, TaskCallbacks listener, Activity fragment, String title) {
        this.listener = listener;
        this.context = fragment;
        this.query = query;
        this.title = title;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        setRunning(true);
        ((Dashboard) context).showLoadingDialog(title);
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The execute arguments are copied into a String[], which throws ArrayStoreException if
        // any of them is not a String; search then ignores them.
        return search(Arrays.copyOf(params, params.length, String[].class));
    }

    public void showLoading() {
        ((Dashboard) context).showLoadingDialog(title);
    }

    @Override
    protected void onPostExecute(Object list) {
        deliverResults((ArrayList<ContentSearchItem>) list);
    }

    /**
     * Later UI calls use the new context, so it must also be a Dashboard.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    protected ArrayList<ContentSearchItem> search(String... filters) {
        GlobalSearchDataHandler hm = new GlobalSearchDataHandler();
        // The filter list is used whenever it is set; query is used only by a task built with the
        // keyword constructor.
        if (this.filters != null) {
            return hm.searchByIds(context, this.filters);
        } else {
            return hm.searchByKeyword(context, query);
        }
    }

    protected void deliverResults(ArrayList<ContentSearchItem> results) {
        super.onPostExecute(results);
        // The running flag is cleared before the listener receives the results.
        setRunning(false);
        ((Dashboard) context).dismissPopover();
        listener.onPostExecute(results);
    }
}
