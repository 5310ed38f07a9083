/*
 * Decides when the host app has gone to the background by tracking which activities are visible.
 * Shown activities add their class name to visibleActivities. Each hide raises pendingHideCount
 * and posts a BackgroundCheckTask after backgroundDelayMs. That task removes the name and lowers
 * the count, and reports background only when both the list and the count are empty.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;

public final class AppCloseDetector
{
    ScreenInfo activityFilter;
    private boolean detectionEnabled;
    private final int backgroundDelayMs;
    private Handler handler;
    BackgroundObserver backgroundListener;
    /**
     * Holds one class-name entry per show, so a class shown twice needs two removals:
     * ArrayList.remove drops only the first matching entry.
     */
    ArrayList visibleActivities;
    /**
     * Counts hide checks that are posted but have not yet run; background is reported only once
     * this is back to zero.
     */
    int pendingHideCount;
    Logger2 logger;

    public AppCloseDetector(int backgroundDelayMs)
    {
        this.detectionEnabled = true;
        this.backgroundDelayMs = 1000;
        this.visibleActivities = new ArrayList();
        this.pendingHideCount = 0;
    }

    public final void onActivityShown(Activity activity)
    {
        // The filter's activity check skips an activity only while detection is enabled; after
        // disableDetection, such activities are tracked like any other.
        boolean ignoreActivity = ScreenInfo
            .isZalviRiaActivity(activity)
            && this.detectionEnabled;
        if (ignoreActivity)
            return;

        String name = activity.getClass().toString();

        this.visibleActivities.add(name);
        this.logger.info("AppCloseDetector", "onActivityShow " + name);
    }

    public final void setBackgroundListener(
        BackgroundObserver backgroundListener)
    {
        this.backgroundListener = backgroundListener;
    }

    public final void disableDetection(boolean stopDetection)
    {
        this.detectionEnabled = false;
    }

    public final void onActivityHidden(Activity activity)
    {
        if (this.handler == null)
        {
            // The handler is created on the first hide. The no-argument Handler binds to the
            // calling thread's Looper, so that first call must come from a thread that has one.
            this.handler = new Handler();
        }
        this.pendingHideCount++;

        String name = activity.getClass().toString();
        this.logger.info("AppCloseDetector", "onActivityHide " + name);
        // Deferring the check lets an activity shown during the delay keep the list non-empty, so
        // switching between screens does not count as leaving the app.
        this.handler.postDelayed(new BackgroundCheckTask(this, name),
            this.backgroundDelayMs);
    }
}
