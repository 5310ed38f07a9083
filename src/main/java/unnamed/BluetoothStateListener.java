package unnamed;

/**
 * Listener that gets notified about BT states.
 */
public interface BluetoothStateListener {

    /**
     * SCO state has changed.
     */
    public void onStateChanged(int state);

    /**
     * Called with the number of a connection attempt.
     */
    public void onAttempt(int count);

    /**
     * Called after {@link BluetoothManager#release2()} has finished.
     */
    public void onFinished(int successful);
}
