/*
 * Holds one study's configuration, filled from a JSON object by parse and read through getters by
 * the filters and the interceptor. parse clears the parsed flag and sets it again only after every
 * required key has been read, so getParsed reports whether the last parse finished; fields
 * assigned before a failing key keep their new values. The base URL and tag token come from
 * setters, not from parse, and the set-valued fields stay null until a parse reaches them.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StudySettings {
    private boolean cpcEnabled;
    private boolean cpsEnabled;
    /**
     * CookieFilter multiplies this by 86400 to get the complete and incomplete cookie lifetimes in
     * seconds; defaults to 1835 when cp_exp is absent.
     */
    private int cpExpiry;
    private String tagToken;
    private boolean interceptEnabled;
    private boolean studyEnabled;
    private boolean parsed;
    /**
     * Days the main cookie blocks a study; when this is 0, CookieFilter.setUzCookie also writes
     * the timed cookie.
     */
    private int expiryTime;
    private String campaignName;
    private long lastDownloaded;
    private String studyCode;
    private int sampleHours;
    private String studyType;
    private String startCode;
    private int delay;
    private String allowIp;
    private String restIp;
    private String baseUrl;
    private String server;
    private int minWidth;
    private int minHeight;
    private boolean hardwareIntercept;
    private String landingUrl;
    private Set allowedOs;
    private Set allowedDevices;
    private Set allowedAndroidVersions;
    private int tiEach;
    private int tiOne;

    /**
     * @param jsonArray JSON array to parse.
     * @return Set of String.
     */
    private static Set parseStringSet(JSONArray jsonArray) {
        // HashSet drops duplicates, so ["21","21"] yields a one-element set, and iteration order
        // need not follow the array.
        Set set = new HashSet();
        for (int i = 0; i < jsonArray.length(); i++) {
            // An entry whose getString throws is skipped silently, so the set can be smaller than
            // the array.
            try {
                set.add(jsonArray.getString(i));
            } catch (JSONException e) {
            }
        }
        return set;
    }

    /**
     * @return Whether hardware interception is enabled.
     */
    public final boolean getHardwareIntercept() {
        return hardwareIntercept;
    }

    /**
     * @return Current study tag token.
     */
    public final String getTagToken() {
        return tagToken;
    }

    /**
     * @return Base URL, or an empty string if none is set.
     */
    public final String getBaseUrl() {
        // Returns "" instead of null, so callers that concatenate it never produce the text
        // "null".
        return baseUrl != null ? baseUrl : "";
    }

    /**
     * @param baseUrl New base URL.
     */
    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * @param jSONObject JSON object to parse.
     */
    public final void parse(JSONObject jSONObject) {
        boolean intercept = true;
        // Cleared first, so a null, key-less or failing input leaves getParsed false and
        // JsonInterceptor.runFilters reports its parse error.
        parsed = false;
        // A null or key-less object skips parsing entirely, leaving every other field as it was.
        if (jSONObject != null && jSONObject.keys().hasNext()) {
            try {
                expiryTime = jSONObject.getInt("exp_time");
                campaignName = jSONObject.optString("cn", "");
                cpcEnabled = jSONObject.getInt("cpc") == 1;
                // Only cn and cp_exp are optional; every other key is read with a throwing getter,
                // so one missing key aborts the parse.
                cpExpiry = jSONObject.optInt("cp_exp", 1835);
                cpsEnabled = jSONObject.getInt("cps") == 1;
                sampleHours = jSONObject.getInt("csh");
                tiEach = jSONObject.getInt("ti_each");
                tiOne = jSONObject.getInt("ti_one");
                restIp = jSONObject.getString("rest_ip");
                allowIp = jSONObject.getString("allow_ip");
                startCode = jSONObject.getString("start_code");
                studyEnabled = jSONObject.getInt("e") == 1;
                hardwareIntercept = jSONObject.getInt("hwi") == 1;
                lastDownloaded = jSONObject.getLong("ld");
                studyCode = jSONObject.getString("cs");
                studyType = jSONObject.getString("tstudy");
                delay = jSONObject.getInt("delay");
                // suid, intercept.e and intercept.c are read without storing the result, but they
                // must still be present or the parse fails.
                jSONObject.getString("suid");
                server = jSONObject.getString("srv");
                landingUrl = jSONObject.getString("url_l");
                allowedOs = parseStringSet(jSONObject.getJSONArray("e_os"));
                allowedDevices = parseStringSet(jSONObject.getJSONArray("v_dev"));
                allowedAndroidVersions = parseStringSet(jSONObject.getJSONArray("v_android"));
                minHeight = jSONObject.getInt("min_h");
                minWidth = jSONObject.getInt("min_w");
                JSONObject jObject2 = jSONObject.getJSONObject("intercept");
                if (jObject2.getInt("s") != 1) {
                    intercept = false;
                }
                interceptEnabled = intercept;
                jObject2.getInt("e");
                parseStringSet(jObject2.getJSONArray("c"));
                // Reached only when no getter threw, so true means every required key, nested
                // intercept fields included, was present.
                parsed = true;
            } catch (Exception e) {
            }
        }
    }

    public final boolean isStudyType24() {
        // Case-sensitive exact match on tstudy, so "st24" does not count.
        return studyType != null && studyType.equals("ST24");
    }

    /**
     * @param tagToken New tagging token.
     */
    public final void setTagToken(String tagToken) {
        this.tagToken = tagToken;
    }

    public final boolean isStudyType21() {
        return studyType != null && studyType.equals("ST21");
    }

    public final boolean getInterceptEnabled() {
        return interceptEnabled;
    }

    public final boolean getStudyEnabled() {
        return studyEnabled;
    }

    public final long getLastDownloaded() {
        return lastDownloaded;
    }

    public final int getExpiryTime() {
        return expiryTime;
    }

    public final String getStudyCode() {
        return studyCode;
    }

    public final String getStartCode() {
        return startCode;
    }

    public final int getDelay() {
        return delay;
    }

    public final boolean getParsed() {
        return parsed;
    }

    public final int getTiEach() {
        return tiEach;
    }

    public final int getTiOne() {
        return tiOne;
    }

    public final String getAllowIp() {
        return allowIp;
    }

    public final String getRestIp() {
        return restIp;
    }

    public final int getMinHeight() {
        return minHeight;
    }

    public final int getMinWidth() {
        return minWidth;
    }

    /**
     * Returns the stored set itself and is null before a parse reaches v_android;
     * DeviceAndOsFilter compares each entry to the SDK level with Integer.parseInt.
     */
    public final Set getAllowedAndroidVersions() {
        return allowedAndroidVersions;
    }

    public final Set getAllowedDevices() {
        return allowedDevices;
    }

    public final Set getAllowedOs() {
        return allowedOs;
    }

    public final String getLandingUrl() {
        return landingUrl;
    }

    public final String getServer() {
        return server;
    }

    public final String getCampaignName() {
        // Returns "" instead of null, which CookieFilter's key builders treat as no campaign name.
        return campaignName != null ? campaignName : "";
    }

    public final boolean getCpcEnabled() {
        return cpcEnabled;
    }

    public final boolean getCpsEnabled() {
        return cpsEnabled;
    }

    public final int getSampleHours() {
        return sampleHours;
    }

    public final int getCpExpiry() {
        return cpExpiry;
    }
}
