/*
 * Holds the result of a service call: an internal error code, a response code and message, and
 * that message parsed as JSON when possible.
 */
package unnamed;

import org.json.JSONObject;

class ServiceResponse
{
    public final short errorCode;
    public final int responseCode;
    public final String responseMessage;
    public final JSONObject json;

    ServiceResponse(short errorCode) {
        this(errorCode, 0, null);
    }

    ServiceResponse(int responseCode, String responseMessage) {
        this((short)0, responseCode, responseMessage);
    }

    ServiceResponse(short errorCode, int responseCode, String responseMessage) {
        this.errorCode = errorCode;
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;

        // Any exception from parsing, such as a null message or text that is not a JSON object,
        // leaves json null.
        JSONObject _json = null;
        try {
            _json = new JSONObject(responseMessage);
        }
        catch (Exception e) {
            _json = null;
        }
        json = _json;
    }

    @Override
    public String toString() {
        return "[internal error code: " + errorCode + "] " +
                "[response code: " + responseCode + "] [response msg: " + responseMessage + "]";
    }
}
