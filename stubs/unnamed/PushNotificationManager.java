/*
 * Stand-in for the push notification service's SDK (an outside service the build cannot have):
 * keeps the device's registration and its subscription tags in memory and answers the app's
 * listeners from them. No notification ever arrives; openNotification lets a host simulate a tap.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class PushNotificationManager {

    public enum DisplayOption { None, Notification, InAppAlert }

    /** Told when the user opens a notification. */
    public interface OpenedHandler {
        void onNotificationOpened(PushOpenResult result);
    }

    /** Each call answers one of these; the others keep their empty default. */
    public interface PushListener {
        default void onRegistrationData(JSONObject registrationData) {
        }

        default void onPushData(JSONObject subscriptions) {
        }

        default void onSubscriptionsLoaded(JSONObject subscriptions) {
        }
    }

    public static final class Builder {
        private OpenedHandler openedHandler;
        private DisplayOption displayOption = DisplayOption.Notification;

        Builder(Context context) {
        }

        public Builder setOpenedHandler(OpenedHandler handler) {
            this.openedHandler = handler;
            return this;
        }

        public Builder setDisplayOption(DisplayOption option) {
            this.displayOption = option;
            return this;
        }

        public void init() {
            synchronized (PushNotificationManager.class) {
                PushNotificationManager.openedHandler = this.openedHandler;
                PushNotificationManager.displayOption = this.displayOption;
                initialized = true;
            }
        }
    }

    private static OpenedHandler openedHandler;
    private static DisplayOption displayOption;
    private static boolean initialized;
    private static JSONObject registration;
    private static final JSONObject subscriptions = new JSONObject();

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static synchronized void fetchRegistrationData(PushListener listener) {
        listener.onRegistrationData(registration == null ? null : copy(registration));
    }

    /** Registers the device with the given data (user, global opt-in). */
    public static synchronized void register(JSONObject registrationData) {
        registration = copy(registrationData);
    }

    /** Answers the subscriptions kept so far. */
    public static synchronized void register(PushListener listener) {
        listener.onSubscriptionsLoaded(copy(subscriptions));
    }

    public static synchronized void registerListener(PushListener listener) {
        listener.onPushData(copy(subscriptions));
    }

    public static synchronized void saveSubscription(String key, String value) {
        try {
            subscriptions.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static synchronized void removeSubscription(String key) {
        subscriptions.remove(key);
    }

    /** Simulates the user opening a notification with this body and data. */
    public static void openNotification(String body, JSONObject additionalData) {
        OpenedHandler handler;
        synchronized (PushNotificationManager.class) {
            handler = initialized ? openedHandler : null;
        }
        if (handler != null) {
            handler.onNotificationOpened(new PushOpenResult(body, additionalData));
        }
    }

    private static JSONObject copy(JSONObject source) {
        JSONObject target = new JSONObject();
        try {
            for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                String key = keys.next();
                target.put(key, source.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return target;
    }
}
