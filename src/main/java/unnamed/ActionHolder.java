package unnamed;

/**
 * Holds the listener for the tooltip action
 */
public final class ActionHolder {
    /**
     * May be null until set.
     */
    public ActionListener2 listener;
}
