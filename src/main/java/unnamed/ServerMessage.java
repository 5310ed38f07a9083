package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message from the recognition server: its type (such as rec_text_results, rec_binary_results
 * or query_error), its body and whether it is the last one of the request. On the wire it is
 * {"type": ..., "final": ..., "body": ...}, the body in JsonValue's tagged form.
 */
class ServerMessage {
   private final String type;
   private final Json.JsonObject body;
   private final boolean last;

   ServerMessage(String type, Json.JsonObject body, boolean last) {
      this.type = type;
      this.body = body;
      this.last = last;
   }

   String getType() {
      return this.type;
   }

   Json.JsonObject getBody() {
      return this.body;
   }

   boolean isFinal() {
      return this.last;
   }

   static ServerMessage parse(String text) throws JSONException {
      JSONObject json = new JSONObject(text);
      JsonValue body = fromTagged(json.getJSONObject("body"));
      if (!(body instanceof Json.JsonObject)) {
         throw new JSONException("body is not an object");
      }
      return new ServerMessage(json.getString("type"), (Json.JsonObject) body, json.optBoolean("final", true));
   }

   /**
    * Reads a value written by JsonValue.toJson back into its type.
    */
   static JsonValue fromTagged(JSONObject tagged) throws JSONException {
      int code = tagged.getInt("type");
      switch (code) {
         case 5:
            return new Json.JsonNull();
         case 22:
         case 193:
            return new Json.JsonString(tagged.getString("value"));
         case 192:
            return new Json.JsonInt(tagged.getInt("value"));
         case 6:
            return new Json.JsonDouble(tagged.getDouble("value"));
         case 7:
            return new Json.JsonBoolean(tagged.getBoolean("value"));
         case 4: {
            String text = tagged.getString("value");
            String[] items = text.isEmpty() ? new String[0] : text.split(",");
            byte[] bytes = new byte[items.length];
            for (int i = 0; i < items.length; ++i) {
               bytes[i] = Byte.parseByte(items[i].trim());
            }
            return new Json.JsonBytes(bytes);
         }
         case 16: {
            JSONArray values = tagged.getJSONArray("value");
            List<JsonValue> list = new ArrayList<>();
            for (int i = 0; i < values.length(); ++i) {
               list.add(fromTagged(values.getJSONObject(i)));
            }
            return new Json.JsonArray(list);
         }
         case 224: {
            JSONObject values = tagged.getJSONObject("value");
            Json.JsonObject object = new Json.JsonObject();
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
               String key = keys.next();
               object.put(key, fromTagged(values.getJSONObject(key)));
            }
            return object;
         }
         default:
            throw new JSONException("unknown value type " + code);
      }
   }
}
