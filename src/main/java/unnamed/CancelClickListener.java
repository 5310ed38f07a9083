package unnamed;

import android.content.DialogInterface;

/**
 * Does nothing when the close button is pressed.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

    /**
     * Left empty because AlertDialog already dismisses the dialog when a button is clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // nothing to do
    }
}
