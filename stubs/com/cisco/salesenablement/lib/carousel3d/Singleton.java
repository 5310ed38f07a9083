package com.cisco.salesenablement.lib.carousel3d;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Stand-in for the carousel library the app vendored: the process-wide holder of the activity the
 * carousel draws in, and its dp-to-pixel conversion. Only the members the app calls.
 */
public class Singleton {
	private static final Singleton instance = new Singleton();
	private Activity activity;

	private Singleton() {
	}

	public static Singleton getInstance() {
		return instance;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	/** Converts dp to pixels with the screen density (system density before an activity is set). */
	public int toPixels(int dp) {
		Resources res = activity != null ? activity.getResources() : Resources.getSystem();
		return Math.round(dp * res.getDisplayMetrics().density);
	}
}
