/*
 * Displays a PDF from the URL in the launching intent's KEY_URL extra. It passes that URL to the
 * view control along with a file path under external storage named after the URL's last path
 * segment. onCreate must run in a fixed order: library setup, layout, view binding, listener
 * setup, then the open call. A shared click handler routes button taps to page-fit and
 * page-presentation changes. Lifecycle callbacks forward to the view control and register with the
 * connectivity monitor. On screens larger than normal, the toolbar and search row are rearranged
 * by orientation at creation and on each configuration change.
 */
package com.cisco.salesenablement.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;

import java.io.File;
import java.util.ArrayList;

import pdftron.Common.PDFNetException;
import pdftron.PDF.PDFNet;
import pdftron.PDF.PDFViewCtrl;

import unnamed.ConnectivityMonitor;
import unnamed.FontHolder;
import unnamed.PutRatingDialog;
import unnamed.SalesUtils;
import unnamed.StoragePaths;

/**
 * Activity that shows a PDF document loaded from a URL in a PDFViewCtrl.
 */
public class PDFTronViewer extends Activity implements View.OnClickListener {

	private static final String TAG = PDFTronViewer.class.getSimpleName();

	/**
	 * Must be non-null when onCreate runs, because onCreate splits it on '/' to build the cache
	 * file name.
	 */
	private String url;
	private String fileType;
	
	private ImageView rating1Star, rating2Star, rating3Star, rating4Star, rating5Star;
	
	private TextView ratingCountView;
	private ProgressBar progressBar;
	private ImageView searchToggleButton;
	private Button closeButton;
	
	private RelativeLayout searchMenuLayout;
	private PDFViewCtrl pdfViewCtrl;
	private ImageView backButton;
	private ImageView downloadsButton;
	private ImageView salesKitButton;
	private ImageView pageModeButton;
	private ImageView annotationButton;
	private ImageView goToPageButton;
	private ImageView fitWidthButton;
	private ImageView fitHeightButton;
	private EditText searchBox;
	private LinearLayout docMenuLayout;
	private RelativeLayout docSearchLayout;
	/**
	 * Never assigned in this class; the rating row's click handler reads it, so it must be set
	 * before that tap.
	 */
	public static ContentSearchItem contentItem;
	private View ratingDescLayout;
	/**
	 * Set to this activity in onCreate and later used by toasts, popups, dialogs and dp
	 * conversions.
	 */
	Context context;
	
	String authGuideFileName = "auth_lib_guide.pdf";

	String sampleFileName = "sample.pdf";

