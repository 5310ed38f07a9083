package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One value of a search query: a list of strings, written as a JSON array of strings (a null
 * entry as null), as the search service takes each of its query fields.
 */
public class ValueList extends ArrayList<String> {

    @Override
    public String toString() {
        StringBuilder json = new StringBuilder("[");
        for (String value : this) {
            if (json.length() > 1) {
                json.append(',');
            }
            json.append(value == null ? "null" : JSONObject.quote(value));
        }
        return json.append(']').toString();
    }
}
