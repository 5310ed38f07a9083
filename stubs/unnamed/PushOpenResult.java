/*
 * Stand-in for the push service SDK's "notification opened" result (an outside service the build
 * cannot have): the opened notification's body and its additional data.
 */
package unnamed;

import org.json.JSONObject;

public class PushOpenResult {

    public static final class Payload {
        public final String body;
        public final JSONObject additionalData;

        Payload(String body, JSONObject additionalData) {
            this.body = body;
            this.additionalData = additionalData;
        }
    }

    public static final class Notification {
        public final Payload payload;

        Notification(Payload payload) {
            this.payload = payload;
        }
    }

    public final Notification notification;

    public PushOpenResult(String body, JSONObject additionalData) {
        this.notification = new Notification(new Payload(body, additionalData));
    }
}
