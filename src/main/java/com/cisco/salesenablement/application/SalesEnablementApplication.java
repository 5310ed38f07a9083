/*
 * Application object that sets up process-wide state at startup and holds shared objects that
 * activities reach through its getters. onCreate installs the crash handler, logger, typefaces and
 * preferences, then starts the preference loader thread and opens the activity-event database
 * helper. It then schedules a poll that starts or stops ActivityEventService and registers a push
 * handler that turns a notification's DEEPLINK URL into an operation code and id for Dashboard or
 * SplashActivity. Usage events go through submitUsage, which builds a JSON body on an AsyncTask
 * and posts it, handing each event back to a recorder when the reply is not a success. The class
 * also persists Box tokens and maps filter labels to string resources.
 */
package com.cisco.salesenablement.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.box.boxandroidlibv2.BoxAndroidClient;
import com.box.boxandroidlibv2.dao.BoxAndroidOAuthData;
import com.box.boxjavalibv2.authorization.OAuthRefreshListener;
import com.box.boxjavalibv2.exceptions.AuthFatalFailureException;
import com.box.boxjavalibv2.interfaces.IAuthData;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.cbundle.Carousal;
import com.cisco.salesenablement.dataset.content.localization.Language;
import com.cisco.salesenablement.dataset.content.localization.ProgramResponse;
import com.cisco.salesenablement.ui.Dashboard;
import com.cisco.salesenablement.ui.SplashActivity;
import com.cisco.salesenablement.util.ActivityEventService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsHelper;
import unnamed.AnalyticsHit;
import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.AppPreferences;
import unnamed.ContentListener;
import unnamed.ContentSearchCache;
import unnamed.CrashHandler;
import unnamed.DeviceInfo2;
import unnamed.DexInstaller;
import unnamed.FontHolder;
import unnamed.PrefsLoaderThread;
import unnamed.PushNotificationManager;
import unnamed.PushOpenResult;
import unnamed.SalesUtils;
import unnamed.ServiceEndpoints;
import unnamed.SessionConfig;
import unnamed.SsoClient;
import unnamed.UsageEvent;
import unnamed.UsageEventRecorder;

