package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

/**
 * This class shows dialogs.
 */
public final class ConfirmDialog {


    /**
     * Supplied by ConfirmDialogMembersInjector; both show methods read it, so it must be injected
     * before either is called.
     */
    SurveyResources strings;

    /**
     * Shows a confirmation dialog.
     *
     * @param context the context.
     * @param action  a lambda or class implementing click action.
     */
    public void showConfirm(Context context, final Runnable action) {
        // when user clicks on the positive button
        // when user clicks on the negative button
        DialogInterface.OnClickListener onConfirmClick = new ConfirmClickListener(action);
        // The negative button still closes the dialog by default; this listener adds no action.
        DialogInterface.OnClickListener onCancelClick = new CancelClickListener();

        //Set theme library style.
        ContextThemeWrapper contextModified = new ContextThemeWrapper(context,
                android.R.style.Theme_DeviceDefault_Light_Dialog);

        // Only the title is a fixed string; the message and button labels come from strings.
        AlertDialog dialog = new AlertDialog.Builder(contextModified)
                .setTitle("Confirm")
                .setMessage(strings.getTxtCMessage())
                .setPositiveButton(strings.getTxtCOption(), onConfirmClick)
                .setNegativeButton(strings.getTxtCClose(), onCancelClick)
                .create();


        // The tag is applied on show because the window's decor view is used only after the dialog
        // is displayed.
        dialog.setOnShowListener(new ConfirmShowListener(dialog));

        dialog.show();
    }

    /**
     * Either runnable may be null; the click listeners skip a null action, and the dialog still
     * closes.
     */
    public void showChoice(Context context, final Runnable retry, final Runnable exitSurvey) {

        // when user clicks on "Retry" btn
        DialogInterface.OnClickListener onRetryClick = new PositiveClickListener(retry);

        // when user clicks on "Exit" btn
        DialogInterface.OnClickListener onExitClick = new NegativeClickListener(exitSurvey);

        //Set theme library style.
        ContextThemeWrapper contextModified = new ContextThemeWrapper(context,
                android.R.style.Theme_DeviceDefault_Light_Dialog);


        AlertDialog dialog = new AlertDialog.Builder(contextModified)
                .setTitle(strings.getConnLostTitle())
                .setMessage(strings.getConnLostMessage())
                .setPositiveButton(strings.getConnLostRetry(), onRetryClick)
                .setNegativeButton(strings.getConnLostExit(), onExitClick)
                .create();


        // Tags the shown window in the same way as showConfirm so both dialogs carry
        // ScreenCapture.viewTag.
        dialog.setOnShowListener(new ChoiceShowListener(dialog));

        dialog.show();
    }
}
