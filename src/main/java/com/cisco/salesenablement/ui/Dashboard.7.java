/*
 * Manages the dashboard screen's downloads, searches and category lookups. saveState packs the
 * screen's live objects into a DashboardState so they survive a configuration change.
 * bindDownloadService connects to DownloadService, and the connection resumes downloads.
 * onDownloadComplete then handles each finished item: it moves the file into storage, records it
 * in the content database and access history, adds it to a cloud bundle and starts the next queued
 * download. Typed text and saved searches either re-run the search fragment already on top of the
 * back stack or switch to a new mode. Saved category paths are turned into CategoryItem objects
 * through ContentDBManager, which opens and releases the database around each query.
 */
package com.cisco.salesenablement.ui;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.controller.cbundle.CBRequestHandler;
import com.cisco.salesenablement.controller.cbundle.CBUpdateCBundleContentRequest;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.customui.PopoverView;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.browsebycategory.CategoryItem;
import com.cisco.salesenablement.dataset.cbundle.CBDocument;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.content.refineby.FilterListItem;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchKeywords;
import com.cisco.salesenablement.events.DownloadEvent;
import com.cisco.salesenablement.services.DownloadService;
import com.cisco.salesenablement.slidingmenu.lib.SlidingMenu;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.AppConfig;
import unnamed.AppState;
import unnamed.BackStackManager;
import unnamed.BoxOfflineContentFragment;
import unnamed.BriefcaseManager;
import unnamed.ContentBundleCallback;
import unnamed.ContentBundleTask;
import unnamed.ContentListener;
import unnamed.DownloadPopup;
import unnamed.EventBus;
import unnamed.PopoverListener;
import unnamed.ProxyCallbacks;
import unnamed.RecommendationFragment2;
import unnamed.RecommendationHelper;
import unnamed.RecommendationLoader;
import unnamed.RefineByFragment;
import unnamed.SearchFragment;
import unnamed.SearchRequest;
import unnamed.ServiceEndpoints;
import unnamed.SpeechSearchManager;
import unnamed.StoragePaths;
import unnamed.UserSession;
import unnamed.SalesUtils;

