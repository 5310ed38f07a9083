package unnamed;

/**
 * What the connection-lost dialog of a CoordinatorManager was answered with, and whether the
 * device is connected; observers of the manager receive it on each change.
 */
public final class DismissState {
    private final CoordinatorManager manager;
    /** Connected, as the connectivity receiver last reported. */
    boolean visible = true;
    boolean exitSelected;
    boolean retrySelected;

    DismissState(CoordinatorManager manager) {
        this.manager = manager;
    }

    /** The user chose to leave the study when the connection was lost. */
    public boolean isConnectivityLost() {
        return exitSelected;
    }

    public boolean shouldEnd() {
        return exitSelected;
    }

    public boolean isFinished() {
        return exitSelected;
    }

    public boolean isConnected() {
        return visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
