/*
 * Reads a server result body and pulls out an NLU interpretation chosen by result_format, or an
 * application server payload converted to an org.json JSONObject. Both methods read result_format
 * first and return null when the body holds nothing of the expected kind.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class ResultParser {
   /**
    * "interp_xml_results" gives null, and "nlu_interpretation_results" reads that object. Any
    * other format looks for xml_results: a string there yields an InterpretationResult with no
    * fields set, and no string yields null.
    */
   public Interpretation parseResult(Json.JsonObject body) throws InterpretationException {
      InterpretationResult result = null;
      String reason = null;
      Json.JsonString format = body.getString("result_format");
      // The format is compared through toString here, like the comparisons below.
      if (!format.toString().equals("interp_xml_results")) {
         Json.JsonObject interpretation;
         Json.JsonString xmlResults;
         if (format.toString().equals("nlu_interpretation_results")) {
            interpretation = body.getObject("nlu_interpretation_results");
            xmlResults = null;
         } else {
            xmlResults = body.getString("xml_results");
            interpretation = null;
         }

         if (xmlResults != null || interpretation != null) {
            InterpretationResult parsed = new InterpretationResult();
            if (interpretation != null) {
               // A status other than "success" throws InterpretationException with the reason
               // text, or with a null message when there is no reason. A missing status counts as
               // success.
               Json.JsonString status = interpretation.getString("status");
               if (status != null && !status.toString().equals("success")) {
                  Json.JsonString reasonValue = interpretation.getString("reason");
                  String failure = reasonValue != null ? reasonValue.toString() : reason;
                  throw new InterpretationException(failure);
               }

               Json.JsonObject payload = interpretation.getObject("payload");
               if (payload != null) {
                  JSONObject json = new JSONObject();

                  try {
                     payload.fillJsonObject(json, false);
                  } catch (JSONException e) {
                     e.printStackTrace();
                     // If the payload cannot be copied, the whole call returns null, because
                     // result is still unset here.
                     return result;
                  }

                  parsed.payload = json;
               }

               Json.JsonString version = interpretation.getString("payload_version");
               if (version != null) {
                  parsed.payloadVersion = version.toString();
               }

               Json.JsonString payloadFormat = interpretation.getString("payload_format");
               if (payloadFormat != null) {
                  parsed.payloadFormat = payloadFormat.toString();
               }
            }

            result = parsed;
         }
      }

      return result;
   }

   /**
    * "appserver_post_result" takes the payload object and "appserver_post_results" takes
    * appserver_results. Any other format, a missing object, or a copy that throws JSONException
    * gives null.
    */
   public JSONObject extractJson(Json.JsonObject body) {
      JSONObject result = null;
      Json.JsonString format = body.getString("result_format");
      Json.JsonObject data = format.toString().equals("appserver_post_result") ? body.getObject("payload") : null;
      if (format.toString().equals("appserver_post_results")) {
         data = body.getObject("appserver_results");
      }

      if (data != null) {
         try {
            JSONObject json = new JSONObject();
            data.fillJsonObject(json, false);
            result = json;
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      return result;
   }
}
