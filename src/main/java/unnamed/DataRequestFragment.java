package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cisco.salesenablement.database.GetHierarchyRequest;
import com.cisco.salesenablement.database.GetUserPrefRequest;
import com.cisco.salesenablement.database.LanguageRequest;
import com.cisco.salesenablement.database.SetUserPreferenceRequest;

/**
 * This is a handler for making background data requests
 <p>This fragment launches a background data request when it is created.
 The data request is invoked in a background thread (not UI thread).
 Users of the fragment should specify a request listener to receive callbacks
 about the current state of the data request.</p>
 <p>It also provides helper methods for building data request URLs.</p>
 */
public class DataRequestFragment extends Fragment {

    RequestListener listener;
    int requestType;

    private Object requestArg;

    Context context;

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Initialize the fragment
     @param ctx The context running the request
     @param listener Object for receiving request state information
     @param request The request type being run
     @param arg The request argument
     */
    public DataRequestFragment(Context ctx, RequestListener listener, int request, Object arg) {

        this.context = ctx;

        this.listener = listener;

        this.requestType = request;

        this.requestArg = arg;

    }

    /**
     * Required by the system to recreate the fragment
     */
    public DataRequestFragment() {
    }

    /**
     * Starts a new request on every call to this method, using the argument given at construction.
     */
    @Override
    public void onCreate(Bundle bundle) {

        setRetainInstance(true);

        //start the request right away...
        startRequest(requestArg);

        super.onCreate(bundle);

    }

    /**
     * Start the request running on a background thread
     @param arg The request argument as required by the specified request
     */
    public void startRequest(Object arg) {

        // Each call runs a separate task. Results arrive through the listener, not a return value.
        new RequestTask().execute(arg);

    }

    /*** Utility Methods ***/
    /**
     * This will return the URL required for the specified request
     @param request The request type
     @return String The request URL
     */
    public static String buildRequestPath(int requestType) {

        // An unknown request type returns the base URL with nothing appended.
        String url = "" + ServiceEndpoints.mdxRestBaseUrl;

        /*** REQUEST AND BUILD URL ***/
        switch (requestType) {
            default:
                break;
            case 1:
                url += "getlangs";
                break;
            case 2:
                url += "getpref";
                break;
            case 3:
                url += "setpref";
                break;
            case 4:
                url += "gethierarchy";
                break;
        }

        return url;
    }

    /**
     * This will run the background task
     */
    class RequestTask extends AsyncTask<Object, Void, Object> {

        private RequestTask() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The listener is optional; with none set, start and result are silently dropped.
            if (listener != null) listener.onStart(context);

        }

        @Override
        protected Object doInBackground(Object... params) {

            Object response = null;

            LocalizationApi api = new LocalizationApi();

            /*** REQUEST AND BUILD URL ***/
            switch (requestType) {
                // An unknown type leaves the result null. params[0] must be the request class
                // matching requestType, or the cast throws.
                default:
                    break;
                case 1:
                    response = api.fetchLanguages(buildRequestPath(1), context, (LanguageRequest) params[0]);
                    break;
                case 2:
                    response = api.fetchUserPreference(buildRequestPath(2), context, (GetUserPrefRequest) params[0]);
                    break;
                case 3:
                    response = api.postUserPreference(buildRequestPath(3), context, (SetUserPreferenceRequest) params[0]);
                    break;
                case 4:
                    response = api.fetchHierarchy(buildRequestPath(4), context, (GetHierarchyRequest) params[0]);
                    break;
            }

            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // Gets whatever context is current at completion, which may be the activity set in
            // onAttach.
            if (listener != null) listener.onResult(result, context);

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Replaces the constructor's context, so later callbacks and requests use the attached
        // activity.
        context = activity;

    }
}
