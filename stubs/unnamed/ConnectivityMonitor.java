/*
 * Stand-in for the analytics SDK's entry point (an outside service the build cannot have): one
 * tracker per process that queues the hits it is sent, counts the screens started and stopped,
 * and empties the queue into the app's log when the device is online. Nothing leaves the device.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConnectivityMonitor extends HitTracker {

    private static ConnectivityMonitor instance;

    private final List<Map<String, String>> queued = new ArrayList<Map<String, String>>();
    private int activeScreens;

    public static synchronized ConnectivityMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectivityMonitor();
        }
        return instance;
    }

    /** A screen that reports hits has started. */
    public synchronized void register(Activity activity) {
        activeScreens++;
    }

    /** A screen that reports hits has stopped. */
    public synchronized void unregister(Activity activity) {
        activeScreens = Math.max(0, activeScreens - 1);
    }

    public synchronized int getActiveScreens() {
        return activeScreens;
    }

    @Override
    protected synchronized void deliver(Map<String, String> hit) {
        queued.add(hit);
    }

    /** Dispatches the queued hits when the device is online; returns whether it was. */
    public static boolean check(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        if (online) {
            ConnectivityMonitor monitor = getInstance(context);
            synchronized (monitor) {
                AppLogger.log("ConnectivityMonitor", monitor.queued.size() + " hits dispatched");
                monitor.queued.clear();
            }
        }
        return online;
    }

    public synchronized List<Map<String, String>> getQueuedHits() {
        return new ArrayList<Map<String, String>>(queued);
    }
}
