/*
 * Sends HTTP POST requests to search, saved-search, access-history and smart-logger services
 * through Apache HttpClient, and returns each response body as one string. Each public method
 * builds an HttpPost, sets headers such as Content-Type and a User-Agent from SalesUtils, and may
 * attach an ObSSOCookie through a per-request context. It then executes the post on a
 * SalesHttpClient and reads the body line by line. Errors are caught and reported only through the
 * return value: "0" for timeouts and "2" for other failures in most methods, null in the two
 * search-query methods and "" in postJson. Shared state is limited to urlBuilder, used by
 * searchQuery, connectionConfig, replaced by the logger calls, and the AppConfig counters that
 * sendSearchRequestEvent updates before each search query.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cisco.salesenablement.dataset.content.GASearchEventBuilder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Base URLs espsUrl and loggerUrl are not declared here; they come from the implemented
 * ServiceEndpoints interface, and every endpoint string is built by appending a fixed path to one
 * of them.
 */
public class SearchClient implements ServiceEndpoints {

    private final String logTag = SearchClient.class.getSimpleName();
    private boolean debugEnabled = true;

    /**
     * Rebuilt from the Context at the start of each smart logger call and read only for the cookie
     * domain and path, so between calls it holds whatever the last logger call created.
     */
    private ConnectionConfig connectionConfig;

    /**
     * New URL to hit Search service
     */
    private StringBuilder urlBuilder = new StringBuilder();

    /**
     * Connect timeout value in seconds.
     */
    private int connectTimeoutSec = 30;

    /**
     * Read timeout value in seconds.
     */
    private int readTimeoutSec = 60;



    /**
     * Returns a new SalesHttpClient on every call with no reuse or pooling; because its result is
     * passed to configureTimeouts, SalesHttpClient is a DefaultHttpClient subtype.
     */
    private SalesHttpClient createHttpClient(Context context) {
        SalesHttpClient client = new SalesHttpClient(context);
        return client;

    }

