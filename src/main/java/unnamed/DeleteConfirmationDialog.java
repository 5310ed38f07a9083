/*
 * Retained dialog fragment that shows a title-less dialog with three buttons: delete from cloud
 * and device, delete from device, and cancel. onCreateDialog inflates the layout, keeps the dialog
 * in a field and calls bindButtons. bindButtons attaches the constructor's two delete listeners
 * and gives cancel its own handler, which dismisses the dialog. onDestroyView clears the dismiss
 * message so the retained dialog outlives the teardown of its view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import com.cisco.salesenablement.R;

public class DeleteConfirmationDialog extends BaseDialogFragment {

	private OnClickListener deleteCloudListener;
	private OnClickListener deleteDeviceListener;
	private OnClickListener cancelListener;
	private OnDismissListener dismissListener;
	
	private Button deleteCloudButton;
	private Button deleteDeviceButton;
	private Button cancelButton;
	
	private Dialog dialog;
	
	/**
	 * Needed so the framework can recreate the fragment. Built this way, both delete listeners
	 * stay null, and those buttons get no click handler.
	 */
	public DeleteConfirmationDialog() {
		
	}
	
	@SuppressLint("ValidFragment")
	public DeleteConfirmationDialog(final String title, final String description, 
			final String deleteCloudText, final OnClickListener deleteCloudListener,
			final String deleteDeviceText, final OnClickListener deleteDeviceListener,
			final String cancelText, final OnClickListener cancelListener, 
			final OnDismissListener dismissListener) {
		this.deleteCloudListener = deleteCloudListener;
		this.deleteDeviceListener = deleteDeviceListener;
		this.cancelListener = cancelListener;
		this.dismissListener = dismissListener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Mark this fragment as retaining its state
		setRetainInstance(true);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.dialog_delete_confirmation, null);
		// Kept in a field so that dismissDialog can reach the same instance later.
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// Set after setContentView so the window wraps the inflated layout rather than taking a
		// default size.
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bindButtons(view);
		return dialog;
	}

	/**
	 * The layout must contain all three button ids. A missing id leaves a null button and throws
	 * when its listener is set.
	 */
	private void bindButtons(final View view) {
		deleteCloudButton = (Button) view.findViewById(R.id.btn_delete_from_cloud_and_device);
		deleteDeviceButton = (Button) view.findViewById(R.id.btn_delete_from_device);
		cancelButton = (Button) view.findViewById(R.id.btn_delete_cancel);
		
		deleteCloudButton.setOnClickListener(deleteCloudListener);
		deleteDeviceButton.setOnClickListener(deleteDeviceListener);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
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

	/**
	 * Does nothing when the dialog was never created or is no longer showing.
	 */
	private void dismissDialog() {
		// make sure that our dialog is showing
		if (isDialogShowing()) {
			// then dismiss it

			dialog.dismiss();
		}
	}
	
	private boolean isDialogShowing() {
		return dialog != null && dialog.isShowing();
	}


}