	/**
	 * Entry point for the activity. Reads arguments and prepares the PDF
	 * viewer screen.
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this call has to stay ahead
		// of the inflation below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		url = getIntent().getStringExtra("KEY_URL");
		fileType = getIntent().getStringExtra("KEY_FILE_TYPE");
		
		context = this;
		
		// An initialization failure is only logged, so the rest of onCreate still runs.
		try {
			// Initialize PDFNet
			PDFNet.a(context, R.raw.pdfnet);
		} catch (PDFNetException e) {
			SalesUtils.logExceptionWithTag(TAG, e);
		}

		LayoutInflater lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewRoot = lf.inflate(R.layout.pdfviewer, null); // Root view
		// Set root view
		setContentView(viewRoot);
		
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		pdfViewCtrl = (PDFViewCtrl) findViewById(R.id.pdfviewctrl);

		// Mode 1 is also what the fit-width button sets, and presentation mode 1 matches the
		// popup's first entry, Single.
		pdfViewCtrl.setRotation(0f);
		pdfViewCtrl.setPageViewMode(1);
		pdfViewCtrl.setPagePresentationMode(1);
		bindViews(viewRoot);
		
		// Listeners are installed before the open call below, so they are already in place for any
		// callback it triggers.
		setupDocumentListeners();
	
		// For a URL ending in /docs/guide.pdf the name is guide.pdf; split drops trailing empty
		// strings, so a URL ending in /docs/ yields docs.
		String[] pts = url.split("/");
		String fileName = pts[pts.length -1];
		File removeFromCache = new File(Environment.getExternalStorageDirectory() +  File.separator + fileName);
		
		StoragePaths.getInstance(getBaseContext());
		String cacheFile = removeFromCache.getAbsolutePath();
		
		try {
			// Open the document from the URL, caching it in a local file
			Log.e("Viewer", "Url : " + url + "Cache File : " + cacheFile);
			pdfViewCtrl.a(url, cacheFile, "", null);
			
			// The bar is shown only if the open call returned without throwing; the load listener
			// hides it again.
			progressBar.setVisibility(View.VISIBLE);
		} catch (PDFNetException e) {
			SalesUtils.logExceptionWithTag(TAG, e);
		}
	}

	/**
	 * Looks up each control through the activity, so it must run after setContentView. It gives
	 * the close button and search box the bold font and routes most clicks to onClick. The back
	 * button may be absent from the layout and is null-checked; the other lookups are used without
	 * checks.
	 */
	private void bindViews(View layout) {
		searchMenuLayout = (RelativeLayout) findViewById(R.id.searchMenuLayout);
		
		closeButton = (Button) findViewById(R.id.close);
		closeButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
		
		downloadsButton = (ImageView) findViewById(R.id.myDownloads);
		salesKitButton = (ImageView) findViewById(R.id.slesKit);
		searchBox = (EditText) findViewById(R.id.searchBox);
		goToPageButton = (ImageView) findViewById(R.id.goToPage);
		fitWidthButton = (ImageView) findViewById(R.id.fitWidth);
		fitHeightButton = (ImageView) findViewById(R.id.fitHeight);
		
		closeButton.setOnClickListener(this);
		downloadsButton.setOnClickListener(this);
		salesKitButton.setOnClickListener(this);
		// Needs searchBox to be bound already, which the lookup above ensures.
		setupSearchListener();
		searchBox.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
		searchBox.setOnClickListener(this);
		goToPageButton.setOnClickListener(this);
		fitWidthButton.setOnClickListener(this);
		fitHeightButton.setOnClickListener(this);
		
		rating1Star = (ImageView) findViewById(R.id.rating1);
		rating2Star = (ImageView) findViewById(R.id.rating2);
		rating3Star = (ImageView) findViewById(R.id.rating3);
		rating4Star = (ImageView) findViewById(R.id.rating4);
		rating5Star = (ImageView) findViewById(R.id.rating5);
		
		ratingCountView = (TextView) findViewById(R.id.ratingCount);
		searchToggleButton = (ImageView) findViewById(R.id.toggleSearch);
		
		docMenuLayout = (LinearLayout) findViewById(R.id.docMenuLayout);
		docSearchLayout = (RelativeLayout) findViewById(R.id.docSearchLayout);
		
		searchToggleButton.setOnClickListener(this);
		
		backButton = (ImageView) findViewById(R.id.backButton);
		if (backButton != null) {
			backButton.setOnClickListener(this);
		}

		// The mask isolates the size bits of screenLayout, so only size classes above normal
		// (large, xlarge) get the orientation-specific layout.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			updateLayoutForOrientation(getResources().getConfiguration().orientation);
		}
		
		ratingDescLayout = (LinearLayout) findViewById(R.id.content_desc_rating_LL);
		ratingDescLayout.setOnClickListener((new View.OnClickListener() {
			private PutRatingDialog ratingDialog;

			@Override
			public void onClick(View v) {
				// Each tap builds a fresh dialog from the static contentItem.
				ratingDialog = new PutRatingDialog(contentItem, 0, context);
				ratingDialog.createDialog(contentItem, 0).show();
			}
		}));
		
		pageModeButton = (ImageView) findViewById(R.id.pageMode);
		pageModeButton.setOnClickListener(this);

