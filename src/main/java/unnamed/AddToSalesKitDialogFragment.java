package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;

/**
 * Dialog fragment that shows the popup for adding a content item to the
 * sales kit.
 */
@SuppressLint("ValidFragment")
public class AddToSalesKitDialogFragment extends DialogFragment implements
		OnTouchListener {

	private BriefcaseManager contentView;
	private boolean dualPane;
	private ContentSearchItem searchItem;

	/**
	 * Reads the pane mode and the content item from the arguments and
	 * retains the fragment instance.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The BriefcaseManager is created for the attached activity and released on detach, so a
		// recreated activity gets its own one.
		ensureContentView();
		Bundle args = getArguments();
		// Defaults to single pane when the flag is absent, which makes the dialog fill the whole
		// screen.
		dualPane = args.getBoolean("IS_Dual_Pan", false);
		searchItem = (ContentSearchItem) args
				.getSerializable("KEY_CONTENT_SEARCH_ITEM");
		// Retaining the instance keeps dualPane and searchItem across a configuration
		// change.
		setRetainInstance(true);
	}

	/**
	 * Creates the {@link BriefcaseManager} if it has not been created yet.
	 */
	private void ensureContentView() {
		if (contentView == null)
			contentView = new BriefcaseManager(getActivity(), null);
	}

	/**
	 * Override for implementing custom touch screen motion event handling.
	 * while user clicks on screen,its hide the keyboard in screen.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		SalesUtils.hideKeyboard(getActivity());
		// Returning false lets the touch continue to the view's own handling after the keyboard is
		// hidden.
		return false;
	}

	/**
	 * Clears the dismiss message of a retained dialog before the view is
	 * destroyed.
	 */
	@Override
	public void onDestroyView() {
		Dialog dialog = getDialog();
		// Without this, a retained dialog's dismiss message would refer to the old activity and
		// close the dialog when the view is torn down.
		if (dialog != null && getRetainInstance())
			dialog.setDismissMessage(null);
		super.onDestroyView();
	}

	/**
	 * Releases the BriefcaseManager that refers to the detached activity.
	 */
	@Override
	public void onDetach() {
		contentView = null;
		super.onDetach();
	}

	/**
	 * Creates the view for the dialog fragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		SalesUtils.logMessage(
				"--------In Class AddToSalesKitDialogFragmentApp--------",
				"of fuction onCreateView");
		// The title feature must be requested before any content is added to the window, so this
		// has to come before the popup view is returned.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		ensureContentView();
		return contentView.createPopupView(searchItem, dualPane,
				new DismissCallback() {

					@Override
					public void onDismiss() {
						dismissDialog();
					}
				});
	}

	/**
	 * dismissing the dialog fragment.
	 */
	private void dismissDialog() {
		dismiss();
	}

	/**
	 * Resumes the dialog fragment and resizes the dialog size.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Sizing is done on every resume so the window follows the current orientation after a
		// rotation.
		resizeDialog();
		// Track the screen view.
		AnalyticsHelper.trackScreen(getActivity(), getActivity()
				.getString(R.string.ga_detail_write));
	}

	/**
	 * Sizes the dialog window according to the pane mode, the orientation
	 * and the screen size.
	 */
	private void resizeDialog() {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		WindowManager.LayoutParams params = getDialog().getWindow()
				.getAttributes();
		if (dualPane) {
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// Example: a 2048x1536 landscape screen gives a dialog of 1024 by 1228 pixels.
				params.width = screenWidth / 2;
				params.height = (int) (screenHeight * 0.80f);
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Any orientation other than landscape or portrait leaves the window's existing
				// width and height unchanged.
				int screenSize = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
				// screens smaller than large get a wider dialog
				boolean isScreenLarge = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
				if (!isScreenLarge) {
					params.width = (int) (screenWidth * 0.90f);
					params.height = (int) (screenHeight * 0.70f);
				} else {
					params.width = (int) (screenWidth * 0.80f);
					params.height = (int) (screenHeight * 0.70f);
				}
			}
		} else {
			// Single pane uses the full display, without any margin.
			params.width = screenWidth;
			params.height = screenHeight;
		}
		getDialog().getWindow().setAttributes(
				(android.view.WindowManager.LayoutParams) params);
	}
}
