/*
 * Extracts values from URIs by regex and holds a parameter's key, value, prefix and kind.
 * extractJsonParam calls matchGroup, URL-decodes the captured text as UTF-8 and parses it as a
 * JSON object. It returns null if nothing matched or if decoding or parsing fails.
 */
package unnamed;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class UrlParams {
    private String value;

    private String key;
    private String prefix;
    private String kind;

    public static String matchGroup(final String pattern, final String uri) {
        final Pattern r = Pattern.compile(pattern);
        final Matcher m = r.matcher(uri);

        if (!m.find())
            return null;

        // With two or more groups the first capture is returned. With exactly one group the whole
        // match is returned. With none the result is null even though the pattern matched.
        if (m.groupCount() >= 2)
            return m.group(1);

        if (m.groupCount() > 0)
            return m.group(0);

        return null;
    }

    public static JSONObject extractJsonParam(final String pattern, String uri) {
        String value = UrlParams.matchGroup(pattern, uri);
        if (value != null) {
            try {
                String json = URLDecoder.decode(value, "UTF-8");
                return new JSONObject(json);
            } catch (Exception e) { /*ignore*/ }
        }
        return null;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getKey() {
        // Without an explicit key, this falls back to the prefix plus "_0"; e.g. prefix "q" gives
        // "q_0", and an unset prefix gives "null_0".
        return key != null ? key : prefix + "_0";
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getKind() {
        return kind;
    }

    public final void setPrefix(final String prefix) {
        this.prefix = prefix;
    }

    public final void setKind(final String kind) {
        this.kind = kind;
    }
}
