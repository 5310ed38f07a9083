package unnamed;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonInterceptor {
    /**
     * Filter responsible for checking Cookie.
     */
    CookieFilter cookieFilter;
    /**
     * Device information.
     */
    ScreenInfo deviceInfo;
    /**
     * Error message.
     */
    String errorMessage;
    HttpClient3 httpClient;
    ParamStore recorder;
    ExpiringCache jsonCache;
    /**
     * List of filters.
     */
    List filters;
    /**
     * True if study is started with tag callback.
     */
    boolean invitationStarted = false;
    /**
     * True if study is not started with tag callback.
     */
    boolean notInvitation = true;
    Logger2 logger;
    /**
     * Settings of the study.
     */
    StudySettings settings;
    /**
     * URL builder.
     */
    SurveyUrls urlBuilder;
    /**
     * Callback notifier.
     */
    private SdkNotifier listener;
    /**
     * Study request URL.
     */
    private String url;
    /**
     * Generated SDK token for tagging.
     */
    private String tagToken;
    /**
     * Show the result of study startup check?
     */
    private boolean showResult;

    /**
     * Runs the filters and notifies the listener of the result.
     */
    final void start() {
        boolean studyStarted = runFilters();
        notifyResult(studyStarted);
    }

    /**
     * Fetches the study JSON from the cache or over HTTP, at most three attempts. If the cookie filter fails,
     * notifies the listener of the error.
     *
     * @param requestCount Number of requests
     */
    private void fetchJson(int requestCount) {
        url = urlBuilder.getInitialUrl(settings.getBaseUrl());
        // Requests stop after three attempts (counts 0, 1 and 2); a fourth call returns without
        // notifying the listener, so a chain of "dc" redirects ends silently.
        if (requestCount < 3) {
            // Make sure we have a valid URL.
            final URI uriObj = getUrl();
            // An unparseable URL is only logged in getUrl, and the listener is never notified on
            // this path.
            if (uriObj != null) {
                if (cookieFilter.isCompleted()) {
                    // Get cached JSON if it is valid.
                    String cachedJson = jsonCache.get(uriObj.toString());
                    // An empty cached string counts as a miss, so it is downloaded again.
                    if (cachedJson != null && cachedJson.length() > 0) {
                        // Handle cached JSON response.
                        new JsonFetchTask(this, cachedJson, uriObj).execute();
                    } else {
                        // Make an HTTP request to download the JSON.
                        httpClient.getAsync(uriObj, true, new JsonResponseHandler(this, requestCount, uriObj));
                    }
                } else {
                    // Cookie filter failed.
                    errorMessage = "Cookie already set.";
                    logger.error("InterceptJson", errorMessage);
                    notifyResult(false);
                }
            }
        }
    }

    /**
     * Parses a cached or downloaded JSON response, then either retries with the redirected config key or
     * applies the settings and starts the study.
     *
     * @param json         JSON response.
     * @param requestCount Number of requests.
     * @param urlStr       URL the response belongs to.
     */
    void handleJson(String json, int requestCount, String urlStr) {
        if (json != null) {
            JSONObject dataObj = null;
            try {
                // Get JSON array from string.
                dataObj = new JSONArray(json).getJSONObject(0);
            } catch (JSONException je) {
                logger.error("InterceptJson", "Exception on InterceptJson::getJson" + je);
            }
            // Use data object only, if it is not empty.
            if (dataObj == null) {
                errorMessage = "json empty";
                notifyResult(false);
            } else {
                // Change client config key in case of a redirection.
                if (dataObj.has("dc")) {
                    // The value "1" is used only when "dc" is present but cannot be read as a
                    // string.
                    String configKey = "1";
                    try {
                        configKey = dataObj.getString("dc");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    urlBuilder.setConfigKey(configKey);
                    // Try fetching the JSON again, but with the redirected URL.
                    fetchJson(requestCount + 1);
                } else {
                    // Parse data object in settings model.
                    settings.parse(dataObj);
                    // Update URL builder.
                    urlBuilder.applySession(settings);
                    // The session and port are applied before the response is cached, so a later
                    // cache hit goes through the same steps.
                    urlBuilder.setConfigPort(settings.getServer());
                    recorder.setPrefix(settings.getStudyCode());
                    // Add JSON response to cache.
                    jsonCache.put(urlStr, json);
                    // Run filters and/or notify result.
                    start();
                }
            }
        }
    }

    /**
     * Notifies the listener whether the study start succeeded or failed.
     *
     * @param isStudyStarted Was the study started successfully?
     */
    void notifyResult(boolean isStudyStarted) {
        // Notify the listener of the result.
        if (isStudyStarted) {
            // When invitation is not started.
            if (!invitationStarted) {
                StudySettings settings = this.settings;
                // True when no tag token was generated yet and no invitation study is running.
                boolean thirdParty = tagToken == null && !invitationStarted;
                // A token passed to startWithTag is kept; one is generated only on the first
                // successful app start.
                if (thirdParty) {
                    SurveyUrls urlBuilder = this.urlBuilder;
                    double rnd1 = Math.random();
                    double rnd2 = Math.random() * 9999;
                    // rnd1I comes from rnd2 and rnd3I from rnd1; each number ranges from 0 to
                    // 9998, and the letter ranges from 'A' (65) to 'Z' (90).
                    int rnd1I = (int) (Math.floor(rnd2));
                    int rnd2I = (int) (Math.floor(Math.random() * 9999));
                    int rnd3I = (int) Math.floor(rnd1 * 26) + 65;
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
                    // The token is a letter, a number, seconds since the epoch and another number,
                    // for example "K4021" + "1700000000" + "17".
                    String token = Character.toString((char) rnd3I) + rnd1I + timestamp + rnd2I;
                    String s = urlBuilder.getSdkUrl(token,
                            settings.getStartCode(), deviceInfo.isTablet() ? "3" : "2");
                    // The stored tag token is the full SDK URL built from the token, not the bare
                    // token.
                    tagToken = s;
                }
                settings.setTagToken(tagToken);
            }
            // When an invitation study is running, the settings keep the token set in
            // startWithTag.
            listener.onStateChanged(settings, showResult);
        } else {
            // The listener always gets a non-null message, with an empty string when no error was
            // recorded.
            listener.onError(errorMessage == null ? "" : errorMessage);
        }
    }

    /**
     * @return Whether all filters completed successfully.
     */
    private boolean runFilters() {
        boolean passed = false;
        // Filters run only after settings parsed completely and the study is enabled.
        if (settings.getParsed() && settings.getStudyEnabled()) {
            try {
                // Filters run in list order and stop at the first failure, so that filter's title
                // becomes the error message.
                for (Object filter : filters) {
                    TaskInfo taskInfo = (TaskInfo) filter;
                    if (!taskInfo.isCompleted()) {
                        errorMessage = taskInfo.getTitle();
                        // Only visible filters set the timed cookie, and never during an
                        // invitation study.
                        if (taskInfo.isVisible() && !invitationStarted) {
                            cookieFilter.setTimedCookie();
                        }
                        taskInfo.dismiss();
                        return passed;
                    }
                    logger.debug("InterceptJson", taskInfo.getUrl() + " OK.");
                }
                passed = true;
            } catch (Exception e) {
                logger.error("InterceptJson", "Exception on InterceptJson::init" + e);
            }
        } else {
            errorMessage = "Study is not enabled or something went wrong while parsing initial.json";
        }
        return passed;
    }

    /**
     * @return Instance of the URI object based on the string representation.
     */
    private URI getUrl() {
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException use) {
            logger.error("InterceptJson", "Exception on InterceptJson::getUrl" + use);
        }
        return uri;
    }

    /**
     * Start study with tagging from website hosting the study.
     *
     * @param sdkNotifier Callback listener.
     * @param jSONObject  JSON object created from the config string.
     * @param tagToken    Tagging token.
     */
    public final void startWithTag(SdkNotifier sdkNotifier, JSONObject jSONObject, String tagToken) {
        this.listener = sdkNotifier;
        // These flags make a later app-start download abort in JsonResponseHandler.onSuccess.
        notInvitation = false;
        invitationStarted = true;
        this.tagToken = tagToken;
        // The token is set before start so notifyResult keeps it instead of generating one.
        settings.setTagToken(this.tagToken);
        settings.parse(jSONObject);
        urlBuilder.applySession(settings);
        urlBuilder.setConfigPort(settings.getServer());
        recorder.setPrefix(settings.getStudyCode());
        start();
    }

    /**
     * Start study from app without tagging.
     *
     * @param sdkNotifier Callback listener.
     * @param showResult2 Show the result of study startup check?
     */
    public final void startStudy(SdkNotifier sdkNotifier, boolean showResult2) {
        notInvitation = true;
        this.listener = sdkNotifier;
        url = urlBuilder.getInitialUrl(settings.getBaseUrl());
        showResult = showResult2;
        fetchJson(0);
    }
}
