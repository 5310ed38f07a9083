package unnamed;

/**
 * Told when the user taps the chat head, which asks for the task bar.
 */
public interface ChatHeadListener {
    void onTaskBarRequested();
}
