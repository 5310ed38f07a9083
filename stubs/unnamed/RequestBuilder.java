/*
 * Stand-in for the analytics SDK's hit builders (an outside service the build cannot have):
 * builds the parameter map of one hit.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class RequestBuilder {

    private final Map<String, String> params = new HashMap<String, String>();

    public static RequestBuilder create() {
        return new RequestBuilder();
    }

    public static RequestBuilder createEvent(String category, String action, String label, Long value) {
        RequestBuilder builder = new RequestBuilder().set("&t", "event").set("&ec", category).set("&ea", action)
                .set("&el", label);
        return value == null ? builder : builder.set("&ev", String.valueOf(value));
    }

    public static RequestBuilder createScreenView() {
        return new RequestBuilder().set("&t", "screenview");
    }

    public RequestBuilder set(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(params);
    }
}
