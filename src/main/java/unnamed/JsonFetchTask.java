/*
 * Runs JsonInterceptor.handleJson on an AsyncTask background thread for JSON taken from the cache,
 * as attempt zero, so a redirect in it continues with fetchJson(1).
 */
package unnamed;

import android.os.AsyncTask;

import java.net.URI;

final class JsonFetchTask extends AsyncTask<Void, Void, Void> {
    private String json;
    private JsonInterceptor owner;
    private URI uri;

    JsonFetchTask(JsonInterceptor jsonInterceptor, String str, URI uRI) {
        owner = jsonInterceptor;
        json = str;
        uri = uRI;
    }

    /**
     * Handles the cached JSON in the task thread.
     */
    @Override
    protected final Void doInBackground(Void[] params) {
        owner.handleJson(json, 0, uri.toString());
        return null;
    }
}
