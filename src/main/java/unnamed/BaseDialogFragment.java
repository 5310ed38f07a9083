package unnamed;

import android.support.v4.app.DialogFragment;

/**
 * The base of the app's dialogs: a support-library DialogFragment, so that the screens can find
 * and dismiss any of them alike.
 */
public class BaseDialogFragment extends DialogFragment {

    /** Dismisses the dialog if it is showing, also after the host has saved its state. */
    public void dismissDialog() {
        if (getDialog() != null && getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
    }
}