		annotationButton = (ImageView) findViewById(R.id.annotation);
		annotationButton.setOnClickListener(new View.OnClickListener(){
			@Override
            public void onClick(View v) {
            }
        });
	}
	
	/**
	 * Rewrites the relative-layout rules of the doc menu and search row. In landscape the toggle
	 * is hidden, the menu wraps its content and pins right, and the search row sits left of it
	 * with both visible. In portrait the toggle shows, the menu fills the width left of the toggle
	 * with 20dp and 10dp margins, and toggleSearchMenu leaves only the menu visible. Other
	 * orientation values change nothing.
	 */
	private void updateLayoutForOrientation(int orientation) {
		RelativeLayout.LayoutParams toggleParams = (RelativeLayout.LayoutParams) searchToggleButton.getLayoutParams();
		RelativeLayout.LayoutParams searchLayoutParams = (RelativeLayout.LayoutParams) docSearchLayout.getLayoutParams();
		RelativeLayout.LayoutParams docMenuParams = (RelativeLayout.LayoutParams) docMenuLayout.getLayoutParams();
		
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// hide toggle button
			searchToggleButton.setVisibility(View.GONE);
			// update doc menu
			docMenuParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			docMenuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// An anchor of 0 removes a previously added rule, so switching orientations repeatedly
			// does not leave stale anchors behind.
			docMenuParams.addRule(RelativeLayout.LEFT_OF, 0);
			docMenuParams.leftMargin = 0;
			docMenuParams.rightMargin = 0;
			
			// update search menu
			searchLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
			searchLayoutParams.addRule(RelativeLayout.LEFT_OF, docMenuLayout.getId());
			
			// make search view visible
			docSearchLayout.setVisibility(View.VISIBLE);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// show toggle button
			searchToggleButton.setVisibility(View.VISIBLE);
			// update doc menu
			docMenuParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// Clears the right-alignment added in landscape, so the menu can stretch up to the
			// toggle instead.
			docMenuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			docMenuParams.addRule(RelativeLayout.LEFT_OF, searchToggleButton.getId());
			docMenuParams.leftMargin = SalesUtils.dpToPx(context, 20);
			docMenuParams.rightMargin = SalesUtils.dpToPx(context, 10);
			
			// update search menu
			searchLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
			searchLayoutParams.addRule(RelativeLayout.LEFT_OF, searchToggleButton.getId());
			
			// make search view visible
			docSearchLayout.setVisibility(View.VISIBLE);
			
			// finally, call toggle to lay things properly out
			toggleSearchMenu();
		}
	}
	/**
	 * Flips visibility so exactly one of the menu and the search row shows, and swaps the toggle
	 * icon: a search icon while the menu shows, a cross while search shows. In portrait both were
	 * just made visible, so the first call leaves the menu showing.
	 */
	private void toggleSearchMenu() {
		if (docSearchLayout.getVisibility() == View.VISIBLE) {
			docMenuLayout.setVisibility(View.VISIBLE);
			docSearchLayout.setVisibility(View.GONE);
				
			searchToggleButton.setImageResource(R.drawable.and__search);
		} else {
			docMenuLayout.setVisibility(View.GONE);
			docSearchLayout.setVisibility(View.VISIBLE);
			
			searchToggleButton.setImageResource(R.drawable.cross);
		}
	}
	

	/**
	 * Treats the search IME action, an action id equal to the Enter key code, or any key-down
	 * event as a submit. On a submit it hides the keyboard, calls onSearchSubmitted and returns
	 * true to consume the action. Anything else returns false, so default editor handling
	 * continues.
	 */
	private void setupSearchListener() {
		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            if (actionId == KeyEvent.KEYCODE_ENTER ||
	                    actionId == EditorInfo.IME_ACTION_SEARCH ||
	                    event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
	                // hide soft keyboard
	            		InputMethodManager mgr = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
	                mgr.hideSoftInputFromWindow(searchBox.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	                
	                onSearchSubmitted();
	                return true;
	            }
	            return false;
	        }
	    });
	}
	
	private void onSearchSubmitted() {
		
	}
	
	/**
	 * State 0 logs byte and page counts, state 5 shows a "Download Failed" toast with the message
	 * and logs it, and other states are ignored. The load listener hides the progress bar that
	 * onCreate showed, and the rendering listener only logs start and finish.
	 */
	private void setupDocumentListeners() {
		pdfViewCtrl.setDocumentDownloadListener(new PDFViewCtrl.a() {
			@Override
			public void a(int state, int downloadedBytes,
					int totalBytes, int totalPageCount, String message) {
				switch (state) {
					case 0: {
						Log.e("DocumentDownloadListener", "Downlaoded: " + downloadedBytes
								+ " Total Downloaded : " + totalBytes
								+ " Total Page : " + totalPageCount);
						break;
					}
					case 5: {
						Toast.makeText(context, "Download Failed : " + message, Toast.LENGTH_SHORT).show();
						Log.e("DocumentDownloadListener", "Download Failed : "
								+ message);
					}
				}
			}
		});

		pdfViewCtrl.setDocumentLoadListener(new PDFViewCtrl.b() {
			@Override
			public void a() {
				progressBar.setVisibility(View.GONE);
			}
		});

		pdfViewCtrl.setRenderingListener(new PDFViewCtrl.f() {
			@Override
			public void a() {
				Log.e("RenderingListener","RenderingStarted");
			}

			@Override
			public void b() {
				Log.e("RenderingListener", "RenderingFinished");
			}
		});
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the unregister in onStop, so registration spans the started-to-stopped
		// period.
		ConnectivityMonitor.getInstance((Context) this).register(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		ConnectivityMonitor.getInstance((Context) this).unregister(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// The null checks here and in the other lifecycle methods cover the case where onCreate
		// never reached the findViewById that sets pdfViewCtrl.
		if (pdfViewCtrl != null) {
			pdfViewCtrl.s();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (pdfViewCtrl != null) {
			pdfViewCtrl.r();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (pdfViewCtrl != null) {
			pdfViewCtrl.t();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onLowMemory()
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();

		if (pdfViewCtrl != null) {
			pdfViewCtrl.u();
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id to the page-mode popup, back navigation, or one of the two fit
		// modes.
		switch (v.getId()) {
			case R.id.pageMode:
				showPageModeMenu(v);
				break;
				
			case R.id.close:
				onBackPressed();
				break;

			case R.id.fitWidth:
				setFitWidthMode();
				break;
	
			case R.id.fitHeight:
				setFitHeightMode();
				break;
			}
	}

	/**
	 * Exceptions from the control are logged, not propagated, so a failed mode change leaves the
	 * activity running.
	 */
	private void setFitWidthMode() {
		try {
			if (pdfViewCtrl != null) {
				pdfViewCtrl.setPageViewMode(1);
			}
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}
	private void setFitHeightMode() {
		try {
			if (pdfViewCtrl != null) {
				// Same as setFitWidthMode except for the mode value 2.
				pdfViewCtrl.setPageViewMode(2);
			}
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}
	
	/**
	 * Creates a new 150dp-wide popup anchored to the tapped button on every tap, listing the six
	 * labels from buildPageModeAdapter.
	 */
	private void showPageModeMenu(View anchor) {
		ListPopupWindow listPopupWindow = new ListPopupWindow(context);
		listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
		listPopupWindow.setWidth(SalesUtils.dpToPx(context, 150));
		listPopupWindow.setAnchorView(anchor);
		listPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
		
		ArrayAdapter<String> adapter = buildPageModeAdapter();
		
		listPopupWindow.setAdapter(adapter);
		listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions start at 0, so Single maps to mode 1 and Facing Cover Continious maps
				// to 6.
				setPageMode(position +1);
			}
		});
		listPopupWindow.show();
	}

	private void setPageMode(int position) {
		try {
			if (pdfViewCtrl != null) {
				pdfViewCtrl.setPagePresentationMode(position);
			}
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	/**
	 * The order of these labels fixes the mode number each one sends, so reordering or inserting
	 * entries changes what every later label selects.
	 */
	private ArrayAdapter<String> buildPageModeAdapter() {
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add("Single");
		arrayList.add("Single Continious");
		arrayList.add("Facing");
		arrayList.add("Facing Continious");
		arrayList.add("Facing Cover");
		arrayList.add("Facing Cover Continious");
		
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, arrayList);
		return arrayAdapter;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Android calls this only for configuration changes the activity declares it handles itself.
	 * The change is forwarded to the view control first, then the large-screen layout is reapplied
	 * from the current resources and the orientation is logged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);

	  pdfViewCtrl.onConfigurationChanged(newConfig);	
	  
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			updateLayoutForOrientation(getResources().getConfiguration().orientation);
		}
		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			SalesUtils.logToContext(context, "ORIENTATION_LANDSCAPE");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			SalesUtils.logToContext(context, "ORIENTATION_PORTRAIT");
		}
	  
	}
}
