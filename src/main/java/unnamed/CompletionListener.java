package unnamed;

/**
 * Told when a study starts, ends or cannot start, and when its page is brought up full screen or
 * shrunk to the chat head while a task runs.
 */
public interface CompletionListener {
    void onStart();

    void onFinish();

    void onError(String reason);

    default void onMaximize() {
    }

    default void onMinimize() {
    }
}
