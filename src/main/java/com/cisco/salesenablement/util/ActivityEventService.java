/*
 * Uploads pending usage events as one JSON request on a background thread and deletes them from
 * the local database once the server reports success. onStartCommand takes the pending list from
 * the application, buildUsagePayload turns it into JSON, and uploadUsage posts it only when more
 * than five events are stored and a network is connected. isSuccessResponse decides success from
 * the "status" field. The static running and syncing flags show whether the service is alive and
 * whether a pass is in progress, and onDestroy empties the application's pending list.
 */
package com.cisco.salesenablement.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.database.ContentDBManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.AppConfig;
import unnamed.ContentConstants;
import unnamed.SalesUtils;
import unnamed.ServiceEndpoints;
import unnamed.SsoClient;
import unnamed.UsageEvent;

public class ActivityEventService extends Service implements ContentConstants {

	private static final String logTag = ActivityEventService.class.getName();

	/**
	 * Set true in onStartCommand and false in onDestroy; public and static so other code can check
	 * it without binding.
	 */
	public static boolean running = false;
	/**
	 * True only while the worker thread is running one pass.
	 */
	public static boolean syncing = false;

	private SalesEnablementApplication app = null;

	@Override
	public IBinder onBind(final Intent intent) {
		// Returns null, so the service cannot be bound and is only ever started.
		return null;
	}

	@Override
	public void onStart(final Intent intent, final int startId) {
		super.onStart(intent, startId);
		SalesUtils.logMessage(logTag, "onStart");
		app = (SalesEnablementApplication) getApplicationContext();
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		SalesUtils.logMessage(logTag, "onStartCommand");
		try {
			app = (SalesEnablementApplication) getApplicationContext();
			running = true;

			// Run the upload in its own thread
			new Thread(new Runnable() {
				@Override
				public void run() {
					syncing = true;

					final List<UsageEvent> pendingUsageEvents = app.getPendingUsages();
					final String payload = buildUsagePayload(pendingUsageEvents);

					// A null payload means there were no events, so nothing is sent and stopSelf
					// is not called on this path.
					if (payload != null) {
						// The threshold uses the stored count, not the size of the in-memory list:
						// with 5 or fewer stored events the service stops without uploading, and
						// with 6 or more the whole list is posted.
						long count = ContentDBManager.getAcivityEventCount(getApplicationContext());

						if (count > 5) {
							uploadUsage(payload, pendingUsageEvents);
						} else {
							stopSelf();
						}

					}
					syncing = false;
				}

			}).start();
		} catch (Exception e) {
		}
		// START_STICKY asks the system to recreate the service after it is killed; any exception
		// while starting the thread is swallowed, so this return is still reached.
		return START_STICKY;
	}

	private void uploadUsage(String payload, List<UsageEvent> pendingUsageEvents) {
		// Create REST client
		try {
			SsoClient client = new SsoClient(getBaseContext());

			// With no connection nothing is posted, and the events stay in the database for a
			// later pass.
			if (SalesUtils.isNetworkConnected(getBaseContext())) {

				if (payload != null) {

					String mdxPutUsageResponseStr = client.postJsonWithSession(ServiceEndpoints.mdxRestBaseUrl
													+ "putusage", payload);

					// Check if the response was successful
					if (isSuccessResponse(mdxPutUsageResponseStr)) {
						// Delete only the events that were sent
						ContentDBManager.initSqliteDataBaseHelperInstanceForActivity(getBaseContext());
						// The activity database helper is opened just for this delete and released
						// right after; the order init, delete, release has to be kept.
						ContentDBManager.deleteAllSavedRow(pendingUsageEvents, ActivityEventService.this);
						ContentDBManager.releaseSQliteDbForActivity();

					}

					// Logged whether or not the upload succeeded.
					SalesUtils.logMessage("Activity-Status", mdxPutUsageResponseStr);
				}

			} else {
				AppLogger.logError(ActivityEventService.class.getName(),
								getBaseContext().getString(R.string.dl_please_enter_sales_kit_name));
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Returns true only for a JSON object whose "status" is "success" in any letter case, such as
	 * {"status":"SUCCESS"}; a missing or null status, or a body that cannot be parsed, yields
	 * false, with JSON errors logged and any other throwable ignored.
	 */
	private boolean isSuccessResponse(final String mdxPutUsageResponseStr) {
		boolean success = false;
		try {
			JSONObject mdxPutUsageResponse = null;
			try {
				mdxPutUsageResponse = new JSONObject(mdxPutUsageResponseStr);
				if (!mdxPutUsageResponse.isNull("status")) {
					String status = mdxPutUsageResponse.getString("status");
					if (status != null) {
						if (status.equalsIgnoreCase("success")) {
							success = true;
						}
					}
				}
			} catch (JSONException exp) {
				AppLogger.logException(ActivityEventService.class.getName(), exp);
			}
		} catch (Throwable e) {

		}
		return success;
	}

	/**
	 * Builds {"appid", "apptoken", "usage_data": [...]}, with one object per event holding its
	 * object id, its label as usage_type and its timestamp, plus the fixed source, the current
	 * AppConfig.userId and an empty flex_string. Returns null for a null or empty list, because
	 * the finally block takes a payload only when the array holds at least one entry.
	 */
	private String buildUsagePayload(final List<UsageEvent> pendingUsageEvents) {
		JSONObject mdxPutUsageData = null;
		JSONArray jsonArray = null;
		String payload = null;
		try {
			if (pendingUsageEvents != null && pendingUsageEvents.size() > 0) {
				// Usage data
				mdxPutUsageData = new JSONObject();
				// Add Application id
				mdxPutUsageData.put("appid", "YOUR_APP_ID");
				// Add Key
				mdxPutUsageData.put("apptoken", ServiceEndpoints.searchApiKey);
				jsonArray = new JSONArray();
				JSONObject mdxPutUsageObj = null;
				for (UsageEvent event : pendingUsageEvents) {
					mdxPutUsageObj = new JSONObject();

					mdxPutUsageObj.put("objectid", event.getObjectId());
					String appName = "edcsnextgen";
					mdxPutUsageObj.put("source", appName);

					mdxPutUsageObj.put("userid", AppConfig.userId);
					mdxPutUsageObj.put("usage_type", event.getEventLabel());
					mdxPutUsageObj.put("time_stamp", event.getTimeStamp());

					mdxPutUsageObj.put("flex_string", "");

					jsonArray.put(mdxPutUsageObj);

				}

				mdxPutUsageData.put("usage_data", jsonArray);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (jsonArray != null && jsonArray.length() > 0) {
				payload = mdxPutUsageData.toString();
			}
		}
		return payload;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SalesUtils.logMessage(logTag, "onDestroy");
		running = false;
	
		// Clears the shared pending list on the application object, which drops the in-memory
		// events; stored rows are not touched here.
		app.getPendingUsages().clear();
	}

}
