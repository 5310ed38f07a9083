/*
 * Fragment activity base that adds a portrait lock on phones and a helper for closing dialogs.
 * onCreate runs the parent setup first, then forces portrait when the screen size class is below
 * LARGE and records the rotation again after that request.
 */
package com.cisco.salesenablement.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import com.cisco.salesenablement.application.SalesEnablementApplication;

import unnamed.AppConfig;
import unnamed.BaseDialogFragment;

/**
 * Base Class for FragmentActivities to enable specific orientation for FragmentActivity.
 */
public class BaseFragmentActivityOrientation extends BaseFragmentActivity {

	private static final String TAG2 = BaseFragmentActivityOrientation.class.getSimpleName();
	private SalesEnablementApplication application2 = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application2 = (SalesEnablementApplication) this.getApplicationContext();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A NORMAL (2) phone layout is below LARGE (3) and is locked to portrait; large and xlarge
		// screens rotate freely.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		AppConfig.lastOrientation = getWindowManager().getDefaultDisplay().getOrientation();
	}

	public void dismissDialogIfShowing(final BaseDialogFragment dialog) {
		// Dismisses only a dialog that exists and is visible; null or hidden ones are left alone.
		if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
			dialog.dismiss();
		}
	}
}
