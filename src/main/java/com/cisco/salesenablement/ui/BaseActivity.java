/*
 * Locks phones to portrait and decides when to show the passcode screen after the app returns from
 * the background. It shares three static flags with the other base activities through AppConfig.
 * Every launch method sets isStartingActivity. onSaveInstanceState turns a save with no launch
 * behind it into validatePasscode when passcode protection is on. The next onResume consumes that
 * flag by opening PasscodeActivity, and onResume and onPause pair up to enable and disable the
 * network receiver.
 */
package com.cisco.salesenablement.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import unnamed.AppConfig;
import unnamed.PasscodeController;
import unnamed.SalesUtils;

/**
 * Base Activity class that tracks activity launches for the passcode check.
 */
public class BaseActivity extends Activity {

	private static final String TAG = BaseActivity.class.getSimpleName();

	@Override
	public void startActivity(final Intent intent) {
		super.startActivity(intent);
		// Set after the launch so that the onSaveInstanceState this activity gets when the new
		// screen covers it knows the app caused it, and does not ask for a passcode.
		AppConfig.isStartingActivity = true;
	}

	@Override
	public void startActivityForResult(final Intent intent, final int requestCode) {
		super.startActivityForResult(intent, requestCode);
		AppConfig.isStartingActivity = true;
	}

	@Override
	public void startActivityFromChild(final Activity child, final Intent intent, final int requestCode) {
		super.startActivityFromChild(child, intent, requestCode);
		AppConfig.isStartingActivity = true;
	}

	@Override
	public boolean startActivityIfNeeded(final Intent intent, final int requestCode) {
		// Set before the call here, unlike the other launch methods; either order works because
		// the flag is only read later, in onSaveInstanceState.
		AppConfig.isStartingActivity = true;
		return super.startActivityIfNeeded(intent, requestCode);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		SalesUtils.logMessage("BaseListActivity", "On Save Instance Sate");
		boolean isOriginalOrientation = true;
		// Compared with the rotation recorded in onResume. If the display went from 0 at resume to
		// 1 at save, the save comes from a rotation rather than the user leaving, so no passcode
		// is requested.
		final int currentOrientation = getWindowManager().getDefaultDisplay().getOrientation();
		if (currentOrientation != AppConfig.lastOrientation) {
			isOriginalOrientation = false;
		}
		// All three conditions must hold: no in-app launch pending, same rotation as at resume,
		// and passcodes enabled. Pressing Home from this screen meets them, so validatePasscode
		// stays set until the next onResume of any base activity.
		if (!AppConfig.isStartingActivity && isOriginalOrientation && PasscodeController.passcodeEnabled) {
			AppConfig.validatePasscode = true;
			SalesUtils.logMessage("BaseListActivity", "Validate passcode = true");
		}
		// Cleared in every case so one launch excuses only one save; a later background save with
		// no launch will arm the check.
		AppConfig.isStartingActivity = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SalesUtils.enableNetworkReceiver(this);
		SalesUtils.logMessage("BaseListActivity", "On Start");
		// Refreshed on each resume so the rotation test in onSaveInstanceState compares against
		// the rotation this screen was last shown in.
		AppConfig.lastOrientation = getWindowManager().getDefaultDisplay().getOrientation();
		if (AppConfig.validatePasscode) {
			SalesUtils.logMessage("BaseListActivity", " Inside onstart Passcode check");
			// Cleared before launching so a later resume does not open a second passcode screen;
			// isStartingActivity keeps this launch from arming the check again.
			AppConfig.validatePasscode = false;
			AppConfig.isStartingActivity = true;
			final Bundle bundle = new Bundle();
			bundle.putBoolean("passcode_on_homekey", true);
			final Intent i = new Intent(getBaseContext(), PasscodeActivity.class);
			i.putExtras(bundle);
			startActivity(i);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before any content view is set, so subclasses need to call super.onCreate
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// force this app in potrait mode on phone
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
			// A screen size class below LARGE, such as NORMAL (2) against LARGE (3) on a typical
			// phone, locks the screen to portrait; large and xlarge screens keep any orientation.
			SalesUtils.logMessage("ISTABLET2", "false");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			SalesUtils.logMessage("ISTABLET2", "true");
		}
	}

	/**
	 * Method is used to release the different view components from memory
	 */
	public void unbindDrawables(final View view) {
		// Walks the tree depth first. Each background drawable drops its callback reference to the
		// view, children are released before their parent, and then the group is emptied; a null
		// view does nothing.
		if (view != null) {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				// removeAllViews throws for some groups, such as AdapterView subclasses, so the
				// failure is only logged and the drawables already released stay released.
				try {
					((ViewGroup) view).removeAllViews();
				} catch (Exception e) {
					SalesUtils.logExceptionWithTag(TAG, e);
				}

			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with enableNetworkReceiver in onResume, so the receiver is turned on when this
		// screen comes to the foreground and off when it leaves.
		SalesUtils.disableNetworkReceiver(this);
	}

}
