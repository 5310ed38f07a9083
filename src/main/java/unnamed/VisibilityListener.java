package unnamed;

/**
 * Receives visibility changes of the hosting UI.
 */
public interface VisibilityListener {

    void onStateChanged(boolean changed);

}
