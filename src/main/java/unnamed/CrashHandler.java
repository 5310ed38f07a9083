package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * The uncaught-exception handler that the Application installs: it writes the crash to the
 * report and trace files beside the app's log, then passes the exception on to the handler that
 * was installed before it (the platform's, which ends the process). Installed twice (the base
 * Application and the app both install one), it passes on to the handler before the first.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        previous = current instanceof CrashHandler ? ((CrashHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        AppLogger.logException("CrashHandler", e);
        File dir = AppLogger.getLogDir();
        if (dir != null) {
            try (PrintWriter report = new PrintWriter(new FileWriter(new File(dir, AppLogger.reportFileName), true));
                 PrintWriter trace = new PrintWriter(new FileWriter(new File(dir, AppLogger.traceFileName), true))) {
                report.println(new Date() + " crash in thread " + thread.getName() + ": " + e);
                e.printStackTrace(trace);
            } catch (IOException ignored) {
                // nothing more can be done while crashing
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
