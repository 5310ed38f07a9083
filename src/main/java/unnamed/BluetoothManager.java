package unnamed;

import android.os.Handler;
import android.util.Log;

/**
 * Holds the Bluetooth SCO audio link and notifies a listener about its state.
 * Call {@link #release2()} when done with the link.
 */
public class BluetoothManager {

    /**
     * Debug logging is on only if DebugFlags found a method ending in "debug".
     */
    private static final boolean debug = DebugFlags.debugEnabled;

    private static final BluetoothManager instance = new BluetoothManager();

    /**
     * Set to null by release2, so later link calls need a new link.
     */
    private BluetoothAudioLink audioLink;

    private Handler handler;

    /**
     * 0 when disconnected; 1 and 2 while audio is connected or connecting
     */
    private int scoState = 0;

    private BluetoothStateListener listener;

    /**
     * Whether the manager is active
     */
    private boolean active;

    /**
     * Does nothing after release2 has cleared active, so a late post cannot touch a cleared link.
     */
    private Runnable disconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (active) {
                audioLink.start();
                scoState = 0;
                notifyState(1);
            }
        }
    };

    /**
     * Resets the state and reports attempt number 1.
     */
    private Runnable firstAttemptRunnable = new Runnable() {
        @Override
        public void run() {
            scoState = 0;
            notifyAttempt(1);
        }
    };

    private BluetoothManager() {}

    /** Returns an instance of the BluetoothManager for the application. */
    public static BluetoothManager getInstance() {
        return instance;
    }

    /**
     * Releases the Bluetooth audio link.
     *
     * @throws IllegalStateException if the manager is not active
     */
    public void release2() {
        if (debug) Log.d("DMT-BluetoothManager", "release()");
        if (!active) {
            throw new IllegalStateException("release() - BluetoothManager is not active.");
        }
        // Cleared first so posted runnables that check active turn into no-ops.
        active = false;
        //Disconnect audio if it is still connected or connecting
        if (scoState == 2
            || scoState == 1) {
            Log.w("DMT-BluetoothManager", "release(), disconnecting audio: recommended to disconnect "
                    + "BT audio before calling release()");
            audioLink.start();
        }
        scoState = 0;
        // Stops the link before dropping the reference; a null link here would throw.
        audioLink.stop();
        audioLink = null;
        // Finish on the handler's thread
        if (handler != null) {
            // Without a handler, finish never runs and the listener is kept.
            handler.post(finishRunnable);
        }
    }

    /**
     * Run on the same thread as {@link #handler}
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Finish release state: cleanup listener
     */
    private void finish() {
        if (debug) Log.d("DMT-BluetoothManager", "finish()");
        handler = null;
        if (listener != null) {
            BluetoothStateListener lis = listener;
            listener = null;
            lis.onFinished(0);
        }
    }

    /** Notify listener with a supplied number of attempts */
    private void notifyAttempt(int attempt) {
        if (listener != null) {
            listener.onAttempt(attempt);
        }
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

}
