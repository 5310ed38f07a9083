package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalviria.sdk.coordinator.CloseAppBroadcastReceiver;

import java.util.Date;

/**
 * Shows and cancels a single ongoing notification whose tap broadcasts to
 * CloseAppBroadcastReceiver.
 */
public final class NotificationHelper {
    TaskData settings;
    private Context context;

    public NotificationHelper(Context context) {
        // The context is checked before it is stored and used for system services.
        AppInfo.checkApplicationContext(context);
        this.context = context;
    }

    /**
     * Requires settings to have been injected first; otherwise every getter call throws
     * NullPointerException.
     */
    public void showNotification() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder mBuilder = new Notification.Builder(this.context)
                .setSmallIcon(settings.getProgress())
                .setTicker(settings.getTaskId())
                .setWhen(new Date().getTime())
                .setContentText(settings.getTaskId())
                .setContentTitle(settings.getContextUrl())
                .setDefaults(Notification.DEFAULT_VIBRATE);

        Intent contentIntent = new Intent(context, CloseAppBroadcastReceiver.class);
        contentIntent.setAction("com.zalviria.sdk.CLOSED_APP");
        // Each extra is added only when set, so the receiver must treat missing keys as absent.
        if (settings.getVideoFile() != null) {
            contentIntent.putExtra("VALID_URL", settings.getVideoFile());
        }
        if (settings.getAudioFile() != null) {
            contentIntent.putExtra("VALID_DATA", settings.getAudioFile());
        }
        if (settings.getImageFile() != null) {
            contentIntent.putExtra("RESOURCE_URL", settings.getImageFile());
        }
        if (settings.getUploadFile() != null) {
            contentIntent.putExtra("RESOURCE_DATA", settings.getUploadFile());
        }

        if (settings.getResultUrl() != null) {
            contentIntent.putExtra("WELCOME_URL", settings.getResultUrl());
        }

        // Only a true value is sent; false is never put, so the receiver must default to false.
        if (settings.isFinished()) {
            contentIntent.putExtra("IS_EXIT_SURVEY", settings.isFinished());
        }


        if (settings.getState() != null) {
            contentIntent.putExtra("TAG", settings.getState());
        }

        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, replacing the extras
        // of any earlier one.
        mBuilder.setContentIntent(PendingIntent.getBroadcast(context, 1, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder.setStyle(new Notification.BigTextStyle().bigText(settings.getTaskId()));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        // Retrocompatibilidad de la notificación
        Notification builtNotification = null;
        // build() and priority exist from Jelly Bean; older releases fall back to
        // getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builtNotification = mBuilder.build();
            builtNotification.priority = Notification.PRIORITY_HIGH;
        } else {
            builtNotification = mBuilder.getNotification();
        }
        // The flags are distinct bits, so adding them equals OR-ing them; this replaces any flags
        // set by the builder.
        builtNotification.flags = Notification.FLAG_AUTO_CANCEL + Notification.FLAG_ONLY_ALERT_ONCE;

        // The same fixed id is used by cancelNotification; changing one without the other leaves a
        // stale notification.
        notificationManager.notify(1967364183, builtNotification);
    }

    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1967364183);
    }
}
