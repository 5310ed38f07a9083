package unnamed;

/**
 * Told when a study starts, ends or cannot start.
 */
public interface CompletionListener {
    void onStart();

    void onFinish();

    void onError(String reason);
}