public class Dashboard extends BaseFragmentActivityOrientation implements View.OnClickListener, View.OnTouchListener,
		PopoverView.PopoverViewListener, RecommendationHelper.RecommendationCallbacks, ContentListener {

	private static final String logTag = Dashboard.class.getSimpleName();
	static boolean flagH = false;
	/**
	 * Static, so it is shared by every Dashboard instance; applyContentHierarchy overwrites it on
	 * every saved search that carries a hierarchy, even when the lookup finds nothing.
	 */
	public static CategoryItem selectedCategory = null;
	public static CategoryItem allSubCategory = null;
	/**
	 * Static target that sendNextQueuedItem posts queued downloads to; it must be assigned before
	 * a download finishes, or the send throws and the exception is only logged.
	 */
	public static DashboardCallback callback;
	public static String searchQuery;
	private SlidingMenu slidingMenu;
	private Fragment currentFragment;
	private SearchFragment contentSearchFragment;
	private RecommendationFragment2 recommendationFragment;
	private BackStackManager backStackManager;
	private BriefcaseManager bottomSheet;
	private Context appContext;
	private TextViewRobo badgeView;
	private String contentSearchString;
	private RecommendationLoader offlineState;
	private RecommendationDatasetResponse recommendationResponse;
	public static ContentBundle contentBundle = null;
	/**
	 * Copied into the saved state as its loaded flag by saveState.
	 */
	private boolean hasPendingBundle = false;
	public boolean isLoading = false;
	/**
	 * Set when the service connection reports connected and cleared on disconnect, so it is null
	 * both before binding completes and after the service dies.
	 */
	private DownloadService downloadService;
	private boolean isTablet = false;
	private RefineByFragment filterFragment;
	private com.cisco.plugin.customcomp.TextViewRobo downloadCountNormalView;
	private ImageView headerArrow;
	private EditText searchInput;
	private boolean clearRelatedContentStack = false;
	private UserSession searchPanel;
	private SpeechSearchManager categoryPopover;
	private ImageView dropdownButton;
	/**
	 * Kept so the same connection object can be passed to unbindService and handed on through
	 * saveState.
	 */
	private ServiceConnection downloadConnection;
	/**
	 * Set right after bindService is requested, before the connection callback fires; it lets
	 * unbindDownloadService skip the unbind when nothing was bound.
	 */
	private boolean isServiceBound = false;
	private String lastSearchPath = null;
	String browseSearchString;
	private String className = Dashboard.class.getName();
	private BoxOfflineContentFragment boxFragment;
	RelativeLayout bottomBar2;
	private Bundle arguments;
	int tabIndex;
	SavedSearchData savedSearch;
	boolean dialogShowing;
	private ProxyCallbacks settingsCallbacks;
	/**
	 * Downloads waiting to resume; saveState stores them only when the list is non-empty.
	 */
	private List<ContentSearchItem> pendingDownloads = new ArrayList<ContentSearchItem>();
	boolean bundleSearchActive = false;
	public int categoryLevel=0;
	public int currentMode = 0;
	boolean searchActive = false;
	boolean browseActive = false;
	boolean savedSearchActive = false;
	String browseByCategoryString = "";
	/**
	 * Becomes true once saveState has handed the current objects over to a DashboardState.
	 */
	boolean cleanupDone = false;
	SearchRequest pendingRequest = null;
	String browseCategoryPath = "";
	ContentBundle selectedBundle = null;

	/**
	 * Runs work posted to the main thread; message code 0 refreshes recommendations and every
	 * other code is ignored.
	 */
	final class MessageHandler extends Handler {
		private MessageHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A failed refresh is logged instead of thrown, so one bad refresh cannot crash
				// the message loop.
				try {
					refreshRecommendations();
				} catch (Exception e) {
					SalesUtils.logException(e);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds the object carried across a configuration change; optional parts are set only when
	 * present, so the receiving side must treat missing loader, response, connection, service or
	 * items as absent rather than empty.
	 */
	@Override
	public Object saveState() {
		DashboardState state = new DashboardState();
		List<FilterListItem> items = getSearchItems();
		state.setFilterItems(items);
		state.setContentBundle(getContentBundle());
		state.setRecommendations(getRecommendations());
		state.setLoaded(hasPendingBundle);
		// The recommendation loader is carried over only while it is still running; a finished
		// loader is dropped.
		if (offlineState != null && offlineState.isInProgress()) {
			state.setDataSet(offlineState);
		}
		if (recommendationResponse != null) {
			state.setDatasetResponse(recommendationResponse);
		}
		if (downloadConnection != null) {
			state.setServiceConnection(downloadConnection);
		}
		if (downloadService != null) {
			state.setDownloadService(downloadService);
		}
		if (pendingDownloads.size() > 0) {
			state.setItems(pendingDownloads);
		}

		cleanupDone = true;

		return state;
	}

	public void collapseMenu() {
		if (slidingMenu != null) {
			slidingMenu.b();
		}
	}

	public SearchFragment getSearchFragment() {
		return contentSearchFragment;
	}

	public RecommendationFragment2 getSearchHelper() {
		return recommendationFragment;
	}

	public FrameLayout getContentFrame() {
		return null;
	}

	public TextView getBadgeView() {
		return badgeView;
	}

	public RefineByFragment getFilterPanel() {
		return filterFragment;
	}

	/**
	 * Created lazily on first use and attached to the window's root content frame, so it can draw
	 * over the whole screen.
	 */
	private BriefcaseManager getPopupHelper() {
		if (bottomSheet == null) {
			bottomSheet = new BriefcaseManager(this, (FrameLayout) findViewById(android.R.id.content));
		}
		return bottomSheet;
	}

	/**
	 * Binds through the application context, so the binding is not tied to this activity's
	 * context; BIND_AUTO_CREATE starts the service if it is not already running.
	 */
	void bindDownloadService() {
		downloadConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName className, IBinder service) {
				DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
				downloadService = binder.getService();
				// Queued downloads can only resume once the binder has produced the service
				// instance, which is why this call sits inside the callback.
				resumeDownloads();
			}

			@Override
			public void onServiceDisconnected(ComponentName arg0) {
				downloadService = null;
			}
		};

		Intent intent = new Intent(this, DownloadService.class);
		getApplicationContext().bindService(intent, downloadConnection, Context.BIND_AUTO_CREATE);
		isServiceBound = true;
	}

	void unbindDownloadService() {
		if (isServiceBound) {
			// Unbinding must use the same application context that bindService used, or Android
			// rejects the unbind.
			getApplicationContext().unbindService(downloadConnection);
			isServiceBound = false;
		}
	}

	/**
	 * Scans the shared download list and finalizes every entry at 100 percent progress, not only
	 * the item passed in; the passed item is used afterwards only to refresh its progress row and
	 * alert.
	 */
	private void onDownloadComplete(ContentSearchItem item) {

		for (int i = 0; i < DownloadPopup.getInstance().getItems().size(); i++) {
			if (DownloadPopup.getInstance().getItems().get(i).getiDownloadProgress() == 100) {
				SalesUtils.logMessage("**************File Path",
						DownloadPopup.getInstance().getItems().get(i).getCdcfilepath());
				DownloadPopup.getInstance().getItems().get(i).setDownloadPaused(false);
				// The stored path is replaced by the file's new location in the root folder, or by
				// an empty string when the file is found in neither download folder.
				DownloadPopup.getInstance().getItems().get(i)
						.setCdcfilepath(moveFileToStorage(DownloadPopup.getInstance().getItems().get(i).getFileName()));

				ContentDBManager.initSqliteDataBaseHelperInstance(getApplicationContext());
				// The download is recorded with the database opened and released around this
				// single insert; -1 means the insert failed, which later decides where the trace
				// id is sent.
				long isAddedToDontainer = ContentDBManager
						.addContentForMyDownloads(DownloadPopup.getInstance().getItems().get(i), true);
				ContentDBManager.releaseSQliteDb();

				// Captured before the item is removed, because after remove(i) the index points at
				// the next entry.
				String traceIdOfRemovedItem = DownloadPopup.getInstance().getItems().get(i).getContenttraceid().get(0);
				((SalesEnablementApplication) getApplication()).getContextSender()
						.reportContent(DownloadPopup.getInstance().getItems().get(i), "0");

				AccessHistoryHandler handler = new AccessHistoryHandler(appContext);
				long isUpdate = handler.updateDBandContentOnClick(DownloadPopup.getInstance().getItems().get(i),
						"download");
				// The download event is posted only when the access-history update succeeded, that
				// is, did not return -1.
				if (isUpdate != -1L) {
					EventBus.getInstance().post(new DownloadEvent(DownloadPopup.getInstance().getItems().get(i), true));
				}

				DownloadPopup.getInstance().getItemCache().remove(traceIdOfRemovedItem);
				DownloadPopup.getInstance().getItems().remove(i);

				// Each finished download releases exactly one pending item into the active queue.
				sendNextQueuedItem();

				if (boxFragment != null) {
					SalesUtils.logMessage("Box Frgment Visible :::", boxFragment.isVisibleToUser() + "");
				} else {
					SalesUtils.logMessage("Box Frgment Visible :::", "null");
				}

				// When the offline-content fragment is visible and the database insert succeeded,
				// it takes the trace id directly; otherwise the id goes to the first cloud bundle.
				if (isAddedToDontainer != -1L && boxFragment != null && boxFragment.isVisibleToUser()) {
					boxFragment.addObjectToCloudKit(traceIdOfRemovedItem);
				} else {
					ArrayList<String> traceIds = new ArrayList<String>();
					traceIds.add(traceIdOfRemovedItem);
					addToCloudBundle(traceIds);
				}


				if (DownloadPopup.getInstance().getItems().size() == 0) {
					if (isTablet) {
						badgeView.setVisibility(View.INVISIBLE);
					} else {
						downloadCountNormalView.setVisibility(View.INVISIBLE);
					}
				}
				// Steps back one index to make up for the removal. For example, with two finished
				// items [A, B], removing A at 0 shifts B to 0; i drops to -1, the loop increments
				// it back to 0, and B is processed.
				i--;

				DownloadPopup.getInstance().refreshPopupList();
			}
		}

		// The badge shows active plus pending downloads; for example, 2 still downloading and 3
		// queued gives "5".
		int count = DownloadPopup.getInstance().getItems().size()
				+ DownloadPopup.getInstance().getPendingItems().size();
		if (isTablet) {
			badgeView.setText("" + count);
		} else if (downloadCountNormalView != null) {
			downloadCountNormalView.setText("" + count);
		}

		if (DownloadPopup.getInstance().isPopupShowing()) {
			DownloadPopup.getInstance().updateItemProgress(item);
		}
		// The popup is closed once no active downloads remain, even if items are still pending.
		if (DownloadPopup.getInstance().getItems().size() == 0) {
			if (DownloadPopup.getInstance().isPopupShowing()) {
				if (DownloadPopup.getInstance().getPopupWindow() != null) {
					DownloadPopup.getInstance().getPopupWindow().dismiss();
				}
			}
		}

		// Caught because the item's trace id list may be empty, and a failed alert update must not
		// undo the bookkeeping done above.
		try {
			updateProgressAlert(item.getiDownloadProgress(), item.getContenttraceid().get(0));
		} catch (Exception e) {
			SalesUtils.logException(e);
		}

	}
	
	/**
	 * Takes the oldest pending item (index 0, so the queue is first-in first-out) and posts it as
	 * message 201 with the IS_MESSAGE_OMITED flag set; at most one item is sent per call.
	 */
	public static void sendNextQueuedItem(){
		try {
			//Download pending Items
			if (DownloadPopup.getInstance().getPendingItems().size() > 0) {
				ContentSearchItem pendingItem = DownloadPopup
						.getInstance().getPendingItems().remove(0);

				Message msg = new Message();
				msg.what = 201;

				Bundle bundle = new Bundle();
				bundle.putBoolean("IS_MESSAGE_OMITED", true);
				msg.setData(bundle);

				msg.obj = pendingItem;
				callback.sendMessage(msg);
			}
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}
	
	/**
	 * Adds the given trace ids to the first bundle returned by AppState.getTertiaryBundles;
	 * nothing is sent unless that bundle exists and has a non-empty id.
	 */
	private void addToCloudBundle(ArrayList<String> contentTraceIds) {
		try {
			String bundleid = "";
			if (AppState.getTertiaryBundles() != null && AppState
					.getTertiaryBundles().getCbundles() != null && !AppState.getTertiaryBundles().getCbundles().isEmpty()) {
				ContentBundle cbundle = AppState.getTertiaryBundles().getCbundles().get(0);
				if (cbundle != null) {
					bundleid = cbundle.getId();
				}

				if (bundleid != null
						&& !"".equalsIgnoreCase(bundleid)) {
					CBRequestHandler cbRequestHandler = CBRequestHandler.init();
					String apiKey = ServiceEndpoints.searchApiKey;
					String userid = SalesUtils.getCachedUserId();
					ArrayList<CBDocument> cbDocuments = new ArrayList<CBDocument>();
					cbDocuments.clear();
					// A null or empty id list still produces and sends an add request, just with
					// no documents.
					if(contentTraceIds!=null && !contentTraceIds.isEmpty()){
						for (String traceId : contentTraceIds) {
							CBDocument cbDocument = new CBDocument();
							cbDocument.setObjectid(traceId);
							cbDocument
							.setSource("edcsnextgen");
							cbDocument.setDisplayorder("0");
							cbDocuments.add(cbDocument);
						}
					}
					
					CBUpdateCBundleContentRequest cbUpdateCBundleReq = cbRequestHandler
							.getRequestForUpdateCBundleContent(userid, bundleid,
									"add", cbDocuments);
					// The task's callbacks ignore both start and result, so success or failure of
					// the update is not reported back here.
					ContentBundleCallback callback = new ContentBundleCallback() {

						@Override
						public void onLoadStarted() {
						}

						@Override
						public void onBundlesLoaded(
								final ContentBundleDataset dataset) {
						}
					};
					// The request is sent asynchronously by ContentBundleTask under request code
					// 104.
					ContentBundleTask task = new ContentBundleTask(appContext,
							104,
							callback);
					task.setRequest(cbUpdateCBundleReq);
					task.execute();
				}
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(logTag + " updateCloudOfflineKit() "
					+ getString(com.cisco.salesenablement.R.string.dl_error_updating_cloud_content), e);
		}
	}

	/**
	 * Looks first in the internal cache path and then in the external cache path; true if either
	 * copy exists.
	 */
	public boolean hasLocalFile(final String fileName) {
		File file = new File(StoragePaths.getInstance(this).getCachePath(fileName));
		if (file.exists()) {
			return true;
		}
		file = new File(StoragePaths.getInstance(this).getExternalCachePath(fileName));
		if (file.exists()) {
			return true;
		}

		return false;
	}

	// Moves a finished download from the download folder into the root folder and returns its new path.
	private String moveFileToStorage(String filename) {
		// Source and destination are chosen as a pair: a file in the primary download folder goes
		// to the primary root, otherwise both switch to the secondary folders.
		String fileLocation = SalesUtils.getPrimaryDownloadDir(this);
		String destLocation = SalesUtils.getPrimaryRootDir(this);
		if (!SalesUtils.fileExistsIn(fileLocation, filename)) {
			fileLocation = SalesUtils.getSecondaryDownloadDir(this);
			destLocation = SalesUtils.getSecondaryRootDir(this);
		}
		// An empty return means the file is in neither download folder.
		if (!SalesUtils.fileExistsIn(fileLocation, filename)) {
			return "";
		}
		try {
			File directory = new File(destLocation);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			// Paths are built by plain concatenation, so the directory strings must already end
			// with a separator.
			InputStream in = new FileInputStream(fileLocation + filename);
			OutputStream out = new FileOutputStream(destLocation + filename);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			out.flush();
			out.close();
			// The source is deleted only after the full copy has been written and closed, so an
			// exception leaves the original in place.
			new File(fileLocation + filename).delete();
			SalesUtils.logMessage("File SuccessFully Moved ::::", "" + new File(destLocation, filename).getAbsolutePath());
		} catch (FileNotFoundException ex) {
			SalesUtils.logMessage("File Move Exception", ex.getMessage());
		} catch (Exception e) {
			SalesUtils.logMessage("File Move Exception", e.getMessage());
		}

		// This path is returned whenever the file was found, including when the copy threw; the
		// error is only logged.
		return new File(destLocation, filename).getAbsolutePath();
	}

	/**
	 * Copies the app's named database file to backupname.db at the root of external storage, but
	 * only when external storage is writable and the database file exists.
	 */
	public void backupDatabase(String mDatabaseName) {
		try {

			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();
			FileChannel source = null;
			FileChannel destination = null;
			if (sd.canWrite()) {
				// java.io.File collapses the doubled separators, so under the data directory this
				// resolves to data/<package>/databases/<name>.
				String currentDBPath = "//data//" + getPackageName() + "//databases//" + mDatabaseName;
				String backupDBPath = "backupname.db";
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd, backupDBPath);

				if (currentDB.exists()) {
					source = new FileInputStream(currentDB).getChannel();
					destination = new FileOutputStream(backupDB).getChannel();
					// Transfers the whole file in one channel operation, from offset 0 up to the
					// source size.
					destination.transferFrom(source, 0, source.size());
					source.close();
					destination.close();

				}
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(logTag, e);
		}

	}

	/**
	 * Moves a file by copying it in 1 KB chunks and then deleting the source; an existing
	 * destination is overwritten.
	 */
	private static void copyFile(String strPath, String dstPath) {
		try {
			File f1 = new File(strPath);
			File f2 = new File(dstPath);
			InputStream in = new FileInputStream(f1);

			// For Overwrite the file.
			OutputStream out = new FileOutputStream(f2);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			System.out.println("File copied.");

			f1.delete();
		} catch (FileNotFoundException ex) {
			System.exit(0);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Always builds a fresh settings panel, replacing any earlier one, turns on auto login, shows
	 * it and marks its settings as not cancelable.
	 */
	public void setting() {
		searchPanel = new UserSession(this, getSettingsCallbacks());
		searchPanel.setAutoLogin(true);
		searchPanel.show();
		searchPanel.getSettings().setCancelable(false);
	}

	public void dismissSettingsMenu() {
		try {
			if (searchPanel != null) {
				searchPanel.dismiss();
			}
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	/**
	 * Creates the panel lazily without showing it, unlike setting(), which always recreates and
	 * shows it.
	 */
	public UserSession getSettingsMenu() {
		if (searchPanel == null) {
			searchPanel = new UserSession(this, getSettingsCallbacks());
		}
		return searchPanel;
	}

	/**
	 * One callbacks object is created on first use and shared by every settings panel built here.
	 */
	private ProxyCallbacks getSettingsCallbacks() {
		if (settingsCallbacks == null) {
			settingsCallbacks = new ProxyCallbacks() {
				@Override
				public void setProxyUserId(String userId) {
					// Switching to a proxy user first clears all app and dashboard state, then
					// reloads through submitSearch2 in mode 2 with the new id.
					AppState.resetAll(appContext);
					AppState.clearDashboard();
					submitSearch2(2, userId);
				}

				@Override
				public boolean isProxyAllowed() {
					// Proxying is allowed when it is already switched on or the cached user id is
					// among AppState's cached ids; any exception during the check means not
					// allowed.
					boolean retVal = true;
					try {
						retVal = AppConfig.proxying
								|| AppState.containsCachedId(SalesUtils.getCachedUserId());
					} catch (Exception e) {
						SalesUtils.logException(e);
						retVal = false;
					}
					return retVal;
				}

				@Override
				public boolean isProxying() {
					return AppConfig.proxying;
				}

				@Override
				public String getProxyUserId() {
					// Returns the cached user id only while proxying is on; otherwise null,
					// meaning no proxy user.
					if (AppConfig.proxying) {
						return SalesUtils.getCachedUserId();
					}
					return null;
				}

				@Override
				public void setTrackUsage(boolean pre) {
					AppConfig.trackUsage = pre;
				}

				@Override
				public void onCloseRequested() {
					try {
						if (null != searchPanel) {
							searchPanel.onCloseRequested();
						}
					} catch (Exception e) {
						SalesUtils.logException(e);
					}
				}
			};
		}
		return settingsCallbacks;
	}

	public boolean isTabletLayout() {
		return isTablet;
	}

	/**
	 * Toggles the category popover open and closed; any exception from the click, such as a
	 * missing popover, is ignored.
	 */
	private void setupDropdownClick() {
		dropdownButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (categoryPopover.isShowing()) {
						categoryPopover.getPopup().dismiss();
					} else {
						categoryPopover.show(dropdownButton);
					}
				} catch (Exception e) {
				}
			}

		});
	}

	/**
	 * Registers a listener only when the popover exists; picking an entry closes the popover and
	 * runs a search for its display name.
	 */
	private void setupPopoverListener() {
		if (categoryPopover != null) {
			categoryPopover.setListener(new PopoverListener() {
				@Override
				public void onItemSelected(String displayName) {
					if (categoryPopover.isShowing()) {
						categoryPopover.getPopup().dismiss();
					}
					contentSearchString = displayName;
					// A null or empty name skips the search, but the click is still logged.
					if (contentSearchString != null && !contentSearchString.equalsIgnoreCase("")) {
						searchInput.setText("");
						searchInput.setText(contentSearchString);
						setSearchIconVisible(true);
						submitSearch();
					}
					SalesUtils.logToContext(appContext, "Clicked - " + displayName);
				}
			});
		}
	}

	/**
	 * Re-runs the search in place when the top back-stack entry is the content search fragment;
	 * every other case, including an empty back stack (index -1), switches to mode 3.
	 */
	public void submitSearch() {
		// Does nothing for a null or empty query, so no popups are dismissed and no recent search
		// is saved.
		if (contentSearchString == null || contentSearchString.equalsIgnoreCase("")) {
			return;
		}
		dismissPopups();

		saveRecentSearch();

		int searchiListCount = getBackStackManager().getCount() - 1;

		if (getBackStackManager().getCount() > 0) {
			BackStackManager.Entry mSearchEntry = getBackStackManager().getEntry(searchiListCount);
			if (mSearchEntry != null) {
				String searchFragmentTag = mSearchEntry.getTag();
				if (searchFragmentTag != null
						&& searchFragmentTag.equalsIgnoreCase("mContentSearchFragment")) {
					// The instanceof test also fails when the field is null, in which case only
					// the bottom bar is shown.
					if (contentSearchFragment instanceof SearchFragment) {
						contentSearchFragment.setQueryText(contentSearchString);
						contentSearchFragment.setSearchByMode(0);
						String lan = ((SalesEnablementApplication) appContext.getApplicationContext()).getSettings().getString("PREFERENCE_PREFERRED_LANGUAGE", 
								"en_US");
						// The language filter is applied only for a non-default language; with
						// en_US the fragment keeps its current language setting.
						if(!lan.equals("en_US")){
							contentSearchFragment.setSelectedLanguage(lan);
							contentSearchFragment.updateLanguageFilter();
						}
						contentSearchFragment.performSearch(1,(String) null);
					}
					setBottomBarVisible(true);
				} else {
					SalesUtils.logMessage(className, "searchString" + contentSearchString);
					navigateToMode(3);
				}
			} else {
				SalesUtils.logMessage(className, "searchString" + contentSearchString);
				navigateToMode(3);
			}
		} else {
			SalesUtils.logMessage(className, "searchString" + contentSearchString);
			navigateToMode(3);
		}
	}

	/**
	 * Same routing as submitSearch, but it falls back to mode 13 and first stores the saved search
	 * and the see-all flag on the activity.
	 */
	public void applySavedSearch(SavedSearchData saveSearchdata, boolean bySeeAllscreen) {
		savedSearch = saveSearchdata;
		dialogShowing = bySeeAllscreen;

		dismissPopups();

		saveRecentSearch();

		String searchString = getSearchTerm(saveSearchdata);
		setBackButtonPressed(true);

		int searchiListCount = getBackStackManager().getCount() - 1;
		
		if (getBackStackManager().getCount() > 0) {
			BackStackManager.Entry mSearchEntry = getBackStackManager().getEntry(searchiListCount);
			if (mSearchEntry != null) {
				String searchFragmentTag = mSearchEntry.getTag();
				if (searchFragmentTag != null
						&& searchFragmentTag.equalsIgnoreCase("mContentSearchFragment")) {
					if (contentSearchFragment instanceof SearchFragment) {
						contentSearchFragment.setSearchByMode(0);
						contentSearchFragment.setSortOption(getSortType(saveSearchdata));
						// An empty or null saved term becomes "*:*", which the search treats as
						// match-all.
						contentSearchFragment.setQueryText(TextUtils.isEmpty(searchString) ? "*:*"
								: searchString);
						List<FilterListItem> checkedFilters = buildSavedSearchFilters(saveSearchdata);
						contentSearchFragment.setFilterList(checkedFilters);
						if (filterFragment != null) {
							filterFragment.setSelectedItems(checkedFilters);
							// The filter panel gets both the selected top-level filters and the
							// checked location child filters, so it matches the saved search.
							filterFragment.setCheckedItems(buildLocationChildFilters(saveSearchdata));
						}
						contentSearchFragment.setBrowseByCategory(getFirstHierarchyPath(saveSearchdata));
						applyContentHierarchy(saveSearchdata);
						contentSearchFragment.setSeeAllMode(bySeeAllscreen);
						String searchText = getSearchTerm(saveSearchdata);
						if(searchText != null){
							// The match-all query is shown as an empty search box rather than as
							// the literal "*:*".
							if (searchText.equalsIgnoreCase("*:*")) {
								searchInput.setText("");
							} else {
								searchInput.setText(searchText);
							}
						}
						String categoryKey = getContentHierarchyLeaf(saveSearchdata);
						contentSearchFragment.setBrowseCategoryKey(categoryKey);
						contentSearchFragment.performSearch(1,getFirstHierarchyPath(saveSearchdata));
					}
					setBottomBarVisible(true);
				} else {
					SalesUtils.logMessage(className, "searchString" + searchString);
					navigateToMode(13);
				}
			} else {
				SalesUtils.logMessage(className, "searchString" + searchString);
				navigateToMode(13);
			}
		} else {
			SalesUtils.logMessage(className, "searchString" + searchString);
			navigateToMode(13);
		}
	}

	/**
	 * Returns "" when the saved search has no keywords; if the keywords exist but hold no term,
	 * the result can be null.
	 */
	public String getSearchTerm(SavedSearchData savedSearchData) {
		SavedSearchKeywords keywords = savedSearchData.getKeywords();
		if (keywords != null) {
			return keywords.getSearchterm();
		}
		return "";
	}

	/**
	 * When no sort is saved, returns a default that names two keys, score descending then
	 * certified ascending, joined by a literal quote-comma-quote.
	 */
	public String getSortType(SavedSearchData saveSearchdata) {
		String sortvalue = null;
		SavedSearchKeywords keywords = saveSearchdata.getKeywords();
		if (keywords != null) {
			sortvalue = keywords.getSorttype();
		}

		if (sortvalue != null && !TextUtils.isEmpty(sortvalue)) {
			return sortvalue;
		}
		return ".score:DESC\",\"certified:ASC";
	}

	/**
	 * Resolves only the first saved hierarchy entry into a category, stores it in selectedCategory
	 * and applies it as the browse category, even when the lookup returned null.
	 */
	public void applyContentHierarchy(SavedSearchData saveSearchdata) {

		String hierarchyStr = null;

		SavedSearchKeywords keywords = saveSearchdata.getKeywords();
		ArrayList<String> hierarchy = keywords != null ? keywords.getContenthierarchy() : null;
		if (keywords != null && hierarchy != null) {
			hierarchyStr = hierarchy.size() > 0 ? hierarchy.get(0) : null;
		}

		if (hierarchyStr != null) {
			try {
				// The pipe is quoted because split takes a regex, where a bare | means
				// alternation. Only the first pipe-separated path is normalized and used.
				if (hierarchyStr.contains("|")) {
					String[] multipleHierarchy = hierarchyStr
							.split(Pattern.quote("|"));
					normalizeHierarchyPath(multipleHierarchy);
					
					if (multipleHierarchy != null && multipleHierarchy.length > 0) {
						// For example, "/Products/Cisco Products/Switches|X" is normalized to
						// "Products/Switches", split into [Products, Switches] and resolved by
						// path.
						if(multipleHierarchy[0].charAt(0)=='/'){
							multipleHierarchy[0] = multipleHierarchy[0].substring(1);
						}
						String[] hierarchyStrParts = multipleHierarchy[0]
								.split(Pattern.quote("/"));
						if (hierarchyStrParts.length > 1)
							selectedCategory = findCategoryByPath(hierarchyStrParts);
						else
							selectedCategory = findCategoryByName(hierarchyStrParts[0]);
					}
				} else {
					// Paths without a pipe are not normalized; "/Services/Security" only loses its
					// leading slash and splits into [Services, Security].
					if(hierarchyStr.charAt(0)=='/'){
						hierarchyStr = hierarchyStr.substring(1);
					}
					String[] hierarchyStrParts = hierarchyStr
							.split(Pattern.quote("/"));

					if (hierarchyStrParts.length > 1)
						selectedCategory = findCategoryByPath(hierarchyStrParts);
					else
						selectedCategory = findCategoryByName(hierarchyStrParts[0]);
				}
			} catch (Exception e) {
				// Any failure, such as charAt on an empty string, falls back to looking up the
				// whole raw string as a display name.
				selectedCategory = findCategoryByName(hierarchyStr);
			}
			
			setBrowseCategory(selectedCategory);
		}
	}
	
	/**
	 * Rewrites only element 0, and in place, so callers see the change through their own array.
	 * Only the first matching prefix in this order is replaced, for example "/Architecture/X"
	 * becomes "Architectures/X".
	 */
	public void normalizeHierarchyPath(String[] hierarchyStr){
		if(hierarchyStr!=null && hierarchyStr.length>0){
			if(hierarchyStr[0].contains("/Products/Cisco Products")){
				hierarchyStr[0] = hierarchyStr[0].replace("/Products/Cisco Products", "Products");
			}else if(hierarchyStr[0].contains("/Networking Solutions")){
				hierarchyStr[0] = hierarchyStr[0].replace("/Networking Solutions", "Solutions");
			}else if(hierarchyStr[0].contains("/Services")){
				hierarchyStr[0] = hierarchyStr[0].replace("/Services", "Services");
			}else if(hierarchyStr[0].contains("/Architecture")){
				hierarchyStr[0] = hierarchyStr[0].replace("/Architecture", "Architectures");
			}else if(hierarchyStr[0].contains("/Cisco Vision & Thought Leadership")){
				hierarchyStr[0] = hierarchyStr[0] = hierarchyStr[0].replace("/Cisco Vision & Thought Leadership", "Thought Leadership");
			}else if(hierarchyStr[0].contains("/Acquisitions")){
				hierarchyStr[0] = hierarchyStr[0].replace("/Acquisitions", "Acquisitions");
			}else if(hierarchyStr[0].contains("/Competitive")){
				hierarchyStr[0] = hierarchyStr[0].replace("/Competitive", "Competitive");
			}else if(hierarchyStr[0].contains("/Role Based Development")){
				hierarchyStr[0] = hierarchyStr[0] = hierarchyStr[0].replace("/Role Based Development", "Role Based Development");
			}else if(hierarchyStr[0].contains("/Verticals")){
				hierarchyStr[0] = hierarchyStr[0].replace("/Verticals", "Verticals");
			}
			
			
			
		}
	}
	
	/**
	 * Finds the first segment by display name, then each later segment as a child of the previous
	 * match by parent id. For example, [Products, Switches] looks up Products, then Switches under
	 * Products' id.
	 */
	public CategoryItem findCategoryByPath(String[] hierarchyPath) {
		CategoryItem categoryItemRetVal = null;
		CategoryItem categoryItemParent = null;
		if (hierarchyPath != null && hierarchyPath.length > 0) {
			if(hierarchyPath.length == 1){
				categoryItemParent = findCategoryByName(hierarchyPath[0]);
				categoryItemRetVal = categoryItemParent;
			}else{
				categoryItemParent = findCategoryByName(hierarchyPath[0]);
				categoryItemRetVal = categoryItemParent;
				for(int i=1; i<hierarchyPath.length; i++){
					// The database is opened and released once per segment, so each lookup is
					// self-contained.
					ContentDBManager.initSqliteDataBaseHelperInstance(appContext.getApplicationContext());
					try{
						// If a lookup returns null, later segments throw on the null parent and
						// are skipped, so the result stays null. If a lookup throws, the previous
						// match is kept and the next segment is searched under the same parent.
						categoryItemRetVal = ContentDBManager.getCategoryItemFromParentId(categoryItemParent.get_id(), hierarchyPath[i]);
						categoryItemParent = categoryItemRetVal;
					}catch(Exception e){
					}
					ContentDBManager.releaseSQliteDb();
				}
			}
		}
		return categoryItemRetVal;
	}
	
	/**
	 * Exceptions from the query are swallowed and give null, and the database is always released
	 * because the catch is inside.
	 */
	public CategoryItem findCategoryByName(String name){
		CategoryItem categoryItemRetVal = null;
		ContentDBManager.initSqliteDataBaseHelperInstance(appContext.getApplicationContext());
		try{
			categoryItemRetVal = ContentDBManager.getCategoryItemFromDisplayName(name);
		}catch(Exception e){
		}
		ContentDBManager.releaseSQliteDb();
		return categoryItemRetVal;
	}

	/**
	 * Returns the first saved hierarchy entry cut at its first pipe, for example "A/B|C/D" gives
	 * "A/B". Unlike applyContentHierarchy it does no normalization or slash stripping, and it
	 * gives null when there are no keywords, no list or an empty list.
	 */
	public String getFirstHierarchyPath(SavedSearchData saveSearchdata) {
		String hierarchyStr = null;
		SavedSearchKeywords keywords = saveSearchdata.getKeywords();
		ArrayList<String> hierarchy = keywords != null ? keywords.getContenthierarchy() : null;
		if (keywords != null && hierarchy != null) {
			hierarchyStr = hierarchy.size() > 0 ? hierarchy.get(0) : null;
		}
		if (hierarchyStr != null) {
			try {
				if (hierarchyStr.contains("|")) {
					String[] multipleHierarchy = hierarchyStr
							.split(Pattern.quote("|"));
					hierarchyStr = multipleHierarchy[0];
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hierarchyStr;
	}

}
