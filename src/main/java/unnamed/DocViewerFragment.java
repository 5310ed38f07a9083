/*
 * Shows a document in an embedded native viewer engine and turns touch input into scroll,
 * pinch-zoom and page-turn calls on it. On activity creation it reads the file path and start
 * page, binds the viewer manager to the engine view with a callback, then opens the file under a
 * loading dialog. The callback drives the rest: a password prompt that reopens the file, page info
 * that updates the seek bar, and load completion that installs gestures, restores the page and
 * applies the default zoom. The current page is saved in state so a recreated fragment returns to
 * it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.viewer.PolarisDocViewer;
import com.privenex.office.evengine.EvBaseView;
import com.privenex.viewer.CallBack;
import com.privenex.viewer.ConfigInfo;
import com.privenex.viewer.IValue.TYPE_ACTION_SCROLL;
import com.privenex.viewer.IValue.TYPE_MOVE;
import com.privenex.viewer.IValue.TYPE_RESULT_SEARCH;
import com.privenex.viewer.IValue.TYPE_SEARCH;
import com.privenex.viewer.IValue.TYPE_ZOOM;
import com.privenex.viewer.ViewerManager;
import com.privenex.viewer.interfaces.SdkInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

@SuppressLint("ValidFragment")
public class DocViewerFragment extends Fragment {

	/**
	 * When true, documents open from bytes read into memory plus a file name instead of from the
	 * path.
	 */
	private boolean sendFileBytes = false;
	EvBaseView viewerView;
	private SeekBar progressSeekBar;
	private ViewerManager viewerManager;
	private TextView pageIndicator = null;
	private String filePath = "";
	/**
	 * 1-based page to restore after loading, read from saved state or arguments and refreshed from
	 * the engine on save; 0 or 1 leaves the document where it opens.
	 */
	private int currentPage = 0;
	/**
	 * Last 1-based page reported by the engine for a multi-page document; 0 until such a report
	 * arrives.
	 */
	private int currentPageIndex = 0;
	private EditText passwordField;
	/**
	 * Pinch baseline, set when a second finger lands; 1f is the reset value between pinches.
	 */
	private float pinchStartDistance = 1f;
	private int pinchStartZoom = 0;
	/**
	 * Shared loading dialog; null whenever none is held, so showLoading builds a new one after
	 * each hide.
	 */
	private ProgressDialog progressDialog = null;

	public DocViewerFragment(	) {
	}

	/**
	 * When the system recreates the fragment it uses the empty constructor, so pageIndicator is
	 * then null and setIndicatorVisible does nothing.
	 */
	public DocViewerFragment(TextView pageIndicator) {
		this.pageIndicator = pageIndicator;
	}

	/**
	 * Receives engine events once registered in initViewer; the password, load and error callbacks
	 * each close the loading dialog opened by openDocument.
	 */
	CallBack viewerCallback = new CallBack() {

		@Override
		public void POV_cbDocClose() {
			SalesUtils.logToContext(getActivity(), "Error occured while opening document!!");
		};

		@Override
		public void POV_cbNeedPassword() {
			// The loading dialog is closed first so the prompt is not covered; the entered
			// password reopens the same file through openDocumentWithPassword.
			hideLoading();
			showPasswordDialog();
		}

		@Override
		public void POV_cbWrongPassword() {
			// A wrong password shows a toast and then the same prompt again, so the user can retry
			// until cancelling.
			hideLoading();
			Toast.makeText(getActivity(), "wrong Password!!", Toast.LENGTH_LONG).show();
			showPasswordDialog();
		}

		// Shows the page seek bar only for documents with more than one page
		@Override
		public void POV_cbPageInfo(int curPage, int totalPages) {
			try {

				if (totalPages > 1) {
					progressSeekBar.setVisibility(View.VISIBLE);
					// The bar is 0-based while engine pages are 1-based: 10 pages on page 3 gives
					// max 9 and progress 2, and the listener in bindViews adds 1 back.
					progressSeekBar.setMax(totalPages - 1);
					progressSeekBar.setProgress(curPage - 1);
					currentPageIndex = curPage;
				} else {
					progressSeekBar.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				SalesUtils.logException(e);
			}
		}

		@Override
		public void POV_cbErrorHandler() {
			hideLoading();
			FragmentActivity activity = getActivity();
			// The error dialog exists only when the host is the document viewer activity; other
			// hosts only get the indicator change.
			if (activity instanceof PolarisDocViewer) {
				PolarisDocViewer polarisDocViewer = (PolarisDocViewer) activity;
				polarisDocViewer.showErrorLogDialog();
			}
			// Because of this method's inverted argument, false makes the page indicator visible.
			setIndicatorVisible(false);
			super.POV_cbErrorHandler();
		}

		@Override
		public void POV_cbThumbnailUpdate(Bitmap bitmap) {

		}

		@Override
		public void POV_cbLoadComplete() {
			// Touch handling is attached only after loading; the saved page is restored before the
			// default zoom and scroll, and passing true hides the page indicator.
			hideLoading();
			setupGestures();
			if (currentPage > 1) {
				goToPage(currentPage);
			}
			applyDefaultView();
			setIndicatorVisible(true);

		}

		@Override
		public void POV_cbSearchResult(TYPE_RESULT_SEARCH result) {

			String message = null;

			// Only FAIL, END and NOSEARCH produce a toast; every other result leaves the message
			// null and stays silent.
			switch (result) {
			default:
				break;
			case FAIL:
				message = getString(R.string.search_fail);
				break;
			case END:
				message = getString(R.string.no_more_result_in_this_file);
				break;
			case NOSEARCH:
				message = getString(R.string.SC_Content_Search_Not_Matched);
				break;
			}

			if (message != null) {
				Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
			}

		};

		@Override
		public void POV_cbUpdateScreen() {
			// Asks the engine for fresh screen info each time it reports a screen update.
			viewerManager.POV_getScreenInfo();
		};

	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		SalesUtils.logMessage("--------In Class PolarisViewerFragment--------", "of fuction onCreateView");

		// Inflated without a parent; bindViews then looks up the engine view and the seek bar.
		View view = inflater.inflate(R.layout.frag_polaris_doc_viewer, null);

		bindViews(view);

		return view;

	}

	private void bindViews(View view) {
		viewerView = (EvBaseView) view.findViewById(R.id.baseView);
		progressSeekBar = (SeekBar) view.findViewById(R.id.progress);
		try {
			progressSeekBar.setOnClickListener(null);
			progressSeekBar.setOnTouchListener(null);
			progressSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Only user drags move the page, so setProgress calls from POV_cbPageInfo do
					// not send a page move back into the engine.
					if (fromUser) {
						goToPage(progress + 1);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Reads the file path and saved page, sets up the viewer and opens the document
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Without this argument filePath stays empty and no document is opened below.
		if(getArguments()!=null && getArguments().getString("KEY_FILE_PATH")!=null){
			filePath = getArguments().getString("KEY_FILE_PATH");
		}

		currentPage = 0;

		// A page saved during recreation takes priority over the page passed in arguments; both
		// default to 0.
		if (savedInstanceState != null) {
			currentPage = savedInstanceState.getInt(
					"KEY_SAVE_POLARIS_DOC_CURRENT_PAGE", 0);
		}else{
			Bundle bundle = getArguments();
			if(bundle!=null){
				currentPage = bundle.getInt("KEY_SAVE_POLARIS_DOC_CURRENT_PAGE", 0);
			}
		}

		// Must run before openDocument, which calls into viewerManager.
		initViewer();

		if (filePath != null && filePath.length() != 0) {
			openDocument(filePath);
		}
	}

	/**
	 * Binds the shared viewer manager to this fragment's engine view and registers the callback. A
	 * missing native library and any other exception are only logged, leaving the fragment up
	 * without a working viewer; the link error is logged as a new Exception, so the trace shows
	 * this call site.
	 */
	private void initViewer() {

		try {
			viewerManager = ViewerManager.getInstance(getActivity());
				SdkInterface sdk = new SdkInterface();
				sdk.mUserConfig.licenseKey = "YOUR_LICENSE_KEY";
				viewerManager.initializeViewer(viewerView, sdk);
				viewerManager.registerCallback(viewerCallback);

		} catch (UnsatisfiedLinkError e) {
			SalesUtils.logExceptionWithTag("UnsatisfiedLinkError", new Exception());

		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	/**
	 * Shows the loading dialog and asks the engine to open the file; the outcome arrives later
	 * through the callback. A native-library error or any exception is logged and, when the host
	 * is the document viewer activity, reported through its error dialog.
	 */
	public void openDocument(String filePath) {
		if (!TextUtils.isEmpty(this.filePath)) {
			showLoading();
			try {
				if (sendFileBytes) {
					// The name keeps the leading slash: "/docs/report.pdf" gives "/report.pdf".
					String fileName = filePath.substring(filePath
							.lastIndexOf("/"));
					byte[] fileBytes = readFileBytes(filePath);
					viewerManager.POV_openFile(fileName, fileBytes);
				} else {
					viewerManager.POV_openFile(filePath);
				}
			}

			catch (UnsatisfiedLinkError e) {
				SalesUtils.logExceptionWithTag("UnsatisfiedLinkError",
						new Exception());
				FragmentActivity activity = getActivity();
				if (activity instanceof PolarisDocViewer) {
					PolarisDocViewer polarisDocViewer = (PolarisDocViewer) activity;
					polarisDocViewer.showErrorLogDialog();

				}
			}

			catch (Exception e) {
				SalesUtils.logException(e);
				FragmentActivity activity = getActivity();
				if (activity instanceof PolarisDocViewer) {
					PolarisDocViewer polarisDocViewer = (PolarisDocViewer) activity;
					polarisDocViewer.showErrorLogDialog();

				}
			}
		}
	}

	/**
	 * Reopens the file with the password typed into the prompt; unlike openDocument it has no
	 * catch blocks of its own.
	 */
	private void openDocumentWithPassword(String filePath, String password) {
		if (!TextUtils.isEmpty(this.filePath)) {
			showLoading();
			if (sendFileBytes) {
				String fileName = filePath.substring(filePath.lastIndexOf("/"));
				byte[] fileBytes = readFileBytes(filePath);
				viewerManager.POV_openFile(fileName, fileBytes, password);
			} else {
				viewerManager.POV_openFile(filePath, password);
			}
		}
	}

	/**
	 * Reads a whole file into an array sized from File.length. read may return fewer bytes than
	 * asked, so the loop continues from offset until the array is full or read returns -1 at end
	 * of stream. Any exception is printed and null is returned.
	 */
	public static byte[] readFileBytes(String filePath) {
		byte[] bytes = null;

		File file = new File(filePath);
		try {
			InputStream is = new FileInputStream(file);

			long length = file.length();
			bytes = new byte[(int) length];

			int offset = 0;
			int numRead = 0;
			while (offset < bytes.length
					&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
				offset += numRead;
			}
			is.close();

		}

		catch (Exception e) {
			e.printStackTrace();
			bytes = null;
		}

		return bytes;
	}

	public void searchText(String making) {

		// Searches forward only; empty text or no viewer manager does nothing, and results arrive
		// through POV_cbSearchResult.
		if (!TextUtils.isEmpty(making) && viewerManager != null) {
			viewerManager.POV_searchText(making, TYPE_SEARCH.FORWARD);
		}

	}

	public void fitToWidth() {

		try {
			if (viewerManager != null) {
				// Uses the fit-to-width ratio from the engine's current config; without a viewer
				// manager nothing happens.
				ConfigInfo config = viewerManager.POV_getConfig();
				viewerManager.POV_setZoomRatio(TYPE_ZOOM.SET,
						config.nFitToWidthZoomValue);
			}

		} catch (Exception e) {
			SalesUtils.logException(e);
		}

	}

	public void fitToHeight() {

		try {
			if (viewerManager != null) {
				// Same as fitToWidth but with the engine's fit-to-height ratio.
				ConfigInfo config = viewerManager.POV_getConfig();
				viewerManager.POV_setZoomRatio(TYPE_ZOOM.SET,
						config.nFitToHeightZoomValue);
			}

		} catch (Exception e) {
			SalesUtils.logException(e);
		}

	}

	public void goToPage(int pageIndex) {
		try {
			if (viewerManager != null) {
				ConfigInfo config = viewerManager.POV_getConfig();
				// Indices outside 1..nTotalPages are ignored, so a default of 0 is a no-op.
				if (pageIndex <= config.nTotalPages && pageIndex > 0) {
					viewerManager.POV_movePage(TYPE_MOVE.SET, pageIndex);
				}
			}

		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	// Stores the current page when it is past the first one
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		try {
			if (viewerManager != null) {
				ConfigInfo config = viewerManager.POV_getConfig();
				// A missing key restores as 0, and both 0 and 1 skip goToPage in
				// POV_cbLoadComplete, so page 1 needs no entry.
				currentPage = config.nCurPage;

				if (currentPage > 1) {
					outState.putInt("KEY_SAVE_POLARIS_DOC_CURRENT_PAGE",
							currentPage);
				}
			}

		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	public void applyDefaultView() {
		// The last zoom call wins, so the document ends at fit-to-width before the scroll defaults
		// run.
		fitToWidth();
		fitToHeight();
		fitToWidth();
		setScrollDefaults();
	}

	private void setScrollDefaults() {
		try {
			// Replays a one-finger drag through the same scroll calls the touch listener makes:
			// press at (0,0), move to (0,1000), release at (0,1000).
			viewerManager.POV_setScreenScroll(TYPE_ACTION_SCROLL.DOWN, 0, 0);
			viewerManager.POV_setScreenScroll(TYPE_ACTION_SCROLL.MOVE, 0, 1000);
			viewerManager.POV_setScreenScroll(TYPE_ACTION_SCROLL.UP, 0, 1000);
		} catch (Exception e) {
			SalesUtils.logException(e);
		}

	}

	private void setupGestures() {

		OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent arg0) {

				return false;
			}

			@Override
			public void onShowPress(MotionEvent arg0) {

			}

			@Override
			public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
					float arg2, float arg3) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent arg0) {

			}

			@Override
			public boolean onFling(MotionEvent me1, MotionEvent me2,
					float velocityX, float velocityY) {

				// Scroll flags come from a fresh config on each fling, so they reflect the current
				// zoom and position.
				ConfigInfo configInfo = viewerManager.POV_getConfig();

				SalesUtils.logMessage("Fling", "Velocity X : " + velocityX
						+ " Velocity Y : " + velocityY);
				SalesUtils.logMessage("Fling Abs",
						"Velocity X : " + Math.abs(velocityX)
								+ " Velocity Y : " + Math.abs(velocityY));

				// The dominant axis picks the direction. A fling faster than 500 turns the page
				// only when the view cannot scroll further that way, so panning a zoomed page is
				// not taken as a page turn.
				if (Math.abs(velocityX) > Math.abs(velocityY)) {
					if (velocityX < -500 && !configInfo.scrollInfo.possibleScrollRight) {
						viewerManager.POV_movePage(TYPE_MOVE.NEXT, 0);
					}

					if (velocityX > 500 && !configInfo.scrollInfo.possibleScrollLeft) {
						viewerManager.POV_movePage(TYPE_MOVE.PREV, 0);
					}
				} else {
					if (velocityY < -500 && !configInfo.scrollInfo.possibleScrollDown) {
						viewerManager.POV_movePage(TYPE_MOVE.NEXT, 0);
					}

					if (velocityY > 500 && !configInfo.scrollInfo.possibleScrollUp) {
						viewerManager.POV_movePage(TYPE_MOVE.PREV, 0);
					}
				}

				return false;
			}

			@Override
			public boolean onDown(MotionEvent arg0) {

				return false;
			}
		};
		final GestureDetector gestureDetector = new GestureDetector(getActivity(),
				gestureListener);

		viewerView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View viewer, MotionEvent motionEvent) {

				// Each event goes to the gesture detector first for fling detection, then to the
				// manual scroll and pinch handling below; returning true claims the whole touch
				// stream for this view.
				gestureDetector.onTouchEvent(motionEvent);

				// Masking strips the pointer index bits so second-finger events match
				// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (motionEvent.getPointerCount() == 1) {
						viewerManager.POV_setScreenScroll(
								TYPE_ACTION_SCROLL.DOWN,
								(int) motionEvent.getX(),
								(int) motionEvent.getY());
					}

					if (motionEvent.getPointerCount() == 2) {
						pinchStartDistance = pinchDistance(motionEvent);
						pinchStartZoom = viewerManager.POV_getConfig().nZoomRatio;
					}

					break;
				case MotionEvent.ACTION_MOVE:
					// One finger scrolls and two fingers zoom; a single event never does both.
					if (motionEvent.getPointerCount() == 1) {
						viewerManager.POV_setScreenScroll(
								TYPE_ACTION_SCROLL.MOVE,
								(int) motionEvent.getX(),
								(int) motionEvent.getY());
					} else if (motionEvent.getPointerCount() == 2) {
						// Zoom follows finger spread relative to the baseline: start distance 200
						// at zoom 100 and current distance 300 give scale 1.5 and zoom 150, which
						// is then clamped to the engine's range and sent only when it differs from
						// the current ratio.
						float pinchScale = pinchDistance(motionEvent)
								/ pinchStartDistance;
						int newZoom = (int) (pinchScale * pinchStartZoom);

						newZoom = clamp(newZoom, viewerManager.POV_getConfig().nMinZoom, viewerManager.POV_getConfig().nMaxZoom);

						if (viewerManager.POV_getConfig().nZoomRatio != newZoom) {
							viewerManager.POV_setZoomRatio(
									TYPE_ZOOM.CONTINUE, newZoom);
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// Releasing the last finger ends any scroll begun on ACTION_DOWN, at the
					// release point.
					viewerManager.POV_setScreenScroll(TYPE_ACTION_SCROLL.UP,
							(int) motionEvent.getX(),
							(int) motionEvent.getY());
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// The baseline is captured when the second finger lands.
					if (motionEvent.getPointerCount() == 2) {
						pinchStartDistance = pinchDistance(motionEvent);
						pinchStartZoom = viewerManager.POV_getConfig().nZoomRatio;
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// The count still includes the finger being lifted, so 2 means a pinch is
					// ending; the zoom is finalized at the current ratio and the baseline distance
					// reset.
					if (motionEvent.getPointerCount() == 2) {
						pinchStartDistance = 1f;
						viewerManager.POV_setZoomRatio(
								TYPE_ZOOM.END,
								viewerManager.POV_getConfig().nZoomRatio);
					}
					break;

				}
				return true;
			}
		});
	}

	/**
	 * Euclidean distance between the first two pointers; the event must carry at least two.
	 */
	float pinchDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * With min 25 and max 400, 500 becomes 400, 10 becomes 25 and 150 stays.
	 */
	private int clamp(int newZoom, int min, int max) {
		if (newZoom < min) {
			return min;
		} else if (newZoom > max) {
			return max;
		}
		return newZoom;
	}

	/**
	 * Builds a new input field each time. The dialog closes only through its buttons, and Cancel
	 * leaves the document unopened.
	 */
	private void showPasswordDialog() {

		passwordField = new EditText(getActivity());

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(getString(R.string.SC_Login_Enter_Pwd));
		alert.setView(passwordField);
		alert.setPositiveButton(getString(R.string.SC_Common_Ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String password = passwordField.getText().toString();
						openDocumentWithPassword(filePath, password);
						dialog.dismiss();
					}
				});

		alert.setNegativeButton(getString(R.string.SC_Common_Cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});

		alert.setCancelable(false);
		alert.create().show();
	}

	private void showLoading() {

		// Reuses the held dialog when there is one; the user may cancel it, and hideLoading still
		// dismisses only if it is showing.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getActivity().getResources().getString(
					R.string.SC_Common_Loading));
			progressDialog.setCancelable(true);
			progressDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

				}
			});

		}

		progressDialog.show();

	}

	// Dismisses the loading dialog on teardown
	@Override
	public void onDestroy() {
		super.onDestroy();
		hideLoading();
	}

	private void hideLoading() {

		// Dismisses only if showing, then always drops the reference so the next showLoading
		// builds a fresh dialog for the current activity.
		if (progressDialog != null) {

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;

		}

	}

	/**
	 * The argument works inverted: true sets the indicator GONE, false makes it VISIBLE.
	 */
	public void setIndicatorVisible(boolean isGone) {
		if (pageIndicator != null) {
			if (isGone) {
				pageIndicator.setVisibility(View.GONE);
			} else {
				pageIndicator.setVisibility(View.VISIBLE);
			}
		}
	}
}
