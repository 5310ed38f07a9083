package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;

import com.cisco.salesenablement.dataset.saleskit.SalesKit;

/**
 * Retained dialog fragment holding a SalesKit. When the framework recreates it through the
 * no-argument constructor, salesKit stays null.
 */
@SuppressLint("ValidFragment")
public class SalesKitDialog extends BaseDialogFragment {

	private SalesKit salesKit;
 
	public SalesKitDialog() {

	}

	@SuppressLint("ValidFragment")
	public SalesKitDialog(SalesKit salesKit) {
		this.salesKit = salesKit;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Mark this fragment as retaining its state
		setRetainInstance(true);
	}

	@Override
	public void onDestroyView() {
		// isAdded is false during removal, so removing the fragment still dismisses the dialog.
		Dialog dialog = getDialog();
		// clear the dismiss message so the retained dialog is not dismissed with its view
		if (dialog != null && isAdded()) {
			dialog.setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}
}
