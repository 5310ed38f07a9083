/*
 * Entry screen that reads the launch extras and forwards to LoginActivity. It reads the
 * push-notification flag, the deep-link operation and id, and, for launches from another app, a
 * referral id and a bundle of session preferences. Those preferences are written into shared
 * preferences, and a PrefsLoaderThread is started and registered with the application. Phones are
 * locked to portrait, then launchLogin starts LoginActivity and finishes. SplashWaitTask, when
 * run, sleeps for splashDurationMs and then calls launchNextScreen, which picks Dashboard or
 * LoginActivity from the login and network state.
 */
package com.cisco.salesenablement.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.customui.GIFView;

import java.util.Calendar;
import java.util.Map;
import java.util.UUID;

import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.PrefsLoaderThread;
import unnamed.SalesUtils;

/**
 * SplashActivity class to show initial splash screen and options
 * 
 */
public class SplashActivity extends Activity
{

	private static final String TAG = SplashActivity.class.getSimpleName();
	private Context context;
	private boolean closing = false;
	private PrefsLoaderThread preferenceSyncThread;

	/**
	 * SplashWaitTask sleeps in 500 ms steps, so 2000 means four sleeps.
	 */
	protected int splashDurationMs = 2000;

	/**
	 * Cleared by the first touch or key press.
	 */
	protected boolean splashRunning = true;

	private GIFView gifView;

	private SplashWaitTask waitTask;
	private boolean fromPushNotification;

	private SalesEnablementApplication app = null;

	private Map<String, ?> sessionPreferences;

	/**
	 * Static, so it is shared by every instance; each onCreate reassigns it.
	 */
	private static boolean fromSalesMobile;

	private String referralAppId;
	
	/**
	 * -1 means no deep link and matches the getInt default used below.
	 */
	private int deepLinkOperation = -1;
	private String deepLinkId = "";

