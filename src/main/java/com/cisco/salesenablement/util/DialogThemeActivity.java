/*
 * Shows a dialog-styled screen with a message from the launching intent and two buttons for moving
 * between online and offline use. The "isConnectedFlag" extra decides what the positive button
 * does. When it is true, the offline view is hidden and SyncTask loads saved preferences off the
 * main thread, then either restores online mode or sends the user to LoginActivity. When it is
 * false, online mode is turned off and MyOfflineContentActivity opens. Either way the choice is
 * saved to shared preferences first.
 */
package com.cisco.salesenablement.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.ui.LoginActivity;
import com.cisco.salesenablement.ui.MyOfflineContentActivity;

import unnamed.AppConfig;
import unnamed.ContentConstants;
import unnamed.CustomProgressDialog;
import unnamed.PrefsLoaderThread;
import unnamed.SalesUtils;

public class DialogThemeActivity extends Activity implements ContentConstants {

	private String messageKey = "message_key";
	/**
	 * Static, so other code can check whether this dialog is on screen; set in onCreate and
	 * cleared in onDestroy.
	 */
	public static boolean visible = false;
	private boolean connected = false;

	@SuppressWarnings("unused")
	private Object hostActivity;

	private TextView titleView = null;
	private TextView messageView = null;

	private Button negativeButton = null;
	private Button positiveButton = null;

	private Context context = null;
	private Handler handler = null;

	private View offlineRoot = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_theme_activity_layout);

		context = this;

		visible = true;

		initHandler();

		// Replaces the default with the message text itself; a missing extra gives null.
		messageKey = getIntent().getStringExtra("message_key");
		connected = getIntent().getBooleanExtra("isConnectedFlag", false);

		titleView = (TextView) findViewById(R.id.network_alert_dialog_title);
		messageView = (TextView) findViewById(R.id.network_alert_dialog_message);
		negativeButton = (Button) findViewById(R.id.network_alert_negative);
		positiveButton = (Button) findViewById(R.id.network_alert_positive);

		offlineRoot = (View) findViewById(R.id.offline_root_id);

		titleView.setText("");
		messageView.setText(messageKey);

		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				finish();
				// Closing with the negative button also clears AppConfig.networkAlertShowing; the
				// positive paths leave it as it is.
				AppConfig.networkAlertShowing = false;
			}
		});

		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				// Stores the reverse of the connected flag as the offline setting before acting on
				// the choice.
				saveOfflineSetting(!connected);

				if (connected) {
					offlineRoot.setVisibility(View.GONE);
					// Hides the offline view, then SyncTask runs in the background and navigates
					// when it finishes.
					new SyncTask().execute();
				} else {
					AppConfig.onlineMode = false;
					final Intent intent = new Intent(context, MyOfflineContentActivity.class);
					context.startActivity(intent);
					finish();
				}
			}
		});

		setActivity(this);
	}

	protected void saveOfflineSetting(boolean connected) {
		// SAVING THE SETTING OFFLINE CHANGE FOR SETTING PAGE
		try {

			SharedPreferences offlineSetting = context.getApplicationContext().getSharedPreferences(
							"SETTING_WARN_ON_CELL_NETWORK", Context.MODE_PRIVATE);
			Editor offlineEdit = offlineSetting.edit();

			// The value stored is !this.connected, which equals the value the positive button
			// passes in.
			offlineEdit.putBoolean("SETTING_OFFLINE_NETWORK", !this.connected);
			// commit writes synchronously, so the setting is on disk before navigation starts.
			offlineEdit.commit();
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("NETWORK ON_OFF ALERT DIALOG", e);
		}

	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {

				// A message with arg1 of 1 leads to navigateAfterLogin; any other value just
				// closes the dialog.
				switch (msg.arg1) {
					case 1:
						navigateAfterLogin();
						break;

					default:
						finish();
						break;
				}
			}
		};
	}

	private void navigateAfterLogin() {
		// Online mode is restored only when a user id is set and AppConfig reports a login;
		// otherwise LoginActivity is started, and either branch closes this dialog.
		if (AppConfig.userId != null && AppConfig.loggedIn) {
			AppConfig.onlineMode = true;
			finish();
		} else {
			// RELOGIN
			final Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses any progress dialog before the window goes away, since a dialog left showing
		// on a destroyed activity leaks its window.
		hideProgress();
		super.onDestroy();
		visible = false;
		clearActivity();
	}

	/*************** Sync ***********************************/
	class SyncTask extends AsyncTask<Void, Object, Void> {

		boolean silent = false;

		public void setSilent(final boolean silent) {
			this.silent = silent;
		}

		@Override
		protected void onPreExecute() {
			showProgress();
			setSilent(true);
		}

		@Override
		protected Void doInBackground(final Void... arg0) {
			// Only the preference loading runs off the main thread; navigation waits for
			// onPostExecute on the main thread.
			final PrefsLoaderThread prefsLoaderThread = new PrefsLoaderThread(context);
			prefsLoaderThread.loadSavedValue();
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			navigateAfterLogin();
			hideProgress();
			setSilent(false);
			super.onPostExecute(result);
		}
	}

	private String progressMessage;
	private CustomProgressDialog progressDialog;

	private void showProgress() {
		// Any existing dialog is dismissed first, so repeated calls never stack two progress
		// dialogs.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		// The app-name placeholder in the login message is replaced with the app name before the
		// dialog is shown.
		progressMessage = context.getResources().getString(R.string.SC_Login_Login_To)
						.replace(getString(R.string.placeholder_app_name), getString(R.string.app_name));
		progressDialog = CustomProgressDialog.show(context, progressMessage, false);
		progressMessage = context.getResources().getString(R.string.SC_Common_Please_wait);
	}

	private void hideProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	private void clearActivity() {
		this.hostActivity = null;
	}

	/**
	 * hostActivity holds this instance from onCreate until clearActivity drops the reference in
	 * onDestroy.
	 */
	private void setActivity(final DialogThemeActivity activity) {
		this.hostActivity = activity;
	}

}
