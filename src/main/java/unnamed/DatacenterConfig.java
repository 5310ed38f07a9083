/*
 * Holds the API and CDN base URLs. The CDN is chosen from a datacenter number, given directly or
 * read from the end of a Base64 key. The study.server system property, when set, takes the place
 * of both; the API value is read once at construction and loses one trailing slash. logger is
 * filled by DatacenterConfigMembersInjector and must be set before setDatacenter is called.
 */
package unnamed;

import android.util.Base64;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DatacenterConfig {
    Logger2 logger;
    private String cdnUrl = cdnForDatacenter("1");
    private String apiUrl = System.getProperty("study.server") != null
            ? System.getProperty("study.server").replaceAll("/$", "") : "https://s.recorder.example";

    private static String cdnForDatacenter(String datacenter) {
        // The setting "study.server" points every datacenter at one server (the stand-in).
        if (System.getProperty("study.server") != null) {
            return System.getProperty("study.server");
        }
        // Only "1" and "2" are told apart; any other value, such as "3" or "12", gets the same CDN
        // as "1".
        return datacenter.equalsIgnoreCase("1") ? "https://cdn4.recorder.example/" : (datacenter
                .equalsIgnoreCase("2") ? "https://cdn5.recorder.example/" : "https://cdn4.recorder.example/");
    }

    // The key is Base64; its decoded text ends in the datacenter number.
    private static String parseDatacenterId(String key) {
        // This default is kept when decoding fails or the text has no trailing digits; decoded
        // text ending in ":2" gives "2".
        String datacenterId = "1";

        try {
            byte[] decoded = Base64.decode(key, 0);
            String decodedText = new String(decoded, "UTF-8");
            Matcher matcher = Pattern.compile("\\d+$").matcher(decodedText);

            if (matcher.find()) {
                datacenterId = matcher.group();
            }

        } catch (Exception e) {
        }

        return datacenterId;
    }

    public final String getCdnUrl() {
        return this.cdnUrl;
    }

    public final void setDatacenter(String datacenter) {
        this.logger.debug("SdkDatacenters", "Changing datacenter to: " + datacenter);
        this.cdnUrl = cdnForDatacenter(datacenter);
    }

    public final String getApiUrl() {
        return this.apiUrl;
    }

    public final void setDatacenterFromKey(String key) {
        String datacenterId = parseDatacenterId(key);
        this.cdnUrl = cdnForDatacenter(datacenterId);
    }

    public final void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }
}
