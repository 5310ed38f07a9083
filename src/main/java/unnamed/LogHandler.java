package unnamed;

/**
 * Receives each line the study library logs at or below the current level.
 */
public interface LogHandler {
    void onLog(LogLevel level, String tag, String message);
}