	@Override
	protected void onCreate(Bundle savedInstanceBundle)
	{
		super.onCreate(savedInstanceBundle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		try
		{
			// With no extras, the push flag stays false.
			if (getIntent().getExtras() != null)
			{
				fromPushNotification = getIntent().getExtras().getBoolean("isPushNotifcationCalled", false);
			}
			SalesUtils.logMessage("LOGINNNNNNNNNN", "" + fromPushNotification);
			if (getIntent().getExtras() != null)
			{
				deepLinkOperation = getIntent().getExtras().getInt("DEEPLINK_Operation", -1);
				deepLinkId = getIntent().getExtras().getString("deeplink_id", "");
			}
			app = ((SalesEnablementApplication) getApplicationContext());
			fromSalesMobile = getIntent().getBooleanExtra("FROM_SALES_MOBILE", false);
			if (fromSalesMobile)
			{
				// A missing referral id becomes "", so it is never null when forwarded.
				referralAppId = getIntent().getStringExtra("REFERRAL_APP_ID");
				if (referralAppId == null)
					referralAppId = "";
			}
			if (fromSalesMobile)
			{

				// If SESSION_BUNDLE is absent, getSerializable is called on null and throws. The
				// outer catch logs it, and launchLogin is not reached.
				Bundle bundleBackup = getIntent().getBundleExtra("SESSION_BUNDLE");
				sessionPreferences = (Map<String, ?>) bundleBackup.getSerializable("PREFERENCE_DETAIL");
				storePreferences();
			}

			AppLogger.log(TAG, "Splash Started..");

			try
			{
				AppConfig.splashFlag = false;

				// Setting portrait orientation for phones only
				boolean isTablet = getResources().getBoolean(R.bool.isTablet);
				AppLogger.log(TAG, "Device Tablet : " + isTablet);

				SalesUtils.logMessage("ISTABLET1", isTablet + "");
				// Only non-tablets are forced to portrait; an error reading the bool resource is
				// logged and startup continues.
				if (!isTablet)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				AppLogger.log(TAG, "Orientation Requested");
			}
			catch (Exception e)
			{
				SalesUtils.logExceptionWithTag(TAG, e);
			}

			context = this;

			closing = false;

			AppLogger.log(TAG, "Content Loaded");

			// No content view is ever set, because this call immediately starts LoginActivity and
			// finishes.
			launchLogin();
		}
		catch (Exception ex)
		{
			SalesUtils.logExceptionWithTag(TAG, ex);
		}
	}
	
	/**
	 * The push flag and deep-link operation are always forwarded, but the id only when non-empty.
	 * For example, deepLinkId "" leaves "deeplink_id" out of the bundle.
	 */
	private void launchLogin()
	{
		Intent i = new Intent(context, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isPushNotifcationCalled", fromPushNotification);
		bundle.putInt("DEEPLINK_Operation", deepLinkOperation);
		if(!TextUtils.isEmpty(deepLinkId))
			bundle.putString("deeplink_id", deepLinkId);
		i.putExtras(bundle);
		startActivity(i);
		AppLogger.log("Splash Screen", "Login Launched");
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled result from a child activity closes this screen too.
		if (resultCode == RESULT_CANCELED)
			finish();
	}

	@Override
	public void onBackPressed()
	{
		// The default back handling runs first. The wait task is then cancelled with interruption,
		// and exitApp(true) is called.
		super.onBackPressed();

		AppLogger.log(TAG, "Application Closing..");
		try
		{
			closing = true;

			if (waitTask != null)
				waitTask.cancel(true);

			SalesUtils.exitApp(true);
		}
		catch (Exception e)
		{
			SalesUtils.logMessage("ERROR : ", "While closing the application");
			SalesUtils.logExceptionWithTag(TAG + "While closing the application", e);
		}
	}

	class SplashWaitTask extends AsyncTask<Void, Void, Integer>
	{

		/**
		 * Must be assigned before execute, because waitForSplash and onWaitComplete dereference
		 * it.
		 */
		SplashActivity splash;

		private boolean running;

		@Override
		protected void onPreExecute()
		{
			running = true;
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			return waitForSplash(params);
		}

		protected Integer waitForSplash(Void... arg0)
		{
			int timeWaited = 0;
			try
			{
				// With 2000 ms, four 500 ms sleeps bring timeWaited to 2000 and end the loop.
				// cancel(true) interrupts the sleep, the catch logs it, and a cancelled AsyncTask
				// skips onPostExecute, so launchNextScreen does not run.
				while ((timeWaited < splash.splashDurationMs) && running)
				{
					Thread.sleep(500);
					if (running)
						timeWaited += 500;
				}
			}
			catch (Exception e)
			{
				SalesUtils.logExceptionWithTag(TAG, e);
			}
			// The result is always null, and onWaitComplete ignores it.
			return null;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			onWaitComplete(result);
		}

		protected void onWaitComplete(Integer result)
		{
			splash.launchNextScreen();
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		return waitTask;
	}

	private void launchNextScreen()
	{

		AppLogger.log("Splash Screen", "Launching login or dashboard");
		

		try
		{
			// Dashboard requires a current user, the loggedIn flag and a network connection
			// together; otherwise LoginActivity is started. A referral launch goes to
			// LoginActivity with the referral extras even when logged in.
			if (AppConfig.currentUser != null && AppConfig.loggedIn && SalesUtils.isNetworkConnected(context))
			{

				if (fromSalesMobile)
				{

					Intent ii = new Intent(context, LoginActivity.class);
					ii.putExtra("isRequestFromReferralApp", fromSalesMobile);
					ii.putExtra("referralAppId", referralAppId);
					startActivity(ii);
				}
				else
				{
					Intent i = new Intent(context, Dashboard.class);
					// Runs before Dashboard starts, so the search session values in AppConfig are
					// set first.
					initWebSession();
					startActivity(i);

				}
				AppLogger.log("Splash Screen", "Dashboard Launched");
			}
			else
			{

				Intent i = new Intent(context, LoginActivity.class);
				startActivity(i);
				AppLogger.log("Splash Screen", "Login Launched");
			}

		}
		catch (Exception e)
		{
			SalesUtils.logExceptionWithTag(TAG, e);
		}
		finally
		{
			// The finally block finishes the splash even if starting the next screen throws.
			finish();
		}

	}

	/**
	 * Restores the search query counter (default 0) and web session id (default "") from the app's
	 * private preferences into AppConfig.
	 */
	private void initWebSession()
	{
		try
		{
			SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.shared_pref_key),
					Context.MODE_PRIVATE);
			if (pref != null)
			{
				AppConfig.searchQueryIdCount = pref.getLong("searchQueryIdCount", 0);
				AppConfig.searchWebSessionId = pref.getString("searchWebSessionId", "");
			}
			else
			{
				AppConfig.searchQueryIdCount = 0;
				// The id is built as "<prefix>_<epoch millis>_<random UUID>", where the prefix is
				// a random UUID's low 64 bits with a current user and "a" without. For example:
				// "a_<millis>_<uuid>".
				StringBuilder sb = new StringBuilder();
				if (AppConfig.currentUser != null)
				{
					sb.append(UUID.fromString(String.valueOf(UUID.randomUUID())).getLeastSignificantBits());
				}
				else
				{
					sb.append("a");
				}
				sb.append("_" + String.valueOf(Calendar.getInstance().getTimeInMillis()));
				sb.append("_" + UUID.randomUUID());
				
				if(sb!=null)
				{
					AppConfig.searchWebSessionId = sb.toString();
					SalesUtils.logMessage(TAG, "WEB SESSIOn UUID :: "+sb.toString());
				}
			}
		}
		catch (Exception e)
		{
			SalesUtils.logException(e);
		}
	

	}

	/**
	 * Returning true consumes every touch. Only ACTION_DOWN clears splashRunning and aborts the
	 * GIF, if one exists.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// if the user has touched the screen, skip the rest of the splash
		// screen
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			splashRunning = false;
			if (gifView != null)
				gifView.setAbort(true);
		}

		return true;
	}

	/*
	 * Any keypress will also skip the rest of the splash screen
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			splashRunning = false;
			if (gifView != null)
				gifView.setAbort(true);
		}

		// Passed on to super, so Back still reaches onBackPressed.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		AppLogger.log("Splash Screen", "Login Destroyed");
	}

	/**
	 * Acts only for referral launches that carried preferences.
	 */
	private void storePreferences()
	{

		if (fromSalesMobile && sessionPreferences != null)
		{
			// Also published through AppConfig.sharedPreferences for other classes.
			AppConfig.sharedPreferences = getSharedPreferences(AppConfig.sharedPreferencesName, MODE_PRIVATE);
			SharedPreferences.Editor preferenceEditor = AppConfig.sharedPreferences.edit();

			preferenceEditor.clear();
			// The first commit persists the wipe; the second writes the new entries.
			preferenceEditor.commit();

			for (Map.Entry<String, ?> entry : sessionPreferences.entrySet())
			{
				// Every value is stored as a string: Boolean true becomes "true" and a null value
				// becomes "null".
				preferenceEditor.putString(entry.getKey(), String.valueOf(entry.getValue()));
			}
			preferenceEditor.commit();

			preferenceSyncThread = new PrefsLoaderThread(getApplicationContext());
			preferenceSyncThread.start();
			// Registered with the application, which PasscodeActivity's Cancel later disables
			// through getSyncThread.
			app.setSyncThread(preferenceSyncThread);

		}
	}
}
