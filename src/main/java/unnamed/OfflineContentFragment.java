/*
 * Shows offline content as a list that merges two sources: items the local database records as
 * downloaded, and documents of the first bundle in AppState's tertiary bundles. Three segments
 * (all, on device, on cloud) decide how the two sources combine. contentItems is the shared
 * working list. loadContent rebuilds it, filterByFileType narrows it in place, and refreshGrid or
 * refreshManageSelection copy it into the adapter, whose own list the comparators then sort. In
 * manage mode the user flags items and deletes their files and database rows, optionally also
 * removing them from the server bundle through updateCloudOfflineKit2, whose success leads to
 * getCloudOfflineKit2 and then reloadContent. Event bus handlers, registered in onCreate and
 * removed in onDestroy, patch access-history fields of matching rows.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.controller.cbundle.CBGetRequest;
import com.cisco.salesenablement.controller.cbundle.CBRequestHandler;
import com.cisco.salesenablement.controller.cbundle.CBUpdateCBundleContentRequest;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.customui.PopoverView;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.cbundle.CBDocument;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.events.AddToBriefcaseEvent;
import com.cisco.salesenablement.events.DownloadEvent;
import com.cisco.salesenablement.events.ShareEvent;
import com.cisco.salesenablement.events.ViewEvent;
import com.cisco.salesenablement.ui.Dashboard;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Holds the entire view shown by offline.
 * 
 */
