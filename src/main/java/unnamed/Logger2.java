package unnamed;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The study library's logger: errors at ERROR, info and events at INFO, the rest at DEVELOPER.
 * The level is shared (Sdk.setLogLevel); a line above it is dropped, one at or below goes to the
 * Android log and to the handlers added here. It is also the HTTP client's Logger3.
 */
public class Logger2 implements Logger3 {
    private static volatile LogLevel level = LogLevel.DEVELOPER;
    private final List<LogHandler> handlers = new CopyOnWriteArrayList<>();
    /** The study's packet queue (QueueManagerMembersInjector sets it). */
    PacketQueueManager queueManager;

    public static void setLevel(LogLevel newLevel) {
        level = newLevel == null ? LogLevel.NONE : newLevel;
    }

    public static LogLevel getLevel() {
        return level;
    }

    public void addHandler(LogHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    @Override
    public void log(String tag, String message) {
        write(LogLevel.DEVELOPER, tag, message);
    }

    public void log(String tag, String message, String detail) {
        write(LogLevel.DEVELOPER, tag, message + " " + detail);
    }

    public void debug(String tag, String message) {
        write(LogLevel.DEVELOPER, tag, message);
    }

    public void logDebug(String tag, String message) {
        write(LogLevel.DEVELOPER, tag, message);
    }

    public void info(String tag, String message) {
        write(LogLevel.INFO, tag, message);
    }

    public void info(String tag, String message, String detail) {
        write(LogLevel.INFO, tag, message + " " + detail);
    }

    public void logInfo(String tag, String message) {
        write(LogLevel.INFO, tag, message);
    }

    public void event(String category, String action, String label) {
        write(LogLevel.INFO, category, action + " " + label);
    }

    public void logEvent(String category, String action, String label) {
        event(category, action, label);
    }

    public void error(String tag, String message) {
        write(LogLevel.ERROR, tag, message);
    }

    public void logError(String tag, String message) {
        write(LogLevel.ERROR, tag, message);
    }

    public void logError(String tag, String message, String detail) {
        write(LogLevel.ERROR, tag, message + " " + detail);
    }

    private void write(LogLevel lineLevel, String tag, String message) {
        if (level == LogLevel.NONE || lineLevel.ordinal() > level.ordinal()) {
            return;
        }
        if (lineLevel == LogLevel.ERROR) {
            Log.e(tag, String.valueOf(message));
        } else if (lineLevel == LogLevel.INFO) {
            Log.i(tag, String.valueOf(message));
        } else {
            Log.d(tag, String.valueOf(message));
        }
        for (LogHandler handler : handlers) {
            handler.onLog(lineLevel, tag, message);
        }
    }
}