    /**
     * All post request handler
     *
     * @param postUrl post request url
     * @param request request body
     * @return response as String
     */
    public String postJson(String postUrl, String request, Context context) {



        InputStream inputStream = null;
        HttpPost httpPost = null;
        // Replaced only by a non-empty unescaped body, so a timeout, a bad URL and an empty body
        // all return "" and a caller cannot tell them apart.
        String response = "";

        try {

            httpPost = new HttpPost(postUrl);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            configureTimeouts(httpClient);
            // Only Content-Type is set here; unlike the other post helpers, no User-Agent header
            // is added.
            httpPost.addHeader("Content-Type", "application/json");
            if (request != null) {
                httpPost.setEntity(new StringEntity(request));
                httpPost.setEntity(new StringEntity(request, "UTF-8"));
            }
            // The response status is never checked, so an error page from the server is read and
            // returned just like a successful body.
            HttpResponse httpResponse = createHttpClient(context).execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            inputStream = httpEntity.getContent();
            // convert inputstream to string
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line = "";
            // readLine drops line terminators, so a body of two lines "{a}" and "{b}" comes back
            // as "{a}{b}"; the reader also decodes with the platform default charset, not the
            // UTF-8 used for the request.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            String body = stringBuilder.toString();
            // An empty body skips SalesUtils.unescapeHtml and keeps the "" default; any non-empty
            // body goes through it before being returned.
            if (!TextUtils.isEmpty(body)) {
                response = SalesUtils.unescapeHtml(body);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The null check covers failures before getContent; closing here releases the entity
            // stream even when reading throws.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }


    /**
     * Saved search api call
     *
     * @param context     Context
     * @param request     request body
     * @param postRequest post url
     * @return response as String
     */

    public String postSavedSearch(Context context, String request, String postRequest) {

        // The request body is logged before sending, and the body or error code is logged again
        // after the finally block.
        SalesUtils.logMessage("Saved Search request", request);
        // Result rule: the body text on success, "0" after a connect or read timeout, and "2" for
        // a malformed URL or any other exception; an empty body stays "".
        String responseAsString = "";
        HttpEntity entity = null;
        InputStream is = null;
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(postRequest);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            configureTimeouts(httpClient);
            // User-Agent is built from the Context by SalesUtils.buildUserAgent, the same value
            // the other post helpers send.
            httpPost.addHeader("User-Agent", SalesUtils.buildUserAgent(context));
            httpPost.addHeader("Content-Type", "application/json");
            if (request != null) {
                httpPost.setEntity(new StringEntity(request));
                httpPost.setEntity(new StringEntity(request, "UTF-8"));
            }
            HttpResponse httpResponse = createHttpClient(context).execute(httpPost);
            // This logs the HttpResponse object's toString, not the body; the body is logged after
            // the finally block.
            SalesUtils.logMessage("save Search response",httpResponse.toString());


            entity = httpResponse.getEntity();
            is = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));
            StringBuilder sb = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            responseAsString = sb.toString();
        } catch (MalformedURLException e) {
            responseAsString = "2";
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            // Both timeout kinds share "0", separate from the "2" used for every other failure, so
            // a caller checking for "0" sees timeouts only.
            responseAsString = "0";
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            responseAsString = "0";
            e.printStackTrace();
        } catch (Exception e) {
            responseAsString = "2";
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Placed after finally, so the error codes "0" and "2" are logged as well as real bodies.
        SalesUtils.logMessage("save Search response", responseAsString);
        return responseAsString;
    }

    /**
     * All post request handler
     *
     * @param postRequest post request url
     * @param request     request body
     * @return response as String
     */
    public String postWithUserAgent(String postRequest, String request, Context context) {

        // URL and body are logged under fixed tags before the request is built.
        SalesUtils.logMessage("BBC_URL", postRequest);
        SalesUtils.logMessage("BBC_REequest", request);
        // Same result codes as postSavedSearch; the body is returned raw, without the HTML
        // unescaping postJson applies.
        String responseAsString = "";
        HttpEntity entity = null;
        InputStream is = null;
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(postRequest);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            configureTimeouts(httpClient);
            httpPost.addHeader("User-Agent", SalesUtils.buildUserAgent(context));
            httpPost.addHeader("Content-Type", "application/json");
            if (request != null) {
                // A null request sends a POST with no entity; otherwise the body is encoded as
                // UTF-8.
                httpPost.setEntity(new StringEntity(request, "UTF-8"));
            }
            HttpResponse httpResponse = createHttpClient(context).execute(httpPost);
            entity = httpResponse.getEntity();
            is = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));
            StringBuilder sb = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            responseAsString = sb.toString();
        } catch (MalformedURLException e) {
            responseAsString = "2";
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            responseAsString = "0";
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            responseAsString = "0";
            e.printStackTrace();
        } catch (Exception e) {
            responseAsString = "2";
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return responseAsString;
    }

    /**
     * Post handler for OE search api call.
     *
     * @param request request body
     * @return response as String
     */
    public String searchQuery(String request, Context context) {

        // Unlike the post helpers, any failure here leaves null rather than "0" or "2", so callers
        // must check for null.
        String responseAsString = null;
        InputStream is = null;
        HttpEntity entity = null;
        try {
            // The analytics event is sent first, inside the try, so the search counter rises even
            // when the HTTP call fails afterwards.
            sendSearchRequestEvent(context);
            // start from an empty URL on every call
            urlBuilder.setLength(0);
            // URL is the ServiceEndpoints base followed by the fixed query path; because the
            // builder was cleared above, repeated calls never accumulate paths.
            urlBuilder.append(espsUrl);
            urlBuilder.append("/search/v1/query.json");

            SalesHttpClient httpClient = createHttpClient(context);
            // Here the configured client is the one that executes, so the 30 s connect and 60 s
            // read timeouts apply; a timeout falls into the generic catch and returns null.
            configureTimeouts(httpClient);

            HttpResponse httpResponse = null;
            SalesUtils.logMessage(logTag, String.valueOf(urlBuilder));
            HttpPost httpPost = new HttpPost(String.valueOf(urlBuilder));

            // The query goes as text/plain, the same type postRequest picks for any URL containing
            // "query.json".
            httpPost.setHeader("Content-type", "text/plain");
            // Asks the server for a compressed reply; the Content-Encoding check below undoes it.
            httpPost.setHeader("Accept-Encoding", "gzip");

            httpPost.addHeader("User-Agent", SalesUtils.buildUserAgent(context));

            if (request != null) {
                httpPost.setEntity(new StringEntity(request, "UTF-8"));
            }

            httpResponse = httpClient.execute(httpPost);
            entity = httpResponse.getEntity();
            is = entity.getContent();

            Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
            // The stream is wrapped only when Content-Encoding equals "gzip" ignoring case (e.g.
            // "GZIP"). Reassigning is lets the finally block close the wrapper, which also closes
            // the entity stream. A gzip header over non-gzip bytes makes the GZIPInputStream
            // constructor throw an IOException, giving null.
            if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                is = new GZIPInputStream(is);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            responseAsString = sb.toString();
        } catch (MalformedURLException e) {
            // Errors are written with Log.e instead of printStackTrace and the result stays null.
            Log.e(logTag, "MalformedURLException" + e);
        } catch (Exception e) {
            Log.e(logTag, "Exception" + e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Log.e(logTag, "Exception" + e);
                }
            }
        }

        return responseAsString;
    }


    /**
     * Configures the HTTPClient for read/connect timeout
     *
     * @param httpClient client whose parameters are set
     */
    private void configureTimeouts(DefaultHttpClient httpClient) {

        // Changes the client's parameters in place, so it must run before execute to affect that
        // client's connections.
        HttpParams params = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(params,
                connectTimeoutSec * 1000);
        HttpConnectionParams.setSoTimeout(params, readTimeoutSec * 1000);
    }

    /**
     * All post request handler
     *
     * @param postUrl post request url
     * @param request request body
     * @return response as String
     */
    public String postRequest(String postUrl, String request, Context context, boolean isMetaData) {


        SalesUtils.logMessage("BBC_URL", postUrl);
        SalesUtils.logMessage("BBC_REequest", request);
        // Same result codes as postSavedSearch: body text, "0" for timeouts, "2" for other
        // failures.
        String responseAsString = "";
        HttpEntity entity = null;
        InputStream is = null;
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(postUrl);
            SalesHttpClient httpClient = createHttpClient(context);
            configureTimeouts(httpClient);
            // When isMetaData is true, Content-Type follows the URL: one containing "query.json"
            // gets text/plain, any other gets application/json, and User-Agent is added. When
            // false, this method adds neither header.
            if (isMetaData) {
                if (!postUrl.contains("query.json")) {
                    httpPost.addHeader("Content-Type", "application/json");
                } else {
                    httpPost.addHeader("Content-Type", "text/plain");
                }
                httpPost.addHeader("User-Agent", SalesUtils.buildUserAgent(context));
            }
            if (request != null) {
                httpPost.setEntity(new StringEntity(request, "UTF-8"));
            }
            HttpResponse httpResponse = createHttpClient(context).execute(httpPost);
            entity = httpResponse.getEntity();
            is = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));
            StringBuilder sb = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            // The body is returned unprocessed; line breaks are lost by readLine as in the other
            // helpers.
            responseAsString = sb.toString();
        } catch (MalformedURLException e) {
            responseAsString = "2";
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            responseAsString = "0";
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            responseAsString = "0";
            e.printStackTrace();
        } catch (Exception e) {
            responseAsString = "2";
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return responseAsString;
    }



    /**
     * Records one search request for analytics; both searchQuery and searchQueryDefault call it
     * before building their request.
     */
    public void sendSearchRequestEvent(Context context) {
        GASearchEventBuilder builder = new GASearchEventBuilder();


        // Updates shared static AppConfig state: pendingResults goes back to 0 and
        // searchRequestCount grows by one, before any network traffic for the search.
        AppConfig.pendingResults = 0;
        AppConfig.searchRequestCount++;
        builder.setAction("Request");
        builder.setCategory("SC_SEARCH_REQUEST");
        builder.addEventType(6);
        // The builder's parameters, rendered by SalesUtils.buildSearchEventParams, are logged
        // before the same builder is passed to AnalyticsHelper.trackSearch with the Context.
        SalesUtils.logMessage(logTag, "&&&&&&&&&&&&*********" + SalesUtils.buildSearchEventParams(builder));
        AnalyticsHelper.trackSearch(context, builder);
    }


    /**
     * Post handler for OE search api call.
     *
     * @param request request body
     * @return response as String
     */
    public String searchQueryDefault(Context context, String request) {

        // Same endpoint as searchQuery, built by plain concatenation, so this method never touches
        // the shared urlBuilder.
        String url = espsUrl + "/search/v1/query.json";
        // null stays the result for every failure, as in searchQuery.
        String responseAsString = null;
        InputStream is = null;
        HttpEntity entity = null;

        try {
            sendSearchRequestEvent(context);
            SalesHttpClient httpclient2 = createHttpClient(context);
            configureTimeouts(httpclient2);

            HttpResponse response = null;

            SalesUtils.logMessage(logTag, url);
            HttpPost post = new HttpPost(url);
            // No Accept-Encoding header is sent here, yet a gzip-encoded reply is still unpacked
            // below.
            post.setHeader("Content-type", "text/plain");
            post.addHeader("User-Agent", SalesUtils.buildUserAgent(context));

            if (request != null) {
                post.setEntity(new StringEntity(request, "UTF-8"));
            }
            response = httpclient2.execute(post);
            entity = response.getEntity();
            is = entity.getContent();

            Header contentEncoding = response.getFirstHeader("Content-Encoding");
            // Wrapping reassigns is, so the finally block closes the GZIPInputStream and, through
            // it, the entity stream.
            if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                is = new GZIPInputStream(is);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            responseAsString = sb.toString();


        } catch (MalformedURLException e) {
            Log.e(logTag, "MalformedURLException" + e);
        } catch (Exception e) {
            Log.e(logTag, "Exception" + e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Log.e(logTag, "Exception" + e);
                }
            }

        }

        return responseAsString;
    }

    /**
     * All post request handler
     *
     * @param postUrl post request url
     * @param request request body
     * @return response as String
     */
    public String postWithCookie(String postUrl, String request, Context context, boolean isMetaData) {


        SalesUtils.logMessage("BBC_URL", postUrl);
        SalesUtils.logMessage("BBC_REequest", request);
        // Same result codes as postRequest; the cookie is the only difference in the request sent.
        String responseAsString = "";
        HttpEntity entity = null;
        InputStream is = null;
        HttpPost httpPost = null;


        try {
            // A fresh store per call holds only ObSSOCookie, valued from SalesUtils.getSsoCookie,
            // with a fixed domain and path "/", so it matches every path on hosts in that domain.
            CookieStore cookieStore = new BasicCookieStore();

            BasicClientCookie cookie = new BasicClientCookie("ObSSOCookie",
                    SalesUtils.getSsoCookie(context));

            cookie.setDomain(".vendor.example");
            cookie.setPath("/");

            cookieStore.addCookie(cookie);

            // The store travels in a per-request BasicHttpContext passed to execute, so the cookie
            // goes with this request only and does not touch the client's own cookie store.
            HttpContext localContext = new BasicHttpContext();
            localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);


            httpPost = new HttpPost(postUrl);
            SalesHttpClient httpClient = createHttpClient(context);
            configureTimeouts(httpClient);
            // Same header rule as postRequest: text/plain for URLs containing "query.json", JSON
            // otherwise, and no Content-Type or User-Agent when isMetaData is false.
            if (isMetaData) {
                if (!postUrl.contains("query.json")) {
                    httpPost.addHeader("Content-Type", "application/json");
                } else {
                    httpPost.addHeader("Content-Type", "text/plain");
                }
                httpPost.addHeader("User-Agent", SalesUtils.buildUserAgent(context));
            }

            if (request != null) {
                httpPost.setEntity(new StringEntity(request, "UTF-8"));
            }
            HttpResponse httpResponse = createHttpClient(context).execute(httpPost, localContext);
            entity = httpResponse.getEntity();
            is = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));
            StringBuilder sb = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            responseAsString = sb.toString();
        } catch (MalformedURLException e) {
            responseAsString = "2";
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            responseAsString = "0";
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            responseAsString = "0";
            e.printStackTrace();
        } catch (Exception e) {
            responseAsString = "2";
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return responseAsString;
    }

    /**
     * Access history api call
     *
     * @param postUrl post request url
     * @param request request body
     * @return response as String
     */
    public String postAccessHistory(String postUrl, String request, Context context, boolean isMetaData) {


        // Same flow as postWithCookie, including the cookie, headers and result codes; only the
        // log tags differ.
        SalesUtils.logMessage("AcessHistory_URL", postUrl);
        SalesUtils.logMessage("AcessHistory_REequest", request);
        String responseAsString = "";
        HttpEntity entity = null;
        InputStream is = null;
        HttpPost httpPost = null;


        try {
            // The cookie value comes from SalesUtils.getSsoCookie, whereas the smart logger
            // methods read it from AppConfig.prefs.
            CookieStore cookieStore = new BasicCookieStore();

            BasicClientCookie cookie = new BasicClientCookie("ObSSOCookie",
                    SalesUtils.getSsoCookie(context));

            cookie.setDomain(".vendor.example");
            cookie.setPath("/");

            cookieStore.addCookie(cookie);

            HttpContext localContext = new BasicHttpContext();
            localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);


            httpPost = new HttpPost(postUrl);
            SalesHttpClient httpClient = createHttpClient(context);
            configureTimeouts(httpClient);
            if (isMetaData) {
                if (!postUrl.contains("query.json")) {
                    httpPost.addHeader("Content-Type", "application/json");
                } else {
                    httpPost.addHeader("Content-Type", "text/plain");
                }
                httpPost.addHeader("User-Agent", SalesUtils.buildUserAgent(context));
            }

            if (request != null) {


                httpPost.setEntity(new StringEntity(request, "UTF-8"));
            }
            HttpResponse httpResponse = createHttpClient(context).execute(httpPost, localContext);
            entity = httpResponse.getEntity();
            is = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));
            StringBuilder sb = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            responseAsString = sb.toString();
        } catch (MalformedURLException e) {
            responseAsString = "2";
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            responseAsString = "0";
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            responseAsString = "0";
            e.printStackTrace();
        } catch (Exception e) {
            responseAsString = "2";
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return responseAsString;
    }
