package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * Wires the dialog buttons after it is shown, since getButton returns buttons only then.
 */
final class DialogShowListener implements DialogInterface.OnShowListener {
    private AlertDialog dialog;
    private CoordinatorManager owner;

    DialogShowListener(CoordinatorManager owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Tags the dialog window with the screen capture tag.
        dialog.getWindow().getDecorView().setTag(
                ScreenCapture.viewTag
        );

        // Capture is enabled while the dialog is up; both click listeners disable it again.
        owner.listener.setEnabled(true);

        AlertDialog dialog = this.dialog;
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(owner.positiveListener);
        AlertDialog dialog2 = this.dialog;
        Button button2 = dialog2.getButton(AlertDialog.BUTTON_NEGATIVE);
        button2.setOnClickListener(owner.negativeListener);

    }
}
