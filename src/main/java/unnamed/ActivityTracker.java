/*
 * Logs screen-level analytics events for activities. When an activity starts it logs APPEAR, and
 * when it stops it logs DISAPPEAR; before each event the activity's class name and title are
 * stored in the shared TrackingPacket. While an activity is visible, a LayoutListener on its decor
 * view re-runs fragment diffing and title logging on every global layout. Fragments that come and
 * go then produce FRAME_APPEAR and FRAME_DISAPPEAR events, and a new action-bar title produces a
 * TITLE event. All four dependencies are set by ActivityTrackerInjector, so injection must happen
 * before any lifecycle call.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.Set;

public final class ActivityTracker {
    TrackingPacket deviceInfo;
    TrackingManager eventLogger;
    ScreenInfo activityFilter;
    FragmentTracker fragmentTracker;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Set when an activity stops for a configuration change. The next start then only installs the
     * layout listener, so a rotation logs neither DISAPPEAR nor APPEAR.
     */
    private boolean configChanging = false;

    /**
     * Logs one event per fragment name in the diff that FragmentTracker returns. Added names are
     * logged before removed ones, and an empty diff logs nothing.
     */
    private void logFragments(FragmentManager fragmentManager) {
        FragmentDiff diff = this.fragmentTracker.diffFragments(fragmentManager);
        for (String fragmentName : (Set<String>) diff.added) {
            this.eventLogger.trackEvent("UZ", "FRAME_APPEAR", fragmentName);
        }
        for (String fragmentName : (Set<String>) diff.removed) {
            this.eventLogger.trackEvent("UZ", "FRAME_DISAPPEAR", fragmentName);
        }
    }

    // Lets the layout listener log fragments through the private method.
    static void trackFragments(ActivityTracker tracker, FragmentManager fragmentManager) {
        tracker.logFragments(fragmentManager);
    }

    /**
     * Reads the title from the platform action bar when the activity has one, and otherwise tries
     * the support action bar. A null title logs nothing. Otherwise TITLE is logged only when
     * updateTrackingLabel returns true for that title.
     */
    final void logTitle(Activity activity) {
        String title;
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            title = actionBar.getTitle() != null ? actionBar.getTitle().toString() : null;
        } else {
            title = readSupportTitle(activity);
        }
        if (title != null && this.deviceInfo.updateTrackingLabel(title)) {
            this.eventLogger.trackEvent("UZ", "TITLE", title);
        }
    }

    /**
     * Calls getSupportActionBar and then getTitle by name through PreferenceReader.invoke, so an
     * activity without a support action bar yields null. Any exception from these reflective calls
     * is swallowed and also yields null.
     */
    private static String readSupportTitle(Activity activity) {
        try {
            Object actionBar = PreferenceReader.invoke(activity, "getSupportActionBar", 0);
            if (actionBar != null) {
                Object title = PreferenceReader.invoke(actionBar, "getTitle", 0);
                return title != null ? title.toString() : null;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Chooses the removal method by API level: level 16 and above uses
     * removeOnGlobalLayoutListener, and older levels use the earlier removeGlobalOnLayoutListener
     * name.
     */
    private void removeLayoutListener(Activity activity) {
        ScreenInfo screenInfo = this.activityFilter;
        if (Integer.valueOf(Build.VERSION.SDK_INT).intValue() >= 16) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        } else {
            activity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
        }
    }

    /**
     * Skips activities matched by ScreenInfo's static activity check. After a configuration-change
     * stop it only attaches a fresh LayoutListener, because the recreated activity has a new decor
     * view. Otherwise it stores the name and title, logs APPEAR, moves the listener onto this
     * activity, and logs fragments and title once right away.
     */
    public final void onActivityStarted(Activity activity) {
        ScreenInfo screenInfo = this.activityFilter;
        if (!ScreenInfo.isZalviRiaActivity(activity)) {
            if (this.configChanging) {
                this.configChanging = false;
                this.layoutListener = new LayoutListener(this, new WeakReference(activity));
                activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
                return;
            }
            this.deviceInfo.setLanguage(activity.getLocalClassName());
            TrackingPacket trackingPacket = this.deviceInfo;
            // A missing title is stored as an empty string rather than null.
            String title = activity.getTitle() != null ? activity.getTitle().toString() : "";
            trackingPacket.updateTrackingLabel(title);
            this.eventLogger.trackEvent("UZ", "APPEAR", activity.getLocalClassName());
            // Detaches the current listener from this activity's view tree before the field is
            // replaced by a new one.
            removeLayoutListener(activity);
            // The listener gets only a weak reference, so it does not keep the activity reachable.
            WeakReference activityRef = new WeakReference(activity);
            this.layoutListener = new LayoutListener(this, activityRef);
            activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
            logFragments(activity.getFragmentManager());
            logTitle(activity);
        }
    }

    /**
     * A stop for a configuration change sets the flag and returns before any logging, which leaves
     * the fragment tracker untouched. Any other stop stores the name and title and logs DISAPPEAR.
     * If a listener was ever installed, it then clears the fragment tracker and detaches the
     * listener.
     */
    public final void onActivityStopped(Activity activity) {
        ScreenInfo screenInfo = this.activityFilter;
        if (!ScreenInfo.isZalviRiaActivity(activity)) {
            if (activity.isChangingConfigurations()) {
                this.configChanging = true;
                return;
            }
            this.deviceInfo.setLanguage(activity.getLocalClassName());
            TrackingPacket trackingPacket = this.deviceInfo;
            String title = activity.getTitle() != null ? activity.getTitle().toString() : "";
            trackingPacket.updateTrackingLabel(title);
            this.eventLogger.trackEvent("UZ", "DISAPPEAR", activity.getLocalClassName());
            if (this.layoutListener != null) {
                this.fragmentTracker.clearFragments();
                removeLayoutListener(activity);
            }
        }
    }
}
