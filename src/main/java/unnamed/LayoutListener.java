/*
 * Runs on each global layout of the tracked activity's decor view, re-running fragment diffing and
 * title logging on the ActivityTracker for that activity.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private ActivityTracker tracker;
    private WeakReference activityRef;

    LayoutListener(ActivityTracker tracker, WeakReference activityRef) {
        this.tracker = tracker;
        this.activityRef = activityRef;
    }

    @Override
    public final void onGlobalLayout() {
        // The activity is held weakly; once it has been collected, the callback does nothing.
        Activity stopped = (Activity) this.activityRef.get();
        if (stopped != null) {
            ActivityTracker.trackFragments(this.tracker, stopped.getFragmentManager());
            this.tracker.logTitle(stopped);
        }
    }
}
