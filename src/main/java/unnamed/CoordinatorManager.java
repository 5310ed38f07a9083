package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Shows the connection-lost dialog and broadcasts the user's choice to observers as a
 * DismissState.
 */
public final class CoordinatorManager extends Observable implements VisibilityListener {
    PacketQueueManager visibilityController;

    VideoCapture listener;

    Logger2 logger;

    SurveyResources config;

    Context context;

    private List dialogs;
    View.OnClickListener negativeListener;
    View.OnClickListener positiveListener;
    DismissState dismissState;

    public CoordinatorManager() {
        super();
        this.dismissState = new DismissState(this);
        this.dialogs = new ArrayList();
        this.negativeListener = new DismissClickListener(this);
        this.positiveListener = new ConnectivityClickListener(this);
    }

    void notifyStateChanged() {
        // setChanged is needed first or notifyObservers does nothing.
        setChanged();
        notifyObservers(dismissState);
    }

    public void dismissDialogs() {
        // A dismiss failure is logged and the loop goes on, so every dialog is tried and the list
        // is still cleared.
        for (Object obj : this.dialogs) {
            Dialog dialog = (Dialog) obj;
            try {
                dialog.dismiss();
            } catch (Exception e) {
                logger.logError("CoordinatorManager", "CM001", "Error dismissing the dialog.");
            }

        }
        this.dialogs.clear();
    }

    public void showDialog(Context context) {
        // At most one dialog is shown; calls while one is tracked do nothing.
        if (this.dialogs.isEmpty()) {
            // A fresh state per dialog so flags from an earlier choice do not carry over.
            this.dismissState = new DismissState(this);
            AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light_Dialog))
                    .setTitle(this.config.getConnLostTitle())
                    .setMessage(this.config.getConnLostMessage())
                    .setPositiveButton(this.config.getConnLostRetry(), null)
                    .setNegativeButton(this.config.getConnLostExit(), null)
                    .create();

            alertDialog.setOnShowListener(new DialogShowListener(this, alertDialog));

            alertDialog.setCancelable(false);
            try {
                alertDialog.show();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(alertDialog.getWindow().getAttributes());
                // -2 is WRAP_CONTENT for both width and height.
                lp.width = -2;
                lp.height = -2;
                alertDialog.getWindow().setAttributes(lp);

                // Added only after a successful show, so a failed show lets a later call try
                // again.
                this.dialogs.add(alertDialog);
            } catch (Exception e) {
                logger.log("CoordinatorManager", "Trying to show the dialog on the background" + e);
            }
        }
    }

    @Override
    public void onStateChanged(boolean currentVisibility) {
        if (!currentVisibility) {
            // Pauses the queue while hidden and resumes it when visible again.
            visibilityController.stop();
        } else {
            visibilityController.resume();
        }

        dismissState.visible = currentVisibility;
        if (!this.dialogs.isEmpty()) {
            // Reruns the retry action, which closes the dialog only if a connection is now
            // present.
            positiveListener.onClick(null);
        }
        notifyStateChanged();
    }

    public final String getConnectionType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // Any type other than Wi-Fi or mobile is reported as "No connection".
        String connectionType = networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                ? "WiFi"
                : networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                ? "Cellular"
                : "No connection";

        return connectionType;
    }
}
