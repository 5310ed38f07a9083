/*
 * Standalone fragment activity base with the same passcode tracking as the other bases, plus
 * keeping its alert dialog across recreation. Launch methods set AppConfig.isStartingActivity.
 * onSaveInstanceState arms AppConfig.validatePasscode on a save with no launch or rotation while
 * passcodes are enabled, and onResume consumes it by starting PasscodeActivity. onCreate must run
 * before onResume because it stores the application object whose refresh flag onResume sets. It
 * has no locale handling and no portrait lock.
 */
package com.cisco.salesenablement.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cisco.salesenablement.application.SalesEnablementApplication;

import unnamed.AlertDialogFragment;
import unnamed.AppConfig;
import unnamed.PasscodeController;
import unnamed.SalesUtils;

public class BaseFragmentActivityYoutube extends FragmentActivity {

	private static final String TAG = BaseFragmentActivityYoutube.class.getSimpleName();
	private SalesEnablementApplication application = null;
	/**
	 * Written back by onRestoreInstanceState from the fragment manager, and stored by
	 * onSaveInstanceState while visible.
	 */
	private AlertDialogFragment alertDialog;

	@Override
	public void startActivity(final Intent intent) {
		super.startActivity(intent);
		// Lets the save that follows this launch skip the passcode check.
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
		// Flag set before the call; the order does not matter because the flag is read only in
		// onSaveInstanceState.
		AppConfig.isStartingActivity = true;
		return super.startActivityIfNeeded(intent, requestCode);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		SalesUtils.logMessage("BaseListActivity", "On Save Instance Sate");
		boolean isOriginalOrientation = true;
		final int currentOrientation = getWindowManager().getDefaultDisplay().getOrientation();
		// A rotation that differs from the value stored at create or resume, such as 0 then 1,
		// marks a configuration change and suppresses the passcode request.
		if (currentOrientation != AppConfig.lastOrientation) {
			isOriginalOrientation = false;
		}
		if (!AppConfig.isStartingActivity && isOriginalOrientation && PasscodeController.passcodeEnabled) {
			AppConfig.validatePasscode = true;
			SalesUtils.logMessage("BaseListActivity", "Validate passcode = true");
		}
		// Cleared in every case so each launch excuses one save.
		AppConfig.isStartingActivity = false;

		// Saved after the passcode bookkeeping, and only when the alert is visible.
		if (alertDialog != null && alertDialog.getDialog() != null && alertDialog.getDialog().isShowing()) {
			getSupportFragmentManager().putFragment(outState, "KEY_SAVE_ALERT_DIALOG", alertDialog);
		}

	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Null when no alert was saved, which leaves the field unchanged.
		if (getSupportFragmentManager().getFragment(savedInstanceState, "KEY_SAVE_ALERT_DIALOG") != null) {
			alertDialog = (AlertDialogFragment) getSupportFragmentManager().getFragment(savedInstanceState, "KEY_SAVE_ALERT_DIALOG");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		SalesUtils.enableNetworkReceiver(this);
		SalesUtils.logMessage("BaseListActivity", "On Start");
		// Updated on each resume, before any passcode launch.
		AppConfig.lastOrientation = getWindowManager().getDefaultDisplay().getOrientation();
		if (AppConfig.validatePasscode) {
			SalesUtils.logMessage("BaseListActivity", " Inside onstart Passcode check");
			// Cleared before launching so another resume does not open a second passcode screen.
			// The launch also sets isStartingActivity, which keeps the next save from arming the
			// check again.
			AppConfig.validatePasscode = false;
			AppConfig.isStartingActivity = true;
			final Bundle bundle = new Bundle();
			bundle.putBoolean("passcode_on_homekey", true);
			final Intent i = new Intent(getBaseContext(), PasscodeActivity.class);
			i.putExtras(bundle);
			startActivity(i);

		}
		// Needs onCreate to have stored application; runs whether or not the passcode screen
		// opened.
		application.setRefreshing(true);

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (SalesEnablementApplication) this.getApplicationContext();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Gives the first save a rotation to compare against, even before onResume.
		AppConfig.lastOrientation = getWindowManager().getDefaultDisplay().getOrientation();
	}

	/**
	 * Method is used to release the different view components from memory
	 */
	public void unbindDrawables(final View view) {
		// Recursive release: background callbacks are cleared, children are handled first, and
		// then the group is emptied; null does nothing.
		if (view != null) {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				// AdapterView subclasses throw on removeAllViews; the failure is logged and
				// ignored.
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
		// Pairs with enableNetworkReceiver in onResume.
		SalesUtils.disableNetworkReceiver(this);
	}

}
