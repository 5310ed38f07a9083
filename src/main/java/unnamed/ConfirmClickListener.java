package unnamed;

import android.content.DialogInterface;

/**
 * Run the given action when the positive button is pressed.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {

    /**
     * Not null-checked, unlike PositiveClickListener; a null action throws when the button is
     * clicked.
     */
    private Runnable action;

    ConfirmClickListener(final Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        action.run();
    }
}
