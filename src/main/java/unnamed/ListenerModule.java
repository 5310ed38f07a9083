package unnamed;

/**
 * Holds the StudyEndListener; without one, a listener that does nothing is used.
 */
public final class ListenerModule {
    private StudyEndListener listener;

    StudyEndListener getListener() {
        return listener;
    }

    public ListenerModule(StudyEndListener listener) {
        this.listener = listener;
    }

    public ListenerModule() {
        listener = new NoOpViewListener(this);
    }
}
