/*
 * Builds a styled AlertDialog from the title, message, button texts and listeners handed to the
 * constructor, and passes dismissal on to an optional listener. These values live only in fields,
 * so onCreate retains the instance to keep them across a configuration change. An instance made
 * through the empty constructor has all of them null. onCreateDialog assembles the dialog and
 * shows it so its views exist, then gives the message and buttons the bold font before returning
 * it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

@SuppressLint("ValidFragment")
public class AlertDialogFragment extends BaseDialogFragment {

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Replaced on each onCreateDialog call.
     */
    AlertDialog.Builder builder;

    public AlertDialogFragment() {
    }

    public AlertDialogFragment(String title, String message, String positiveText,
                               DialogInterface.OnClickListener positiveListener, String negativeText,
                               DialogInterface.OnClickListener negativeListener,
                               DialogInterface.OnDismissListener dismissListener) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        builder = new AlertDialog.Builder(getActivity(), com.cisco.salesenablement.R.style.customDialogalert);
        // A custom TextView is used as the title so it can be centered and take the bold font. An
        // empty or null title leaves the dialog with no title.
        if (!TextUtils.isEmpty(title)) {
            TextView tv = new TextView(getActivity());
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setTextAppearance(getActivity(), com.cisco.salesenablement.R.style.AlertDialogFragmentTitle);
            tv.setText(title);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
            builder.setCustomTitle(tv);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // The positive button appears only when a listener was given, and its label falls back to
        // the common OK string when positiveText is empty.
        if (positiveListener != null) {
            String pBtn = !TextUtils.isEmpty(positiveText) ? positiveText : getResources().getString(com.cisco.salesenablement.R.string.SC_Common_Ok);
            builder.setPositiveButton(pBtn, positiveListener);
        }
        if (negativeListener != null) {
            String nBtn = !TextUtils.isEmpty(negativeText) ? negativeText : getResources().getString(
                    com.cisco.salesenablement.R.string.SC_Common_Cancel);
            builder.setNegativeButton(nBtn, negativeListener);
        } else {
            builder.setNegativeButton(com.cisco.salesenablement.R.string.SC_Common_Ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        }
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setLayout(100, 100);
        dialog.setCanceledOnTouchOutside(false);
        // Showing the dialog here builds its views; until then getButton and findViewById may
        // return null, and the styling below would be skipped.
        dialog.show();
        // BUTTON1 and BUTTON2 are the positive and negative button slots.
        final Button butn = dialog.getButton(AlertDialog.BUTTON1);
        final Button negatButton = dialog.getButton(AlertDialog.BUTTON2);
        TextView msgtxtview = (TextView) dialog.findViewById(android.R.id.message);
        if (msgtxtview != null) {
            SalesUtils.logMessage("MessageView", "Inside Message");
            msgtxtview.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
            msgtxtview.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        if (butn != null) {
            SalesUtils.logMessage("Positive Button", "InsideMessage");
            butn.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
        }
        if (negatButton != null) {
            SalesUtils.logMessage("Negative Button", "InsideMessage");
            negatButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // The base onDestroyView dismisses the dialog, and a pending dismiss message would report
        // that dismissal and remove the retained fragment during a configuration change.
        Dialog dialog = getDialog();
        // clear the dismiss message of a retained dialog
        if (dialog != null && getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the fragment's own dismiss handling, and only if one was passed.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
