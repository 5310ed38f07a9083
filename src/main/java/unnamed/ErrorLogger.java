package unnamed;

import android.util.Log;

/**
 * Logs errors of the PDF tools to the system log.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    private static final ErrorLogger instance = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return instance;
    }

    public void log(String tag, String message) {
        Log.e(tag, message);
    }

    public void logException(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
