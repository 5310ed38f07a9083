package unnamed;

import android.support.v4.app.DialogFragment;

/**
 * The base of the app's dialogs: a support-library DialogFragment, so that the screens can find
 * and dismiss any of them alike.
 */
public class BaseDialogFragment extends DialogFragment {
}
