/*
 * Shows a content item's add-to-kit popup as a dialog fragment whose view is built entirely by a
 * BriefcaseManager. onCreate reads the dual-pane flag and the item from the arguments.
 * onCreateView passes both to the manager along with a dismiss callback, and onActivityCreated
 * then sizes the window to the screen. The popup can close through its own callback or by cancel;
 * either way the manager's search result and search mode are reset first, so the next popup starts
 * clean.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;

@SuppressLint("ValidFragment")
public class AddToSalesKitDialog extends BaseDialogFragment implements View.OnTouchListener {

	/**
	 * Built lazily by ensureHelper and shared by onCreateView, the dismiss callback and onCancel.
	 */
	private BriefcaseManager helper;
	private ContentSearchItem contentItem;
	/**
	 * True selects the fractional window sizes in adjustWindowSize; false makes the dialog cover
	 * the whole display.
	 */
	private boolean dualPane;

	private void ensureHelper() {
		if (helper == null)
			helper = new BriefcaseManager(getActivity(), null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ensureHelper();

		// Arguments must be set before the fragment is created, since they are read here without a
		// null check.
		Bundle args = getArguments();
		dualPane = args.getBoolean("IS_Dual_Pan", false);
		contentItem = (ContentSearchItem) args.getSerializable("KEY_CONTENT_SEARCH_ITEM");
		setCancelable(true);	
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		SalesUtils.hideKeyboard(getActivity());
		// Returning false lets the touch continue to the view's own handling after the keyboard is
		// hidden.
		return false;
	}

	@Override
	public void onDestroyView() {
		Dialog dialog = getDialog();
		if (dialog != null && getRetainInstance()) {
			// clear the dismiss message so it is not sent once the view is gone
			dialog.setDismissMessage(null);
		}

		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		SalesUtils.logMessage("--------In Class AddToSalesKitDialogFragment--------","of fuction onCreateView");
		// A window feature has to be requested before the dialog's content is attached, so this
		// runs here, ahead of returning the view.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return helper.createPopupView(contentItem, dualPane , new DismissCallback() {

			@Override
			public void onDismiss() {
				//dismiss
				if(helper != null) {
					helper.clearSearchResult();
					helper.resetSearchMode();
				}
				dismissDialog();
			}
		});

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(helper != null) {
			helper.clearSearchResult();		
			helper.resetSearchMode();
		}
		super.onCancel(dialog);
	}

	private void dismissDialog() {
		dismiss();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adjustWindowSize();
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsHelper.trackScreen(getActivity(), getActivity().getString(R.string.ga_detail_write));
	}

	/**
	 * Example: on a 1200x800 landscape display in dual-pane mode the window becomes 600 wide and
	 * 640 high.
	 */
	private void adjustWindowSize() {
		try {
			final DisplayMetrics displaymetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			final int width = displaymetrics.widthPixels;
			final int height = displaymetrics.heightPixels;

			if(getDialog() != null) {
				final WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();

				if (dualPane) {
					final int orientation = getResources().getConfiguration().orientation;
					if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
						lp.width = width / 2;
						lp.height = (int) (height * 0.8f);
					} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
						final int screenLayout = getResources().getConfiguration().screenLayout;

						// Screens below the large size class get 90% of the width and larger ones
						// 80%, both with 70% of the height. An orientation that is neither
						// landscape nor portrait leaves the window attributes unchanged.
						if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
							lp.width = (int) (width * 0.9f);
							lp.height = (int) (height * 0.7f);
						} else {
							lp.width = (int) (width * 0.8f);
							lp.height = (int) (height * 0.7f);
						}
					}
				} else {
					lp.width = width;
					lp.height = height;
				}
				getDialog().getWindow().setAttributes(lp);
			}
		} catch (Exception e) {
			// Any failure while reading metrics or the window is only logged, and the dialog keeps
			// its default size.
			SalesUtils.logExceptionWithTag("AddTOSalesKitDialog - init", e);
		} 
	}

}
