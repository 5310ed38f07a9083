package unnamed;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: every line goes to logcat and, once {@link #init(Context)} has run, is appended
 * to a log file. Release builds write into the app's files directory (served to mail by
 * LogFileProvider); with debug logging on, the files go to external storage.
 */
public class AppLogger {

    public static final String TAG = "SalesEnablement";
    public static final String logFileName = "app_log.txt";
    public static final String logFileNameAlt = "app_log_old.txt";
    public static final String reportFileName = "crash_report.txt";
    public static final String traceFileName = "crash_trace.txt";
    /** A log file past this size is moved to the alternate name and a new one is begun. */
    static final long MAX_LOG_BYTES = 512 * 1024;

    private static boolean debugLogging;
    private static File logDir;

    public static synchronized void init(Context context) {
        logDir = debugLogging ? Environment.getExternalStorageDirectory() : context.getFilesDir();
    }

    /** Used where no context is at hand: logs to logcat only until init runs. */
    public static void initialize() {
        log("Logger initialized");
    }

    public static boolean isDebugLogging() {
        return debugLogging;
    }

    public static void setDebugLogging(boolean debug) {
        debugLogging = debug;
    }

    public static boolean isFileLoggingEnabled() {
        return logDir != null;
    }

    public static File getLogDir() {
        return logDir;
    }

    public static void log(String message) {
        write(Log.INFO, TAG, message, null);
    }

    public static void log(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    public static void log(String message, Throwable e) {
        write(Log.ERROR, TAG, message, e);
    }

    public static void logWithTag(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    public static void logMessage(String message) {
        write(Log.INFO, TAG, message, null);
    }

    public static void logMessage(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    public static void info(String message) {
        write(Log.INFO, TAG, message, null);
    }

    public static void info(String tag, Throwable e) {
        write(Log.INFO, tag, String.valueOf(e), e);
    }

    public static void debug(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void logDebug(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void error(String tag, String message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, Throwable e) {
        write(Log.ERROR, tag, String.valueOf(e), e);
    }

    public static void logError(String tag, String message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void logError(String tag, Throwable e) {
        write(Log.ERROR, tag, String.valueOf(e), e);
    }

    public static void logException(String tag, Throwable e) {
        write(Log.ERROR, tag, String.valueOf(e), e);
    }

    private static synchronized void write(int priority, String tag, String message, Throwable e) {
        Log.println(priority, tag == null ? TAG : tag, message + (e == null ? "" : "\n" + Log.getStackTraceString(e)));
        if (logDir == null) {
            return;
        }
        File file = new File(logDir, logFileName);
        if (file.length() > MAX_LOG_BYTES) {
            file.renameTo(new File(logDir, logFileNameAlt));
        }
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            out.println(time + " " + tag + ": " + message);
            if (e != null) {
                e.printStackTrace(out);
            }
        } catch (IOException ignored) {
            // the log must never break the caller
        }
    }
}
