/*
 * Tags the confirmation dialog's decor view with ScreenCapture.viewTag once it is shown.
 * ConfirmDialog.showConfirm attaches it just before show, passing the same dialog whose window is
 * read here.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Tag the confirm dialog as ignorable.
 */
final class ConfirmShowListener implements DialogInterface.OnShowListener {

    private AlertDialog dialog;

    ConfirmShowListener(final AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface di) {
        View dialogView = dialog.getWindow().getDecorView();
        dialogView.setTag(ScreenCapture.viewTag);
    }
}
