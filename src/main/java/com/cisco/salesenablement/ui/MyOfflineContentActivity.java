/*
 * Shows the content stored offline in a RecyclerView, together with a storage-usage bar, a text
 * search box, sort and file-type filter popovers, and a manage mode for selecting and deleting
 * items. Content flows in a fixed order: loadDownloadedContent reads contentItems from
 * ContentDBManager, applyFileTypeSearch narrows that list in place, refreshList copies it into the
 * adapter's list, restoreAdapterItems sorts the adapter's list by sortBy, and the adapter's Filter
 * applies the search key. The fields sortBy, filterBy, manageMode, selectAll and searchKey hold
 * the screen state. onSaveInstanceState writes them under fixed keys and onCreate reads them back.
 * In manage mode, the adapter's items are also handed to the next instance through
 * onRetainCustomNonConfigurationInstance. A background thread and messageHandler reload the list
 * once a passcode has been set up.
 */
package com.cisco.salesenablement.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.customcomp.TextProgressBar;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.customui.PopoverView;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.AlertDialogFragment;
import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.ContentConstants;
import unnamed.ContentSearchAdapter3;
import unnamed.CustomProgressDialog;
import unnamed.FontHolder;
import unnamed.OpenWithDialog;
import unnamed.PasscodeController;
import unnamed.SalesUtils;
import unnamed.StoragePaths;
import unnamed.UserSession;

/**
 * Handles its own clicks and popover callbacks. A single onClick switch dispatches header,
 * manage-bar and popover-row taps by view id. Sort codes 2 to 6 and filter codes 0 to 6 are stored
 * as plain ints and shared by the click, label, tick and sorting methods.
 */
