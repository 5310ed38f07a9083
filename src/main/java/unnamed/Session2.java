package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * What the user sees on coming back through the closed-app notification: the notification goes,
 * and a dialog asks whether to go on with the study (open the browser) or leave it (end).
 */
public final class Session2 {
    NotificationHelper notificationHelper;
    SurveyResources resources;

    public void show(Activity activity, final CoordinatorEvents callback) {
        notificationHelper.cancelNotification();
        new AlertDialog.Builder(activity)
                .setTitle(resources.getCmTitle())
                .setMessage(resources.getCmText())
                .setPositiveButton(resources.getCmOk(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onOpenBrowser();
                    }
                })
                .setNegativeButton(resources.getCmCancel(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onEnd();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
