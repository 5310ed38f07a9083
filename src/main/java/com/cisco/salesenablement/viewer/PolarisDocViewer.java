/*
 * Displays one content item in a viewer screen. It reads the item from the shared static
 * currentContent and picks a PDF or non-PDF viewer fragment by the extension of the item's first
 * URI. It opens the first local copy it finds in download or cache storage; otherwise it downloads
 * the file with OpenDocumentTask behind a progress dialog and opens the result. Toolbar clicks
 * pass through onClick to search, page, fit and view-mode actions on the fragment, and to rating,
 * sharing and sales-kit dialogs. The download task is retained across recreation and repointed at
 * the new activity with setContext, while dialog and popup state goes through the instance bundle.
 */
package com.cisco.salesenablement.viewer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.content.AccessLevelListItem;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.events.ShareEvent;
import com.cisco.salesenablement.ui.BaseFragmentActivityViewer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccessLevelListAdapter;
import unnamed.AddToSalesKitDialog;
import unnamed.AnalyticsHelper;
import unnamed.AppLogger;
import unnamed.BaseDialogFragment;
import unnamed.ContentBundleCallback;
import unnamed.ContentBundleTask;
import unnamed.ContentListener;
import unnamed.CustomProgressDialog;
import unnamed.DocViewerFragment;
import unnamed.EventBus;
import unnamed.FileDownloader;
import unnamed.FileUtils;
import unnamed.FontHolder;
import unnamed.OpenWithDialog;
import unnamed.PdfViewerFragment;
import unnamed.PutRatingDialog;
import unnamed.SalesUtils;
import unnamed.StarRatingHelper;
import unnamed.StoragePaths;

/**
 * Activity that shows a document in a viewer fragment, downloading it first
 * when no local copy of the file exists.
 * 
 * @see ContentListener
 */

public class PolarisDocViewer extends BaseFragmentActivityViewer implements View.OnClickListener, ContentListener {

	/**
	 * The viewer fragment in use, either a DocViewerFragment or a PdfViewerFragment.
	 * getContentFragment creates it lazily, or onCreate restores it from the saved bundle, and
	 * every toolbar action checks its type before casting.
	 */
	private Fragment	contentFragment;
	/**
	 * Public and static, so all instances share it and setCurrentContent can replace it. onDestroy
	 * clears it, which is why onSaveInstanceState also stores a copy in the bundle for recreation.
	 */
	public static ContentSearchItem	currentContent;

	public static ContentSearchItem getCurrentContent() {
		return currentContent;
	}

	public static void setCurrentContent(ContentSearchItem currentContent1) {
		currentContent = currentContent1;
	}

	private EditText	searchBox;

	private ImageView	toggleSearchButton;
	private ImageView	toggleSettingButton;
	private ImageView	settingCloseButton;
	/**
	 * Records share actions for the current item; onClick posts a ShareEvent only when its insert
	 * returns a row id other than -1.
	 */
	private AccessHistoryHandler accessHistoryHandler;
	private View rightMenuLayout;
	private View		contentDescRatingLayout;
	String logTag = "PolarisDocViewer";
	private ImageView	shareButton;
	private ImageView	openWithButton;
	private ImageView	backButton;
	private ImageView	searchCancelButton;
	private RelativeLayout docSearchLayout;
	private LinearLayout	docMenuLayout;
	private RelativeLayout	searchMenuLayout;
	private Button		closeButton;
	private ImageView	myDownloadsButton;
	private ImageView	slesKitButton;
	private ImageView	ratingStar1;
	private ImageView	ratingStar2;
	private ImageView	ratingStar3;
	private ImageView	ratingStar4;
	private ImageView	ratingStar5;
	private TextView	ratingCountText;
	private ProgressDialog	progressDialog;
	private ImageView	goToPageButton;
	private ImageView	fitWidthButton;
	private ImageView	fitHeightButton;
	private ImageView	pdfTronViewModeButton;
	/**
	 * Created by showOpenWithPopup. onSaveInstanceState records whether it was showing and then
	 * dismisses it.
	 */
	private OpenWithDialog	openWithPopup = null;
	/**
	 * Assigned inside OpenDocumentTask when a download begins and null until then. cancelDownload
	 * stops it, and setContext passes the new activity to it.
	 */
	private FileDownloader contentDownloader;

	/**
	 * Read from the saved bundle in onCreate. When true, onResume reopens the open-with choice
	 * after a delay, and scheduleOpenWithPopup resets it to false.
	 */
	private boolean				openWithPopupVisible = false;
	private SalesEnablementApplication		app = null;
	/**
	 * True when the extension of the first URI equals "pdf", ignoring case; loadContent and the
	 * restore path in onCreate set it.
	 */
	private boolean				isPdf = false;
	/**
	 * Holds the negation of SalesUtils.isTablet. When true, showing or hiding the search menu also
	 * hides or shows docMenuLayout.
	 */
	private boolean				isTabletLayout = false;
	/**
	 * Row index of the chosen view mode. It stays -1 until buildViewModeItems first runs and sets
	 * it to 0, so the first mode starts out selected.
	 */
	private int					selectedViewMode = -1;

	/**
	 * Path of the local file being shown; loadContent sets it to null when a download is needed.
	 */
	private String				filePath;
	private String				fileName;

	/**
	 * Stays false unless the launch intent or the saved bundle sets it. When true, tapping the
	 * sales-kit button shows a toast instead of the dialog.
	 */
	private boolean offlineMode;

	/**
	 * Latest AddToSalesKitDialog; showRatingDialog dismisses it if it is showing before creating a
	 * new one.
	 */
	private AddToSalesKitDialog ratingDialogFragment;

	private Context context;

	/**
	 * Task started by startBackgroundTask; kept so that a second request made while it is in
	 * progress is skipped.
	 */
	private ContentBundleTask downloadTask;

	/**
	 * Blocking progress dialog created by isContentDownloaded. Its state and message are saved
	 * across recreation and shown again afterwards.
	 */
	private CustomProgressDialog progressDialogHelper = null;

	private Dialog	errorLogDialog;

	/**
	 * Message of progressDialogHelper, kept so that onSaveInstanceState can store the same text
	 * for the recreated dialog.
	 */
	String progressMessage;

	/**
	 * Running download. onRetainCustomNonConfigurationInstance hands it to the next instance,
	 * which reattaches it with setContext.
	 */
	OpenDocumentTask openDocumentTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		context = PolarisDocViewer.this;

		// The extra is applied only when it is true; otherwise offlineMode keeps its default false
		// until onRestoreInstanceState reads the saved value.
		if(getIntent() != null && getIntent().getBooleanExtra("is_app_in_offline_mode", false)) {
			setOfflineMode(getIntent().getBooleanExtra("is_app_in_offline_mode", false));
		} 

		isTabletLayout = SalesUtils.isTablet(this) ? false : true;

		app = (SalesEnablementApplication) context.getApplicationContext();

