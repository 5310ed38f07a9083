package unnamed;

/**
 * Contains the logic to build the survey URLs
 */
public final class SurveyUrls {
    /**
     * Never assigned inside this class; every URL builder and setConfig method dereferences it, so
     * the members injector must run before any of them is called.
     */
    DatacenterConfig config;

    private String sessionPath;
    private String statusPath;
    private String resultPath;
    private String appPath;
    private String surveyPath;

    /**
     * True only when every argument is non-null and non-empty; with no arguments at all it returns
     * true.
     */
    private static boolean allNonEmpty(String... values) {
        for (int i = 0; i < values.length; i++) {
            if (null == values[i] || values[i].equalsIgnoreCase("")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the client IP url.
     *
     * @return the url.
     */
    public final String getClientIpUrl() {
        return config.getApiUrl() + "/trueintent/modules/getClientIP.js";
    }

    /**
     * Builds the initial file url.
     *
     * @param eiid the application client id.
     * @return the url.
     */
    public final String getInitialUrl(String eiid) {
        // The CDN-based builders reject null or empty ids, while the API-based ones below
        // concatenate whatever they get.
        if (!allNonEmpty(eiid)) {
            throw new IllegalArgumentException("Parameters cannot be empty");
        }

        // No slash is inserted between the CDN URL and "voc/", so the CDN URL is expected to end
        // with one, unlike the API URL used elsewhere.
        return config.getCdnUrl() + "voc/app/" + eiid + "/initial.json";
    }

    /**
     * Builds the resources file url.
     *
     * @param eiid   the application client id.
     * @param locale the user's language locale.
     * @return the url.
     */
    public final String getResourcesUrl(String eiid, String locale) {
        if (!allNonEmpty(eiid, locale)) {
            throw new IllegalArgumentException("Parameters cannot be empty");
        }

        return config.getCdnUrl() + "voc/app/" + eiid + "/" + locale + "/resources.json";
    }

    /**
     * Builds the sdk config file url.
     *
     * @param clientEiid the application client id.
     * @param sdkEiid    the sdk config id.
     * @param version    the sdk version.
     * @return the url.
     */
    public final String getSdkUrl(String clientEiid, String sdkEiid, String version) {
        // Arguments are not checked, so a null part appears in the URL as the text "null".
        return config.getApiUrl() + "/sdk/" + clientEiid + "/" + sdkEiid + "/" + version + "/1";
    }

    /**
     * Apply a new session path from the StudySettings
     *
     * @param settings the StudySettings containing the session path
     */
    public final void applySession(StudySettings settings) {
        // Until this is called, sessionPath is null and getSessionUrl returns the API URL followed
        // by "null".
        this.sessionPath = settings.getLandingUrl();
    }

    /**
     * Builds the session url.
     *
     * @return the url.
     */
    public final String getSessionUrl() {
        return config.getApiUrl() + sessionPath;
    }

    /**
     * Builds the survey url.
     *
     * @return the url.
     */
    public final String getSurveyUrl(String uc, String sdev, String ct) {
        // Query values are appended without URL encoding; for example uc "a b" stays as a raw
        // space in the result.
        return config.getApiUrl() + surveyPath + "?uc=" + uc + "&sdev=" + sdev + "&ct=" + ct;
    }

    /**
     * Sets the status path.
     *
     * @param path status path
     */
    public final void setStatusPath(String path) {
        this.statusPath = path;
    }

    /**
     * Builds the status url.
     *
     * @return the url.
     */
    public final String getStatusUrl() {
        // Same rule as the other path getters: the path is appended as set, including null.
        return config.getApiUrl() + statusPath;
    }

    /**
     * Sets the result path.
     *
     * @param path result path
     */
    public final void setResultPath(String path) {
        this.resultPath = path;
    }

    /**
     * Builds the result url.
     *
     * @return the result url.
     */
    public final String getResultUrl() {
        return config.getApiUrl() + resultPath;
    }

    /**
     * Sets the app path.
     *
     * @param path app path
     */
    public final void setAppPath(String path) {
        this.appPath = path;
    }

    /**
     * Informs the app path
     *
     * @return App path
     */
    public final String getAppPath() {
        return appPath;
    }

    /**
     * Sets the survey path.
     *
     * @param path the survey path
     */
    public final void setSurveyPath(String path) {
        this.surveyPath = path;
    }

    /**
     * Despite the names, this passes the key to setDatacenterFromKey, and setConfigPort below
     * passes its value to setApiUrl.
     */
    public final void setConfigHost(String key) {
        config.setDatacenterFromKey(key);
    }

    public final void setConfigPort(String port) {
        config.setApiUrl(port);
    }

    public final void setConfigKey(String key) {
        config.setDatacenter(key);
    }
}
