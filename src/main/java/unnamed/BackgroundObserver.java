package unnamed;

/**
 * Callback interface of the study library (see its implementers).
 */
public interface BackgroundObserver {
    void onBackground();
}