		try {
			// The layout must be set before initViews, because its findViewById calls resolve
			// against this layout.
			setContentView(R.layout.polaris_doc_viewer_layout);
			initViews();

			// A fresh start loads the content. On recreation the fragment manager already holds
			// the viewer fragment, so only references and flags are rebuilt.
			if(savedInstanceState == null) {
				loadContent();
			}else {
				try{

					// Restores the static item from the bundle, because onDestroy of the previous
					// instance set it to null.
					currentContent = (ContentSearchItem) savedInstanceState.getSerializable("KEY_SAVE_SE_CONTENT");


					String url = currentContent.getUri().get(0);
					if(url != null ) {
						// Repeats the PDF check from loadContent so that the view-mode button is
						// shown again after recreation.
						isPdf = "pdf".equalsIgnoreCase(FileUtils.getExtension(url));
						if(isPdf) {
							configurePdfControls();	
						}
					}

				}catch(Exception e) {
					SalesUtils.logException(e);
				}
				// The fragment saved under "mContent" is adopted only when it is one of the two
				// viewer types; any other fragment is ignored.
				Fragment content = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");

				if(content != null && (content instanceof DocViewerFragment || content instanceof PdfViewerFragment)) {
					setContentFragment(getSupportFragmentManager().getFragment(savedInstanceState, "mContent"));
				}
				openWithPopupVisible = savedInstanceState.getBoolean("KEY_OPEN_WITH_CLIENT_POP_UP_IS_VISIBLE", false);

				// The retained task keeps running through recreation. setContext redirects its
				// dialog and fragment calls to this new instance.
				openDocumentTask = (OpenDocumentTask) getLastCustomNonConfigurationInstance();

				if(openDocumentTask != null) {
					openDocumentTask.setContext(this);
				}
			}
		}catch(Exception e) {
			// Any failure during setup is logged, and the activity stays open with whatever views
			// were already bound.
			SalesUtils.logExceptionWithTag(logTag, e);
		}
	}

	public void configurePdfControls() {
		// Each view is null-checked, so calling this before initViews has binds them changes
		// nothing.
		if(fitWidthButton != null) {
			fitWidthButton.setVisibility(View.GONE);
		}
		if(fitHeightButton != null) {
			fitHeightButton.setVisibility(View.GONE);
		}
		if(pdfTronViewModeButton != null) {
			pdfTronViewModeButton.setVisibility(View.VISIBLE);
			pdfTronViewModeButton.setOnClickListener(this);
		}
	}

	public void setOfflineMode(boolean mode) {
		this.offlineMode = mode;
	}

	// ****************************************************************************************************************
	// START :: Initialise Views.


	/**
	 * Initialise views.
	 */
	private void initViews() {
		// Views bound here without a null check must exist in the layout; otherwise a call on them
		// throws and onCreate logs the failure.
		searchMenuLayout = (RelativeLayout)findViewById(R.id.searchMenuLayout);
		closeButton = (Button)findViewById(R.id.close);
		closeButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
		openWithButton = (ImageView)findViewById(R.id.openWith);
		shareButton = (ImageView)findViewById(R.id.shareContent);
		myDownloadsButton = (ImageView)findViewById(R.id.myDownloads);
		slesKitButton = (ImageView)findViewById(R.id.slesKit);
		searchBox =  (EditText)findViewById(R.id.searchBox);
		searchCancelButton = (ImageView)findViewById(R.id.searchCancel);
		goToPageButton = (ImageView)findViewById(R.id.goToPage);
		fitWidthButton = (ImageView)findViewById(R.id.fitWidth);
		fitHeightButton = (ImageView)findViewById(R.id.fitHeight);
		pdfTronViewModeButton = (ImageView)findViewById(R.id.pdfTronViewMode);
		// Built here because it needs the context assigned in onCreate before initViews runs.
		accessHistoryHandler= new AccessHistoryHandler(context);
		toggleSettingButton = (ImageView) findViewById(R.id.toggleSetting);
		if(toggleSettingButton != null) {
			toggleSettingButton.setOnClickListener(this);
		}
		
		settingCloseButton = (ImageView) findViewById(R.id.settingClose);
		if(settingCloseButton != null) {
			settingCloseButton.setOnClickListener(this);
		}
		
		rightMenuLayout = findViewById(R.id.rightMenuLayout);
		

		openWithButton.setVisibility(View.VISIBLE);

		closeButton.setOnClickListener(this);
		openWithButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		myDownloadsButton.setOnClickListener(this);
		slesKitButton.setOnClickListener(this);

		if(searchCancelButton != null) {
			searchCancelButton.setOnClickListener(this);
		}
		setupSearchEditor();
		searchBox.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
		searchBox.setOnClickListener(this);
		goToPageButton.setOnClickListener(this);

		// On a fresh start isPdf is still false here, because loadContent runs after initViews.
		// The fit buttons therefore get listeners, and configurePdfControls hides them later for
		// PDFs.
		if(isPdf) {
			fitWidthButton.setVisibility(View.GONE);
			fitHeightButton.setVisibility(View.GONE);
		}else{
			fitWidthButton.setOnClickListener(this);
			fitHeightButton.setOnClickListener(this);
		}

		ratingStar1 =  (ImageView)findViewById(R.id.rating1);
		ratingStar2 =  (ImageView)findViewById(R.id.rating2);
		ratingStar3 =  (ImageView)findViewById(R.id.rating3);
		ratingStar4 =  (ImageView)findViewById(R.id.rating4);
		ratingStar5 =  (ImageView)findViewById(R.id.rating5);

		ratingCountText = (TextView)findViewById(R.id.ratingCount);


		toggleSearchButton = (ImageView)findViewById(R.id.toggleSearch);
		docMenuLayout = (LinearLayout)findViewById(R.id.docMenuLayout);
		docSearchLayout = (RelativeLayout)findViewById(R.id.docSearchLayout);
		toggleSearchButton.setOnClickListener(this);

		backButton = (ImageView)findViewById(R.id.backButton);
		if(backButton != null) {
			backButton.setOnClickListener(this);
		}

		// Only screens in a size bucket above normal, large or extra-large, rearrange the toolbar
		// by orientation.
		if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			adjustLayoutForOrientation(getResources().getConfiguration().orientation);
		}


		contentDescRatingLayout = (LinearLayout)findViewById(R.id.content_desc_rating_LL);
		// Tapping the description and rating area opens a new PutRatingDialog for the current item
		// each time, passing 0 as the second argument.
		contentDescRatingLayout.setOnClickListener(new View.OnClickListener() {
			private PutRatingDialog putRatingDialog;

			@Override
			public void onClick(View v) {
				putRatingDialog = new PutRatingDialog(currentContent, 0, context);
				Dialog dialog = putRatingDialog.createDialog(currentContent, 0);
				dialog.show();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the selected locale after the configuration change, then resets a
		// DocViewerFragment to its default view.
		LocaleHelper localeHelper = new LocaleHelper();
		localeHelper.setSelectedLocale(this);
		if(contentFragment != null  && contentFragment instanceof DocViewerFragment) {
			((DocViewerFragment) contentFragment).applyDefaultView();
		}

		// Same large-screen test as in initViews, using the new configuration.
		if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			adjustLayoutForOrientation(getResources().getConfiguration().orientation);
		}

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			SalesUtils.logToContext(context, "ORIENTATION_LANDSCAPE");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			SalesUtils.logToContext(context, "ORIENTATION_PORTRAIT");
		}
	}

	private void adjustLayoutForOrientation(int orientation) {
		// Checks the orientation of the screen
		RelativeLayout.LayoutParams toggleButtonLayoutParams = (RelativeLayout.LayoutParams)toggleSearchButton.getLayoutParams();
		// These casts assume the three views sit directly inside a RelativeLayout parent.
		RelativeLayout.LayoutParams searchLayoutParams  = (RelativeLayout.LayoutParams)docSearchLayout.getLayoutParams();
		RelativeLayout.LayoutParams docMenuLayoutParams  = (RelativeLayout.LayoutParams)docMenuLayout.getLayoutParams();

		// Landscape hides the toggle, pins the menu to the right at wrap width and places the
		// search bar to its left, with both visible.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE){
			toggleSearchButton.setVisibility(View.GONE);

			docMenuLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			docMenuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Passing 0 as the anchor clears the LEFT_OF rule, so the menu is no longer tied to
			// the toggle button.
			docMenuLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
			docMenuLayoutParams.leftMargin = 0;
			docMenuLayoutParams.rightMargin = 0;

			// The rule is cleared first and then re-anchored to docMenuLayout; the second call
			// replaces the first.
			searchLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
			searchLayoutParams.addRule(RelativeLayout.LEFT_OF, docMenuLayout.getId());

			docSearchLayout.setVisibility(View.VISIBLE);
		}else if (orientation == Configuration.ORIENTATION_PORTRAIT){
			// Portrait shows the toggle and makes the menu fill the width to the left of it, with
			// 20dp and 10dp side margins; the search bar also sits left of the toggle.
			toggleSearchButton.setVisibility(View.VISIBLE);

			docMenuLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			docMenuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			docMenuLayoutParams.addRule(RelativeLayout.LEFT_OF, toggleSearchButton.getId());
			docMenuLayoutParams.leftMargin = SalesUtils.dpToPx(context, 20);
			docMenuLayoutParams.rightMargin = SalesUtils.dpToPx(context, 10);

			searchLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
			searchLayoutParams.addRule(RelativeLayout.LEFT_OF, toggleSearchButton.getId());

			// Both rows are made visible, and then toggleSearchPanel sees search visible. It shows
			// the menu, hides search and puts the search icon on the toggle, so portrait starts in
			// menu mode.
			docSearchLayout.setVisibility(View.VISIBLE);

			toggleSearchPanel();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The flag comes from the saved bundle; reopening is delayed through a Handler rather than
		// done at once.
		if(openWithPopupVisible) {
			scheduleOpenWithPopup ();
		}

	}

	private void showRating(double rating) {
		try {
			// All five stars are reset to the off image first, so a lower rating does not leave
			// stars from an earlier call lit.
			ratingStar1.setImageResource (R.drawable.star_off_temp);
			ratingStar2.setImageResource (R.drawable.star_off_temp);
			ratingStar3.setImageResource (R.drawable.star_off_temp);
			ratingStar4.setImageResource (R.drawable.star_off_temp);
			ratingStar5.setImageResource (R.drawable.star_off_temp);


			ImageView[] imageViews = new ImageView[5];
			imageViews[0] = ratingStar1;
			imageViews[1] = ratingStar2;
			imageViews[2] = ratingStar3;
			imageViews[3] = ratingStar4;
			imageViews[4] = ratingStar5;

			StarRatingHelper starRatingHelper = new StarRatingHelper();
			// The rating goes to the helper as a string; for example, 3.5 becomes "3.5".
			starRatingHelper.setRating(this, String.valueOf(rating), imageViews);
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	private void toggleSearchPanel() {
		// Swaps between the menu row and the search row. Search visible gives the menu and the
		// search icon; search hidden gives search and the cross icon.
		if(docSearchLayout.getVisibility() == View.VISIBLE) {
			docMenuLayout.setVisibility(View.VISIBLE);
			docSearchLayout.setVisibility(View.GONE);
			toggleSearchButton.setImageResource(R.drawable.and__search);
		}else {
			docMenuLayout.setVisibility(View.GONE);
			docSearchLayout.setVisibility(View.VISIBLE);
			toggleSearchButton.setImageResource(R.drawable.cross);
		}
	}
	private void toggleSearchMenu() {


		if(searchMenuLayout != null) {
			// Removes any click listener from the overlay before its visibility flips.
			searchMenuLayout.setOnClickListener(null);
		}


		// Shows or hides the overlay search menu; only when isTabletLayout is true is
		// docMenuLayout hidden or shown opposite to it.
		if(searchMenuLayout.getVisibility() == View.VISIBLE) {
			searchMenuLayout.setVisibility(View.GONE);
			if(isTabletLayout) {
				docMenuLayout.setVisibility(View.VISIBLE);
			}
		}else {
			searchMenuLayout.setVisibility(View.VISIBLE);
			if(isTabletLayout) {
				docMenuLayout.setVisibility(View.GONE);
			}
		}
	}

	private void setupSearchEditor() {
		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Runs a search on the search IME action, on an actionId equal to the Enter key
				// code, or on any key-down event. It returns true to consume the event; anything
				// else returns false and gets default handling.
				if (actionId == KeyEvent.KEYCODE_ENTER
						|| actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
					InputMethodManager imm = (InputMethodManager) getApplicationContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the soft keyboard before the search runs.
					imm.hideSoftInputFromWindow(searchBox.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					submitSearch();

					return true;
				}

				return false;
			}
		});

	}

	/**
	 * Shows the rating of the current content and opens its document from local storage,
	 * or starts downloading it when no local copy exists.
	 */
	private void loadContent() {
		try{
			if(currentContent != null) {
				// Only the first URI is used, both for the PDF check and as the download address.
				String url = currentContent.getUri().get(0);
				if(url != null ) {
					isPdf = "pdf".equalsIgnoreCase(FileUtils.getExtension(url));
					if(isPdf) {
						configurePdfControls();	
					}
				}

				try{
					// The rating lists are read at index 0. If a list is missing or empty, the
					// exception is caught here so the file still opens.
					showRating(currentContent.getAvgrating().get(0));
					double ratingCount = currentContent.getNumberofratings().get(0);
					if(ratingCount == 0) {
						ratingCountText.setText("(0)");
					} else {
						// The cast drops the fraction; for example, 12.0 shows "(12)" and 2.7
						// shows "(2)".
						ratingCountText.setText("("+(int)ratingCount+")");
					}
				}catch(Exception e) {
					e.printStackTrace();
				}

				url = currentContent.getUri().get(0);

				if(url == null) {
					// A null URL becomes empty, so extractFileName keeps its default and returns
					// "File.txt", and the task gets a non-null url.
					url = "";
				}
				fileName = currentContent.getFileName();

				// The item's own file name is preferred; the last URL segment is used only when
				// that name is null or empty.
				if(fileName == null || fileName.length() == 0){
					fileName = extractFileName(url);
				}



				SalesUtils.logMessage("File Name", fileName == null ? "Null" : fileName);

				// Builds four candidate paths for the same file name: internal download, external
				// download, internal cache and external cache.
				StoragePaths storagePaths = StoragePaths.getInstance(this);
				String	fileSystemDirDw, storageDirDw, fileSystemDirCa, storageDirCa; 
				fileSystemDirDw = storagePaths.getDownloadPath(fileName);
				storagePaths.getDownloadDir();
				storageDirDw = storagePaths.getExternalDownloadPath(fileName);
				storagePaths.getExternalDownloadDir();

				fileSystemDirCa = storagePaths.getCachePath(fileName);
				storagePaths.getCacheDir();
				storageDirCa = storagePaths.getExternalCachePath(fileName);
				storagePaths.getExternalCacheDir();

				File mypathDirCa = new File(fileSystemDirCa);
				File mypathDirDw = new File(fileSystemDirDw);
				File mypathStorageCa = new File(storageDirCa);
				File mypathStorageDw = new File(storageDirDw);

				// A retained task means a download was already running before recreation. It is
				// reattached and nothing else is opened; its onPostExecute opens the file.
				Object downloadTask = getLastCustomNonConfigurationInstance();
				if(downloadTask != null) {
					openDocumentTask = (OpenDocumentTask) downloadTask;
					openDocumentTask.setContext(this);
				}else  if(mypathDirDw.exists()) {
					filePath = fileSystemDirDw;
					openDocumentFragment(fileSystemDirDw); 
				} else if(mypathDirCa.exists()) {
					filePath = fileSystemDirCa;
					openDocumentFragment(fileSystemDirCa); 
				}else if(mypathStorageCa.exists()) {	
					filePath = storageDirCa;
					openDocumentFragment(storageDirCa); 
				}else if(mypathStorageDw.exists()) {
					filePath = storageDirDw;
					openDocumentFragment(storageDirDw); 
				}else{
					// No local copy exists, so the file downloads into the in-progress directory.
					// That is internal when SalesUtils reports enough space, otherwise external.
					filePath = null;
					String storagePath = SalesUtils.hasEnoughInternalSpace() ? storagePaths.getInProgressDir() :storagePaths.getExternalInProgressDir();
					openDocumentTask = new OpenDocumentTask(this, url, storagePath, fileName);
					// Passes a single null Void argument; doInBackground does not read it.
					openDocumentTask.execute(new Void[]{null});
				}

			}
		}catch(Exception e) {
			SalesUtils.logException(e);
		}
	}

	/**
	 * Shows the stored document in the viewer fragment.
	 * 
	 * @param newDocName the path to the stored file
	 */
	private void openDocumentFragment(String newDocName) {
		try {
			Bundle bundle = new Bundle();
			// The viewer fragment reads the path under "KEY_FILE_PATH". getContentFragment picks
			// the fragment type from currentContent, which must therefore be non-null here.
			bundle.putString("KEY_FILE_PATH", newDocName);
			getContentFragment().setArguments(bundle);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Replace removes any fragment already in content_frame before adding this one under
			// the viewer tag.
			ft.replace(R.id.content_frame, getContentFragment(),"FRAG_TAG_POLARIS_DOC_VIEWER").commit();
		} catch (Exception e) {
			Log.e("Word Doc Viewer", " Document open fail");
			SalesUtils.logExceptionWithTag(logTag, e);
			AppLogger.logException(logTag, e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			// Clears the shared static item before finishing.
			clearCurrentContent();
			finish();
			break;
		case R.id.goToPage:
			try {
				// Any exception from building the popup is swallowed.
				showGoToPagePopup(v);
			}catch(Exception e) {}
			break;
		case R.id.slesKit:
			if(currentContent != null) {
				// Offline mode shows a toast instead of opening the sales-kit dialog.
				if(!offlineMode) {
					openSalesKit(currentContent, v);
				}else{
					SalesUtils.showToast(this, getResources().getString(R.string.SC_Offline_Add_To_Briefcase_Error));
				}
			}
			break;
		case R.id.myDownloads:
			openMyDownloads();
			break;
		case R.id.search:	
			submitSearch();
			break;
		case R.id.toggleSearch:		
			// Small and normal screens toggle the overlay search menu; large and larger screens
			// swap the search and menu rows.
			if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE){
				toggleSearchMenu();
			}else{
				toggleSearchPanel();
			}
			break;
		case R.id.openWith:			
			if(currentContent != null) {
				SalesUtils.openContentItem(currentContent, v, context, -1);
			}
			break;
		case R.id.shareContent:	
			// With sync enabled, sharing always proceeds. Without it, sharing proceeds only while
			// the overlay search menu is hidden. In both cases the share UI opens even when no
			// ShareEvent is posted.
			if(app.isSyncEnabled()) {
				if(currentContent != null) {
					long newRowID = accessHistoryHandler.updateDBandContentOnClick(currentContent, "share");
					if(newRowID != -1) {
						EventBus.getDefault().post(new ShareEvent(currentContent, true));
					}

					SalesUtils.openItemWithType(context,v, currentContent, false, "0");
				}	
			}else {
				if(currentContent != null && searchMenuLayout.getVisibility() == View.GONE) {
					long newRowID = accessHistoryHandler.updateDBandContentOnClick(currentContent, "share");
					if(newRowID != -1) {
						EventBus.getDefault().post(new ShareEvent(currentContent, true));
					}
					SalesUtils.openItemWithType(context,v, currentContent, false, "0");
				}
			}
			break;
		case R.id.close:
			// On small and normal screens this button only closes the overlay search menu; on
			// larger screens it clears the item and finishes the activity.
			if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE){
				if(searchMenuLayout != null) {
					searchMenuLayout.setVisibility(View.GONE);
					if(isTabletLayout) {
						docMenuLayout.setVisibility(View.VISIBLE);
					}
				}
			}else{
				clearCurrentContent();
				finish();
			}
			break;
		case R.id.searchCancel:
			searchBox.setText("");
			break;
		case R.id.pdfTronViewMode:
			showViewModePopup(v);
			break;
		case R.id.fitWidth:
			fitToWidth();
			break;
		case R.id.fitHeight:
			fitToHeight();
			break;
		case R.id.toggleSetting:
			toggleSettingsPanel();
			break;
		case R.id.settingClose:
			toggleSettingsPanel();
			break;
		}
	}

	private void toggleSettingsPanel() {
		// Shows either the toolbar menu or the right-hand settings panel, never both; the toggle
		// and close buttons both land here.
		if(rightMenuLayout.getVisibility() == View.VISIBLE) {
			docMenuLayout.setVisibility(View.VISIBLE);
			rightMenuLayout.setVisibility(View.GONE);
		}else {
			docMenuLayout.setVisibility(View.GONE);
			rightMenuLayout.setVisibility(View.VISIBLE);
		}
	}
	private void showGoToPagePopup(View anchor) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popUpView = inflater.inflate(R.layout.go_to_page_layout,
				null); // inflate the layout

		PopupWindow subPopUp = new PopupWindow(this);
		// A transparent background plus outside-touchable lets a tap outside dismiss the popup.
		// Focusable lets its EditText receive the keyboard.
		subPopUp.setBackgroundDrawable(new ColorDrawable(0));
		subPopUp.setOutsideTouchable(true);
		subPopUp.setFocusable(true);
		subPopUp.setContentView(popUpView);
		// The popup is 300dp wide and 110dp tall, converted to pixels.
		int width = SalesUtils.dpToPx(this, 300);
		subPopUp.setWidth(width);
		subPopUp.setHeight(SalesUtils.dpToPx(this, 110));

		EditText editText = (EditText) popUpView.findViewById(R.id.goToPage);
		editText.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
		setupGoToPageEditor(editText);
		// A negative x offset shifts the drop-down left of the anchor by width minus 34 pixels.
		// For example, a width of 600 px gives xoff -566, so the popup extends leftward.
		int xoff = (width - 34) * (-1); 
		subPopUp.showAsDropDown(anchor, xoff, 0);

	}

	private void showViewModePopup(View anchor) {
		LayoutInflater layoutInflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView;	

		popupView = layoutInflater.inflate(R.layout.filter_level_options_popup_layout, null); // inflate the layout

		final PopupWindow changeFilterSelectionPopup = new PopupWindow(this);
		changeFilterSelectionPopup.setContentView(popupView);
		changeFilterSelectionPopup.setBackgroundDrawable(new BitmapDrawable(getResources(),""));
		changeFilterSelectionPopup.setOutsideTouchable(true);
		changeFilterSelectionPopup.setFocusable(true);

		ListView popupListView = (ListView) popupView.findViewById(R.id.categoryList);

		changeFilterSelectionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		changeFilterSelectionPopup.setWidth(SalesUtils.dpToPx(context, 250));

		int[] location = new int[2]; 
		anchor.getLocationOnScreen(location);

		// Placed at the anchor's screen x, with its top 10dp above the anchor's bottom edge. For
		// example, an anchor top of 200 px, a height of 48 px and 10dp at 20 px give y 228.
		changeFilterSelectionPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1]+ anchor.getHeight() - SalesUtils.dpToPx(this, 10));

		// Rows are rebuilt on every open, with the row at selectedViewMode marked as selected.
		final ArrayList<AccessLevelListItem> filterListItmes = buildViewModeItems();
		final AccessLevelListAdapter adapter = new AccessLevelListAdapter (context, 
				filterListItmes);

		popupListView.setAdapter(adapter);



		// In portrait the background depends on whether sync is enabled; in landscape the middle
		// background is always used.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if(app.isSyncEnabled()) {
				popupView.setBackgroundResource(R.drawable.browse_by_category_left_r5);
			}else {
				popupView.setBackgroundResource(R.drawable.browse_by_category_middle_r5);
			}
		}else {
			popupView.setBackgroundResource(R.drawable.browse_by_category_middle_r5);
		}

		popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks only the tapped row as selected, stores its index, refreshes the list and
				// applies the mode. The popup stays open.
				List<AccessLevelListItem> list = adapter.getData();
				int listSize = list.size();
				for (int i = 0; i < listSize;i++) {
					if(i == position) {
						AccessLevelListItem dataItem = (AccessLevelListItem) adapter.getItem(i);
						dataItem.isSelected = true;
						selectedViewMode = position;
					}else{
						AccessLevelListItem dataItem = (AccessLevelListItem) adapter.getItem(i);
						dataItem.isSelected = false;
					}
				}
				adapter.notifyDataSetChanged();
				// Modes are 1-based for the fragment, so row 0 gives mode 1 and row 3 gives mode
				// 4.
				setPdfViewMode(position+1);
			}
		});
	}

	private void setPdfViewMode(int mode) {
		// Only a PdfViewerFragment takes a view mode; for any other fragment the call does
		// nothing.
		if(contentFragment != null && contentFragment instanceof PdfViewerFragment) {
			((PdfViewerFragment) contentFragment).setPresentationMode(mode);
		}
	}


	private ArrayList<AccessLevelListItem> buildViewModeItems() {
		ArrayList<AccessLevelListItem> fileterItems = new ArrayList<AccessLevelListItem>();

		boolean isItemSelected = false;
		// The first call turns the unset -1 into 0, so the first mode appears selected by default.
		if(selectedViewMode == -1) {
			selectedViewMode = 0;
		}

		String[] viewModes = new String[]{
				getString(R.string.SC_Content_View_Mode_Continuos),
				getString(R.string.SC_Content_View_Mode_Facing_Continuos),
				getString(R.string.SC_Content_View_Mode_Facing),
				getString(R.string.SC_Content_View_Mode_Single_Page_Mode)
		};
		// Builds one row for each of the four mode labels and marks the one equal to
		// selectedViewMode.
		for (int i = 0; i < viewModes.length; i++) {
			isItemSelected = selectedViewMode == i;
			AccessLevelListItem accessLevelItem = new AccessLevelListItem(viewModes[i], isItemSelected, "");
			fileterItems.add(accessLevelItem);
		}

		return fileterItems;
	}

	private void setupGoToPageEditor(final EditText editText) {
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Also accepts the Go IME action, unlike the search box. The event is consumed
				// whether or not the text parses.
				if (actionId == KeyEvent.KEYCODE_ENTER
						|| actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_GO 
						|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
					InputMethodManager imm = (InputMethodManager) getApplicationContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					try {
						// For example, "12" goes to page 12; non-numeric or empty text throws, and
						// the exception is logged with no navigation.
						int pageNo = Integer.parseInt(editText.getText().toString());
						goToPage(pageNo);
					}catch(Exception e) {
						SalesUtils.logException(e);
					}

					return true;
				}
				return false;
			}
		});
	}

	private void openMyDownloads() {
		// Hands the current item, possibly null, to downloadContent.
		downloadContent(currentContent);
	}

	private void submitSearch() {
		if(contentFragment != null){

			// The query is passed on unchanged, including an empty one.
			String searchQuery = searchBox.getText().toString();

			if(contentFragment instanceof DocViewerFragment) {
				((DocViewerFragment) contentFragment).searchText(searchQuery);
			}else if(contentFragment != null  && contentFragment instanceof PdfViewerFragment) { 
				((PdfViewerFragment) contentFragment).searchText(searchQuery);
			}
		}
	}

	private void fitToWidth() {
		// For a PdfViewerFragment, fit-to-width maps to single-page view, and fit-to-height below
		// maps to facing-page view.
		if(contentFragment != null  && contentFragment instanceof DocViewerFragment) {
			((DocViewerFragment) contentFragment).fitToWidth();
		}else if(contentFragment != null  && contentFragment instanceof PdfViewerFragment) {
			((PdfViewerFragment) contentFragment).setSinglePageView();
		}
	}

	private void fitToHeight() {
		if(contentFragment instanceof DocViewerFragment) {
			((DocViewerFragment) contentFragment).fitToHeight();
		}else if(contentFragment != null  && contentFragment instanceof PdfViewerFragment) { 
			((PdfViewerFragment) contentFragment).setFacingPageView();
		}
	}

	private void goToPage(int page) {
		// The page number typed by the user is passed on without any range check.
		if(contentFragment instanceof DocViewerFragment) {
			((DocViewerFragment) contentFragment).goToPage(page);
		}else if(contentFragment != null  && contentFragment instanceof PdfViewerFragment) {
			((PdfViewerFragment) contentFragment).goToPage(page);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clears the static item on every destroy, including recreation; the saved bundle carries
		// the item across.
		clearCurrentContent();
	}

	private void clearCurrentContent() {
		// Only the static field changes; the fragment keeps whatever content it already has.
		if(currentContent != null) {
			currentContent = null;
		}
	}

	/**
	 * Sets the current download progress on the open progress dialog.
	 * 
	 * @param progress the progress in bytes
	 */
	private void setDownloadProgress(int progress) {
		// Values are downloaded byte counts published by the task; nothing happens when the dialog
		// is not showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setProgress(progress);
		}
	}

	/**
	 * Sets the max for the progress dialog.
	 * 
	 * @param progress the total size to be downloaded in bytes
	 */
	private void setDownloadMax(int progress) {
		// Receives the content length cast to int, called on each progress callback before the
		// byte count is published.
		if (progressDialog != null && progressDialog.isShowing()) {
			if (progress > 0) {
				progressDialog.setMax(progress);
			} else {
				// The percentage is irrelevant if we have no max
				progressDialog.setMax(0);
			}
		}
	}

	/**
	 * Extracts the last part of a URL string and uses it as the file name to
	 * use for the local file.
	 * 
	 * @param url the URL to use
	 * @return the last token in a / separate string of tokens 
	 */
	private String extractFileName(String url) {
		// Default returned when the URL is null or empty.
		String fileName = "File.txt";

		try {
			if (url != null && url.length() > 0) {                
				// For example, "docs/report.pdf" gives lastIndexOf 4 and start 5, so the result is
				// "report.pdf". Without a slash, start is 0 and the whole string is kept; a
				// trailing slash yields an empty name.
				int               startIndex = url.lastIndexOf("/") + 1;
				fileName = url.substring(startIndex, url.length());
			} 
		}catch(Exception e) {
			SalesUtils.logExceptionWithTag(logTag, e);
			AppLogger.logException(logTag, e);
		}

		return fileName;
	}
	// ***************************************************************************************************************

	// ***************************************************************************************************************
	//START :: Download Progress Dialog Methods.

	private void dismissDownloadDialog() {
		try {
			// isShowing guards against dismissing a dialog that is already closed; any other
			// failure is logged.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch(Exception e) {
			SalesUtils.logException(e);
			AppLogger.logException(logTag, e);
		}
	}

	private void showDownloadDialog(Context context) {
		try {
			// Dismissing an earlier dialog also triggers its dismiss listener, which calls
			// cancelDownload.
			dismissDownloadDialog();
			progressDialog = new ProgressDialog(context);
			progressDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
			progressDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_word);

			progressDialog.setMessage(context.getResources().getString(R.string.SC_Content_Downloading_File));
			progressDialog.setIndeterminate(false);
			// Back dismisses the dialog but a touch outside does not, and any dismissal runs the
			// listener below.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.show();
			progressDialog.setProgress(0);
			// Any dismissal of this dialog, by the user or through dismissDownloadDialog, calls
			// cancelDownload.
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					cancelDownload();
				}
			});
		} catch(Exception e) {
			SalesUtils.logException(e);
			AppLogger.logException(logTag, e);
		}
	}

	private void cancelDownload(){
		try {
			// Cancels the task with interruption and stops the downloader; an exception from
			// either reference, for example one not yet assigned, is logged.
			openDocumentTask.cancel(true);
			contentDownloader.cancel();
		}catch(Exception e) {
			SalesUtils.logExceptionWithTag(logTag, e);
		}
	}
	//END :: Download Progress Dialog Methods.
	// ***************************************************************************************************************

	// ****************************************************************************************************************
	// START :: Show Error Alert Dialog
	public void showErrorLogDialog() {

		// A dialog already showing is closed before a new one is built, so at most one stays on
		// screen.
		if (errorLogDialog != null && errorLogDialog.isShowing()) {
			errorLogDialog.dismiss();
		}

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(layoutInflater != null) {
			final View alertView = layoutInflater.inflate(R.layout.layout_send_error_log, null);
			errorLogDialog = new Dialog(context);
			errorLogDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			errorLogDialog.setContentView(alertView);
			errorLogDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			setupErrorLogDialog(alertView, errorLogDialog);
		}
		// Neither back nor an outside touch closes it; the "not now" button dismisses it.
		errorLogDialog.setCanceledOnTouchOutside(false);
		errorLogDialog.setCancelable(false);
		errorLogDialog.show();
	}

	private void setupErrorLogDialog(View alertView, final Dialog dialog) {
		if(alertView != null) {
			View headerParent = alertView.findViewById(R.id.send_log_header_parent);
			View header = alertView.findViewById(R.id.send_log_header3);

			View message1 = alertView.findViewById(R.id.send_log_message1);
			View message2 = alertView.findViewById(R.id.send_log_message2);
			TextView message = (TextView)alertView.findViewById(R.id.send_log_message);

			// Hides the header and the two extra message views, leaving only the rendering-problem
			// text and the buttons.
			headerParent.setVisibility(View.GONE);
			header.setVisibility(View.GONE);

			message1.setVisibility(View.GONE);
			message2.setVisibility(View.GONE);
			message.setText(R.string.SC_Content_Problem_In_Rendering_Content);

			TextView sendLog = (TextView) alertView.findViewById(R.id.send_report_message_id);
			TextView notNow = (TextView) alertView.findViewById(R.id.always_dont_report_message_id);

			sendLog.setText(R.string.SC_Mail_Report_Problem);

			sendLog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sending the log does not dismiss the dialog.
					sendErrorLog();
				}
			});
			notNow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	protected void sendErrorLog() {
		Toast.makeText(context, "SenD LoG", Toast.LENGTH_LONG).show();
		// Shows a toast, then passes the context to SalesUtils.sendLogs.
		SalesUtils.sendLogs(context);
	}
	// END :: Show Error Alert Dialog
	// ****************************************************************************************************************

	// ****************************************************************************************************************
	// START :: onSaveInstanceState, onRestoreInstanceState

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saved again at the end of the try block below.
		outState.putBoolean("is_app_in_offline_mode", offlineMode);

		if(contentFragment != null) {
			// Stores a fragment-manager reference under "mContent", which onCreate reads back.
			getSupportFragmentManager().putFragment(outState, "mContent", contentFragment);
		}

		// State and message are saved and the dialog dismissed; onRestoreInstanceState rebuilds it
		// with the same message through isContentDownloaded.
		if (progressDialogHelper != null && progressDialogHelper.isShowing()) {

			Bundle progress = progressDialogHelper.onSaveInstanceState();     
			outState.putBundle("KEY_SAVE_PROGRESS_DIALOG", progress);
			outState.putString("KEY_SAVE_PROGRESS_DIALOG_MESSAGE", progressMessage);
			dismissProgressDialog();
		}

		try{

			// The download dialog's state is saved but the dialog is not dismissed here.
			if (progressDialog != null && progressDialog.isShowing()) {
				Bundle progress = progressDialog.onSaveInstanceState();     
				outState.putParcelable("KEY_SAVE_DOWNLOAD_PROGRESS_DIALOG", progress);	
			}

			// The error dialog's state is saved only while it shows; the dialog is then dismissed
			// and the reference cleared either way.
			if(errorLogDialog != null){						

				if(errorLogDialog.isShowing()){
					Bundle alertDialog = errorLogDialog.onSaveInstanceState();

					outState.putParcelable("KEY_SAVE_ALERT_DIALOG", alertDialog);
					errorLogDialog.dismiss();
				}

				errorLogDialog = null;
			}			

			if(openWithPopup != null) {
				if(openWithPopup.isShowing()) {
					// Written only while the popup is showing, so the restored flag defaults to
					// false otherwise.
					outState.putBoolean("KEY_OPEN_WITH_CLIENT_POP_UP_IS_VISIBLE", openWithPopup.isShowing());
					openWithPopup.dismiss();
				}
			}

			outState.putBoolean("is_app_in_offline_mode", offlineMode);
		}catch(Exception e) {
			SalesUtils.logException(e);
			AppLogger.logException(logTag, e);
		}		

		if(currentContent != null) {
			// Lets onCreate restore the static item after onDestroy has cleared it.
			outState.putSerializable("KEY_SAVE_SE_CONTENT", currentContent);
		}	
	}


	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Missing key means not offline.
		setOfflineMode (savedInstanceState.containsKey("is_app_in_offline_mode")? savedInstanceState.getBoolean("is_app_in_offline_mode") : false);

		Bundle progress = savedInstanceState.getBundle("KEY_SAVE_PROGRESS_DIALOG");                 
		if(progress != null) {
			try {					
				String message = savedInstanceState.getString("KEY_SAVE_PROGRESS_DIALOG_MESSAGE");
				// isContentDownloaded creates a fresh helper dialog with the saved message, and
				// its saved state is then applied to it.
				isContentDownloaded(message);
				progressDialogHelper.onRestoreInstanceState(progress);
			} catch (Exception e) {
				SalesUtils.logException(e);
			}
		}
		try{
			Bundle progressDialog = savedInstanceState.getParcelable("KEY_SAVE_DOWNLOAD_PROGRESS_DIALOG");
			if(progressDialog != null){
				// A new download dialog is created and given the saved state; its dismiss listener
				// again cancels the current download.
				showDownloadDialog(this);					
				this.progressDialog.onRestoreInstanceState(progressDialog);
			}			

			Bundle errorDialog = savedInstanceState.getParcelable("KEY_SAVE_ALERT_DIALOG");
			if(errorDialog != null){	
				// Rebuilds the error dialog and then applies its saved state.
				showErrorLogDialog();
				errorLogDialog.onRestoreInstanceState(errorDialog);
			}
		}catch(Exception e) {
			SalesUtils.logException(e);
			AppLogger.logException(logTag, e);
		}
	}

	// END :: onSaveInstanceState, onRestoreInstanceState
	// *****************************************************************************************************************

	/**
	 * An {@code AsyncTask} subclass for downloading the document in the background.
	 * 
	 * @see AsyncTask
	 */
	@SuppressWarnings("rawtypes")
	class OpenDocumentTask extends AsyncTask{

		/**
		 * The activity that receives dialog and fragment calls; every use casts it to
		 * PolarisDocViewer, and setContext swaps it after recreation.
		 */
		Context context;
		String fileName;
		String destinationPath;
		String url;

		/**
		 * Sets up the member variables with the parameters provided.
		 * 
		 * @param context          registered context
		 * @param url              URL to download the document from
		 * @param destinationPath  path to store the document
		 * @param fileName         name of file to be downloaded.
		 */
		public OpenDocumentTask(Context context, String url, String destinationPath,
				String fileName) {
			super();
			this.context = context;
			this.fileName = fileName;
			this.destinationPath = destinationPath;
			this.url = url;
		}


		public void setContext(Context context) {
			// Also passes the new activity to the shared downloader once one exists.
			this.context = context;
			if(contentDownloader != null) {
				contentDownloader.setContext(context);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the download dialog on the activity currently held in context.
			try{
				((PolarisDocViewer)context).showDownloadDialog(context);
			} catch(Exception e) {
				SalesUtils.logException(e);
				AppLogger.logException(logTag, e);
			}
		}
		@Override
		protected Object doInBackground(Object[] params) {
			// Runs on the background thread and returns the final path, or null, for
			// onPostExecute.
			return downloadDocument((Void[]) params);
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			updateProgress((Integer[]) values);
		}

		@Override
		protected void onPostExecute(Object result) {
			onDownloadComplete((String) result);
		}

		protected void updateProgress(Integer... values) {
			// The value is a downloaded byte count, and negative values are shown as 0.
			int percentage = values[0];
			try {
				if(percentage >= 0) {
					((PolarisDocViewer)context).setDownloadProgress(percentage);
				}else{
					((PolarisDocViewer)context).setDownloadProgress(0);
				}
			} catch(Exception e) {
				SalesUtils.logException(e);
				AppLogger.logException(logTag, e);

				((PolarisDocViewer)context).setDownloadProgress(0);
			}
		}

		/**
		 * Downloads the document with FileDownloader and moves it to the available storage.
		 * 
		 * @param params Mix Array
		 * @return the path of the downloaded file
		 * 
		 * @see FileDownloader
		 */
		protected String downloadDocument(Void... params) {
			String filePath = null;
			// With a null or empty destination or file name, nothing downloads and null is
			// returned, so onDownloadComplete shows the failure alert.
			if (destinationPath != null && fileName != null && destinationPath.length() != 0 && fileName.length() != 0) {
				try {
					// Stored in the activity field so that cancelDownload and setContext can reach
					// it.
					contentDownloader = FileDownloader.getInstance(context);
					filePath = contentDownloader.downloadWithCookie(
							url, 
							destinationPath,
							fileName, 
							new FileDownloader.DownloadListener() {
								@Override
								public void onProgress(
										int percentComplete,
										long contentLength,
										long downloadedLength) {
									// Progress is reported only when the content length is known.
									// The max is set again on every callback, and the dialog then
									// shows downloaded bytes out of total bytes.
									if (contentLength > 0) {                        
										((PolarisDocViewer)context).setDownloadMax((int) contentLength);
										publishProgress(new Integer[]{(int) downloadedLength});
										SalesUtils.logMessage("Progress", "Progress : "
												+ percentComplete);
									}
								}

								@Override
								public void onFailure() {
									// The failure alert is skipped once the task has been
									// cancelled.
									if(!isCancelled()) {
										showAlertDialog("", "Error: \nDownload failed. Please try again later.", 
												null, null, null, null, null);
									}
								}

								@Override
								public void onComplete(String title, String filePath) {
								}
							}, null);

				} catch(Exception e) {
					SalesUtils.logException(e);
					AppLogger.logException(logTag, e);

					filePath = null;
				}

				// Unless cancelled, the path returned by moveFileToAvailableStorage replaces the
				// downloader's result, even when the download step threw.
				try {
					if(!isCancelled()) {
						filePath  = SalesUtils.moveFileToAvailableStorage(fileName, context);
					}
				}catch (Exception e) {
					SalesUtils.logExceptionWithTag("Error Moving Viewer File on download Complete ", e);
				}
			}

			return filePath;
		}

		/**
		 * Loads the downloaded document once the {@code AsyncTask} has completed.
		 * 
		 * @param newDocName the path to the stored file
		 * @see AsyncTask#onPostExecute(Object)
		 */
		protected void onDownloadComplete(String newDocName) {
			super.onPostExecute(newDocName);
			try{

				((PolarisDocViewer)context).dismissDownloadDialog();
				// A cancelled task opens nothing and shows no alert.
				if(!isCancelled()) {
					if(newDocName != null) {
						// Assigns the enclosing activity's filePath, then opens the file through
						// the activity held in context.
						filePath = newDocName;
						((PolarisDocViewer)context).openDocumentFragment(newDocName);
					}else{
						showAlertDialog("", "Error: \nDownload failed. Please try again later.", null, null, null, null, null);
					}
				}
			}catch(Exception e) {
				SalesUtils.logExceptionWithTag(logTag, e);
				AppLogger.logException(logTag, e);
			}
		}
	}

	// Keeps the running download task across configuration changes.
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Returns null when no download was started, so a recreated instance falls through to its
		// local file checks.
		return openDocumentTask;
	}

	public void setContentFragment(Fragment contentFragment) {
		this.contentFragment = contentFragment;
	}

	public Fragment getContentFragment() {
		
		// Requires currentContent to be non-null with a first URI. The extension picks the
		// fragment type only when none exists yet, so an existing fragment is kept.
		String filePath = getCurrentContent().getUri().get(0);
		String extension = FileUtils.getExtension(filePath);
		if(!extension.equalsIgnoreCase("pdf")) {
			if(contentFragment == null) {
				setContentFragment(new DocViewerFragment());
			}
		}else{
			if(contentFragment == null) {
				setContentFragment(new PdfViewerFragment());
			}
		}
		return contentFragment;
	}

	private void openSalesKit(ContentSearchItem searchItem,View anchor) {
		// Stores the tapped view on the item before the dialog is shown for it.
		searchItem.setSalesKitAnchorView(anchor);
		// The sync-enabled flag is passed as the dialog's dual-pane argument.
		showRatingDialog(searchItem, ((SalesEnablementApplication) context.getApplicationContext()).isSyncEnabled());
	}

	/**
	 * Dismiss the dialog if its currently displayed.
	 * 
	 * @param frag dialog to check for
	 */
	private void dismissDialogIfShowing(BaseDialogFragment frag) {
		// Dismisses only a dialog that exists and is showing; a null fragment is ignored.
		if (frag != null && frag.getDialog() != null && frag.getDialog().isShowing()) {
			frag.dismiss();
		}
	}

	public void showRatingDialog(ContentSearchItem contentSearchItem, boolean isDualPan) {
		try {
			dismissDialogIfShowing(ratingDialogFragment);

			// The analytics event is sent only for a non-empty first title. Its label is the
			// title, ":::" and the trace id, and the trace id is empty when the list is missing or
			// empty.
			if(!TextUtils.isEmpty(contentSearchItem.getTitle().get(0))) {
				String traceId="";
				if(contentSearchItem.getContenttraceid() != null && contentSearchItem.getContenttraceid().size()>0)
					traceId = SalesUtils.nullToEmpty(contentSearchItem.getContenttraceid().get(0));
				AnalyticsHelper.trackEvent(context, R.string.ga_cat_content, R.string.ga_action_provide_ratings, contentSearchItem.getTitle().get(0)+":::"+traceId, null);
			}
			Bundle bundle = new Bundle();
			bundle.putBoolean("IS_Dual_Pan", isDualPan);
			bundle.putSerializable("KEY_CONTENT_SEARCH_ITEM", contentSearchItem);


			// A new dialog is created on each call, and the dual-pane flag and item travel in its
			// arguments.
			ratingDialogFragment = new AddToSalesKitDialog();
			ratingDialogFragment.setArguments(bundle);

			ratingDialogFragment.show(getSupportFragmentManager(),
					"FRAG_TAG_PUT_RATING_DIALOG");
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	public void showOpenWithPopup(ContentSearchItem contentSearchItem, View anchor, int source) {
		// Each call replaces the stored popup, which onSaveInstanceState checks for visibility.
		openWithPopup = new OpenWithDialog(context);
		openWithPopup.setItem(contentSearchItem);
		openWithPopup.setPosition(source);
		openWithPopup.show(anchor);

	}

	private void scheduleOpenWithPopup () {
		// Created from onResume on the main thread, so the runnable runs there.
		Handler handler = new Handler();

		// After 300 ms the open-with choice reopens, anchored on the share button. The flag is
		// cleared whether or not that call throws.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					SalesUtils.openContentItem(currentContent, shareButton, context, -1);
					openWithPopupVisible = false;
				}catch(Exception e) {
					SalesUtils.logExceptionWithTag (logTag, e);
					openWithPopupVisible = false;
				}
			}
		}, 300);
	}


	public void startBackgroundTask(int what, 
			ContentBundleCallback callback, 
			Object request) {

		try {

			// A request made while a task is in progress is dropped; a new task starts only when
			// none exists or the last one has finished. Any exception is discarded.
			if(downloadTask == null || !downloadTask.isInProgress()) {

				downloadTask = new ContentBundleTask(
						context,
						what,
						callback);

				//add request to the task
				downloadTask.setRequest(request);

				//execute background task
				downloadTask.execute();
			}
		} catch (Exception e) {
		}

	}


	public void isContentDownloaded(String progressMessage) {

		// Any existing helper dialog is dismissed and replaced, so only one shows at a time.
		this.progressMessage = progressMessage;
		if (progressDialogHelper != null) {

			if (progressDialogHelper.isShowing()) {

				progressDialogHelper.dismiss();
			}

			progressDialogHelper = null;
		}

		progressDialogHelper = CustomProgressDialog.show(this,
				progressMessage, false);
	}
	public void dismissProgressDialog() {

		// Dismisses the helper dialog if it is showing and clears the reference, so a later
		// isShowing check sees null.
		if (progressDialogHelper != null) {

			if (progressDialogHelper.isShowing()) {

				progressDialogHelper.dismiss();
			}

			progressDialogHelper = null;
		}
	}
}
