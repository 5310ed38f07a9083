package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the recognition server: the command, its parameters, the name under which the
 * audio follows, the time in ms to wait for the answer, and further named parts. toJson gives the
 * form sent on the wire, the values in JsonValue's tagged form.
 */
class RequestMessage {
   final String command;
   final Json.JsonObject params;
   final String audioParam;
   final int timeoutMs;
   final List<RequestPart> parts = new ArrayList<>();

   RequestMessage(String command, Json.JsonObject params, String audioParam, int timeoutMs) {
      this.command = command;
      this.params = params;
      this.audioParam = audioParam;
      this.timeoutMs = timeoutMs;
   }

   void addPart(RequestPart part) {
      this.parts.add(part);
   }

   JSONObject toJson() throws JSONException {
      JSONObject json = new JSONObject();
      json.put("command", this.command);
      json.put("params", this.params.toJson());
      json.put("audio_param", this.audioParam);
      json.put("timeout", this.timeoutMs);
      JSONObject parts = new JSONObject();
      for (RequestPart part : this.parts) {
         parts.put(part.name, part.value.toJson());
      }
      json.put("parts", parts);
      return json;
   }
}
