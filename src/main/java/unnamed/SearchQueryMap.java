package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The search service's query, field by field in the order they are put: a field holds a
 * {@link ValueList} or a single string. Its text is the JSON object the service is sent.
 */
public class SearchQueryMap extends LinkedHashMap<String, Object> {

    @Override
    public String toString() {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, Object> field : entrySet()) {
            if (json.length() > 1) {
                json.append(',');
            }
            Object value = field.getValue();
            json.append(JSONObject.quote(field.getKey())).append(':');
            if (value instanceof ValueList) {
                json.append(value);
            } else {
                json.append(value == null ? "null" : JSONObject.quote(value.toString()));
            }
        }
        return json.append('}').toString();
    }
}