public class MyOfflineContentActivity extends BaseFragmentActivityOrientation implements View.OnClickListener,
        PopoverView.PopoverListener, ContentConstants {
    /**
     * Static so it can be read without an instance. onResume sets it to true and onStop sets it
     * back to false.
     */
    public static boolean isForeground = false;
    /**
     * Private properties
     **/
    private static final String TAG3 = MyOfflineContentActivity.class.getSimpleName();
    /**
     * Its sync flag is set in onCreate from the isTablet boolean resource. When the flag is set,
     * the search layout stays visible. When it is not, the back and search icons toggle the search
     * layout.
     */
    private SalesEnablementApplication app = null;
    private Activity activity = null;
    private Context context = null;
    /**
     * Created once by setupOfflineGrid over contentItems. Its item list is the one that gets
     * sorted, filtered and flagged for deletion, and collectItemsToDelete and deleteSelectedItems
     * point contentItems at that same list.
     */
    private ContentSearchAdapter3 offlineAdapter = null;
    private ImageView settingsIcon = null;
    private TextView noContentText = null;
    private TextProgressBar memoryProgressBar = null;
    private Button manageButton = null;
    /**
     * Mirrors the adapter's selection mode. refreshContent reads it back from the adapter, and
     * setManageMode pushes it to the adapter and switches the header between the delete bar and
     * the sort, filter and manage labels.
     */
    private boolean manageMode = false;
    /**
     * Restored from the saved state. When both this flag and manageMode are set after a
     * recreation, onResume reopens the delete confirmation.
     */
    private boolean alertDialogVisible = false;
    /**
     * Decides whether the select-all or the unselect-all icon is shown. It is reset to false
     * whenever manage mode is left through resetAfterDelete.
     */
    private boolean selectAll = false;
    /**
     * Read only when the sync flag is off. It decides whether the back icon and the search layout
     * or the search icon are shown.
     */
    private boolean searchMode = false;
    /**
     * Restored from the saved state. When set, onResume reopens the open-with popup at its saved
     * position, and restoreSharePopup then clears it so a later resume does not reopen it.
     */
    private boolean clientPopupVisible = false;

    // header
    private ImageView backIcon = null;
    /**
     * Looked up only when the sync flag is off, so it stays null otherwise. Every method that
     * touches it checks app.isSyncEnabled() first.
     */
    private ImageView searchIcon = null;

    /**
     * Holds the search box and its clear icon. In sync mode it is shown whenever there is content,
     * and otherwise only while searchMode is on.
     */
    private RelativeLayout filterSearchLayout = null;
    private ImageView clearIcon = null;
    private EditText searchEditText = null;

    // manage mode actions
    private TextViewRobo manageText = null;
    /**
     * The manage-mode bar holding the delete, close, select-all and unselect-all icons.
     * updateManageLayout shows it in place of the sort, filter and manage labels.
     */
    private LinearLayout deleteLayout = null;

    private TextViewRobo deleteIcon = null;
    private TextViewRobo closeIcon = null;
    private TextViewRobo selectAllIcon = null;
    private TextViewRobo unselectAllIcon = null;

    // sort and filter labels
    private TextViewRobo sortText = null;
    private TextViewRobo filterText = null;
    private AlertDialogFragment alertDialog;
    /**
     * Rebuilt by collectItemsToDelete from the items flagged for deletion. confirmDelete uses
     * whether it is empty to choose between the yes/no confirmation and the prompt to select
     * something first.
     */
    private List<String> contentTraceIds = null;

    // popover
    private View popupView = null;
    /**
     * Sort and filter share this one popover. Each initSortPopover or initFilterPopover call
     * builds a new one and replaces the reference.
     */
    private PopoverView popover = null;

    // sort by views
    private TextViewRobo sortDateText = null;
    private TextViewRobo sortCreatedText = null;
    private TextViewRobo sortSizeText = null;
    private TextViewRobo sortRatedText = null;
    private TextViewRobo sortPopularText = null;
    /**
     * Sort code: 2 sorts by popularity, 3 by rating, 4 by size, 5 by created date, and 6 by
     * descending id under the download-date label. The default is 6, which matches the fallback
     * used when reading the saved state.
     */
    private int sortBy = 6;

    // containers
    private FrameLayout contentFrame = null;
    private LinearLayout containerLayout = null;

    // file type views
    private TextViewRobo fileTypeAll = null;
    private TextViewRobo fileTypeDoc = null;
    private TextViewRobo fileTypePdf = null;
    private TextViewRobo fileTypePpt = null;
    private TextViewRobo fileTypeXls = null;
    private TextViewRobo fileTypeVideo = null;
    private TextViewRobo fileTypeAudio = null;
    private UserSession settingsMenu;
    /**
     * File-type code: 0 keeps all items, and 1 to 6 keep items whose first file type contains the
     * doc, pdf, ppt, xls, video or audio label string.
     */
    private int filterBy = 0;
    private RecyclerView itemsRecyclerView = null;
    /**
     * Set in onCreate from the list retained by the previous instance, which is passed on only in
     * manage mode. refreshAdapter copies it into the adapter during onResume.
     */
    private ArrayList<ContentSearchItem> savedItems = null;
    boolean hideLogout = false;

    /**
     * Created as an activity field, so it is bound to the main thread's looper and its
     * handleMessage runs on the UI thread even though the message comes from a background thread.
     */
    private final Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            // arg1 value 1 is the only code handled, sent by waitForLoadThenNotify. Any other
            // value is ignored.
            switch (msg.arg1) {
                case 1:
                    // Dismisses the passcode setup that hideSettings opened, now that a passcode is set.
                    getSettingsMenu().getSettingsDialog().dismiss();
                    Bundle incomingArguments = (Bundle) msg.obj;
                    // The database helper is opened, read and released around each read, the same
                    // sequence loadDownloadedContent uses.
                    ContentDBManager.initSqliteDataBaseHelperInstance(context);
                    contentItems = ContentDBManager.getDownloadedContentList();
                    ContentDBManager.releaseSQliteDb();
                    break;
                default:
                    break;
            }
        }
    };
    /** Restores saved content. */
    private Bundle savedState;

    /**
     * The working list. loadDownloadedContent replaces it with a fresh list, filterByFileType
     * narrows it in place, and the delete paths point it at the adapter's own list.
     */
    private List<ContentSearchItem> contentItems;

    /**
     * The trimmed text last passed to the adapter filter. It is saved under FILTER_BY_SEARCHKEY
     * and reapplied in onCreate when it is not blank.
     */
    private String searchKey;

    private LinearLayoutManager layoutManager;

    private CustomProgressDialog loadingDialog;
    /**
     * Kept so onSaveInstanceState can record whether it is showing and which position it belongs
     * to, and dismiss it before the window goes away.
     */
    private OpenWithDialog sharePopup;

    /**
     * Binds the views, then either runs the passcode check on a fresh start or reads the saved
     * keys on recreation. After that it loads and displays content, and reapplies the search, sort
     * label, file filter and manage mode in that order.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            context = this;
            AppLogger.log(TAG3, "INSIDE MY OFFLINE Content");
            setContentView(R.layout.offline_download_box_content_layout);
            activity = this;
            app = (SalesEnablementApplication) getHostActivity().getApplicationContext();
            // The tablet resource decides sync mode, which in turn decides which header views
            // exist and which ones the visibility methods touch.
            app.setSyncEnabled(context.getResources().getBoolean(R.bool.isTablet));
            if (getIntent() != null) {
                hideLogout = getIntent().getBooleanExtra("hideLogout", false);
            }

			/* Set the root view */
            contentFrame = (FrameLayout) getHostActivity().findViewById(android.R.id.content);

			/* Initialize the grid for offline content */
            itemsRecyclerView = (RecyclerView) findViewById(R.id.offline_dowload_items_recyclerView);
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            itemsRecyclerView.setLayoutManager(layoutManager);

			/* Initialize the settings icon and its event handlers */
            settingsIcon = (ImageView) findViewById(R.id.settings);
            settingsIcon.setOnClickListener(MyOfflineContentActivity.this);
            noContentText = (TextView) findViewById(R.id.noContentAvailable);
            memoryProgressBar = (TextProgressBar) findViewById(R.id.memory_status_BrogressBar);
            memoryProgressBar.setOnClickListener(this);
            manageButton = (Button) findViewById(R.id.manage);
            manageButton.setTypeface(FontHolder.regularFont);

            // back and search icons are only used outside sync mode
            if (!app.isSyncEnabled()) {
                backIcon = (ImageView) findViewById(R.id.back_icon);
                backIcon.setOnClickListener(MyOfflineContentActivity.this);
                searchIcon = (ImageView) findViewById(R.id.search_icon);
                searchIcon.setOnClickListener(MyOfflineContentActivity.this);
            }

            filterSearchLayout = (RelativeLayout) findViewById(R.id.offline_mode_filter_search_RL);
            clearIcon = (ImageView) findViewById(R.id.iconClear);
            searchEditText = (EditText) findViewById(R.id.searchBundle);
            manageText = (TextViewRobo) findViewById(R.id.offline_manage_tv);
            manageText.setOnClickListener(MyOfflineContentActivity.this);
            deleteLayout = (LinearLayout) findViewById(R.id.offline_manage_del_ll);
            closeIcon = (TextViewRobo) findViewById(R.id.offline_manage_close_icon);
            closeIcon.setOnClickListener(this);

            selectAllIcon = (TextViewRobo) findViewById(R.id.offline_manage_select_all_icon);
            selectAllIcon.setOnClickListener(this);

            unselectAllIcon = (TextViewRobo) findViewById(R.id.offline_manage_unselect_all_icon);
            unselectAllIcon.setOnClickListener(this);

            deleteIcon = (TextViewRobo) findViewById(R.id.offline_manage_del_icon);
            deleteIcon.setOnClickListener(MyOfflineContentActivity.this);

            sortText = (TextViewRobo) findViewById(R.id.offline_filter_tv);
            sortText.setOnClickListener(this);

            filterText = (TextViewRobo) findViewById(R.id.offline_file_type_filter_tv);
            filterText.setOnClickListener(this);
            // Registered before searchEditText.setText runs further down, so restoring the saved
            // key also fires the watcher, which applies the filter again and sets the clear icon's
            // visibility.
            setupSearchListeners();

            // Only a fresh start goes through the passcode check. On recreation, each key is read
            // with a default equal to the field's initial value, so a missing key leaves that
            // state unchanged.
            if (savedInstanceState == null) {
                checkPasscodeThenLoad();
            } else {
                savedState = savedInstanceState;
                clientPopupVisible = savedInstanceState.getBoolean("KEY_OPEN_WITH_CLIENT_POP_UP_IS_VISIBLE", false);
                sortBy = savedInstanceState.getInt("SORT_BY_ON", 6);
                filterBy = savedInstanceState.getInt("FILTER_BY_ON", 0);
                searchKey = savedInstanceState.getString("FILTER_BY_SEARCHKEY", "");
                manageMode = savedInstanceState.getBoolean("isManageButtonCLicked", false);
                selectAll = savedInstanceState.getBoolean("IS_SELECT_ALL_CLICKED", false);
                alertDialogVisible = savedInstanceState.getBoolean("IS_ALERT_DIALOG_VISIBLE", false);
            }

            // Must run before refreshContent, because updateStorageBar reads contentItems.size()
            // and setupOfflineGrid hands contentItems to a newly created adapter.
            loadDownloadedContent();
            refreshContent();
            // Runs after refreshContent because applySearchFilter does nothing until the adapter
            // is attached to the RecyclerView. A blank key is skipped.
            if (searchKey != null && !"".equalsIgnoreCase(searchKey.trim())) {
                applySearchFilter(searchKey);
                searchEditText.setText(searchKey);
            }
            updateSortText();
            // Reloads from the database, then reapplies the restored file-type filter and sort.
            // When the filter popover has not yet been built, the tick update inside it throws and
            // is caught and logged.
            setFilterBy(filterBy);
            setManageMode(manageMode);
            // The previous instance returns its list only in manage mode, so this cast is only
            // attempted then. A failed cast is caught and logged, and savedItems stays null.
            if (manageMode) {
                try {
                    if (getLastCustomNonConfigurationInstance() != null) {
                        savedItems = (ArrayList<ContentSearchItem>) getLastCustomNonConfigurationInstance();
                    }
                } catch (Exception e) {
                    SalesUtils.logExceptionWithTag(TAG3 + "Inside OnCreate of offlineMode ", e);
                }
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3, e);
        }
    }

    /**
     * Replaces the adapter's contents with the retained list and leaves the adapter pointing at
     * savedItems. It does nothing unless both the adapter and the retained list exist.
     */
    private void refreshAdapter() {
        if (offlineAdapter != null && savedItems != null) {
            offlineAdapter.getItems().clear();
            offlineAdapter.getItems().addAll(savedItems);
            offlineAdapter.setItems(savedItems);
            offlineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wires the clear icon to empty the search box. The watcher reacts to every text change by
     * toggling the clear icon and re-running the adapter filter, so clearing the text also resets
     * the filter.
     */
    private void setupSearchListeners() {
        try {
            clearIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        searchEditText.setText("");
                    } catch (Exception e) {
                        SalesUtils.logException(e);
                    }
                }
            });
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence ch, int arg1, int arg2, int arg3) {
                    try {
                        if (TextUtils.isEmpty(ch)) {
                            clearIcon.setVisibility(View.GONE);
                        } else {
                            clearIcon.setVisibility(View.VISIBLE);
                        }
                        // Runs on every keystroke. An empty sequence passes an empty key, which
                        // the adapter filter receives like any other key.
                        applySearchFilter(ch);
                    } catch (Exception e) {
                        SalesUtils.logExceptionWithTag(TAG3, e);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                }
            });
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
    }

    /**
     * Does nothing, and leaves searchKey unchanged, until an adapter is attached. Otherwise it
     * stores the trimmed key and hands it to the adapter's Filter, which does its filtering
     * asynchronously as Android filters do.
     */
    protected void applySearchFilter(CharSequence filterKey) {
        if (itemsRecyclerView != null && itemsRecyclerView.getAdapter() != null) {
            searchKey = filterKey.toString().trim();
            ((ContentSearchAdapter3) itemsRecyclerView.getAdapter()).getFilter().filter(searchKey);
        }
    }

    /**
     * Replaces contentItems with the downloaded list from the database. On any failure it
     * substitutes an empty list, so later size() and loop calls still have a list to work with and
     * the screen shows its empty state.
     */
    private void loadDownloadedContent() {
        try {
            ContentDBManager.initSqliteDataBaseHelperInstance(getHostActivity().getApplicationContext());
            contentItems = ContentDBManager.getDownloadedContentList();
            ContentDBManager.releaseSQliteDb();
        } catch (Exception e) {
            contentItems = new ArrayList<ContentSearchItem>();
            SalesUtils.logExceptionWithTag(TAG3 + " getContentList() ", e);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        outState.getBundle("KEY_SAVE_PUT_RATING_DIALOG");
    }

    /**
     * Writes the keys that onCreate reads back. It also dismisses the alert dialog and the
     * open-with popup while recording that they were showing, so onResume can reopen them on the
     * new instance.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isManageButtonCLicked", manageMode);
        outState.putBoolean("IS_SELECT_ALL_CLICKED", selectAll);
        outState.putInt("SORT_BY_ON", sortBy);
        outState.putInt("FILTER_BY_ON", filterBy);

        // Stored only when set. onCreate reads it with an empty-string default, which the blank
        // check there then skips.
        if (searchKey != null) {
            outState.putString("FILTER_BY_SEARCHKEY", searchKey);
        }
        // The visibility key is written only when the dialog is actually showing, so an absent key
        // reads back as false.
        if (alertDialog != null && alertDialog.getDialog() != null && alertDialog.getDialog().isShowing()) {
            alertDialogVisible = true;
            outState.putBoolean("IS_ALERT_DIALOG_VISIBLE", alertDialogVisible);
            alertDialog.getDialog().dismiss();
        }
        // Copies the adapter's current order and selection flags into contentItems, which
        // onRetainCustomNonConfigurationInstance then returns. The items go into a separate list
        // first because contentItems may be the same object as the adapter's list, in which case
        // clearing it first would lose them.
        if (manageMode && offlineAdapter != null && offlineAdapter.getItemCount() > 0) {
            List<ContentSearchItem> adapterItems = new ArrayList<ContentSearchItem>();
            for (int i = 0; i < offlineAdapter.getItemCount(); i++) {
                adapterItems.add(offlineAdapter.getItem(i));
            }
            contentItems.clear();
            contentItems.addAll(adapterItems);
        }
        // Save the open-with popup state and dismiss it so that the window does not leak;
        // it is reopened in onResume.
        if (sharePopup != null && sharePopup.isShowing()) {
            outState.putBoolean("KEY_OPEN_WITH_CLIENT_POP_UP_IS_VISIBLE", sharePopup.isShowing());
            outState.putInt("KEY_OPEN_WITH_CLIENT_POP_UP_POSITION", sharePopup.getPosition());
            sharePopup.dismiss();
        }
    }

    /**
     * Bar range is total device data storage; progress is the space used in the download folder,
     * both in kilobytes.
     */
    private void updateStorageBar() {
        // For example, a data partition of 34,359,738,368 bytes gives a maximum of 33,554,432, and
        // a download folder holding 512,000 bytes gives a progress of 500.
        memoryProgressBar.setMax((int) (getTotalStorageSize() / 1024));
        String usedSize = SalesUtils.formatBytes(getDownloadDirSize());
        if (usedSize.equalsIgnoreCase("4 KB")) {
            usedSize = "0B";
        }
        memoryProgressBar.setUsedSizeText(usedSize);
        memoryProgressBar.setDowloadItemsCountText(String.valueOf(contentItems.size()));
        memoryProgressBar.setTotalSizeText(SalesUtils.formatBytes(getTotalStorageSize()));
        memoryProgressBar.setProgress((int) (getDownloadDirSize() / 1024));
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                memoryProgressBar.setDowloadItemsCountText(String.valueOf(contentItems.size()));
            }
        });
    }

    /**
     * Sums File.length() over the direct entries of the primary root directory without descending
     * into subdirectories. It returns 0 when the directory does not exist. For example, two files
     * of 1,000 and 3,000 bytes give 4,000.
     */
    public long getDownloadDirSize() {
        long size = 0;
        File downloadedDirectory = new File(SalesUtils.getPrimaryRootDir(this));
        if (downloadedDirectory.exists()) {
            File[] files = downloadedDirectory.listFiles();
            Log.e("Files", "Size: " + files.length);
            for (int i = 0; i < files.length; i++) {
                size = size + files[i].length();
            }
        }
        return size;
    }

    /**
     * Returns the data partition's total size in bytes as block count times block size. The local
     * variable named blockSize holds the block count. For example, 1,000,000 blocks of 4,096 bytes
     * give 4,096,000,000.
     */
    public long getTotalStorageSize() {
        StatFs stats = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long blockSize = stats.getBlockCount();
        long returnValue = blockSize * stats.getBlockSize();// (in bytes)
        return returnValue;
    }

    /**
     * Sets up the grid for offline content.
     */
    private void setupOfflineGrid() {
        try {
            // The first call creates the adapter over contentItems and attaches it. Later calls
            // only notify it, while selection mode and details are reapplied on every call.
            if (offlineAdapter == null) {
                // Setup the adapter for offline content.
                offlineAdapter = new ContentSearchAdapter3(getHostActivity(), -1, -1, contentItems, true, true);
                offlineAdapter.setTrackingPage("SC:Content");
                offlineAdapter.setGaAction(context.getString(R.string.ga_sc_cat_offline));
                attachAdapterToGrid();
            } else {
                offlineAdapter.notifyDataSetChanged();
            }
            offlineAdapter.setSelectionMode(manageMode);
            offlineAdapter.setShowDetails(true);

        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3 + " setAdapterToOfflineGrid() ", e);
        }
    }

    /**
     * Sets the adapter only when the RecyclerView has none, so repeated calls leave the attached
     * adapter in place.
     */
    private void attachAdapterToGrid() {
        try {
            if (itemsRecyclerView != null && offlineAdapter != null && itemsRecyclerView.getAdapter() == null) {
                itemsRecyclerView.setAdapter(offlineAdapter);
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3 + " setAdapter() ", e);
        }

    }

    /**
     * Nulls the field after dismissing, so repeated calls and calls with no dialog do nothing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     * Dismisses the loading dialog before the configuration change. In manage mode it returns
     * contentItems, which onSaveInstanceState filled from the adapter, and the new instance's
     * onCreate picks it up as savedItems. Outside manage mode nothing is passed on.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        dismissLoadingDialog();
        releaseActivity();
        if (manageMode) {
            return contentItems;
        }

        return null;
    }

    /**
     * Releases the activity for cached contents.
     */
    public void releaseActivity() {
        activity = null;
    }

    /**
     * Called from the settings icon. It builds a new UserSession each time, replacing the one
     * getSettingsMenu may have cached, forces the panel's offline toggle and default on, and shows
     * it.
     */
    public void setting(View view) {
        settingsMenu = new UserSession(this, null);
        settingsMenu.dismissDialog();
        settingsMenu.setOfflineState(true);
        settingsMenu.refreshPanel();
        settingsMenu.getSettingsPanel().onStatusChanged(false);
        settingsMenu.getSettingsPanel().getOfflineToggle().setChecked(true);
        settingsMenu.getSettingsPanel().setOfflineDefault(true);
        settingsMenu.show();
    }

    /**
     * Returns true, marking the event as handled, for every key except back. For back it returns
     * false without calling the superclass.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    /**
     * Finishes at once when another part of the app has set AppConfig.finishOfflineContent.
     * Otherwise it reopens the open-with popup, re-sorts after a restore, reapplies the retained
     * manage-mode items and the pending delete confirmation, and updates the empty view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(AppConfig.finishOfflineContent)
        {
            // The flag is cleared before finishing, so one request closes the screen only once.
            AppConfig.finishOfflineContent = false;
            finish();
        }

        if (clientPopupVisible) {
            restoreSharePopup();
        }
        isForeground = true;
        if (savedState != null) {
            // After a recreation, the sort by sortBy is posted to run 100 ms later on the main
            // looper rather than immediately.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    restoreAdapterItems();
                }
            }, 100);
        }
        // refreshAdapter uses the savedItems list taken in onCreate. The delete confirmation is
        // shown again only when it was visible at save time.
        if (manageMode && savedState != null) {
            refreshAdapter();
            if (alertDialogVisible) {
                confirmDelete();
            }

        }
        updateNoDataView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
    }

    /**
     * Chooses the empty state from contentItems.size(), not from the search-filtered adapter. A
     * search that matches nothing still shows the list and the action labels.
     */
    private void updateNoDataView() {
        try {
            if (contentItems.size() == 0) {
                noContentText.setVisibility(View.VISIBLE);
                setActionButtonsVisible(false);
                itemsRecyclerView.setVisibility(View.GONE);
            } else {
                noContentText.setVisibility(View.GONE);
                setActionButtonsVisible(true);
                itemsRecyclerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3 + " showHideNoDataText() ", e);
        }
    }

    /**
     * INVISIBLE keeps the views' layout space while hiding them. The sync flag decides whether the
     * search layout or the search icon is the view toggled.
     */
    private void setActionButtonsVisible(boolean visible) {
        if (visible) {
            manageText.setVisibility(View.VISIBLE);
            if (app.isSyncEnabled()) {
                filterSearchLayout.setVisibility(View.VISIBLE);
            } else {
                searchIcon.setVisibility(View.VISIBLE);
            }

        } else {
            manageText.setVisibility(View.INVISIBLE);
            if (app.isSyncEnabled()) {
                filterSearchLayout.setVisibility(View.INVISIBLE);
            } else {
                searchIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Updates the content in the grid with latest downloaded content.
     */
    public void refreshContent() {
        try {
            // Update the storage bar
            updateStorageBar();

            // Update the downloaded content listing
            if (offlineAdapter != null) {
                // The adapter's selection mode is read back before setupOfflineGrid pushes
                // manageMode to it again, so the adapter's state wins here.
                manageMode = offlineAdapter.isSelectionMode();
            }
            setupOfflineGrid();
            updateNoDataView();

        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3, e);
        }
    }

    /**
     * Returns this activity.
     *
     * @return Activity this activity
     */
    private Activity getHostActivity() {
        return this;
    }

    /**
     * Keeps the fragment in alertDialog so onSaveInstanceState can tell whether it is showing and
     * dismiss it before the state is saved.
     */
    public void showAlertDialog(String title, String message, String positiveButtonText,
                                DialogInterface.OnClickListener okClickListener, String negativeButtonText,
                                DialogInterface.OnClickListener cancelClickListener,
                                DialogInterface.OnDismissListener dismissListener) {
        try {
            alertDialog = new AlertDialogFragment(title, message, positiveButtonText,
                    okClickListener, negativeButtonText, cancelClickListener, dismissListener);
            alertDialog.show(getSupportFragmentManager(), "FRAG_TAG_ALERT_DIALOG");
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
    }

    /**
     * checks passcode is enabled
     */
    private void checkPasscodeThenLoad() {
        // Marks globally that the offline screen has been launched. If a passcode is enabled, it
        // starts PasscodeActivity with the authentication-required and home-key flags. Otherwise
        // it opens passcode setup and starts the thread that waits for a passcode to be set.
        AppConfig.offlineContentLaunched = true;
        if (PasscodeController.passcodeEnabled) {
            Intent i = new Intent(getBaseContext(), PasscodeActivity.class);
            Bundle b = new Bundle();
            b.putBoolean(PasscodeActivity.authRequiredKey, true);
            b.putBoolean("passcode_on_homekey", true);
            i.putExtras(b);
            startActivity(i);
        } else {
            hideSettings();
            waitForLoadThenNotify();
        }
    }

    /**
     * Starts a background thread that re-checks PasscodeController.passcodeEnabled in a loop until
     * it becomes true. It then sends a message with arg1 set to 1 to messageHandler, which
     * dismisses the settings dialog and reloads contentItems on the main thread.
     */
    private void waitForLoadThenNotify() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!PasscodeController.passcodeEnabled) {
                }
                Message m = new Message();
                m.arg1 = 1;
                messageHandler.sendMessage(m);
            }
        }).start();
    }

    /**
     * Despite its name, it asks the lazily created UserSession to prompt for passcode setup. That
     * dialog is the one messageHandler later dismisses.
     */
    public void hideSettings() {
        getSettingsMenu().promptPasscodeSetup();
    }

    /**
     * Creates the UserSession on first use and reuses it afterwards. setting() replaces it with a
     * new one.
     */
    private UserSession getSettingsMenu() {
        if (settingsMenu == null) {
            settingsMenu = new UserSession(this, null);
        }
        return settingsMenu;
    }

    /**
     * Records the item and list position on the popup, so onSaveInstanceState can save the
     * position and the popup can be reopened after recreation.
     */
    public void showSharePopup(ContentSearchItem itemModel, View anchor, int position) {
        try {
            sharePopup = new OpenWithDialog(context);
            sharePopup.setItem(itemModel);
            sharePopup.setPosition(position);
            sharePopup.show(anchor);
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3, e);
        }
    }

    /**
     * Waits 300 ms, then reopens the popup at the saved position. getInt returns 0 when the
     * position key is absent. The flag is cleared afterwards.
     */
    private void restoreSharePopup() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                int position = savedState.getInt("KEY_OPEN_WITH_CLIENT_POP_UP_POSITION");
                openSharePopupAt(position);
                clientPopupVisible = false;
            }
        }, 300);

    }

    /**
     * The position serves both as the index into contentItems and as the child index of the
     * RecyclerView. When there is no child at that index, or no item, the resulting exception is
     * caught and logged and no popup appears.
     */
    private void openSharePopupAt(int position) {
        try {
            sharePopup = new OpenWithDialog(context);
            sharePopup.setPosition(position);
            sharePopup.setItem(contentItems.get(position));
            View view = itemsRecyclerView.getChildAt(position);
            View anchor = (View) view.findViewById(R.id.share);
            sharePopup.show(anchor);
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3, e);
        }
    }

    /**
     * A single dispatcher for the header, the manage bar and the popover rows. Popover rows are
     * registered in initSortPopover and initFilterPopover, so their ids only reach here while a
     * popover's views exist.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.offline_manage_del_icon:
                confirmDelete();
                break;
            case R.id.offline_manage_close_icon:
                resetAfterDelete();
                break;
            case R.id.offline_filter_tv:
                showSortPopover(view);
                break;
            case R.id.offline_manage_tv:
                setManageMode(true);
                break;
            case R.id.offline_file_type_filter_tv:
                showFilterPopover(view);
                break;
            case R.id.settings:
                setting(view);
                break;
            case R.id.search_icon:
                searchMode = true;
                updateSearchVisibility();
                break;
            case R.id.back_icon:
                searchMode = false;
                updateSearchVisibility();
                break;
            case R.id.offline_manage_select_all_icon:
                selectAllItems();
                break;
            case R.id.offline_manage_unselect_all_icon:
                unselectAll();
                break;
            // Each sort row maps to the sortBy code that restoreAdapterItems, updateSortText and
            // updateSortDrawables switch on.
            case R.id.txt_offline_filter_by_most_popular:
                setSortBy(2);
                break;
            case R.id.txt_offline_filter_by_highest_rated:
                setSortBy(3);
                break;
            case R.id.txt_offline_filter_by_size:
                setSortBy(4);
                break;
            case R.id.txt_offline_filter_by_created_date:
                setSortBy(5);
                break;
            case R.id.txt_offline_filter_by_date:
                setSortBy(6);
                break;
            // Each file-type row maps to the filterBy code used by applyFileTypeSearch,
            // updateFilterText and updateFilterDrawables. Audio is 6 and "all" is 0.
            case R.id.txt_offline_filter_by_file_type_audio:
                setFilterBy(6);
                break;
            case R.id.txt_offline_filter_by_file_type_video:
                setFilterBy(5);
                break;
            case R.id.txt_offline_filter_by_file_type_xls:
                setFilterBy(4);
                break;
            case R.id.txt_offline_filter_by_file_type_ppt:
                setFilterBy(3);
                break;
            case R.id.txt_offline_filter_by_file_type_pdf:
                setFilterBy(2);
                break;
            case R.id.txt_offline_filter_by_file_type_doc:
                setFilterBy(1);
                break;
            case R.id.txt_offline_filter_by_file_type:
                setFilterBy(0);
                break;
            default:
                break;
        }

    }

    /**
     * Only the non-sync header changes: searchMode shows the back icon and search layout, or just
     * the search icon. In sync mode it leaves the views as they are.
     */
    private void updateSearchVisibility() {
        if (!app.isSyncEnabled()) {
            if (searchMode) {
                backIcon.setVisibility(View.VISIBLE);
                filterSearchLayout.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.GONE);
            } else {
                backIcon.setVisibility(View.GONE);
                filterSearchLayout.setVisibility(View.GONE);
                searchIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The full list must be reloaded first because filterByFileType narrows contentItems in place.
     * Without the reload, switching from pdf to doc would filter a pdf-only list and leave
     * nothing. The method then copies and sorts into the adapter, refreshes the bar and the empty
     * view, and updates the label and tick.
     */
    private void setFilterBy(int sortOption) {
        filterBy = sortOption;
        loadDownloadedContent();
        refreshList();
        refreshContent();
        updateFilterText();
        updateFilterDrawables();
    }

    /**
     * Sorts the adapter's current items in place without reloading, so the active file filter and
     * selections are kept. It then refreshes the bar and the empty view, the label, and the tick.
     */
    private void setSortBy(int sortOption) {
        sortBy = sortOption;
        restoreAdapterItems();
        refreshContent();
        updateSortText();
        updateSortDrawables();
    }

    /**
     * Builds a new sort popover each time, ticking the current option, then shows it anchored at
     * the tapped label.
     */
    private void showSortPopover(View view) {
        initSortPopover();
        showPopover(view);
    }

    private void showFilterPopover(View view) {
        initFilterPopover();
        showPopover(view);
    }

    /**
     * Despite its name, it sorts the adapter's list in place by sortBy and notifies the adapter.
     * An empty adapter or an unknown code leaves the order unchanged. Every comparator puts the
     * larger value first.
     */
    private void restoreAdapterItems() {
        try {
            if (offlineAdapter != null && offlineAdapter.getItemCount() > 0) {
                switch (sortBy) {
                    case 2:
                        Collections.sort(offlineAdapter.getItems(), new PopularityComparator());
                        offlineAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        Collections.sort(offlineAdapter.getItems(), new RatingComparator());
                        offlineAdapter.notifyDataSetChanged();
                        break;
                    case 5:
                        Collections.sort(offlineAdapter.getItems(), new DateDescComparator());
                        offlineAdapter.notifyDataSetChanged();
                        break;
                    case 6:
                        Collections.sort(offlineAdapter.getItems(), new IdDescComparator());
                        offlineAdapter.notifyDataSetChanged();
                        break;
                    case 4:
                        Collections.sort(offlineAdapter.getItems(), new SizeComparator());
                        offlineAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3 + " sortContent() ", e);
        }
    }

    /**
     * Sets the header label for the current sort code. Code 6 uses the download-date label while
     * sorting by descending id, and an unknown code leaves the label unchanged.
     */
    private void updateSortText() {
        try {
            switch (sortBy) {
                case 2:
                    sortText.setText(getResources().getString(R.string.SC_Offline_Sort_By_Popularity));
                    break;
                case 3:
                    sortText.setText(getResources().getString(R.string.SC_Search_By_Rating));
                    break;
                case 5:
                    sortText.setText(getResources().getString(R.string.SC_Offline_Sort_By_Created_Date));
                    break;
                case 6:
                    sortText.setText(getResources().getString(R.string.SC_Offline_Sort_By_Download_Date));
                    break;
                case 4:
                    sortText.setText(getResources().getString(R.string.SC_Offline_Sort_By_Size));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3 + " setSortText() ", e);
        }

    }

    /**
     * Sets the header label for the current file-type code. An unknown code leaves the label
     * unchanged.
     */
    private void updateFilterText() {
        try {
            switch (filterBy) {
                case 0:
                    filterText.setText(getResources().getString(R.string.SC_Offline_Sort_All_File_Type));
                    break;
                case 1:
                    filterText.setText(getResources().getString(R.string.SC_Offline_Sort_Doc));
                    break;
                case 2:
                    filterText.setText(getResources().getString(R.string.SC_Offline_Sort_Pdf));
                    break;
                case 3:
                    filterText.setText(getResources().getString(R.string.SC_Offline_Sort_Ppt));
                    break;
                case 4:
                    filterText.setText(getResources().getString(R.string.SC_Offline_Sort_Xls));
                    break;
                case 5:
                    filterText.setText(getResources().getString(R.string.SC_Offline_Sort_Video));
                    break;
                case 6:
                    filterText.setText(getResources().getString(R.string.SC_Offline_Sort_Audio));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3 + " setFilterText() ", e);
        }

    }

    /**
     * Keeps items whose first file-type entry, lowercased and trimmed, contains the lowercased
     * label. Because contains is a substring test, a label "doc" would also keep "docx". The
     * result replaces the contents of contentItems in place. An item with an empty file-type list
     * throws before the clear, leaving contentItems unchanged.
     */
    private void filterByFileType(String fileType) {
        List<ContentSearchItem> filteredItems = new ArrayList<ContentSearchItem>();
        for (ContentSearchItem item : contentItems) {
            if (item.getFiletype().get(0).toLowerCase().trim().contains(fileType.toLowerCase().trim())) {
                filteredItems.add(item);
            }
        }
        contentItems.clear();
        contentItems.addAll(filteredItems);
    }

    /**
     * Does nothing when no popover has been built. Otherwise it dismisses the popover if it is
     * showing, then shows it inside the activity's content frame at the frame of the tapped view.
     */
    private void showPopover(View view) {
        try {
            if (popover != null) {
                dismissPopover();
                try {
                    popover.showPopover(contentFrame, PopoverView.getFrameForView(view), 1, true);
                } catch (Exception e) {
                    SalesUtils.logExceptionWithTag(TAG3 + " showPopOverView() ", e);
                }
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3, e);
        }
    }


    /**
     * The four popover listener callbacks are required by PopoverView.PopoverListener and take no
     * action.
     */
    @Override
    public void onPopoverWillShow(PopoverView view) {

    }


    @Override
    public void onPopoverDidShow(PopoverView view) {

    }

    @Override
    public void onPopoverWillDismiss(PopoverView view) {

    }

    @Override
    public void onPopoverDidDismiss(PopoverView view) {

    }

    /**
     * Dismisses the currently showing popover.
     */
    public void dismissPopover() {
        if (isPopoverShown())
            popover.dismissPopover(true);
    }

    /**
     * Returns true if a PopoverView is already displayed.
     *
     * @return true is popover is displayed, false otherwise
     */
    public boolean isPopoverShown() {
        if (popover != null)
            return popover.isShown();
        return false;
    }

    /**
     * Inflates a new sort layout and binds its five rows to this activity's onClick. It ticks the
     * current sort before creating the 200 by 180 dp popover, so the row fields are non-null from
     * here on.
     */
    private void initSortPopover() {
        try {
            popupView = LayoutInflater.from(getHostActivity()).inflate(R.layout.offline_sort_options_popup_layout, null);

            sortDateText = (TextViewRobo) popupView.findViewById(R.id.txt_offline_filter_by_date);
            sortDateText.setOnClickListener(this);

            sortCreatedText = (TextViewRobo) popupView.findViewById(R.id.txt_offline_filter_by_created_date);
            sortCreatedText.setOnClickListener(this);

            sortSizeText = (TextViewRobo) popupView.findViewById(R.id.txt_offline_filter_by_size);
            sortSizeText.setOnClickListener(this);

            sortRatedText = (TextViewRobo) popupView.findViewById(R.id.txt_offline_filter_by_highest_rated);
            sortRatedText.setOnClickListener(this);

            sortPopularText = (TextViewRobo) popupView.findViewById(R.id.txt_offline_filter_by_most_popular);
            sortPopularText.setOnClickListener(this);

            updateSortDrawables();

            popover = new PopoverView(getHostActivity(), popupView);
            popover.setContentSizeForViewInPopover(new Point(SalesUtils.dpToPx(getHostActivity(), 200), SalesUtils.dpToPx(getHostActivity(), 180)));
            popover.setDelegate(this);

        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3 + "initializePopOverViewForSort() ", e);
        }

    }

    /**
     * Inflates a new filter layout and binds its seven rows to onClick. It ticks the current
     * filter before creating the 200 by 200 dp popover.
     */
    private void initFilterPopover() {
        try {
            popupView = LayoutInflater.from(getHostActivity()).inflate(R.layout.offline_filter_options_popup_layout, null);

            fileTypeAll = (TextViewRobo) popupView.findViewById(R.id.txt_offline_filter_by_file_type);
            fileTypeAll.setOnClickListener(this);

            fileTypeDoc = (TextViewRobo) popupView.findViewById(R.id.txt_offline_filter_by_file_type_doc);
            fileTypeDoc.setOnClickListener(this);

            fileTypePdf = (TextViewRobo) popupView.findViewById(R.id.txt_offline_filter_by_file_type_pdf);
            fileTypePdf.setOnClickListener(this);

            fileTypePpt = (TextViewRobo) popupView.findViewById(R.id.txt_offline_filter_by_file_type_ppt);
            fileTypePpt.setOnClickListener(this);

            fileTypeXls = (TextViewRobo) popupView.findViewById(R.id.txt_offline_filter_by_file_type_xls);
            fileTypeXls.setOnClickListener(this);

            fileTypeVideo = (TextViewRobo) popupView.findViewById(R.id.txt_offline_filter_by_file_type_video);
            fileTypeVideo.setOnClickListener(this);

            fileTypeAudio = (TextViewRobo) popupView.findViewById(R.id.txt_offline_filter_by_file_type_audio);
            fileTypeAudio.setOnClickListener(this);

            updateFilterDrawables();

            popover = new PopoverView(getHostActivity(), popupView);
            popover.setContentSizeForViewInPopover(new Point(SalesUtils.dpToPx(getHostActivity(), 200), SalesUtils.dpToPx(getHostActivity(), 200)));
            popover.setDelegate(this);
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3 + " initializePopOverViewForFilter() ", e);
        }

    }

    /**
     * Puts the tick drawable at the right of the row for the current sort code and clears the
     * other rows, with 0 meaning no drawable. Before the sort popover is first built the row
     * fields are null, and the resulting exception is caught and logged.
     */
    private void updateSortDrawables() {
        try {
            switch (sortBy) {
                case 2:
                    sortDateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    sortCreatedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    sortSizeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    sortRatedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    sortPopularText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_icon, 0);
                    break;
                case 3:
                    sortDateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    sortCreatedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    sortSizeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    sortRatedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_icon, 0);
                    sortPopularText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                case 5:
                    sortDateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    sortCreatedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_icon, 0);
                    sortSizeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    sortRatedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    sortPopularText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                case 6:
                    sortDateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_icon, 0);
                    sortCreatedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    sortSizeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    sortRatedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    sortPopularText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                case 4:
                    sortDateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    sortCreatedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    sortSizeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_icon, 0);
                    sortRatedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    sortPopularText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3 + " refreshSortBySelection() ", e);
        }
    }

    /**
     * Puts the tick drawable on the row for the current filter code and clears the other six. When
     * onCreate calls this before any filter popover exists, the rows are null and the exception is
     * caught and logged.
     */
    private void updateFilterDrawables() {
        try {
            switch (filterBy) {
                case 0:
                    fileTypeAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_icon, 0);
                    fileTypeDoc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypePdf.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypePpt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeXls.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeVideo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeAudio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                case 1:
                    fileTypeAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeDoc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_icon, 0);
                    fileTypePdf.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypePpt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeXls.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeVideo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeAudio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                case 2:
                    fileTypeAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeDoc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypePdf.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_icon, 0);
                    fileTypePpt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeXls.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeVideo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeAudio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                case 3:
                    fileTypeAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeDoc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypePdf.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypePpt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_icon, 0);
                    fileTypeXls.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeVideo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeAudio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                case 4:
                    fileTypeAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeDoc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypePdf.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypePpt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeXls.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_icon, 0);
                    fileTypeVideo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeAudio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                case 5:
                    fileTypeAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeDoc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypePdf.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypePpt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeXls.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeVideo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_icon, 0);
                    fileTypeAudio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                case 6:
                    fileTypeAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeDoc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypePdf.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypePpt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeXls.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeVideo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fileTypeAudio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_icon, 0);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3 + " refreshFilterBySelection() ", e);
        }
    }


    /**
     * Reloads from the database, then clears the delete flag on every item that passes the current
     * file filter and shows the select-all icon again.
     */
    private void unselectAll() {
        loadDownloadedContent();
        selectAll = false;
        updateSelectAllButtons();
        setAllItemsToBeDeleted(false);
    }

    /**
     * Reloads from the database, then flags every item that passes the current file filter for
     * deletion and swaps to the unselect-all icon.
     */
    private void selectAllItems() {
        loadDownloadedContent();
        selectAll = true;
        updateSelectAllButtons();
        setAllItemsToBeDeleted(true);
    }

    private void updateSelectAllButtons() {
        if (selectAll) {
            selectAllIcon.setVisibility(View.GONE);
            unselectAllIcon.setVisibility(View.VISIBLE);
        } else {
            selectAllIcon.setVisibility(View.VISIBLE);
            unselectAllIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter shadows the field of the same name. The method empties the adapter's list,
     * narrows contentItems by the file filter, sets each item's delete flag and adds it, then
     * points the adapter at contentItems and re-sorts it.
     */
    private void setAllItemsToBeDeleted(boolean selectAll) {
        if (offlineAdapter != null) {
            offlineAdapter.getItems().clear();
            applyFileTypeSearch();
            for (ContentSearchItem item : contentItems) {
                item.setToBeDeleted(selectAll);
                offlineAdapter.getItems().add(item);
            }

            offlineAdapter.setItems(contentItems);
            restoreAdapterItems();
        }
    }

    /**
     * Collects the flagged items first. If any are flagged, it asks for confirmation and deletes
     * only on yes. If none are flagged, it shows a single OK prompt with an empty negative label.
     */
    private void confirmDelete() {
        collectItemsToDelete();
        if (contentTraceIds != null && !contentTraceIds.isEmpty()) {
            DialogInterface.OnClickListener yesClick = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteSelectedItems();
                    dialog.dismiss();
                }
            };
            DialogInterface.OnClickListener noClick = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            SalesUtils.showDialogOnActivity(getHostActivity(), "",
                    getResources().getString(R.string.SC_Offline_Are_You_Sure_Want_To_Delete),
                    getResources().getString(R.string.SC_Common_Yes), yesClick, getResources().getString(R.string.SC_Common_No),
                    noClick,
                    null);
        } else {
            SalesUtils.showDialogOnActivity(getHostActivity(), "",
                    getResources().getString(R.string.SC_Common_Select_To_Delete),
                    getResources().getString(R.string.SC_Common_Ok),
                    null, "", null,
                    null);
        }

    }

    /**
     * For each flagged item in the adapter's list, it deletes the file at the internal download
     * path, or at the external path when the internal file is missing. It then removes the
     * database row by the first trace id, even when neither file existed. Finally it reloads,
     * leaves manage mode and refreshes the screen.
     */
    protected void deleteSelectedItems() {
        try {
            if (offlineAdapter != null) {
                contentItems = offlineAdapter.getItems();
                for (ContentSearchItem item : contentItems) {
                    if (item.isToBeDeleted()) {
                        StoragePaths storagePaths = StoragePaths.getInstance(getHostActivity());
                        String fileName = item.getFileName();
                        String filePath = storagePaths.getDownloadPath(fileName);
                        SalesUtils.logMessage("File Path ::::", "" + filePath);
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        } else {
                            fileName = storagePaths.getExternalDownloadPath(item.getFileName());
                            File externalFile = new File(fileName);
                            if (externalFile.exists()) {
                                externalFile.delete();
                            }
                        }
                        ContentDBManager.deleteDownloaded(item.getContenttraceid().get(0), getHostActivity());
                    }
                }
                resetAfterDelete();
                refreshContent();
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3, e);
        }
    }

    /**
     * Points contentItems at the adapter's list and rebuilds contentTraceIds with the first trace
     * id of each flagged item, reusing the existing list when there is one.
     */
    private void collectItemsToDelete() {
        try {
            if (offlineAdapter != null) {
                contentItems = offlineAdapter.getItems();
                Iterator<ContentSearchItem> iterator = contentItems.iterator();
                if (contentTraceIds != null) {
                    contentTraceIds.clear();
                } else {
                    contentTraceIds = new ArrayList<String>();
                }
                while (iterator.hasNext()) {
                    ContentSearchItem item = iterator.next();
                    if (item.isToBeDeleted()) {
                        contentTraceIds.add(item.getContenttraceid().get(0));
                    }
                }
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3, e);
        }
    }

    /**
     * Also used by the close icon. It reloads from the database, reapplies the file filter and
     * sort, clears selectAll and leaves manage mode.
     */
    private void resetAfterDelete() {
        loadDownloadedContent();
        refreshList();
        selectAll = false;
        setManageMode(false);
    }

    /**
     * Narrows contentItems by the file filter, then copies it into the adapter's list, points the
     * adapter at it and sorts it.
     */
    private void refreshList() {
        if (offlineAdapter != null) {
            applyFileTypeSearch();
            offlineAdapter.getItems().clear();
            offlineAdapter.getItems().addAll(contentItems);
            offlineAdapter.setItems(contentItems);
            restoreAdapterItems();
        }
    }

    /**
     * Maps filterBy to its localized label and narrows contentItems by it. Code 0 and unknown
     * codes keep every item.
     */
    private void applyFileTypeSearch() {
        try {
            switch (filterBy) {
                case 0:
                    break;
                case 1:
                    filterByFileType(getHostActivity().getString(R.string.SC_Offline_Sort_Doc));
                    break;
                case 2:
                    filterByFileType(getHostActivity().getString(R.string.SC_Offline_Sort_Pdf));
                    break;
                case 3:
                    filterByFileType(getHostActivity().getString(R.string.SC_Offline_Sort_Ppt));
                    break;
                case 4:
                    filterByFileType(getHostActivity().getString(R.string.SC_Offline_Sort_Xls));
                    break;
                case 5:
                    filterByFileType(getHostActivity().getString(R.string.SC_Offline_Sort_Video));
                    break;
                case 6:
                    filterByFileType(getHostActivity().getString(R.string.SC_Offline_Sort_Audio));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3 + " sortContent() ", e);
        }
    }

    /**
     * The parameter shadows the field it sets. The method pushes the mode to the adapter, lets
     * setupOfflineGrid reapply and notify, then switches the header layout.
     */
    private void setManageMode(boolean manageMode) {
        try {
            this.manageMode = manageMode;
            if (offlineAdapter != null) {
                offlineAdapter.setSelectionMode(manageMode);
            }
            setupOfflineGrid();
            updateManageLayout();
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3, e);
        }
    }

    /**
     * Entering manage mode hides sort, filter, manage and search and shows the delete bar with the
     * correct select icon. Leaving shows them again, and updateSearchVisibility then re-hides the
     * search layout in non-sync mode when searchMode is off.
     */
    private void updateManageLayout() {
        try {
            if (manageMode) {
                deleteLayout.setVisibility(View.VISIBLE);
                manageText.setVisibility(View.GONE);
                sortText.setVisibility(View.GONE);
                filterText.setVisibility(View.GONE);
                filterSearchLayout.setVisibility(View.GONE);
                hideSearchChrome();
                updateSelectAllButtons();
            } else {
                deleteLayout.setVisibility(View.GONE);
                manageText.setVisibility(View.VISIBLE);
                sortText.setVisibility(View.VISIBLE);
                filterText.setVisibility(View.VISIBLE);
                filterSearchLayout.setVisibility(View.VISIBLE);
                updateSearchVisibility();
            }

        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG3, e);
        }
    }


    /**
     * Hides the back icon, the search layout and the search icon, but only when the sync flag is
     * off. Sync mode leaves them unchanged.
     */
    private void hideSearchChrome() {
        if (!app.isSyncEnabled()) {
            backIcon.setVisibility(View.GONE);
            filterSearchLayout.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Inner class that extends {@link java.util.Comparator} to sort by date in
     * descending order by default.
     */
    class DateDescComparator implements Comparator {

        /**
         * Overrides base class compare method.
         *
         * @param obj1 first param
         * @param obj2 second param
         * @return int
         */
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByDate((ContentSearchItem) obj1, (ContentSearchItem) obj2);
        }

        /**
         * Compares the dates.
         *
         * @param item1 first param
         * @param item2 second param
         * @return int
         */
        public int compareByDate(ContentSearchItem item1, ContentSearchItem item2) {
            // Returns date2.compareTo(date1), so a later date on item1 gives a negative result and
            // sorts item1 first. It returns -1 when an item has no date entry.
            int i = -1;
            try {
                Date date1 = parseDate(item1.getDate().get(0));
                String d = item2.getDate().get(0);
                Date date2 = parseDate(d);
                i = date2.compareTo(date1);
            } catch (Exception e) {
                SalesUtils.logExceptionWithTag(TAG3, e);
            }
            return i;
        }

        /**
         * Parses only the part before "T" with the pattern yyyy-MM-dd in the default locale. Any
         * parse failure returns the current time, so such items sort as the newest.
         */
        private Date parseDate(String dateString) {
            Date dateTime = new Date();
            try {
                Locale defaultLocale = Locale.getDefault();
                // only the date part before "T" is parsed
                String[] splitter = dateString.split("T");
                SimpleDateFormat dfWithoutTime = new SimpleDateFormat("yyyy-MM-dd", defaultLocale);
                dateTime = dfWithoutTime.parse(splitter[0]);
            } catch (Exception e) {
                SalesUtils.logExceptionWithTag(TAG3, e);
            }
            return dateTime;
        }
    }

    /**
     * Inner class that extends {@link java.util.Comparator} to sort by id in
     * descending order by default.
     */
    class IdDescComparator implements Comparator {

        /**
         * Overrides base class compare method.
         *
         * @param obj1 first param
         * @param obj2 second param
         * @return int
         */
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareById((ContentSearchItem) obj1, (ContentSearchItem) obj2);
        }

        /**
         * Compares the ids.
         *
         * @param item1 first param
         * @param item2 second param
         * @return int
         */
        public int compareById(ContentSearchItem item1, ContentSearchItem item2) {
            // Parses both ids as longs and compares them in reverse, so ids 7 and 12 order 12
            // before 7. It returns -1 when either id is not a valid long.
            int i = -1;
            try {
                i = Long.valueOf(item2.get_id())
                        .compareTo(Long.valueOf(item1.get_id()));
            } catch (Exception e) {
                SalesUtils.logExceptionWithTag(TAG3, e);
            }
            return i;
        }
    }

    /**
     * Inner class that extends {@link java.util.Comparator} to sort by size in
     * descending order by default.
     */
    class SizeComparator implements Comparator {

        /**
         * Overrides base class compare method.
         *
         * @param obj1 first param
         * @param obj2 second param
         * @return int
         */
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareBySize((ContentSearchItem) obj1, (ContentSearchItem) obj2);
        }

        /**
         * Compares the sizes.
         *
         * @param item1 first param
         * @param item2 second param
         * @return int
         */
        public int compareBySize(ContentSearchItem item1, ContentSearchItem item2) {
            // Compares the first size entries with item2 first, so the larger comes first by their
            // natural order. It returns -1 when an entry is missing.
            int i = -1;
            try {
                i = item2.getSize().get(0).compareTo(item1.getSize().get(0));
            } catch (Exception e) {
                SalesUtils.logExceptionWithTag(TAG3, e);
            }
            return i;
        }
    }

    /**
     * Inner class that extends {@link java.util.Comparator} to sort by rating
     * in descending order by default.
     */
    class RatingComparator implements Comparator {

        /**
         * Overrides base class compare method.
         *
         * @param obj1 first param
         * @param obj2 second param
         * @return int
         */
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByRating((ContentSearchItem) obj1, (ContentSearchItem) obj2);
        }

        /**
         * Compares the ratings.
         *
         * @param item1 first param
         * @param item2 second param
         * @return int
         */
        public int compareByRating(ContentSearchItem item1, ContentSearchItem item2) {
            // Compares the first average ratings in reverse, so the higher rating comes first. Any
            // exception is swallowed and yields -1.
            int i = -1;
            try {
                i = item2.getAvgrating().get(0).compareTo(item1.getAvgrating().get(0));
            } catch (Exception e) {
                // do nothing
            }
            return i;
        }
    }

    /**
     * Inner class that extends {@link java.util.Comparator} to sort by
     * popularity in descending order by default.
     */
    class PopularityComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByPopularity((ContentSearchItem) obj1,
                    (ContentSearchItem) obj2);
        }

        /**
         * Scores each item as its first download count plus its first share count and orders the
         * higher score first. For example, 3 + 2 = 5 against 4 + 4 = 8 puts the second item first.
         * It returns -1 when an entry is missing.
         */
        public int compareByPopularity(ContentSearchItem item1, ContentSearchItem item2) {
            int i = -1;
            try {
                i = Double.valueOf(
                        item2.getDownloadscnt().get(0)
                                + item2.getSharescnt().get(0)).compareTo(
                        item1.getDownloadscnt().get(0)
                                + item1.getSharescnt().get(0));
            } catch (Exception e) {
                // do nothing
            }
            return i;
        }
    }

    /**
     * After the configuration is applied, it re-applies the locale chosen in the app through
     * LocaleHelper on this activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper localeHelper = new LocaleHelper();
        localeHelper.setSelectedLocale(this);
    }

}
