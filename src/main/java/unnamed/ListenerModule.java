package unnamed;

/**
 * Holds the ViewListener; without one, a listener that does nothing is used.
 */
public final class ListenerModule {
    private ViewListener listener;

    ViewListener getListener() {
        return listener;
    }

    public ListenerModule(ViewListener listener) {
        this.listener = listener;
    }

    public ListenerModule() {
        listener = new NoOpViewListener(this);
    }
}