public class OfflineContentFragment extends Fragment implements
		View.OnClickListener, PopoverView.PopoverListener,ContentConstants {

	private static final String TAG = OfflineContentFragment.class
			.getSimpleName();
	private RecyclerView recyclerView = null;
	private TextView emptyTextView = null;
	private TextViewRobo filterTextView = null;
	private TextViewRobo fileTypeFilterTextView = null;
	private TextViewRobo manageTextView = null;
	private LinearLayout manageDeleteLayout = null;
	private TextViewRobo manageDeleteIcon = null;
	private TextViewRobo manageCloseIcon = null;
	private TextViewRobo selectAllIcon = null;
	private TextViewRobo unselectAllIcon = null;
	private TextViewRobo usedSizeTextView = null;
	private TextViewRobo itemCountTextView = null;
	private TextViewRobo totalSizeTextView = null;
	private LinearLayout segmentControlLayout = null;
	private Button allButton = null;
	private Button onDeviceButton = null;
	private Button onCloudButton = null;
	// 0 all, 1 on device, 2 on cloud
	private int selectedSegment = 0;
	private ProgressBar memoryProgressBar = null;
	/**
	 * Shows rows from its own item list, which refreshGrid, refreshManageSelection and onResume
	 * refill from contentItems; fetchIdsToDelete and deleteSelectedContents2 instead point
	 * contentItems at this adapter list, so the two names can share one list.
	 */
	private ContentSearchAdapter3 adapter = null;
	/**
	 * Working list for the selected segment, null until the first loadContent assigns it;
	 * file-type filtering replaces its contents in place rather than assigning a new list.
	 */
	private List<ContentSearchItem> contentItems = null;
	private SalesEnablementApplication application = null;
	// 2 popularity, 3 rating, 4 size, 5 created date, 6 download date
	private int sortOption = -1;
	/**
	 * Layout of the most recently built popover; each initSortPopover or initFilterPopover call
	 * inflates a new one and overwrites this reference.
	 */
	private View popupView = null;
	/**
	 * A single PopoverView serves both the sort menu and the file-type menu; it is rebuilt on
	 * every open, so it always holds whichever menu was opened last.
	 */
	private PopoverView popover = null;
	/**
	 * The activity's android.R.id.content frame, used as the parent the popover is shown over.
	 */
	private FrameLayout contentFrame = null;
	/**
	 * Content trace ids collected for deletion or for a bundle update; several methods clear and
	 * refill it, and it is handed by reference to updateCloudOfflineKit2.
	 */
	private ArrayList<String> selectedIds;
	// 0 all, 1 doc, 2 pdf, 3 ppt, 4 xls, 5 video, 6 audio
	private int fileTypeOption = 0;
	/**
	 * True while rows can be flagged for deletion; refreshAll copies the adapter's selection mode
	 * back into this field, and showManageContentOption writes it forward.
	 */
	private boolean manageMode = false;
	private LinearLayoutManager layoutManager;
	/**
	 * Copied into every item's to-be-deleted flag by refreshManageSelection, and decides which of
	 * the two select icons is visible.
	 */
	private boolean allSelected = false;
	/**
	 * Recorded in onPause so that onActivityCreated can reopen the popover over the sort text.
	 */
	private boolean popoverWasShown = false;
	/**
	 * Last alert created by showAlertDialog; it is dismissed before a replacement is shown.
	 */
	private AlertDialogFragment alertDialog;
	/**
	 * Rows of the sort popover, null until initSortPopover runs; refreshSortSelection marks one of
	 * them with the check drawable.
	 */
	private TextViewRobo sortDateTextView = null;
	private TextViewRobo sortCreatedDateTextView = null;
	private TextViewRobo sortSizeTextView = null;
	private TextViewRobo sortRatingTextView = null;
	private TextViewRobo sortPopularTextView = null;

	LinearLayout containerLayout = null;
	/**
	 * Rows of the file-type popover, set by initFilterPopover; refreshFilterSelection marks the
	 * row that matches fileTypeOption.
	 */
	TextViewRobo filterTypeTextView = null;
	TextViewRobo docFilterTextView = null;
	TextViewRobo pdfFilterTextView = null;
	TextViewRobo pptFilterTextView = null;
	TextViewRobo xlsFilterTextView = null;
	TextViewRobo videoFilterTextView = null;
	TextViewRobo audioFilterTextView = null;
	

	/**
	 * Trimmed keyword most recently handed to the adapter's filter.
	 */
	private String searchText = "";
	boolean isLoading = false;
	boolean hasLoadedContent = false;
	boolean isRefreshing = false;
	boolean isSyncing = false;
	boolean isBusy = false;

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	public ContentSearchAdapter3 getAdapter() {
		return adapter;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The cast requires the application context to be this app's application class; a
		// different class would throw here.
		application = (SalesEnablementApplication) getActivity()
				.getApplicationContext();
		// Created before loadContent so the delete and bundle paths always find a list to clear
		// and refill.
		selectedIds = new ArrayList<String>();
		// Runs before any view exists, so only contentItems is filled here; the adapter is created
		// later from a copy of it in setAdapterToGrid.
		loadContent();
		// Registration lasts from here until onDestroy, so the @Subscribe handlers still run while
		// the view is destroyed; each of them checks contentItems and adapter for null before
		// using them.
		EventBus.getInstance().register(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this);
	}

	/**
	 * Method used to update content audience
	 */
	private void updateAudience() {
		// Only items that already carry a non-empty audience get it replaced by labels derived
		// from their access level; items with a null or empty audience are left as they are.
		if (contentItems != null && !contentItems.isEmpty()) {
			ContentSearchItem contentSearchItem = null;
			for (int i = 0; i < contentItems.size(); i++) {
				contentSearchItem = contentItems.get(i);
				if (contentSearchItem != null
						&& contentSearchItem.getAudience() != null
						&& !contentSearchItem.getAudience().isEmpty()) {
					contentSearchItem.setAudience(SalesUtils
							.getAudienceFilterLabels(getContext(),
									contentSearchItem.getAccesslevel()));
				}
			}
		}
	} 
	/**
	 * Rebuilds contentItems for selectedSegment. Segment 0 starts from downloaded database rows
	 * and appends bundle items not already present; segment 1 uses only downloaded rows; segment 2
	 * starts empty, appends bundle items, then drops any that also appear in the database. Every
	 * resulting item then receives access history from the database. An exception is logged and
	 * leaves contentItems in whatever state it had reached.
	 */
	private void loadContent() {
		try {
			switch (selectedSegment) {
			case 0:

				((Dashboard) getActivity())
						.showLoadingDialog("Fetching content from Cloud");

				// The database helper is opened before each read and released right after it;
				// filterDownloadedContent repeats the same pairing.
				ContentDBManager.initSqliteDataBaseHelperInstance(getActivity()
						.getApplicationContext());
				// With AppConfig.skipDownloadedContent set, database rows are ignored and the list
				// starts empty, so only bundle items can appear in this segment.
				if(AppConfig.skipDownloadedContent){
					contentItems = new ArrayList<ContentSearchItem>();
				}else{
					contentItems = ContentDBManager.getDownloadedContentList();
				}
				
				ContentDBManager.releaseSQliteDb();
				updateAudience();

				// Must run after contentItems is filled, because loadCloudContent skips bundle ids
				// that already appear in it.
				loadCloudContent();

				((Dashboard) getActivity()).dismissPopover();
				break;
			case 1:

				ContentDBManager.initSqliteDataBaseHelperInstance(getActivity()
						.getApplicationContext());
				if(AppConfig.skipDownloadedContent){
					contentItems = new ArrayList<ContentSearchItem>();
				}else{
					contentItems = ContentDBManager.getDownloadedContentList();
				}
				ContentDBManager.releaseSQliteDb();
				updateAudience();

				break;
			case 2:

				((Dashboard) getActivity())
						.showLoadingDialog("Fetching content from Cloud");

				// An existing list is cleared in place rather than replaced, so a list aliased
				// with contentItems, such as the adapter's after fetchIdsToDelete, is emptied as
				// well.
				if (contentItems == null){
					contentItems = new ArrayList<ContentSearchItem>();
				}else{
					contentItems.clear();
				}

				// Because contentItems is empty at this point, loadCloudContent appends every
				// bundle item it can resolve; filterDownloadedContent then removes those that also
				// exist in the database.
				loadCloudContent();
				filterDownloadedContent();
				((Dashboard) getActivity()).dismissPopover();

				break;
			}
			
		
			// Access history is attached after the segment-specific list is built, so device items
			// and cloud items both carry it when the adapter shows them.
			AccessHistoryHandler accessHistoryHandler = new AccessHistoryHandler(
					getActivity().getApplicationContext());
			if (contentItems != null && !contentItems.isEmpty()) {
				for (int j = 0; j < contentItems.size(); j++) {
					ContentSearchItem object = contentItems.get(j);
					accessHistoryHandler.putAccessHistoryDataInContentListFromDB(
							object, getActivity().getApplicationContext());
				}
			}
		} catch (Exception e) {
			SalesUtils
					.logExceptionWithTag(
							TAG
									+ " getContentList() method Error in fetching content for button selected : "
									+ selectedSegment, e);
		}
	}

	/**
	 * Filter already downloaded items
	 */
	private void filterDownloadedContent() {
		try {

			ContentDBManager.initSqliteDataBaseHelperInstance(getActivity()
					.getApplicationContext());
			ArrayList<ContentSearchItem> downloadedContents = ContentDBManager
					.getDownloadedContentList();
			ContentDBManager.releaseSQliteDb();
			ContentSearchItem downloadContentItem = null;
			ContentSearchItem cloudContentItem = null;

			// For each cloud item, the downloaded items are scanned and first trace ids are
			// compared ignoring case. On a match the cloud item is removed and j is stepped back
			// so the element shifted into slot j is not skipped: removing index 2 of 5 sets j to
			// 1, and the loop's j++ revisits index 2. Each non-matching comparison marks the cloud
			// item as cloud-only, not flagged for deletion, and gives it audience labels. An item
			// without a trace id throws and the catch ends the pass.
			if (contentItems != null && downloadedContents != null) {
				for (int j = 0; j < contentItems.size(); j++) {
					cloudContentItem = contentItems.get(j);

					for (int i = 0; i < downloadedContents.size(); i++) {

						downloadContentItem = downloadedContents.get(i);

						if (cloudContentItem.getContenttraceid().get(0)
								.equalsIgnoreCase(downloadContentItem.getContenttraceid().get(0))) {
							contentItems.remove(cloudContentItem);
							j--;
							break;
						} else {
							cloudContentItem.setToBeDeleted(false);
							cloudContentItem.setOnlyOnCloud(true);
							cloudContentItem.setAudience(SalesUtils
									.getAudienceFilterLabels(getContext(),
											cloudContentItem.getAccesslevel()));
						}
					}
				}
			}

		} catch (Exception e) {
			SalesUtils
					.logExceptionWithTag(
							TAG
									+ " filterAlreadyDownloadedContent() ",
							e);
		}
	}

	/**
	 * fetch the tertiary bundles from Application state
	 */
	private void loadCloudContent() {
		try {
			ContentBundle contentBundle = null;
			ContentBundleDataset contentBundleDataset = AppState
					.getTertiaryBundles();
			List<String> contentIdsToShow = new ArrayList<String>();
			if (contentBundleDataset != null
					&& contentBundleDataset.getCbundles() != null
					&& !contentBundleDataset.getCbundles().isEmpty()) {
				// Only the first bundle of the dataset is used; the object ids of its documents
				// are the candidates to show.
				contentBundle = contentBundleDataset.getCbundles().get(0);
				List<CBDocument> documents = contentBundle.getDocuments();
				if (documents != null && !documents.isEmpty()) {

					for (CBDocument document : documents) {
						contentIdsToShow.add(document.getObjectid());
					}
				}
				if (!contentIdsToShow.isEmpty()) {
					List<String> alreadyDowloadedContentIds = new ArrayList<String>();
					ContentSearchItem contentSearchItem;
					// Collects the document ids that already appear as a first trace id in
					// contentItems, compared ignoring case; the whole list is scanned for each id,
					// so the work is the number of ids times the number of items. contentItems
					// must be non-null here, otherwise the catch logs the failure.
					for (int i = 0; i < contentIdsToShow.size(); i++) {
						String itemId = contentIdsToShow.get(i);
						for (int j = 0; j < contentItems.size(); j++) {
							contentSearchItem = contentItems.get(j);
							if (itemId.equalsIgnoreCase((String) contentSearchItem
									.getContenttraceid().get(0))) {
								alreadyDowloadedContentIds.add(itemId);
							}
						}
					}
					// The collected strings are the document ids themselves, so removeAll's exact
					// match removes them even though the lookup ignored case.
					contentIdsToShow.removeAll(alreadyDowloadedContentIds);

					AccessHistoryHandler accessHistoryHandler = new AccessHistoryHandler(
							getActivity().getApplicationContext());
					// Remaining ids are resolved through AppState's id map, and ids without an
					// entry are skipped. Each found item is flagged cloud-only and not for
					// deletion, given access history and appended; these are the map's own
					// objects, so the flags also change there.
					if (AppState.getContentItemsById() != null) {
						for (String id : contentIdsToShow) {
							contentSearchItem = null;
							contentSearchItem = AppState.getContentItemsById()
									.get(id);
							if (contentSearchItem != null) {
								contentSearchItem.setToBeDeleted(false);
								contentSearchItem.setOnlyOnCloud(true);
								accessHistoryHandler
										.putAccessHistoryDataInContentListFromDB(
												contentSearchItem,
												getActivity()
														.getApplicationContext());
								contentItems.add(contentSearchItem);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG
					+ " getContentsFromCloud method  Unable to get Contents ", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater
	 * , android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		SalesUtils.logMessage("--------In Class NewOfflineContentFragment--------",
				"of fuction onCreateView");
		AppLogger.log(TAG, "Inside Offline Fragment in Online Mode");
		// Inflated with a null parent, so the root layout parameters are not resolved against
		// container.
		View view = inflater.inflate(R.layout.offline_frag_layout, null);
		// Popovers are later shown over this activity frame rather than inside the fragment's own
		// view.
		contentFrame = (FrameLayout) getActivity().findViewById(
				android.R.id.content);
		// Views must exist before the adapter is set up. When the view is recreated with an
		// adapter already built, setAdapterToGrid only notifies, and attachAdapter is what
		// attaches it to the new RecyclerView.
		initializeViews(view);
		setAdapterToGrid();
		attachAdapter();
		return view;
	}

	/**
	 * Initialize all views present in this fragment.
	 */
	private void initializeViews(View view) {
		// A missing view id makes the next setOnClickListener throw, and the catch then skips
		// every lookup that follows it.
		try {
			memoryProgressBar = (ProgressBar) view
					.findViewById(R.id.memory_status_BrogressBar);
			// Each clickable view uses this fragment as its listener; onClick dispatches on the
			// view id.
			memoryProgressBar.setOnClickListener(this);

			usedSizeTextView = (TextViewRobo) view
					.findViewById(R.id.txtUsedSize);
			totalSizeTextView = (TextViewRobo) view
					.findViewById(R.id.txtTotalSize);
			itemCountTextView = (TextViewRobo) view
					.findViewById(R.id.txtDownloadItemCount);

			filterTextView = (TextViewRobo) view
					.findViewById(R.id.offline_filter_tv);
			filterTextView.setOnClickListener(this);

			fileTypeFilterTextView = (TextViewRobo) view
					.findViewById(R.id.offline_file_type_filter_tv);
			fileTypeFilterTextView.setOnClickListener(this);

			manageTextView = (TextViewRobo) view
					.findViewById(R.id.offline_manage_tv);
			manageTextView.setOnClickListener(this);

			manageDeleteLayout = (LinearLayout) view
					.findViewById(R.id.offline_manage_del_ll);
			manageDeleteIcon = (TextViewRobo) view
					.findViewById(R.id.offline_manage_del_icon);
			manageDeleteIcon.setOnClickListener(this);

			manageCloseIcon = (TextViewRobo) view
					.findViewById(R.id.offline_manage_close_icon);
			manageCloseIcon.setOnClickListener(this);

			selectAllIcon = (TextViewRobo) view
					.findViewById(R.id.offline_manage_select_all_icon);
			selectAllIcon.setOnClickListener(this);

			unselectAllIcon = (TextViewRobo) view
					.findViewById(R.id.offline_manage_unselect_all_icon);
			unselectAllIcon.setOnClickListener(this);

			recyclerView = (RecyclerView) view
					.findViewById(R.id.downloads_items_recycler_view);

			// A vertical LinearLayoutManager lays the rows out as a single column.
			layoutManager = new LinearLayoutManager(getActivity());
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(layoutManager);

			emptyTextView = (TextView) view.findViewById(R.id.noContentAvailable);

			segmentControlLayout = (LinearLayout) view
					.findViewById(R.id.segment_control_LL);
			allButton = (Button) view.findViewById(R.id.offline_btn_content_all);
			allButton.setOnClickListener(this);
			allButton.setTypeface(FontHolder.regularFont, Typeface.NORMAL);
			onDeviceButton = (Button) view
					.findViewById(R.id.offline_btn_content_on_device);
			onDeviceButton.setOnClickListener(this);
			onDeviceButton
					.setTypeface(FontHolder.regularFont, Typeface.NORMAL);
			onCloudButton = (Button) view
					.findViewById(R.id.offline_btn_content_on_cloud);
			onCloudButton.setOnClickListener(this);
			onCloudButton.setTypeface(FontHolder.regularFont, Typeface.NORMAL);
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + " initializeView() ", e);
		}
	}

	/**
	 * Set adapter to grid view for displaying items in list
	 */
	private void setAdapterToGrid() {
		try {
			if (adapter == null) {
				// The adapter receives a copy of contentItems, so later changes reach it only
				// through refreshGrid, refreshManageSelection or onResume. A null contentItems
				// makes the copy throw, the catch logs it, and adapter stays null.
				adapter = new ContentSearchAdapter3(getActivity(), -1, -1,
						new ArrayList<ContentSearchItem>(contentItems), true, false);
				attachAdapter();
				adapter.setTrackingPage("SC:My Offline Content:");
				adapter.setGaAction(getActivity().getString(
						R.string.ga_sc_cat_offline));
			} else {
				adapter.notifyDataSetChanged();
			}

			// Applied on both branches, so the adapter's selection mode follows manageMode after
			// every call.
			adapter.setSelectionMode(manageMode);
			adapter.setShowDetails(true);

		} catch (Exception e) {
			SalesUtils
					.logExceptionWithTag(TAG + " setAdapterToOfflineGrid() ", e);
		}
	}

	private void attachAdapter() {
		try {
			// Sets the adapter only when the RecyclerView has none yet; any later call just
			// notifies a data change, so repeated calls do not reattach.
			if (recyclerView != null && adapter != null && recyclerView.getAdapter() == null) {
				recyclerView.setAdapter(adapter);
			} else if (recyclerView != null && adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + " setAdapter() ", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Fetches the cloud offline kit once the fragment is attached to its activity. The
		// true argument shows the loading dialog while it runs.
		if (isAdded()) {
			getCloudOfflineKit2(true);
		}

		setHasOptionsMenu(true);
		// Shows the storage figures and item count for the list loaded in onCreate before the
		// first sort.
		updateStorageInfo();
		// Only the first creation finds -1, so the default order (6, which sorts with
		// IdComparator) and the refresh run once; later view recreations keep the chosen sort.
		if (sortOption == -1) {
			sortOption = 6;
			sortContent3();
			refreshAll();
		}
		updateFilterText();
		updateSortText();
		// Reopens a popover that was open at pause. It reuses the existing popover object, so it
		// shows whichever menu was built last, anchored at the sort text.
		if (popoverWasShown) {
			showPopover(filterTextView);
		}

		// Exceptions from these three UI updates are caught and dropped without logging.
		try {
			updateSegmentButtons();
			showHideNoData();
			showHideDeleteOption2();
		} catch (Exception e) {

		}
	}

	private void updateSegmentButtons() {
		// The selected segment gets the selected state and white text, and the other two get dark
		// blue text. Segments 1 and 2 report a screen view to analytics; segment 0 reports none
		// and reuses the cloud empty-state text.
		switch (selectedSegment) {
		case 1:
			allButton.setSelected(false);
			allButton
					.setTextColor(getResources().getColor(R.color.dark_blue_text_color));
			onDeviceButton.setSelected(true);
			onDeviceButton
					.setTextColor(getResources().getColor(R.color.white));
			onCloudButton.setSelected(false);
			onCloudButton
					.setTextColor(getResources().getColor(R.color.dark_blue_text_color));
			emptyTextView
					.setText(getString(R.string.SC_Offline_No_Content_Available_Device));
			AnalyticsHelper.trackScreen(getActivity(),
					getActivity()
							.getString(R.string.ga_sc_screen_offline_device));
			break;
		case 2:
			allButton.setSelected(false);
			allButton
					.setTextColor(getResources().getColor(R.color.dark_blue_text_color));
			onDeviceButton.setSelected(false);
			onDeviceButton
					.setTextColor(getResources().getColor(R.color.dark_blue_text_color));
			onCloudButton.setSelected(true);
			onCloudButton
					.setTextColor(getResources().getColor(R.color.white));
			emptyTextView
					.setText(getString(R.string.SC_Offline_No_Content_Available_Cloud));
			AnalyticsHelper.trackScreen(getActivity(),
					getActivity()
							.getString(R.string.ga_sc_screen_offline_cloud));
			break;

		case 0:
			allButton.setSelected(true);
			allButton
					.setTextColor(getResources().getColor(R.color.white));
			onDeviceButton.setSelected(false);
			onDeviceButton
					.setTextColor(getResources().getColor(R.color.dark_blue_text_color));
			onCloudButton.setSelected(false);
			onCloudButton
					.setTextColor(getResources().getColor(R.color.dark_blue_text_color));
			emptyTextView
					.setText(getString(R.string.SC_Offline_No_Content_Available_Cloud));
			break;
		}
	}

	/**
	 * 
	 * Filter the grid list according to the search string
	 */
	public void filterBySearchKey(CharSequence keyword) {
		try {
			// Skipped in manage mode, before the adapter exists, and while the adapter reports no
			// items.
			if (!manageMode && adapter != null && adapter.getItemCount() > 0) {
				// The keyword must be non-null; a null value throws and is logged by the catch.
				searchText = keyword.toString().trim();
				// Only non-empty searches are sent to analytics, but an empty string still reaches
				// the filter below.
				if (!TextUtils.isEmpty(searchText)) {
					AnalyticsHelper.trackEvent(getActivity(),
							R.string.ga_sc_cat_offline,
							R.string.ga_sc_act_search, searchText, null);
				}
				adapter.getFilter().filter(searchText);
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + " filterListBySearchKey() ", e);
		}
	}

	/**
	 * Set sort text.
	 */
	private void updateSortText() {
		try {
			// Codes match the arguments onClick passes to setSortOption; any other value,
			// including the initial -1, leaves the text unchanged.
			switch (sortOption) {
			case 6:
				filterTextView
						.setText(getResources()
								.getString(
										R.string.SC_Offline_Sort_By_Download_Date));
				break;
			case 5:
				filterTextView
						.setText(getResources()
								.getString(
										R.string.SC_Offline_Sort_By_Created_Date));
				break;

			case 4:
				filterTextView.setText(getResources().getString(
						R.string.SC_Offline_Sort_By_Size));
				break;

			case 3:
				filterTextView.setText(getResources().getString(
						R.string.SC_Search_By_Rating));
				break;

			case 2:
				filterTextView
						.setText(getResources().getString(
								R.string.SC_Offline_Sort_By_Popularity));
				break;

			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + " setSortText() ", e);
		}
	}

	/**
	 * updates the filter text
	 */
	private void updateFilterText() {
		try {
			// Codes follow the fileTypeOption scheme, and 0 shows the all-file-types label; an
			// unknown code leaves the text unchanged.
			switch (fileTypeOption) {
			case 0:
				fileTypeFilterTextView
						.setText(getResources()
								.getString(
										R.string.SC_Offline_Sort_All_File_Type));
				break;
			case 6:
				fileTypeFilterTextView.setText(getResources().getString(
						R.string.SC_Offline_Sort_Audio));
				break;

			case 1:
				fileTypeFilterTextView.setText(getResources().getString(
						R.string.SC_Offline_Sort_Doc));
				break;

			case 2:
				fileTypeFilterTextView.setText(getResources().getString(
						R.string.SC_Offline_Sort_Pdf));
				break;
			case 3:
				fileTypeFilterTextView.setText(getResources().getString(
						R.string.SC_Offline_Sort_Ppt));
				break;
			case 5:
				fileTypeFilterTextView.setText(getResources().getString(
						R.string.SC_Offline_Sort_Video));
				break;
			case 4:
				fileTypeFilterTextView.setText(getResources().getString(
						R.string.SC_Offline_Sort_Xls));
				break;

			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + " setFilterText() ", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		((Dashboard) getActivity()).applyMode(2);
		((Dashboard) getActivity()).setBottomBarVisible(false);

		// Each resume clears the adapter's current list, refills it from contentItems, then swaps
		// in a fresh copy, so the rows reflect any change made to contentItems while the fragment
		// was paused.
		if (adapter != null) {
			adapter.getItems().clear();
			adapter.getItems().addAll(contentItems);
			adapter.setItems(new ArrayList<ContentSearchItem>(contentItems));
			attachAdapter();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// One handler serves the main screen and both popovers, because every popover row
		// registers this fragment in initSortPopover or initFilterPopover; ids not listed here are
		// ignored.
		switch (view.getId()) {
		case R.id.offline_manage_del_icon:
			onDeleteClicked();
			break;
		case R.id.offline_manage_close_icon:
			exitManageMode();
			break;
		case R.id.offline_filter_tv:
			showSortPopover(view);
			break;
		case R.id.offline_manage_tv:
			showManageContentOption(true);
			break;
		case R.id.offline_manage_select_all_icon:
			selectAll();
			break;
		case R.id.offline_manage_unselect_all_icon:
			unselectAll();
			break;
		case R.id.offline_file_type_filter_tv:
			showFilterPopover(view);
			break;
		case R.id.offline_btn_content_all:
			setSegment(0);
			break;
		case R.id.offline_btn_content_on_device:
			setSegment(1);
			break;
		case R.id.offline_btn_content_on_cloud:
			setSegment(2);
			break;
		case R.id.txt_offline_filter_by_file_type:
			setFileTypeOption(0);
			break;
		case R.id.txt_offline_filter_by_file_type_pdf:
			setFileTypeOption(2);
			break;
		case R.id.txt_offline_filter_by_file_type_doc:
			setFileTypeOption(1);
			break;
		case R.id.txt_offline_filter_by_file_type_xls:
			setFileTypeOption(4);
			break;
		case R.id.txt_offline_filter_by_file_type_ppt:
			setFileTypeOption(3);
			break;
		case R.id.txt_offline_filter_by_file_type_video:
			setFileTypeOption(5);
			break;
		case R.id.txt_offline_filter_by_file_type_audio:
			setFileTypeOption(6);
			break;
		case R.id.txt_offline_filter_by_date:
			setSortOption(6);
			break;
		case R.id.txt_offline_filter_by_created_date:
			setSortOption(5);
			break;
		case R.id.txt_offline_filter_by_size:
			setSortOption(4);
			break;
		case R.id.txt_offline_filter_by_highest_rated:
			setSortOption(3);
			break;
		case R.id.txt_offline_filter_by_most_popular:
			setSortOption(2);
			break;
		}
	}

	/**
	 * Deselects all items from the adapter.
	 */
	private void unselectAll() {
		// Reloading first rebuilds contentItems for the segment, so refreshManageSelection filters
		// and clears flags on a full list rather than on an earlier narrowed one.
		loadContent();
		allSelected = false;
		updateSelectIcons();
		refreshManageSelection();
	}

	/**
	 * Select all items in the adapter
	 */
	private void selectAll() {
		// Same sequence as unselectAll with the flag set to true, so every item that survives the
		// file-type filter ends up flagged for deletion.
		loadContent();
		allSelected = true;
		updateSelectIcons();
		refreshManageSelection();
	}

	/**
	 * Update the icons for select all.
	 */
	public void updateSelectIcons() {
		// Exactly one of the two icons is visible: after select all the unselect icon is offered,
		// and after unselect all the select icon returns.
		if (allSelected) {
			selectAllIcon.setVisibility(View.GONE);
			unselectAllIcon.setVisibility(View.VISIBLE);
		} else {
			selectAllIcon.setVisibility(View.VISIBLE);
			unselectAllIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Check or uncheck list view items.
	 */
	private void refreshManageSelection() {
		// Clears the adapter list, narrows contentItems by file type, copies allSelected into each
		// remaining item's delete flag and adds it to the adapter list, then swaps in a copy and
		// sorts. Items are shared objects, so the flags set here are what fetchIdsToDelete later
		// reads from the adapter.
		if (adapter != null) {
			adapter.getItems().clear();
			applyFileTypeSortText();
			ContentSearchItem items = null;
			for (int i = 0; i < contentItems.size(); i++) {
				items = contentItems.get(i);
				items.setToBeDeleted(allSelected);
				adapter.getItems().add(items);
			}
			adapter.setItems(new ArrayList<ContentSearchItem>(contentItems));
			sortContent3();
		}
	}

	private void setSortOption(int index) {
		// Only the adapter's current items are re-sorted; contentItems is not reloaded.
		sortOption = index;
		sortContent3();
		refreshAll();
		updateSortText();
		// Moves the check drawable in the sort popover to the chosen row.
		refreshSortSelection();
	}

	private void setSegment(int index) {
		// Order matters: selectedSegment must be set before loadContent reads it, and loadContent
		// must finish before refreshGrid copies contentItems into the adapter.
		selectedSegment = index;
		updateSegmentButtons();
		loadContent();
		refreshGrid();
		refreshAll();
	}

	private void setFileTypeOption(int index) {
		// The list is reloaded before refreshGrid because filterByFileType narrows contentItems in
		// place; without the reload, switching from one type to another would search only the
		// items the first filter kept.
		fileTypeOption = index;
		loadContent();
		refreshGrid();
		refreshAll();
		updateFilterText();
		refreshFilterSelection();
	}

	/**
	 * Set sorting according to the sort option selection
	 */
	private void sortContent3() {
		try {
			// Sorts the adapter's list in place rather than contentItems, so the order is lost on
			// the next refill unless this runs again. A missing or empty adapter is skipped, and
			// unknown codes, including -1, leave the order unchanged.
			if (adapter != null && adapter.getItemCount() > 0) {
				switch (sortOption) {
				case 6:
					Collections.sort(adapter.getItems(), new IdComparator());
					adapter.notifyDataSetChanged();
					break;
				case 5:
					Collections.sort(adapter.getItems(), new DateComparator());
					adapter.notifyDataSetChanged();
					break;
				case 4:
					Collections.sort(adapter.getItems(), new SizeComparator());
					adapter.notifyDataSetChanged();
					break;
				case 3:
					Collections.sort(adapter.getItems(), new RatingComparator());
					adapter.notifyDataSetChanged();
					break;
				case 2:
					Collections.sort(adapter.getItems(),
							new PopularityComparator());
					adapter.notifyDataSetChanged();
					break;
				}
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + " sortContent() ", e);
		}
	}

	/**
	 * Filter the list based on the filter applied from file type filter.
	 */

	private void applyFileTypeSortText() {
		try {
			// Option 0 has no case, so every file type is kept; each other option filters by its
			// localized label string.
			switch (fileTypeOption) {
			case 6:
				filterByFileType(getString(R.string.SC_Offline_Sort_Audio));
				break;
			case 1:
				filterByFileType(getString(R.string.SC_Offline_Sort_Doc));
				break;
			case 2:
				filterByFileType(getString(R.string.SC_Offline_Sort_Pdf));
				break;
			case 3:
				filterByFileType(getString(R.string.SC_Offline_Sort_Ppt));
				break;
			case 5:
				filterByFileType(getString(R.string.SC_Offline_Sort_Video));
				break;
			case 4:
				filterByFileType(getString(R.string.SC_Offline_Sort_Xls));
				break;
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + " sortContent() ", e);
		}
	}

	/**
	 * Keeps items whose first file type, lowercased and trimmed, contains the given label
	 * lowercased and trimmed; because the test is containment, a label of doc would also keep a
	 * file type of docx. Kept items get access history. An item with no file type throws before
	 * contentItems is touched, so the list stays unfiltered.
	 */
	private void filterByFileType(String fileType) {
		// Filter by file type
		Iterator<ContentSearchItem> iterator = contentItems.iterator();
		ArrayList<ContentSearchItem> itemsByFileType = new ArrayList<ContentSearchItem>();
		ContentSearchItem item;

		AccessHistoryHandler accessHistoryHandler = new AccessHistoryHandler(
				getActivity().getApplicationContext());
		while (iterator.hasNext()) {
			item = iterator.next();
			if (item.getFiletype().get(0).toLowerCase().trim()
					.contains(fileType.toLowerCase().trim())) {
				accessHistoryHandler.putAccessHistoryDataInContentListFromDB(
						item, getActivity().getApplicationContext());
				itemsByFileType.add(item);
			}
		}
		// Clear and addAll keep the same list object, so any list aliased with contentItems sees
		// the narrowed result.
		contentItems.clear();
		contentItems.addAll(itemsByFileType);
	}

	private void refreshSortSelection() {
		try {
			// Places ic_right_icon at the right edge of the selected sort row and clears it from
			// the others; the four arguments are left, top, right and bottom drawables, and 0
			// means none.
			switch (sortOption) {
			case 2:
				sortDateTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				sortCreatedDateTextView.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, 0, 0);
				sortSizeTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				sortRatingTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				sortPopularTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.ic_right_icon, 0);
				break;
			case 5:
				sortDateTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				sortCreatedDateTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.ic_right_icon, 0);
				sortSizeTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				sortRatingTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				sortPopularTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;

			case 4:
				sortDateTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				sortCreatedDateTextView.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, 0, 0);
				sortSizeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_right_icon, 0);
				sortRatingTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				sortPopularTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;

			case 3:
				sortDateTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				sortCreatedDateTextView.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, 0, 0);
				sortSizeTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				sortRatingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_right_icon, 0);
				sortPopularTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;

			case 6:
				sortDateTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.ic_right_icon, 0);
				sortCreatedDateTextView.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, 0, 0);
				sortSizeTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				sortRatingTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				sortPopularTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + " refreshSortBySelection() ", e);
		}
	}

	private void refreshFilterSelection() {
		try {
			// Same marking scheme for the file-type rows; the final case needs no break because it
			// is the last branch.
			switch (fileTypeOption) {
			case 0:
				filterTypeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_right_icon, 0);
				docFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				pdfFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				pptFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				xlsFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				videoFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				audioFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
			case 1:
				filterTypeTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				docFilterTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_right_icon, 0);
				pdfFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				pptFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				xlsFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				videoFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				audioFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
			case 2:
				filterTypeTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				docFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				pdfFilterTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_right_icon, 0);
				pptFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				xlsFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				videoFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				audioFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
			case 3:
				filterTypeTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				docFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				pdfFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				pptFilterTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_right_icon, 0);
				xlsFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				videoFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				audioFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
			case 4:
				filterTypeTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				docFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				pdfFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				pptFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				xlsFilterTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_right_icon, 0);
				videoFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				audioFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
			case 5:
				filterTypeTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				docFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				pdfFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				pptFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				xlsFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				videoFilterTextView.setCompoundDrawablesWithIntrinsicBounds(0,
						0, R.drawable.ic_right_icon, 0);
				audioFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
			case 6:
				filterTypeTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				docFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				pdfFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				pptFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				xlsFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				videoFilterTextView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				audioFilterTextView.setCompoundDrawablesWithIntrinsicBounds(0,
						0, R.drawable.ic_right_icon, 0);
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + " refreshFilterBySelection() ", e);
		}
	}

	private void showSortPopover(View view) {

		// A fresh popover is built on every open, so its check mark reflects the current sort
		// option.
		initSortPopover();
		showPopover(view);
	}

	private void showFilterPopover(View view) {

		initFilterPopover();
		showPopover(view);
	}

	private void showPopover(View filterView) {
		try {
			// Does nothing before any popover has been built. An open popover is dismissed first,
			// then this one is shown over the content frame, positioned from the anchor view's
			// frame.
			if (popover != null) {
				hidePopover();
				try {
					popover.showPopover(contentFrame, PopoverView.getFrameForView(filterView), 1, true);
				} catch (Exception e) {
					SalesUtils.logExceptionWithTag(TAG + " showPopOverView() ", e);
				}
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + " showPopOverView() ", e);
		}
	}

	/**
	 * Hide the popover currently being shown.
	 */
	public void hidePopover() {
		if (isPopoverShown()) {
			popover.dismissPopover(true);
		}
	}

	/**
	 * Check if the popover is currently being shown.
	 * 
	 * @return True if the popover is being shown, false otherwise.
	 */
	public boolean isPopoverShown() {
		return popover != null ? popover.isShown() : false;
	}

	/**
	 * Initializes the popover view for sort options
	 */
	private void initSortPopover() {
		try {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			popupView = inflater.inflate(
					R.layout.offline_sort_options_popup_layout, null);
			sortDateTextView = (TextViewRobo) popupView
					.findViewById(R.id.txt_offline_filter_by_date);
			sortDateTextView.setOnClickListener(this);

			sortCreatedDateTextView = (TextViewRobo) popupView
					.findViewById(R.id.txt_offline_filter_by_created_date);
			sortCreatedDateTextView.setOnClickListener(this);

			sortSizeTextView = (TextViewRobo) popupView
					.findViewById(R.id.txt_offline_filter_by_size);
			sortSizeTextView.setOnClickListener(this);

			sortRatingTextView = (TextViewRobo) popupView
					.findViewById(R.id.txt_offline_filter_by_highest_rated);
			sortRatingTextView.setOnClickListener(this);

			sortPopularTextView = (TextViewRobo) popupView
					.findViewById(R.id.txt_offline_filter_by_most_popular);
			sortPopularTextView.setOnClickListener(this);
			refreshSortSelection();

			// The sort menu is 200 by 180 dp, while the file-type menu built in initFilterPopover
			// is 200 by 200 dp.
			popover = new PopoverView(getActivity(), popupView);
			popover.setContentSizeForViewInPopover(new Point(SalesUtils
					.dpToPx(getActivity(), 200), SalesUtils.dpToPx(
					getActivity(), 180)));
			// Registers this fragment for the popover callbacks, each of which has an empty body
			// here.
			popover.setDelegate(this);
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG
					+ "initializePopOverViewForSort() ", e);
		}
	}

	/**
	 * Initializes the popover view for file type filter options
	 */
	private void initFilterPopover() {
		try {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			popupView = inflater.inflate(
					R.layout.offline_filter_options_popup_layout, null);

			filterTypeTextView = (TextViewRobo) popupView
					.findViewById(R.id.txt_offline_filter_by_file_type);
			filterTypeTextView.setOnClickListener(this);

			docFilterTextView = (TextViewRobo) popupView
					.findViewById(R.id.txt_offline_filter_by_file_type_doc);
			docFilterTextView.setOnClickListener(this);

			pdfFilterTextView = (TextViewRobo) popupView
					.findViewById(R.id.txt_offline_filter_by_file_type_pdf);
			pdfFilterTextView.setOnClickListener(this);

			pptFilterTextView = (TextViewRobo) popupView
					.findViewById(R.id.txt_offline_filter_by_file_type_ppt);
			pptFilterTextView.setOnClickListener(this);

			xlsFilterTextView = (TextViewRobo) popupView
					.findViewById(R.id.txt_offline_filter_by_file_type_xls);
			xlsFilterTextView.setOnClickListener(this);

			videoFilterTextView = (TextViewRobo) popupView
					.findViewById(R.id.txt_offline_filter_by_file_type_video);
			videoFilterTextView.setOnClickListener(this);

			audioFilterTextView = (TextViewRobo) popupView
					.findViewById(R.id.txt_offline_filter_by_file_type_audio);
			audioFilterTextView.setOnClickListener(this);

			// The check mark is placed before the popover is constructed and shown, so it opens
			// with the current file type marked.
			refreshFilterSelection();

			popover = new PopoverView(getActivity(), popupView);
			popover.setContentSizeForViewInPopover(new Point(SalesUtils
					.dpToPx(getActivity(), 200), SalesUtils.dpToPx(
					getActivity(), 200)));
			popover.setDelegate(this);
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG
					+ " initializePopOverViewForFilter() ", e);
		}
	}

	private void exitManageMode() {
		// Reloads and refills the list before leaving manage mode; allSelected is reset so the
		// next manage session starts with the select-all icon showing.
		loadContent();
		refreshGrid();
		allSelected = false;
		showManageContentOption(false);
	}

	private void onDeleteClicked() {
		// Collects the ids of flagged items from the adapter list; with none flagged, a prompt to
		// select items is shown instead of the confirmation.
		fetchIdsToDelete();
		if (selectedIds != null && !selectedIds.isEmpty()) {
			// First option deletes local files and database rows while recording ids, then asks
			// the server to remove those ids from the bundle.
			View.OnClickListener optionOne = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With true, deleteSelectedContents2 refills selectedIds with every flagged
					// item, and the next line sends that same list.
					deleteSelectedContents2(true);
					// isDeleteMode true selects the delete method; the last true makes the
					// follow-up fetch show a loading dialog.
					updateCloudOfflineKit2(selectedIds, true, true);
					if (((Dashboard) getActivity())
							.getDeleteConfirmDialog() != null) {
						dismissDialog(((Dashboard) getActivity())
								.getDeleteConfirmDialog());
					}
					SalesUtils.showToast(
							getActivity(),
							getActivity().getString(
									R.string.SC_Offline_Deleting_Content));
				}
			};

			// Second option removes only local copies. deleteSelectedContents2(false) returns true
			// only when no flagged item is stored on the device, and that case shows an alert with
			// the no-device-content text; otherwise a deleting toast appears.
			View.OnClickListener optionTwo = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean deleteLocalContent = deleteSelectedContents2(false);
					if (((Dashboard) getActivity())
							.getDeleteConfirmDialog() != null) {
						dismissDialog(((Dashboard) getActivity())
								.getDeleteConfirmDialog());
					}
					if (!deleteLocalContent) {
						SalesUtils.showToast(
								getActivity(),
								getActivity().getString(
										R.string.SC_Offline_Deleting_Content));
					} else {
						showAlertDialog("",
								OfflineContentFragment.this.getActivity().getResources()
										.getString(R.string.SC_Offline_No_Content_Available_Device),
								null, null, null, null,
								null);
						dismissDialog(((Dashboard) getActivity())
								.getDeleteConfirmDialog());
					}
				}
			};

			View.OnClickListener optionCancel = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			};
			((Dashboard) getActivity()).showDeleteConfirmation("", "", "",
					optionOne, "", optionTwo, "", null, null);
		} else {
			SalesUtils.showDialogOnActivity(
					getActivity(),
					"",
					getResources().getString(
							R.string.SC_Common_Select_To_Delete), getResources()
							.getString(R.string.SC_Common_Ok), null, "",
					null, null);
		}
	}

	private void fetchIdsToDelete() {
		try {
			if (adapter != null) {
				// contentItems is pointed at the adapter's list, so both names refer to one list
				// until loadContent assigns a new one in segment 0 or 1.
				contentItems = adapter.getItems();
				ContentSearchItem contentItem = null;
				Iterator<ContentSearchItem> iterator = contentItems.iterator();
				if (selectedIds != null) {
					selectedIds.clear();
				} else {
					selectedIds = new ArrayList<>();
				}
				while (iterator.hasNext()) {
					contentItem = iterator.next();
					// Uses the first trace id of each flagged item, the same key the database
					// deletion uses.
					if (contentItem.isToBeDeleted()) {
						selectedIds.add(contentItem.getContenttraceid().get(0));
					}
				}
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + " fetchObjectIdsToDelete() ", e);
		}
	}

	private void dismissDialog(BaseDialogFragment delete) {
		// Only a dialog fragment whose dialog exists and is showing is dismissed; null or already
		// hidden dialogs are ignored.
		if (delete != null && delete.getDialog() != null) {
			if (delete.getDialog().isShowing()) {
				delete.dismiss();
			}
		}
	}

	/**
	 * Checks whether any selected item is stored on the device.
	 */
	protected boolean hasLocalItemsToDelete() {
		// Returns true at the first flagged item not marked cloud-only, and false when there is
		// none. It reads contentItems, which fetchIdsToDelete has already pointed at the adapter
		// list, and it empties selectedIds as a side effect.
		ContentSearchItem contentItem = null;
		Iterator<ContentSearchItem> iterator = contentItems.iterator();
		if (selectedIds != null) {
			selectedIds.clear();
		} else {
			selectedIds = new ArrayList<>();
		}
		while (iterator.hasNext()) {
			contentItem = iterator.next();
			if (contentItem.isToBeDeleted() && !contentItem.isOnlyOnCloud()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Delete selected items.
	 */
	protected boolean deleteSelectedContents2(boolean trackId) {
		try {
			// When only local deletion is asked for and no flagged item is on the device, nothing
			// is deleted and true is returned; every other path ends by returning false.
			if (!trackId && !hasLocalItemsToDelete()) { //false means delete only from phone
				return true;
			}
			if (adapter != null) {
				contentItems = adapter.getItems();
				ContentSearchItem contentItem = null;
				Iterator<ContentSearchItem> iterator = contentItems.iterator();

				if (selectedIds != null) {
					selectedIds.clear();
				} else {
					selectedIds = new ArrayList<>();
				}
				while (iterator.hasNext()) {
					contentItem = iterator.next();
					// For each flagged item, the file is looked for under the download path and,
					// if absent there, under the external download path. The database row is
					// removed in both cases, keyed by the first trace id.
					if (contentItem.isToBeDeleted()) {
						File file = null;
						StoragePaths storagePaths = StoragePaths
								.getInstance(getActivity());
						String path = storagePaths.getDownloadPath(contentItem
								.getFileName());
						SalesUtils.logMessage("File Path ::::", path + "");
						file = new File(path);
						if (file.exists()) {
							file.delete();
						} else {
							path = storagePaths
									.getExternalDownloadPath(contentItem
											.getFileName());
							file = new File(path);
							if (file.exists()) {
								file.delete();
							}
						}
						ContentDBManager.deleteDownloaded(contentItem
								.getContenttraceid().get(0), getActivity());
						// Ids are recorded only when the caller will also update the server
						// bundle.
						if(trackId){
							selectedIds.add(contentItem.getContenttraceid().get(0));
						}
						
					}
				}
				// exitManageMode reloads the list, so deleted rows disappear; refreshAll then
				// updates storage figures and the empty state.
				exitManageMode();
				refreshAll();
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + " deleteSelectedContents() ", e);	
		}
		return false;
	}

	public void showAlertDialog(String title, String message,
			String okButtonMsg, DialogInterface.OnClickListener okListener,
			String negativeButtonMsg,DialogInterface.OnClickListener cancelListener,DialogInterface.OnDismissListener dismissListener) {
		
		try {
			// The previous alert is dismissed before a new one is created and shown under a fixed
			// fragment tag.
			dismissDialog(alertDialog);
			alertDialog = new AlertDialogFragment(title, message,
				okButtonMsg, okListener, negativeButtonMsg,
			cancelListener,dismissListener);
			alertDialog.show(getActivity().getSupportFragmentManager(),
					"FRAG_TAG_ALERT_DIALOG");
		}
		 catch (Exception e) {
			 SalesUtils.logException(e);
		 }

	}

	/*******
	 * Grid methods
	 ************/
	private void refreshGrid() {
		// Order: view mode from the segment, then contentItems narrowed by file type, then the
		// adapter list refilled and swapped for a copy, then sorted. Sorting comes last because
		// the refill restores the unsorted order.
		if (adapter != null) {
			adapter.setViewMode(selectedSegment);
			applyFileTypeSortText();
			adapter.getItems().clear();
			adapter.getItems().addAll(contentItems);
			adapter.setItems(new ArrayList<ContentSearchItem>(contentItems));
			sortContent3();
		}
	}

	/**
	 * Toggle the visibility status of manage segments delete option
	 */
	private void showManageContentOption(boolean flag) {
		try {
			// manageMode must be set before setAdapterToGrid, which copies it into the adapter
			// again, and before showHideDeleteOption2 reads it.
			manageMode = flag;
			if (adapter != null) {
				adapter.setSelectionMode(flag);
			}
			setAdapterToGrid();
			showHideDeleteOption2();
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + " showManageContentOption() ", e);
		}
	}

	public boolean isEditMode() {
		return manageMode;
	}

	/**
	 * Leaves selection mode without reloading the list, so item flags keep their current values,
	 * unlike exitManageMode.
	 */
	public void exitEditMode() {
		showManageContentOption(false);
	}

	private void showHideDeleteOption2() {
		try {
			// In manage mode the delete bar replaces the manage, sort, file-type and segment
			// controls; outside it the reverse holds. The activity's search icon visibility is
			// then set from manageMode.
			if (manageMode) {
				manageDeleteLayout.setVisibility(View.VISIBLE);
				manageTextView.setVisibility(View.GONE);
				filterTextView.setVisibility(View.GONE);
				fileTypeFilterTextView.setVisibility(View.GONE);
				segmentControlLayout.setVisibility(View.GONE);
				updateSelectIcons();
			} else {
				manageDeleteLayout.setVisibility(View.GONE);
				manageTextView.setVisibility(View.VISIBLE);
				filterTextView.setVisibility(View.VISIBLE);
				fileTypeFilterTextView.setVisibility(View.VISIBLE);
				segmentControlLayout.setVisibility(View.VISIBLE);
			}
			((Dashboard) getActivity()).setSearchIconVisible(manageMode);
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + " showHideDeleteOption()  ", e);
		}
	}

	private void updateStorageInfo() {
		try {
			SalesUtils.logMessage("OfflineContentFragment ::::::",
					String.valueOf(contentItems.size()));
			// Bar maximum and progress are both kept in KB (bytes divided by 1024) so they fit an
			// int; for example 34359738368 total bytes give a maximum of 33554432.
			memoryProgressBar.setMax((int) (getTotalMemory2() / 1024));
			String usedSizeString = SalesUtils.formatBytes(getUsedMemory());
			// A formatted used size of exactly 4 KB is shown as 0B instead.
			if (usedSizeString.equalsIgnoreCase("4 KB")) {
				usedSizeString = "0B";
			}
			usedSizeTextView.setText(usedSizeString);
			itemCountTextView.setText("(" + String.valueOf(contentItems.size())
					+ " "
					+ getActivity().getResources().getString(R.string.SC_Common_Items)
					+ ")");
			totalSizeTextView.setText(SalesUtils
					.formatBytes(getTotalMemory2()));
			memoryProgressBar.setProgress((int) (getUsedMemory() / 1024));

			// Posts a second update of the item count to the UI thread, using contentItems as it
			// is when the runnable runs.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					itemCountTextView.setText("("
							+ String.valueOf(contentItems.size()) + " "
							+ getActivity().getResources().getString(R.string.SC_Common_Items)
							+ ")");
				}
			});
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + "setDownloadsProgressBar() ", e);
		}
	}

	public long getTotalMemory2() {
		try {
			long sdRoot;
			StatFs stat = new StatFs(Environment.getDataDirectory()
					.getAbsolutePath());
			// Total size of the data partition is block count times block size, with the cast to
			// long before multiplying so the product cannot overflow int; 8388608 blocks of 4096
			// bytes give 34359738368 bytes. Any failure returns 0.
			sdRoot = (long) stat.getBlockCount() * stat.getBlockSize();

			return sdRoot;
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + " getTotalMemory() ", e);
		}
		return 0;
	}

	public long getUsedMemory() {
		long size = 0;
		try {
			// Sums the lengths of the direct entries of the primary root directory; files inside
			// subdirectories are not added, and a missing directory gives 0.
			File root = new File((SalesUtils
					.getPrimaryRootDir(getActivity())));
			if (root.exists()) {
				File files[] = root.listFiles();
				Log.e("Files", "Size: " + files.length);
				for (int i = 0; i < files.length; i++) {
					size = size + files[i].length();
				}
			}
			return size;
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + " getSEFilesUsedMemory() ", e);
		}
		return 0;
	}

	/**
	 * Shows the no content text when the list is empty.
	 */
	private void showHideNoData() {
		try {
			// An empty list hides the RecyclerView and shows the empty text chosen by
			// updateSegmentButtons; a null contentItems throws and is logged, leaving visibilities
			// unchanged.
			if (contentItems.size() == 0) {
				emptyTextView.setVisibility(View.VISIBLE);
				setSortFilterVisible(false);
				recyclerView.setVisibility(View.GONE);
			} else {
				emptyTextView.setVisibility(View.GONE);
				setSortFilterVisible(true);
				recyclerView.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + " showHideNoDataText() ", e);
		}
	}

	/**
	 * Shows or hides the manage, sort and filter options.
	 */
	private void setSortFilterVisible(boolean visible) {
		// Hiding sets only the manage option to INVISIBLE, which keeps its layout space; the sort
		// and file-type views keep their current visibility. Search focusability is set to the
		// inverse of visible.
		if (visible) {
			manageTextView.setVisibility(View.VISIBLE);
			fileTypeFilterTextView.setVisibility(View.VISIBLE);
			filterTextView.setVisibility(View.VISIBLE);
			((Dashboard) getActivity()).setSearchFocusable(false);
		} else {
			manageTextView.setVisibility(View.INVISIBLE);
			((Dashboard) getActivity()).setSearchFocusable(true);
		}

	}

	/**
	 * Replaces selectedIds with a single id and asks the server to add it to the bundle; the
	 * refetch after success runs without a loading dialog because the last argument is false.
	 */
	public void addObjectToCloudKit(String objectId) {
		if (selectedIds != null) {
			selectedIds.clear();
		} else {
			selectedIds = new ArrayList<String>();
		}
		selectedIds.add(objectId);
		updateCloudOfflineKit2(selectedIds, false, false);
	}

	private void refreshAll() {
		try {
			updateStorageInfo();
			if (adapter != null) {
				// The adapter's selection mode is read back before setAdapterToGrid writes
				// manageMode to the adapter, so the adapter's current mode is what persists.
				manageMode = adapter.isSelectionMode();
			}
			setAdapterToGrid();
			showHideNoData();
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + " updateGridView() ", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Records whether a popover was open before hiding it, so onActivityCreated can reopen it.
		popoverWasShown = isPopoverShown();
		hidePopover();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.cisco.salesenablement.customui.PopoverView.PopoverListener#onPopoverWillShow
	 * (com.cisco.salesenablement.customui.PopoverView)
	 */
	@Override
	public void onPopoverWillShow(PopoverView popover) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.cisco.salesenablement.customui.PopoverView.PopoverListener#onPopoverDidShow
	 * (com.cisco.salesenablement.customui.PopoverView)
	 */
	@Override
	public void onPopoverDidShow(PopoverView popover) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.cisco.salesenablement.customui.PopoverView.PopoverListener#onPopoverWillDismiss
	 * (com.cisco.salesenablement.customui.PopoverView)
	 */
	@Override
	public void onPopoverWillDismiss(PopoverView popover) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.cisco.salesenablement.customui.PopoverView.PopoverListener#onPopoverDidDismiss
	 * (com.cisco.salesenablement.customui.PopoverView)
	 */
	@Override
	public void onPopoverDidDismiss(PopoverView popover) {

	}

	/**
	 * Sends an add or delete of the given ids for the first tertiary bundle. Nothing is sent when
	 * AppState holds no bundles or the first bundle's id is empty. A reply with status success and
	 * error code 0 triggers getCloudOfflineKit2 with isDeletedContent as its progress flag; any
	 * other reply shows an error toast.
	 */
	private void updateCloudOfflineKit2(final ArrayList<String> selectedIds,
			boolean isDeleteMode, final boolean isDeletedContent) {
		final String deleteAddKey = "delete";
		try {
			if (AppState.getTertiaryBundles() != null
					&& AppState.getTertiaryBundles().getCbundles() != null
					&& !AppState.getTertiaryBundles().getCbundles().isEmpty()) {
				String tertiaryCbId = "";

				ContentBundle contentBundle = AppState.getTertiaryBundles()
						.getCbundles().get(0);
				if (contentBundle != null) {
					tertiaryCbId = contentBundle.getId();
				}
				// A null first bundle also leaves the id empty, so no request is made.
				if (!"".equalsIgnoreCase(tertiaryCbId)) {
					CBRequestHandler contentBundleRequestHandler = CBRequestHandler
							.init();
					String serviceUrl = ServiceEndpoints.searchApiKey;
					String userId = SalesUtils.getCachedUserId();
					ArrayList<CBDocument> cbDocumentArr = new ArrayList<CBDocument>();
					CBDocument cbDocument;
					String callMethodValue= "add";
					cbDocumentArr.clear();
					// The method string defaults to add and becomes delete only in delete mode.
					if (isDeleteMode) {
						callMethodValue = deleteAddKey;
					}
					if (selectedIds != null && !selectedIds.isEmpty()) {
						// Each id becomes a document with a fixed source and display order 0; a
						// null or empty id list still sends the request, with no documents.
						for (String id : selectedIds) {
							cbDocument = new CBDocument();
							cbDocument.setObjectid(id);
							cbDocument.setSource("edcsnextgen");
							cbDocument.setDisplayorder("0");
							cbDocumentArr.add(cbDocument);
						}
					}
					CBUpdateCBundleContentRequest cBGetResponse = contentBundleRequestHandler
							.getRequestForUpdateCBundleContent(userId,tertiaryCbId, callMethodValue,
									cbDocumentArr);
					ContentBundleCallback callback = new ContentBundleCallback() {

						@Override
						public void onLoadStarted() {

						}

						@Override
						public void onBundlesLoaded(ContentBundleDataset result) {
							// Success requires a non-empty status equal to success and an error
							// code of 0.
							if (result != null && !TextUtils.isEmpty(result.getStatus()) && result.getStatus().equals("success") && result.getError_code() == 0) {
								getCloudOfflineKit2(isDeletedContent);
							} else {
								SalesUtils.showToast(getActivity(), getString(R.string.dl_error_updating_cloud_content));
							}
						}
					};

					((Dashboard) getActivity()).startRecommendationTask(
							104,
							callback, cBGetResponse);
				}
			}

		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + " updateCloudOfflineKit() "
					+ getString(R.string.dl_error_updating_cloud_content), e);
		}

	}

	/**
	 * fetches all the cloud content
	 */
	protected void getCloudOfflineKit2(final boolean isDeletedContent) {
		try {
			// The parameter only decides whether a loading dialog is shown while the fetch runs.
			final boolean showProgress = isDeletedContent;
			CBRequestHandler contentBundleRequestHandler = CBRequestHandler
					.init();
			String userId = SalesUtils.getCachedUserId();
			ArrayList<String> cbId = new ArrayList<String>();
			ArrayList<String> tags = new ArrayList<String>();
			tags.add("PRIVATE_OFFLINE_KIT");

			ArrayList<String> topic = new ArrayList<String>();
			ArrayList<String> categories = new ArrayList<String>();

			// Requests bundles tagged PRIVATE_OFFLINE_KIT with the literal arguments as given; a
			// successful result replaces AppState's tertiary bundles.
			CBGetRequest cBGetResponse = contentBundleRequestHandler
					.getRequestForGetCB(userId, cbId,
							"PRIVATE",
							tags,
							topic, categories, "", "1",
							"", "", "1",
							"110");
			ContentBundleCallback contentBundleCallback = new ContentBundleCallback() {

				@Override
				public void onLoadStarted() {
					// Checks getActivity() so a detached fragment shows no dialog.
					if (showProgress && getActivity() != null) {
						((Dashboard) getActivity())
								.showLoadingDialog(getString(R.string.SC_Offline_Fetching_Contents));
					}
				}

				@Override
				public void onBundlesLoaded(ContentBundleDataset result) {
					try {
						if (showProgress && getActivity() != null) {
							((Dashboard) getActivity()).dismissPopover();
						}
						if (result != null
								&& !TextUtils.isEmpty(result.getStatus()) && result.getStatus().equals("success") &&  result.getError_code() == 0) {
							// Storing the result first matters, because loadContent reads the
							// tertiary bundles from AppState.
							AppState.setTertiaryBundles(result);
							reloadContent();
						} else {
							SalesUtils.showToast(getActivity(), getString(R.string.dl_error_fetching_cloud_content));
						}
					} catch (Exception e) {
						if (showProgress && getActivity() != null) {
							((Dashboard) getActivity()).dismissPopover();
						}
						SalesUtils.logExceptionWithTag(TAG
								+ " getCloudOfflineKit() ", e);
					}
				}
			};

			// No request starts when the fragment is detached; any exception in this method is
			// caught without logging.
			if(getActivity()!=null){
				((Dashboard) getActivity())
				.startRecommendationTask(
						102,
						contentBundleCallback, cBGetResponse);
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Reloads the entire content in the fragment
	 */
	protected void reloadContent() {
		// Same reload sequence as setSegment, keeping the current segment.
		loadContent();
		refreshGrid();
		refreshAll();
	}

	@Subscribe
	public void onEvent(AddToBriefcaseEvent event) {
		SalesUtils.logMessage(TAG, "Inside onEvent success for add to briefcase");
		try {
			// Acts only on successful events carrying an item. The match key is the text after c=
			// in the first URI for items whose first display category equals the category literal
			// used here, and the first trace id for other items; each list item is keyed by the
			// same rule.
			if (event.getObject() != null && event.getStatus()) {
				ContentSearchItem contentItem = (ContentSearchItem) event.getObject();
				String object = "", itemId = "";
				if (contentItems != null) {
					if (contentItem.getDisplaycontentcategory() != null 
							&& contentItem.getDisplaycontentcategory().size()>0
							&& contentItem.getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
						if(contentItem.getUri()!= null && contentItem.getUri().size()>0){
							itemId = SalesUtils.substringAfter(contentItem.getUri().get(0), "c=");
						}
					} else {
						if (contentItem.getContenttraceid() != null
								&& contentItem.getContenttraceid().size() > 0) {
							itemId = contentItem.getContenttraceid().get(0);
						}
					}
					// stays -1 when no item matches
					int position = -1;
					for (int i = 0; i < contentItems.size(); i++) {
						if(contentItems.get(i).getDisplaycontentcategory() != null 
								&& contentItems.get(i).getDisplaycontentcategory().size()>0
								&& contentItems.get(i).getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")){
							if (contentItems.get(i).getUri() != null
									&& contentItems.get(i).getUri().size() > 0) {
								object = SalesUtils.substringAfter((String) contentItems.get(i)
										.getUri().get(0), "c=");
							}
						}else if (contentItems.get(i).getContenttraceid() != null
								&& contentItems.get(i).getContenttraceid().size() > 0) {
							object = contentItems.get(i).getContenttraceid().get(0);
						}
						// On the first match the row's access-history id and briefcase flag are
						// updated, or the event's access-history object is attached when the row
						// has none; only that row is redrawn.
						if (object != null && itemId != null && object.equalsIgnoreCase(itemId)) {
							if (contentItems.get(i).getAccessHistoryItemsData() != null) {
								contentItems.get(i)
										.getAccessHistoryItemsData()
										.setId(itemId);
								contentItems
										.get(i)
										.getAccessHistoryItemsData()
										.setIn_mybriefcase(
												contentItem.getAccessHistoryItemsData()
														.getIn_mybriefcase());
							} else if (contentItem.getAccessHistoryItemsData() != null) {
								contentItems.get(i)
										.setAccessHistoryItemsData(
												contentItem.getAccessHistoryItemsData());
							}
							position = i;
							break;
						}
					}
					if (adapter != null) {
						adapter.notifyItemChanged(position);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subscribe
	public void onEvent(DownloadEvent event) {
		SalesUtils.logMessage(TAG, "Inside onEvent success for Download");
		try {
			// Uses the same matching as the briefcase handler; on a match only the last downloaded
			// date is copied.
			if (event.getObject() != null && event.getStatus()) {
				ContentSearchItem contentItem = (ContentSearchItem) event.getObject();
				SalesUtils.logMessage(TAG, "Inside onEvent success for Download");
				String object = "", itemId = "";
				if (contentItems != null) {
					if (contentItem.getDisplaycontentcategory() != null 
							&& contentItem.getDisplaycontentcategory().size()>0
							&& contentItem.getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
						if (contentItem.getUri() != null
								&& contentItem.getUri().size() > 0) {
							itemId = SalesUtils.substringAfter(contentItem.getUri().get(0), "c=");
						}
					} else {
						if (contentItem.getContenttraceid() != null
								&& contentItem.getContenttraceid().size() > 0) {
							itemId = contentItem.getContenttraceid().get(0);
						}
					}
					// stays -1 when no item matches
					int position = -1;
					for (int i = 0; i < contentItems.size(); i++) {
						if(contentItems.get(i).getDisplaycontentcategory() != null 
								&& contentItems.get(i).getDisplaycontentcategory().size()>0
								&& contentItems.get(i).getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")){
							if (contentItems.get(i).getUri() != null
									&& contentItems.get(i).getUri().size() > 0) {
								object = SalesUtils.substringAfter((String) contentItems.get(i)
										.getUri().get(0), "c=");
							}
						}else if (contentItems.get(i).getContenttraceid() != null
								&& contentItems.get(i).getContenttraceid().size() > 0) {
							object = contentItems.get(i).getContenttraceid().get(0);
						}
						if (object != null && itemId != null && object.equalsIgnoreCase(itemId)) {
							if (contentItems.get(i).getAccessHistoryItemsData() != null) {
								contentItems.get(i)
										.getAccessHistoryItemsData()
										.setId(itemId);
								contentItems
										.get(i)
										.getAccessHistoryItemsData()
										.setLast_downloaded_date(
												contentItem
														.getAccessHistoryItemsData()
														.getLast_downloaded_date());
							} else if (contentItem.getAccessHistoryItemsData() != null) {
								contentItems.get(i)
										.setAccessHistoryItemsData(
												contentItem.getAccessHistoryItemsData());
							}
							position = i;
							break;
						}
					}
					if (adapter != null) {
						adapter.notifyItemChanged(position);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subscribe
	public void onEvent(ViewEvent event) {
		SalesUtils.logMessage(TAG, "Inside onEvent success for View");
		try {
			if (event.getObject() != null && event.getStatus()) {
				// Content items are matched as in the other handlers and receive the last viewed
				// date. Bundles are matched by comparing the bundle id with the c= part of each
				// row's first URI, whatever the row's category.
				if (event.getObject() instanceof ContentSearchItem) {
					ContentSearchItem contentItem = (ContentSearchItem) event.getObject();
					SalesUtils.logMessage(TAG, "Inside onEvent success for View. title of content search item is :" + contentItem.getTitle());
					String contentItemId = "", itemId = "";
					if (contentItems != null) {
						if (contentItem.getDisplaycontentcategory() != null
								&& contentItem.getDisplaycontentcategory().size() > 0
								&& contentItem.getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
							if (contentItem.getUri() != null && contentItem.getUri().size() > 0) {
								itemId = SalesUtils.substringAfter(contentItem.getUri().get(0), "c=");
							}
						} else {
							if (contentItem.getContenttraceid() != null
									&& contentItem.getContenttraceid().size() > 0) {
								itemId = contentItem.getContenttraceid().get(0);
							}
						}
						// stays -1 when no item matches
						int position = -1;
						for (int i = 0; i < contentItems.size(); i++) {
							if (contentItems.get(i).getDisplaycontentcategory() != null
									&& contentItems.get(i).getDisplaycontentcategory().size() > 0
									&& contentItems.get(i).getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
								if (contentItems.get(i).getUri() != null && contentItems.get(i).getUri().size() > 0) {
									contentItemId = SalesUtils.substringAfter((String) contentItems.get(i).getUri().get(0), "c=");
								}
							} else if (contentItems.get(i).getContenttraceid() != null
									&& contentItems.get(i).getContenttraceid().size() > 0) {
								contentItemId = contentItems.get(i).getContenttraceid().get(0);
							}
							if (contentItemId != null && itemId != null && contentItemId.equalsIgnoreCase(itemId)) {
								if (contentItems.get(i).getAccessHistoryItemsData() != null) {
									contentItems.get(i).getAccessHistoryItemsData().setId(itemId);
									contentItems.get(i).getAccessHistoryItemsData().setLast_viewed_date(contentItem.getAccessHistoryItemsData().getLast_viewed_date());
								} else if (contentItem.getAccessHistoryItemsData() != null) {
									contentItems.get(i).setAccessHistoryItemsData(contentItem.getAccessHistoryItemsData());
								}
								position = i;
								break;
							}
						}
						if (adapter != null) {
							adapter.notifyItemChanged(position);
						}
					}
				} else if (event.getObject() instanceof ContentBundle) {
					ContentBundle contentBundleItem = (ContentBundle) event.getObject();
					AppLogger.log(TAG, "Inside onEvent success for View. title of content bundle item is :" + contentBundleItem.getTitle());
					if (contentItems != null) {
						// stays -1 when no item matches
						int position = -1;
						for (int i = 0; i < contentItems.size(); i++) {
							String id = "";
							if (contentItems.get(i).getUri() != null && contentItems.get(i).getUri().size() > 0) {
								id = SalesUtils.substringAfter((String) contentItems.get(i).getUri().get(0), "c=");
							}
							// Both ids must be non-empty, so rows without a URI never match a
							// bundle.
							if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(contentBundleItem.getId())) {
								if (id.equalsIgnoreCase(contentBundleItem.getId())) {
									if (contentItems.get(i).getAccessHistoryItemsData() != null) {
										contentItems.get(i).getAccessHistoryItemsData().setId(contentBundleItem.getId());
										contentItems.get(i).getAccessHistoryItemsData().setLast_viewed_date(contentBundleItem.getAccessHistoryItemsData().getLast_viewed_date());
									} else if (contentBundleItem.getAccessHistoryItemsData() != null) {
										contentItems.get(i).setAccessHistoryItemsData(contentBundleItem.getAccessHistoryItemsData());
									}
									position = i;
									break;
								}
							}
						}
						if (adapter != null) {
							adapter.notifyItemChanged(position);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subscribe
	public void onEvent(ShareEvent event) {
		SalesUtils.logMessage(TAG, "Inside onEvent success for Share");
		try {
			if (event.getObject() != null && event.getStatus()) {
				// Same two paths as the view handler, copying the last shared date instead of the
				// last viewed date.
				if (event.getObject() instanceof ContentSearchItem) {
					ContentSearchItem contentItem = (ContentSearchItem) event.getObject();
					SalesUtils.logMessage(TAG, "Inside onEvent success for Share item title:" + contentItem.getTitle());
					String contentItemId = "", itemId = "";
					if (contentItems != null) {
						if (contentItem.getDisplaycontentcategory() != null 
								&& contentItem.getDisplaycontentcategory().size()>0
								&& contentItem.getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
							if (contentItem.getUri() != null
									&& contentItem.getUri().size() > 0) {
								itemId = SalesUtils.substringAfter(contentItem.getUri().get(0), "c=");
							}
						} else {
							if (contentItem.getContenttraceid() != null
									&& contentItem.getContenttraceid().size() > 0) {
								itemId = contentItem.getContenttraceid().get(0);
							}
						}
						// stays -1 when no item matches
						int position = -1;
						for (int i = 0; i < contentItems.size(); i++) {
							if(contentItems.get(i).getDisplaycontentcategory() != null 
									&& contentItems.get(i).getDisplaycontentcategory().size()>0
									&& contentItems.get(i).getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")){
								if (contentItems.get(i).getUri() != null
										&& contentItems.get(i).getUri().size() > 0) {
									contentItemId = SalesUtils.substringAfter((String) contentItems.get(i)
											.getUri().get(0), "c=");
								}
							}else if (contentItems.get(i)
									.getContenttraceid() != null
									&& contentItems.get(i)
											.getContenttraceid()
											.size() > 0) {
								contentItemId = contentItems.get(i)
										.getContenttraceid().get(0);
							}
							if (contentItem != null && itemId != null && contentItemId.equalsIgnoreCase(itemId)) {
								if (contentItems.get(i).getAccessHistoryItemsData() != null) {
									contentItems.get(i)
											.getAccessHistoryItemsData()
											.setId(itemId);
									contentItems
											.get(i)
											.getAccessHistoryItemsData()
											.setLast_shared_date(
													contentItem.getAccessHistoryItemsData()
															.getLast_shared_date());
								} else if (contentItem.getAccessHistoryItemsData() != null) {
									contentItems.get(i)
											.setAccessHistoryItemsData(
													contentItem.getAccessHistoryItemsData());
								}
								position = i;
								break;
							}
						}
						if (adapter != null) {
							adapter.notifyItemChanged(position);
						}
					}
				} else if (event.getObject() instanceof ContentBundle) {
					ContentBundle contentBundleItem = (ContentBundle) event
							.getObject();
					if (contentItems != null) {
						// stays -1 when no item matches
						int position = -1;
						for (int i = 0; i < contentItems.size(); i++) {
							String id = "";
							if (contentItems.get(i).getUri() != null
									&& contentItems.get(i).getUri().size() > 0) {
								id = SalesUtils.substringAfter((String) contentItems
										.get(i).getUri().get(0), "c=");
							}
							if (!TextUtils.isEmpty(id)
									&& !TextUtils.isEmpty(contentBundleItem
											.getId())) {
								if (id.equalsIgnoreCase(contentBundleItem.getId())) {
									if (contentItems.get(i)
											.getAccessHistoryItemsData() != null) {
										contentItems
												.get(i)
												.getAccessHistoryItemsData()
												.setId(contentBundleItem
														.getId());
										contentItems
												.get(i)
												.getAccessHistoryItemsData()
												.setLast_shared_date(
														contentBundleItem
																.getAccessHistoryItemsData()
																.getLast_shared_date());
									} else if (contentBundleItem
											.getAccessHistoryItemsData() != null) {
										contentItems
												.get(i)
												.setAccessHistoryItemsData(
														contentBundleItem
																.getAccessHistoryItemsData());
									}
									position = i;
									break;
								}
							}
						}
						if (adapter != null) {
							adapter.notifyItemChanged(position);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Orders by first average rating, highest first, because c2 is compared against c1.
	 */
	class RatingComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareByRating((ContentSearchItem) o1,
					(ContentSearchItem) o2);
		}

		public int compareByRating(ContentSearchItem c1, ContentSearchItem c2) {
			try {
				return c2.getAvgrating().get(0)
						.compareTo(c1.getAvgrating().get(0));
			} catch (Exception e) {
				// A missing rating or other failure returns -1, which places the first argument
				// before the second.
				return -1;
			}
		}

	}

	class PopularityComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareByPopularity((ContentSearchItem) o1,
					(ContentSearchItem) o2);
		}

		public int compareByPopularity(ContentSearchItem c1,
				ContentSearchItem c2) {
			try {
				// Sums the first download count and first share count of each item, wraps the sum
				// with Double.valueOf, and orders the larger value first.
				return Double.valueOf(c2.getDownloadscnt().get(0) + c2.getSharescnt().get(0))
						.compareTo(Double.valueOf(c1.getDownloadscnt().get(0) + c1
								.getSharescnt().get(0)));
			} catch (Exception e) {
				return -1;
			}

		}
	}

	class SizeComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareBySize((ContentSearchItem) o1, (ContentSearchItem) o2);
		}

		public int compareBySize(ContentSearchItem o1, ContentSearchItem o2) {
			try {
				// Compares the first size entries using their own compareTo with the operands
				// swapped, so the order is descending.
				return o2.getSize().get(0).compareTo(o1.getSize().get(0));
			} catch (Exception e) {
				SalesUtils.logExceptionWithTag(TAG, e);
				return -1;
			}
		}
	}

	class DateComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareByDate((ContentSearchItem) o1, (ContentSearchItem) o2);
		}

		public int compareByDate(ContentSearchItem o1, ContentSearchItem o2) {
			try {

				Date lhsDate = null;
				// Only the part before T of each first date is parsed as yyyy-MM-dd, so the time
				// of day is ignored; later dates sort first.
				lhsDate = parseDate(o1.getDate().get(0));
				Date rhsDate = parseDate(o2.getDate().get(0));
				return rhsDate.compareTo(lhsDate);

			} catch (Exception e) {
				SalesUtils.logExceptionWithTag(TAG, e);
				return -1;
			}
		}

		private Date parseDate(String strDate) {
			Date result;
			try {
				Locale locale = Locale.getDefault();
				String[] temp = strDate.split("T");
				String dateformat = "yyyy-MM-dd";
				SimpleDateFormat sdf = new SimpleDateFormat(dateformat, locale);
				result = sdf.parse(temp[0]);
			} catch (Exception e) {
				// An unparsable date becomes the current time, so that item sorts as the newest.
				result = new Date();
				SalesUtils.logExceptionWithTag(TAG, e);
			}
			return result;
		}

	}

	class IdComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareById((ContentSearchItem) o1, (ContentSearchItem) o2);
		}

		public int compareById(ContentSearchItem c1, ContentSearchItem c2) {
			try {
				// Converts both _id values to long and orders the larger first; this is the
				// comparator used for sort option 6, and a failed conversion returns -1.
				return Long.valueOf(c2.get_id()).compareTo(
						Long.valueOf(c1.get_id()));
			} catch (Exception e) {
				SalesUtils.logExceptionWithTag(TAG, e);
				return -1;
			}
		}

	}

}
