package unnamed;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * The app's Apache HTTP client for the backend services: a DefaultHttpClient with connect and read
 * timeouts. Each call makes a new one, so no cookies or connections are shared between requests.
 */
public class SalesHttpClient extends DefaultHttpClient {

    private static final int CONNECT_TIMEOUT_MS = 30000;
    private static final int READ_TIMEOUT_MS = 60000;

    public SalesHttpClient(Context context) {
        HttpConnectionParams.setConnectionTimeout(getParams(), CONNECT_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(getParams(), READ_TIMEOUT_MS);
    }
}
