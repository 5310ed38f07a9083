/*
 * Fields that ResultParser fills from an NLU interpretation: payload format, payload version and
 * the payload as a JSONObject.
 */
package unnamed;

import org.json.JSONObject;

class InterpretationResult implements Interpretation {
   String payloadFormat;
   String payloadVersion;
   JSONObject payload;
}
