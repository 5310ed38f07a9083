/*
 * Keeps a set of activities and, while attached, swaps each one's window callback for a
 * TouchInterceptWindowCallback so that touches also reach the injected GestureManager. register
 * adds an activity and wraps it at once if attached. pause unwraps every registered window but
 * keeps the set, and resume wraps them all again. unregister unwraps and forgets one activity. The
 * useRootView flag from the latest register call applies to every wrap made after it.
 */
package unnamed;

import android.app.Activity;
import android.view.Window;

import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;

public final class AutoTouchInterceptManager {
	private boolean pendingFirstActivity;
	private boolean attached;
	/**
	 * Used as a weak set: values are always null, and an activity that is garbage collected drops
	 * out without unregister.
	 */
	private WeakHashMap activities;
	/**
	 * Maps numeric touch-type codes to labels, e.g. 4 to SELECTED and 8 to FOCUS.
	 */
	private HashMap touchTypeNames;
	private boolean useRootView;

	GestureManager touchSurface;
	ScreenInfo interceptor;
	Logger2 logger;
	TrackingManager eventSink;

	public AutoTouchInterceptManager() {
		this.pendingFirstActivity = true;
		activities = new WeakHashMap();
		touchTypeNames = new HashMap();
		touchTypeNames.put(1, "CLICK");
		touchTypeNames.put(2, "LONGCLICK");
		touchTypeNames.put(8, "FOCUS");
		touchTypeNames.put(4, "SELECTED");
	}

	private void attachInterceptor(Activity activity) {

		if (!ScreenInfo.isZalviRiaActivity(activity))
			try {
				Window window = activity.getWindow();
				// Skipping windows that are already wrapped stops a second register or resume from
				// nesting one wrapper inside another.
				if (!(window.getCallback() instanceof TouchInterceptWindowCallback)) {
					TouchInterceptWindowCallback tc = new TouchInterceptWindowCallback(touchSurface,
							window.getCallback(), activity, useRootView, eventSink, logger);
					window.setCallback(tc);
				}
			} catch (Exception e) {
				logger.log("AutomaticTouchInterceptManager", "TM001", "Some error seting AutomaticTracking");
			}
	}

	private static void detachInterceptor(Activity activity) {
		Window window = activity.getWindow();
		if (window.getCallback() instanceof TouchInterceptWindowCallback) {
			TouchInterceptWindowCallback tc = (TouchInterceptWindowCallback) window.getCallback();
			// The original callback is put back before release clears the wrapper's references.
			window.setCallback(tc.getDelegate());
			tc.release();
		}
	}

	public final void resume() {
		if (!this.attached) {
			for (Activity activity : (Set<Activity>) this.activities.keySet()) {
				this.attachInterceptor(activity);
			}
		}
		this.attached = true;
	}

	/**
	 * Wraps only while nothing is registered, and only once per manager. The activity is not added
	 * to the set, so pause and resume leave its wrapper alone.
	 */
	public final void attachFirstActivity(Activity activity) {
		if (this.activities.size() == 0)
			if (this.pendingFirstActivity) {
				this.attachInterceptor(activity);
				this.pendingFirstActivity = false;
			}
	}

	public final void register(Activity activity, boolean useRootView) {
		// Overwritten on every call, so a later register changes the flag for windows wrapped
		// after it.
		this.useRootView = useRootView;
		if (!this.activities.containsKey(activity)) {
			this.activities.put(activity, null);
			if (this.attached) {
				this.attachInterceptor(activity);
			}
		}
	}

	public final void pause() {
		if (this.attached) {
			for (Activity activity : (Set<Activity>) this.activities.keySet()) {
				detachInterceptor(activity);
			}
		}
		this.attached = false;
	}

	public final void unregister(Activity activity) {
		if (this.activities.containsKey(activity)) {
			detachInterceptor(activity);
			this.activities.remove(activity);
		}
	}
}