public class SalesEnablementApplication extends Application implements
        ContentListener {

	/**
	 * Static so DeeplinkListener can pick Dashboard or SplashActivity without holding an activity
	 * reference; changed only through enableDashboard and disableDashboard.
	 */
	static public boolean dashboardActive = false;
	/**
	 * Assigned near the end of onCreate, so getDataManager returns null if called before onCreate
	 * has finished.
	 */
	ContentSearchCache dataManager;

	/**
	 * Single-thread pool that runs the activity-event poll; created in scheduleActivityEventCheck.
	 */
	private ScheduledThreadPoolExecutor activityExecutor;
	/**
	 * Built from the application itself in onCreate; sendUsage hands it every event of a batch
	 * whose reply is not a success.
	 */
	UsageEventRecorder usageSender;

	/**
	 * Public, but getTracker creates it on first use when it is still null.
	 */
	public AnalyticsHit tracker = null;

	private boolean refreshing = false;

	/**
	 * Built in onCreate from the application context and handed out by getContextSender; separate
	 * from usageSender.
	 */
	private UsageEventRecorder backgroundSender = null;
	/**
	 * Returned as the live list by getPendingUsages; nothing in this class adds to it.
	 */
	private List<UsageEvent> pendingUsages = new ArrayList<UsageEvent>();

	/**
	 * Starts at 101 and is read and written only through the synchronized accessors, so every
	 * thread sees the latest value.
	 */
	private int requestCode = 101;

	/**
	 * Null until getFilterResourceMap or populateFilterMap fills it.
	 */
	public HashMap<String, Integer> filterResourceMap = null;

	/**
	 * Lazily created by getSettingsEditor; it edits the same preference file that getSettings
	 * reads.
	 */
	private SharedPreferences.Editor settingsEditor;
	private SharedPreferences settings;
	private ArrayList<Language> languages = new ArrayList<Language>();
	private ArrayList<String> selectedItems = new ArrayList<String>();
	private ProgramResponse programResponse = new ProgramResponse();
	Carousal carousal = new Carousal();

	@Override
	public void onCreate() {
		super.onCreate();

		// Installed first so that an uncaught exception in any later startup step, or on any
		// thread without its own handler, reaches CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

		AppLogger.init(this.getApplicationContext());

		initTypefaces();
		contentManager = new DeviceInfo2(this.getApplicationContext());
		// Must come before the loader thread is started below, so AppConfig.preferences is already
		// set when that thread runs.
		initPreferences();

		syncThread = new PrefsLoaderThread(getApplicationContext());
		backgroundSender = new UsageEventRecorder(getApplicationContext());

		syncThread.start();

		// The poll scheduled next runs at once (initial delay 0) and queries the event database,
		// so the helper is set up first.
		ContentDBManager
		        .initSqliteDataBaseHelperInstanceForActivity(getApplicationContext());

		scheduleActivityEventCheck();

		// Registers DeeplinkListener as the handler called when a push notification is opened.
		PushNotificationManager.builder(this)
		        .setOpenedHandler(new DeeplinkListener())
		        .setDisplayOption(PushNotificationManager.DisplayOption.None).init();

		dataManager = new ContentSearchCache();
		usageSender = new UsageEventRecorder(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext runs before onCreate, so this install is done before any startup code
		// in onCreate.
		DexInstaller.install(this);
	}

	/**
	 * Creates the hit on the first call and returns that same instance afterwards.
	 */
	public AnalyticsHit getTracker() {
		if (tracker == null)
			tracker = new AnalyticsHit();

		return tracker;
	}

	public ContentSearchCache getDataManager() {
		return dataManager;
	}

	public UsageEventRecorder getContextSender() {
		return backgroundSender;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	/**
	 * Stays false until a caller sets it through setTablet.
	 */
	private boolean tablet = false;
	// The carousel items opened from the dashboard's category popup, in the order they were opened.
	private final Carousal carousalManager = new Carousal();

	public boolean isTablet() {
		return tablet;
	}

	public void setTablet(boolean tablet) {
		this.tablet = tablet;
	}

	public Carousal getCarousalManager() {
		return carousalManager;
	}

	private void initTypefaces() {
		// Each font is read from the robo/ asset folder; a missing file makes createFromAsset
		// throw, which aborts onCreate.
		FontHolder.boldFont = Typeface.createFromAsset(getAssets(), "robo/Roboto-Bold.ttf");
		FontHolder.regularFont = Typeface.createFromAsset(getAssets(),
		        "robo/Roboto-Regular.ttf");
		SessionConfig.TYPEFACE_ITALIC = Typeface.createFromAsset(getAssets(),
		        "robo/Roboto-Italic.ttf");
		SessionConfig.TYPEFACE_BOLD_ITALIC = Typeface.createFromAsset(getAssets(),
		        "robo/Roboto-BoldItalic.ttf");

	}

	/**
	 * Static, so the instance setter and getter below read and write one value shared across the
	 * process.
	 */
	static public boolean syncEnabled = false;
	private DeviceInfo2 contentManager = null;
	private PrefsLoaderThread syncThread = null;

	/**
	 * Opens the private preference file named by AppConfig.preferencesName and stores it in a
	 * static field for other classes.
	 */
	public void initPreferences() {
		AppConfig.preferences = getSharedPreferences(AppConfig.preferencesName,
		        Context.MODE_PRIVATE);
	}

	public void setSyncEnabled(boolean enabled) {
		syncEnabled = enabled;
	}

	public boolean isSyncEnabled() {
		return syncEnabled;
	}

	public void scheduleActivityEventCheck() {
		// every 5 seconds: start the upload service when enough events are
		// stored, stop it when it is running but idle
		Runnable r = new Runnable() {
			public void run() {

				// Every exception is caught below, because an exception escaping a task run by
				// scheduleWithFixedDelay cancels all later runs of that task.
				try {
					long count = ContentDBManager
					        .getAcivityEventCount(getApplicationContext());
					// Starts the service only with at least 6 stored events, tracking enabled and
					// the service not already running. For example, 6 events with the service
					// stopped starts it; 3 events with it running and not syncing stops it; 10
					// events while it is running also takes the else branch and stops it unless it
					// is syncing.
					if (count > 5 && !ActivityEventService.running
					        && AppConfig.usageTrackingEnabled) {
						SalesUtils
						        .logMessage(SalesEnablementApplication.class
						                .getName(), "" + count);

						// Reopens the helper, reads the event dataset and releases the helper
						// again; the returned dataset is not kept here.
						ContentDBManager
						        .initSqliteDataBaseHelperInstanceForActivity(getApplicationContext());
						ContentDBManager
						        .getAcivityEventDataset(getApplicationContext());
						ContentDBManager.releaseSQliteDbForActivity();

						startActivityEventService();
					} else {

						if (ActivityEventService.running) {

							if (!ActivityEventService.syncing)
								stopActivityEventService();
						}
					}
				} catch (Exception e) {
				}

			}

		};

		// One worker thread; the first run is immediate and each later run starts 5 seconds after
		// the previous one ends, so runs never overlap.
		activityExecutor = new ScheduledThreadPoolExecutor(1);
		activityExecutor.scheduleWithFixedDelay(r, 0, 5, TimeUnit.SECONDS);
	}

	public List<UsageEvent> getPendingUsages() {
		return pendingUsages;
	}

	private void startActivityEventService() {
		Intent actIntent = new Intent(getApplicationContext(),
		        ActivityEventService.class);
		getApplicationContext().startService(actIntent);
	}

	private void stopActivityEventService() {
		Intent actIntent = new Intent(getApplicationContext(),
		        ActivityEventService.class);
		getApplicationContext().stopService(actIntent);
	}

	public PrefsLoaderThread getSyncThread() {
		return syncThread;
	}

	public void setSyncThread(PrefsLoaderThread syncThread) {
		this.syncThread = syncThread;
	}

	/**
	 * Saves the client's current tokens at once, then registers a listener that saves them again
	 * on every OAuth refresh. A failure to read the tokens is only logged, and the listener is
	 * registered anyway.
	 */
	public void setBoxClient(BoxAndroidClient boxClient) {
		this.boxClient = boxClient;
		final AppPreferences appPrefs = AppPreferences
		        .getInstance(getApplicationContext());

		try {
			appPrefs.saveBoxTokens((BoxAndroidOAuthData) boxClient.getAuthData());
		} catch (AuthFatalFailureException e) {
			SalesUtils.logException(e);
		}

		this.boxClient.addOAuthRefreshListener(new OAuthRefreshListener() {
			@Override
			public void onRefresh(IAuthData newTokens) {
				// persist the refreshed tokens
				try {
					// Reads the tokens from the boxClient field at refresh time, not from the
					// newTokens argument.
					BoxAndroidOAuthData authData = (BoxAndroidOAuthData) SalesEnablementApplication.this.boxClient
					        .getAuthData();
					appPrefs.saveBoxTokens(authData);
				} catch (AuthFatalFailureException e) {
					SalesUtils.logException(e);
				}
			}
		});
	}

	/**
	 * Creates one Editor on first call and reuses it; changes reach the
	 * SETTING_WARN_ON_CELL_NETWORK file only when a caller commits or applies them.
	 */
	public SharedPreferences.Editor getSettingsEditor() {
		if (settingsEditor == null) {
			settingsEditor = getApplicationContext().getSharedPreferences(
			        "SETTING_WARN_ON_CELL_NETWORK", Context.MODE_PRIVATE)
			        .edit();
		}
		return settingsEditor;
	}

	/**
	 * Opens the same SETTING_WARN_ON_CELL_NETWORK file on first call and caches it.
	 */
	public SharedPreferences getSettings() {
		if (settings == null) {
			settings = getApplicationContext().getSharedPreferences(
			        "SETTING_WARN_ON_CELL_NETWORK", Context.MODE_PRIVATE);
		}
		return settings;
	}

	private BoxAndroidClient boxClient;

	public BoxAndroidClient getBoxClient() {
		return boxClient;
	}

	public static void enableDashboard() {
		dashboardActive = true;
	}

	public static void disableDashboard() {
		dashboardActive = false;
	}

	class DeeplinkListener implements PushNotificationManager.OpenedHandler {

		private DeeplinkListener() {
		}

		@Override
		public void onNotificationOpened(PushOpenResult playload) {

			// A null result is ignored and no activity is started.
			if (playload != null) {
				String message = playload.notification.payload.body;
				JSONObject jsonPayload = playload.notification.payload.additionalData;
				String url = null;
				// optString returns an empty string when the DEEPLINK key is absent, which the
				// isEmpty check below treats like a missing URL.
				if (jsonPayload != null && jsonPayload != null)
					url = jsonPayload.optString("DEEPLINK");

				int operation = -1;
				String id = null;
				try {

					// The id is the text after the last slash, and the first keyword found wins,
					// checked in the order gsk, search, briefcase. For example, ".../search/42"
					// gives id "42" and operation 2. A URL with a slash but none of the keywords
					// keeps operation -1 with its id, and a URL without a slash gives -1 and no
					// id.
					if (!TextUtils.isEmpty(url) && url.contains("/")) {
						id = url.substring(url.lastIndexOf("/") + 1);

						if (url.contains("gsk")) {
							operation = 1;
							AnalyticsHelper.trackEventLabel(getApplicationContext(), R.string.ga_cat_sc_deeplink,
							        "Push Notification : gsk", url, null);
						} else if (url.contains("search")) {
							operation = 2;
							AnalyticsHelper.trackEventLabel(getApplicationContext(), R.string.ga_cat_sc_deeplink,
							        "Push Notification : search", url, null);
						} else if (url.contains("briefcase")) {
							operation = 3;
							AnalyticsHelper.trackEventLabel(getApplicationContext(), R.string.ga_cat_sc_deeplink,
							        "Push Notification : briefcase", url, null);
						}
					}

					Intent intent;
					// An active dashboard receives the deeplink directly; otherwise the app starts
					// from the splash screen.
					if (dashboardActive)
						intent = new Intent(getApplicationContext(),
						        Dashboard.class);
					else
						intent = new Intent(getApplicationContext(),
						        SplashActivity.class);

					// Uses the same extra keys that TestNotifActivity reads and forwards, so both
					// paths deliver the deeplink in one format.
					Bundle bundle = new Bundle();
					bundle.putInt("DEEPLINK_Operation",
					        operation);
					if (!TextUtils.isEmpty(id))
						bundle.putString("deeplink_id", id);

					intent.putExtras(bundle);
					// Starting an activity from the application context needs
					// FLAG_ACTIVITY_NEW_TASK, and CLEAR_TASK makes the target the root of a fresh
					// task.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getApplicationContext().startActivity(intent);

				} catch (Exception e) {
					SalesUtils.logExceptionWithTag("PushBroadcast Receicver", e);
				}
			}
		}
	}

	public synchronized int getRequestCode() {
		return requestCode;
	}

	public synchronized void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	/**
	 * Each call sends one event on its own AsyncTask, so the network post runs off the main
	 * thread.
	 */
	public void submitUsage(UsageEvent ueve) {
		new UsageTask().execute(ueve);

	}

	class UsageTask extends AsyncTask<UsageEvent, Void, Object> {

		protected Object doInBackground(UsageEvent... ueves) {
			return submitUsageInBackground(ueves);
		}

		/**
		 * The batch holds at most the first event. A null event leaves the list empty,
		 * buildUsageJson then returns null, and nothing is sent.
		 */
		protected Object submitUsageInBackground(UsageEvent... ueves) {

			List<UsageEvent> evList = new ArrayList<UsageEvent>();
			if (ueves[0] != null)
				evList.add(ueves[0]);
			String jsonContainer = buildUsageJson(evList);

			if (jsonContainer != null)
				sendUsage(jsonContainer, evList);

			return null;
		}

	}

	/**
	 * True only when "status" is present, not JSON null, and equals "success" ignoring case. For
	 * example, {"status":"SUCCESS"} gives true, {"status":"fail"} gives false, and text that is
	 * not JSON is logged and gives false.
	 */
	private boolean isSuccessResponse(String jsonString) {
		boolean isSuccess = false;

		try {
			JSONObject objResponse = new JSONObject(jsonString);
			if (!objResponse.isNull("status")) {
				String webStatus = objResponse.getString("status");
				if (webStatus != null
				        && webStatus.equalsIgnoreCase("success")) {
					isSuccess = true;
				}
			}
		} catch (JSONException je) {
			AppLogger.logException(
			        com.cisco.salesenablement.util.ActivityEventService.class
			                .getName(), je);
		}
		return isSuccess;
	}

	/**
	 * On a non-success reply every event in the batch is handed to usageSender. Without a network
	 * the events are only logged, not saved, and any exception is swallowed.
	 */
	private void sendUsage(String jsonUsage, List<UsageEvent> ueves) {
		try {

			SsoClient restClient = new SsoClient(getBaseContext());
			if (SalesUtils.isNetworkConnected(getBaseContext())) {
				if (jsonUsage != null) {
					// Posts to the REST base URL followed by "putusage".
					String resp = restClient.postJsonWithSession(
					        ServiceEndpoints.mdxRestBaseUrl + "putusage",
					        jsonUsage);
					if (!isSuccessResponse(resp)) {
						for (UsageEvent e : ueves) {
							usageSender.saveEvent(e);
						}
					}

					SalesUtils.logMessage("Activity-Status", resp);
				}
			} else
				AppLogger.log(
				        com.cisco.salesenablement.util.ActivityEventService.class
				                .getName(),
				        getBaseContext()
				                .getString(
				                        R.string.dl_please_enter_sales_kit_name));

		} catch (Exception e) {
		}
	}

	/**
	 * Builds {"appid":"semobile","apptoken":...,"usage_data":[...]} with one object per event. A
	 * missing source becomes "edcsnextgen", an empty title becomes "", and "referrer" is added
	 * only when extra info exists. Returns null for a null or empty list, or when no event made it
	 * into the array.
	 */
	private String buildUsageJson(List<UsageEvent> ueves) {
		JSONObject usageObject = null;
		JSONArray scoreArray = null;
		try {
			if (ueves != null && ueves.size() > 0) {
				usageObject = new JSONObject();

				usageObject.put("appid", "semobile");
				usageObject.put("apptoken", ServiceEndpoints.searchApiKey);

				scoreArray = new JSONArray();

				try {
					for (UsageEvent ev : ueves) {
						JSONObject object = new JSONObject();

						object.put("objectid", ev.getObjectId());
						if (ev.getSource() != null)
							object.put("source", ev.getSource());
						else
							object.put("source", "edcsnextgen");
						object.put("userid", AppConfig.userId);
						object.put("usage_type", ev.getEventLabel());
						object.put("time_stamp", ev.getTimeStamp());
						if (!TextUtils.isEmpty(ev.getTitle()))
							object.put("flex_string", ev.getTitle());
						else
							object.put("flex_string", "");
						if (ev.getExtraInfo() != null)
							object.put("referrer", ev.getExtraInfo());
						scoreArray.put(object);
					}
					usageObject.put("usage_data", scoreArray);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (scoreArray != null && scoreArray.length() > 0)
			return usageObject.toString();
		else
			return null;

	}

	/**
	 * Returns a new six-element array on each call, in this fixed order.
	 */
	public String[] getFilterCategories() {
		String arr[] = { "Document Type", "File Type", "Content Category",
		        "Audience", "Location", "Source" };
		return arr;
	}

	/**
	 * Builds the map on first request and reuses it afterwards.
	 */
	public HashMap<String, Integer> getFilterResourceMap() {
		if (filterResourceMap == null)
			populateFilterMap();
		return filterResourceMap;
	}

	/**
	 * Replaces the whole map on each call. Keys are the server's labels from every filter category
	 * in one map, matched case-sensitively, so "Partner presentations" and "Partner Presentations"
	 * map to different resources. Values are string resource ids to pass to getString.
	 */
	public void populateFilterMap() {
		filterResourceMap = new HashMap<String, Integer>();
		filterResourceMap.put("AUDIO", R.string.SC_Filter_File_Type_AUDIO);
		filterResourceMap.put("DOC", R.string.SC_Filter_File_Type_DOC);
		filterResourceMap.put("HTML", R.string.SC_Filter_File_Type_HTML);
		filterResourceMap.put("PDF", R.string.SC_Filter_File_Type_PDF);
		filterResourceMap.put("PPT", R.string.SC_Filter_File_Type_PPT);
		filterResourceMap.put("VIDEO", R.string.SC_Filter_File_Type_VIDEO);
		filterResourceMap.put("XLS", R.string.SC_Filter_File_Type_XLS);

		filterResourceMap.put("Customer",
		        R.string.SC_Filter_File_Type_Customer);
		filterResourceMap.put("Employee",
		        R.string.SC_Filter_File_Type_Employee);
		filterResourceMap.put("Guest", R.string.SC_Filter_File_Type_Guest);
		filterResourceMap.put("Partner",
		        R.string.SC_Filter_Audience_Type_Partner);
		filterResourceMap.put("Collateral",
		        R.string.SC_Filter_Content_Category_Collateral);
		filterResourceMap.put("Demo", R.string.SC_Filter_Content_Category_Demo);
		filterResourceMap.put("Training",
		        R.string.SC_Filter_Content_Category_Training);
		filterResourceMap.put("3D Interactive Demo",
		        R.string.SC_Filter_Document_Type_3D_Interactive_Demo);
		filterResourceMap.put("3rd Party Reports",
		        R.string.SC_Filter_Document_Type_3rd_Party_Reports);
		filterResourceMap.put("Analyst Reprints",
		        R.string.SC_Filter_Document_Type_Analyst_Reprints);
		filterResourceMap.put("At A Glances",
		        R.string.SC_Filter_Document_Type_At_A_Glances);
		filterResourceMap
		        .put("Business Decision Maker Presentations",
		                R.string.SC_Filter_Document_Type_Business_Decision_Maker_Presentations);
		filterResourceMap.put("Calculators",
		        R.string.SC_Filter_Document_Type_Calculators);
		filterResourceMap.put("Call Scripts",
		        R.string.SC_Filter_Document_Type_Call_Scripts);
		filterResourceMap.put("Case Studies",
		        R.string.SC_Filter_Document_Type_Case_Studies);
		filterResourceMap.put("CIO/CXO Presentations",
		        R.string.SC_Filter_Document_Type_CIO_CXO_Presentations);
		filterResourceMap.put("Cisco dCloud",
		        R.string.SC_Filter_Document_Type_Cisco_dCloud);
		filterResourceMap
		        .put("Cisco Validated Design Summaries",
		                R.string.SC_Filter_Document_Type_Cisco_Validated_Design_Summaries);
		filterResourceMap.put("Competitive Battle Card",
		        R.string.SC_Filter_Document_Type_Competitive_Battle_Card);
		filterResourceMap.put("Data Sheets",
		        R.string.SC_Filter_Document_Type_Data_Sheets);
		filterResourceMap.put("Demo Video",
		        R.string.SC_Filter_Document_Type_Demo_Video);
		filterResourceMap.put("Experience Center Demo",
		        R.string.SC_Filter_Document_Type_Experience_Center_Demo);
		filterResourceMap
		        .put("Experience Center Demo over TP/Video - Presenter Supported",
		                R.string.SC_Filter_Document_Type_Experience_Center_Demo_Over_TP);
		filterResourceMap.put("Interactive Demo Kit",
		        R.string.SC_Filter_Document_Type_Interactive_Demo_Kit);
		filterResourceMap.put("Internal FAQ",
		        R.string.SC_Filter_Document_Type_Internal_FAQ);
		filterResourceMap.put("Ordering Guides",
		        R.string.SC_Filter_Document_Type_Ordering_Guides);
		filterResourceMap.put("Other Collateral",
		        R.string.SC_Filter_Document_Type_Other_Collateral);
		filterResourceMap.put("Partner Case Studies",
		        R.string.SC_Filter_Document_Type_Partner_Case_Studies);
		filterResourceMap.put("Partner presentations",
		        R.string.SC_Filter_Document_Type_Partner_presentations_Small);
		filterResourceMap.put("Partner Presentations",
		        R.string.SC_Filter_Document_Type_Partner_presentations);
		filterResourceMap
		        .put("Proposal Template / Copy Blocks",
		                R.string.SC_Filter_Document_Type_Proposal_Template_Copy_Blocks);
		filterResourceMap
		        .put("Quick Reference Material",
		                R.string.SC_Filter_Document_Type_Quick_Reference_Material);
		filterResourceMap.put("Recorded Training",
		        R.string.SC_Filter_Document_Type_Recorded_Training);
		filterResourceMap.put("Sales Accelerators",
		        R.string.SC_Filter_Document_Type_Sales_Accelerators);
		filterResourceMap.put("Sales Case Studies",
		        R.string.SC_Filter_Document_Type_Sales_Case_Studies);
		filterResourceMap.put("Self-Paced Training",
		        R.string.SC_Filter_Document_Type_Self_Paced_Training);
		filterResourceMap.put("Service Specification",
		        R.string.SC_Filter_Document_Type_Service_Specification);
		filterResourceMap.put("Solution Overview",
		        R.string.SC_Filter_Document_Type_Solution_Overview);
		filterResourceMap
		        .put("Technical Decision Maker Presentations",
		                R.string.SC_Filter_Document_Type_Technical_Decision_Maker_Presentations);
		filterResourceMap.put("Technical Documents",
		        R.string.SC_Filter_Document_Type_Technical_Documents);
		filterResourceMap.put("White Papers",
		        R.string.SC_Filter_Document_Type_White_Papers);
		filterResourceMap.put("Bootcamp course",
		        R.string.SC_Filter_Document_Type_Bootcamp_Course);
		filterResourceMap.put("Course datasheet",
		        R.string.SC_Filter_Document_Type_Course_Datasheet);
		filterResourceMap
		        .put("Experience Center Demo - Presenter Supported",
		                R.string.SC_Filter_Document_Type_Exp_Center_Demo_Presenter);
		filterResourceMap.put("Live Knowledge Transfer Event",
		        R.string.SC_Filter_Document_Type_Live_KT_Event);
		filterResourceMap.put("POC PBST Demo",
		        R.string.SC_Filter_Document_Type_POC_PBST_Demo);
		filterResourceMap.put("Point of View",
		        R.string.SC_Filter_Document_Type_POV);
		filterResourceMap.put("Product Overview",
		        R.string.SC_Filter_Document_Type_Product_Overview);
		filterResourceMap.put("QuickHit module",
		        R.string.SC_Filter_Document_Type_Quickhit_Module);
		filterResourceMap.put("QuickStart course",
		        R.string.SC_Filter_Document_Type_Quickstart_Course);
		filterResourceMap.put("RFP/RFI Templates",
		        R.string.SC_Filter_Document_Type_RFP_Template);
		filterResourceMap.put("Sponsored Community",
		        R.string.SC_Filter_Document_Type_Sponsored_Comm);
		filterResourceMap
		        .put("Technical Videos (VT modules, NPI, etc)",
		                R.string.SC_Filter_Document_Type_Tech_Videos_NPI);
		filterResourceMap.put("Tours", R.string.SC_Filter_Document_Type_Tours);
		filterResourceMap.put("Workshop course",
		        R.string.SC_Filter_Document_Type_Workshop_Course);
		
		// File-type labels added alongside the earlier file types AUDIO to XLS.
		filterResourceMap.put("FLASH VIDEO",
		        R.string.SC_Filter_File_Type_Flash_Video);
		filterResourceMap.put("ZIP", R.string.SC_Filter_File_Type_ZIP);

		// Source and audience labels, followed by search content-category labels.
		filterResourceMap.put("Other", R.string.SC_Filter_Source_Other);
		filterResourceMap.put("Sales Enablement",
		        R.string.SC_Filter_Source_Sales_Enablement);
		filterResourceMap.put("Premier Partner",
		        R.string.SC_Filter_Audience_Premier_Partner);
		filterResourceMap.put("Registered Guest",
		        R.string.SC_Filter_Audience_Registered_Partner);
		filterResourceMap.put("Select Partner",
		        R.string.SC_Filter_Audience_Select_Partner);
		filterResourceMap.put("Silver Partner",
		        R.string.SC_Filter_Audience_Sliver_Partner);
		filterResourceMap.put("Gold Partner",
		        R.string.SC_Filter_Audience_Gold_Partner);
		filterResourceMap.put("Public",
		        R.string.SC_Filter_Audience_Type_Public);

		filterResourceMap.put("Individual Content Asset",
		        R.string.SC_Search_CC_Individual_Content_Category);
		filterResourceMap.put("Sales Hub Page",
		        R.string.SC_Search_CC_Sales_Hub_Page);
		filterResourceMap.put("Global Sales Kit",
		        R.string.SC_GSK_Title_Detail);

		// Further document-type labels; like the rest, each is looked up by its exact text.
		filterResourceMap.put("Battle Card",
		        R.string.SC_Battle_Card);
		filterResourceMap.put("Assessment",
		        R.string.SC_Assessment);
		filterResourceMap.put("Cover Letter",
		        R.string.SC_Cover_Letter);
		filterResourceMap.put("Executive Summary",
		        R.string.SC_Executive_Summary);
		filterResourceMap.put("FAQ",
		        R.string.SC_FAQ);
		filterResourceMap.put("Labs", R.string.SC_Labs);
		filterResourceMap.put("Overview",
		        R.string.SC_Overview);
		filterResourceMap.put("Presentations",
		        R.string.SC_Presentations);
		filterResourceMap.put("Proposal",
		        R.string.SC_Proposal);
		filterResourceMap.put("Reports", R.string.SC_Reports);
		filterResourceMap.put("Services Proposal",
		        R.string.SC_Services_Proposal);
	}

	/**
	 * Returns the live list, so changes made by callers show up here.
	 */
	public ArrayList<Language> getLanguages() {
		return languages;
	}

	public void setLanguages(ArrayList<Language> languages) {
		this.languages = languages;
	}

	public ArrayList<String> getSelectedItems() {
		return selectedItems;
	}

	public void setSelectedItems(ArrayList<String> selectedItems) {
		this.selectedItems = selectedItems;
	}

	/**
	 * Unlike the final carousalManager, this instance can be replaced through setCarousal.
	 */
	public Carousal getCarousal() {
		return carousal;
	}

	public void setCarousal(Carousal carousal) {
		this.carousal = carousal;
	}

}
