package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON object one field at a time; toString() gives its text.
 */
public class JsonBuilder {
    private final JSONObject json = new JSONObject();

    /** A null value leaves the field out. */
    public void put(String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