//Smart Logging api calls

    /**
     * Smart logging api call
     */

    public String postSmartLoggerActivity(Context context, String request) {

        // A new ConnectionConfig replaces the field on every call and supplies the cookie domain
        // and path, unlike the fixed domain used by postWithCookie.
        connectionConfig = new ConnectionConfig(context);
        SalesUtils.logMessage("smart Logger  request", request);
        String responseAsString = "";
        HttpEntity entity = null;
        // never assigned: the response stream is read through a local and not closed here
        InputStream is = null;
        try {

            CookieStore cookieStore = new BasicCookieStore();

            // Read from AppConfig.prefs under the key "ObSSOCookie" with a default of "", so when
            // nothing is stored the cookie is still sent with an empty value.
            String sso = AppConfig.prefs.getString("ObSSOCookie", "");

            BasicClientCookie cookie = new BasicClientCookie("ObSSOCookie",
                    sso);

            cookie.setDomain(connectionConfig.getDomain());
            cookie.setPath(connectionConfig.getPath());
            cookieStore.addCookie(cookie);
            HttpContext localContext = new BasicHttpContext();
            localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

            // Built directly instead of through createHttpClient, and configureTimeouts is not
            // applied, so the connection uses whatever defaults SalesHttpClient carries.
            SalesHttpClient httpClient2 = new SalesHttpClient(context);

            // "activity" is appended with no separator, so loggerUrl must already end with one for
            // the path to come out right.
            String url = loggerUrl + "activity";
            SalesUtils.logMessage("smart Logger activity request", request);

            HttpResponse response = null;
            HttpPost post = new HttpPost(url);
            // The body is sent as the raw request string under a form-urlencoded type, so the
            // caller must pass already-encoded pairs such as "a=1&b=2".
            post.addHeader("Content-Type", "application/x-www-form-urlencoded");



            // request is not null-checked here; a null makes the StringEntity constructor throw an
            // IllegalArgumentException, which the generic catch turns into "2".
            post.setEntity(new StringEntity(request, "UTF-8"));
            post.addHeader("User-Agent", SalesUtils.buildUserAgent(context));
            response = httpClient2.execute(post, localContext);
            entity = response.getEntity();
            InputStream content = entity.getContent();
            // The status code is read and logged only; the body of any status, including errors,
            // becomes the result.
            int stausCode = response.getStatusLine().getStatusCode();
            String.valueOf(stausCode);
            SalesUtils.logMessage("****************************smartLogger status code ", String.valueOf(response.getStatusLine().getStatusCode()));
            BufferedReader reader = new BufferedReader(new InputStreamReader(content));

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            responseAsString = sb.toString();
            SalesUtils.logMessage("SmartLogger response", responseAsString);

        } catch (MalformedURLException e) {
            responseAsString = "2";
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            responseAsString = "0";
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            responseAsString = "0";
            e.printStackTrace();
        } catch (Exception e) {
            responseAsString = "2";
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Logged after finally, so "0" and "2" results appear here as well as real responses.
        SalesUtils.logMessage("smartLogger resonse", responseAsString);
        return responseAsString;
    }

    /**
     * Smart Logger session api
     */
    public String postSmartLoggerSession(Context context, String request) {
        // Mirrors postSmartLoggerActivity with the same cookie, headers and result codes, but
        // posts to loggerUrl followed by "session".
        connectionConfig = new ConnectionConfig(context);
        SalesUtils.logMessage("Smart Logger request for session request", request);
        String responseAsString = "";
        HttpEntity entity = null;
        // never assigned: the response stream is read through a local and not closed here
        InputStream is = null;
        try {

            CookieStore cookieStore = new BasicCookieStore();

            // Same preference key and "" default as in postSmartLoggerActivity; the cookie is sent
            // even when no SSO value is stored.
            String sso = AppConfig.prefs.getString("ObSSOCookie", "");
            BasicClientCookie cookie = new BasicClientCookie("ObSSOCookie",
                    sso);


            cookie.setDomain(connectionConfig.getDomain());
            cookie.setPath(connectionConfig.getPath());
            cookieStore.addCookie(cookie);
            HttpContext localContext = new BasicHttpContext();
            localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

            SalesHttpClient httpClient2 = new SalesHttpClient(context);
            String url = loggerUrl + "session";
            HttpResponse response = null;
            HttpPost post = new HttpPost(url);
            // The entity is set before the headers here; the order does not matter because both
            // are applied before execute sends the request.
            post.setEntity(new StringEntity(request, "UTF-8"));
            post.addHeader("Content-Type", "application/x-www-form-urlencoded");
            post.addHeader("User-Agent", SalesUtils.buildUserAgent(context));
            response = httpClient2.execute(post, localContext);
            entity = response.getEntity();
            InputStream content = entity.getContent();
            // The status code is only logged; the body of any status is returned as the result.
            SalesUtils.logMessage("smartLogger status code ", String.valueOf(response.getStatusLine().getStatusCode()));
            BufferedReader reader = new BufferedReader(new InputStreamReader(content));

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            responseAsString = sb.toString();
           SalesUtils.logMessage("SmartLogger Service", responseAsString);
        } catch (MalformedURLException e) {
            responseAsString = "2";
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            responseAsString = "0";
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            responseAsString = "0";
            e.printStackTrace();
        } catch (Exception e) {
            responseAsString = "2";
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Logged after finally, so the error codes "0" and "2" are logged too.
        SalesUtils.logMessage("SmartLogger response", responseAsString);
        return responseAsString;
    }
}
