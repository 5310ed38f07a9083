/*
 * Runs when the dialog built by ConfirmDialog.showChoice appears. It reads the decor view from the
 * stored AlertDialog rather than from the callback argument, so it must be built with that same
 * dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Tag the choice dialog as ignorable.
 */
final class ChoiceShowListener implements DialogInterface.OnShowListener {

	private AlertDialog dialog;
	
	ChoiceShowListener(final AlertDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onShow(DialogInterface di) {
		View dialogView = dialog.getWindow().getDecorView();
		dialogView.setTag(ScreenCapture.viewTag);
	}
}
