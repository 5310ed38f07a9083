/*
 * Retained dialog fragment wrapping a ProgressDialog built from the constructor arguments: a
 * spinner when indeterminate, otherwise a horizontal bar with the given maximum. The cancelable
 * flag is applied to both the dialog and the fragment. onDestroyView clears the dismiss message so
 * the retained dialog is not dismissed when its view is torn down.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;

import com.cisco.salesenablement.R;

@SuppressLint("ValidFragment")
public class ProgressDialogFragment2 extends BaseDialogFragment {

	private boolean indeterminate = false;
	private boolean cancelable = true;
	private String message;
	private int maxProgress = 0;

	/**
	 * Leaves the defaults: a null message, determinate, cancelable, and a maximum of 0.
	 */
	public ProgressDialogFragment2() {

	}

	@SuppressLint("ValidFragment")
	public ProgressDialogFragment2(String message, boolean indeterminate,
			boolean cancelable, int maxProgress) {
		this.indeterminate = indeterminate;
		this.message = message;
		this.cancelable = cancelable;
		this.maxProgress = maxProgress;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Mark this fragment as retaining its state
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		// A window feature must be requested before the dialog builds its content, which happens
		// when show is called further down.
		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_word);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		// DialogFragment applies its own cancelable flag to the dialog it manages, so the fragment
		// flag is set to match the dialog.
		setCancelable(cancelable);
		
		// A determinate dialog uses a horizontal bar capped at maxProgress. An indeterminate one
		// shows a spinner, and no maximum is set.
		if (!indeterminate) {
			dialog.setMax(maxProgress);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		} else {
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		
		dialog.show();
		dialog.setProgress(0);
		
		
		return dialog;
	}

	@Override
	public void onDestroyView() {
		Dialog dialog = getDialog();
		// clear the dismiss message so the retained dialog is not dismissed with its view
		if (dialog != null && isAdded()) {
			dialog.setDismissMessage(null);
		}
		super.onDestroyView();
	}

}
