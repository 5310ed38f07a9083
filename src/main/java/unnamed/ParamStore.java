package unnamed;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The study's code, user code ("uc") with the current task's id and code, and the helpers that pull
 * values out of the command arguments the study pages send.
 */
public final class ParamStore {
    private String prefix;
    private String key;
    private String kind;
    private String value;

    /**
     * The first group of the pattern in the text, or null when it does not match.
     */
    public static String matchGroup(String regex, String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = Pattern.compile(regex).matcher(text);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * The JSON object held, URL-encoded as the pages send it, in the first group of the pattern,
     * or null when there is none or it is not JSON (UrlParams does the work).
     */
    public static JSONObject extractJsonParam(String regex, String text) {
        return text == null ? null : UrlParams.extractJsonParam(regex, text);
    }

    /**
     * The study code the files of this study are named with.
     */
    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
