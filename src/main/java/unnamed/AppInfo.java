/*
 * Reads the host app's display label and version name through the context field, which
 * AppInfoMembersInjector assigns and which must be set before either getter runs. Both getters
 * return an empty string instead of throwing when the package lookup fails.
 * checkApplicationContext throws when it is given an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppInfo {
    Context context;

    public static void checkApplicationContext(final Context c) {
        if (c instanceof Activity) {
            throw new IllegalArgumentException("The given Context is not the Application Context.");
        }
    }

    public final String getAppLabel() {
        String applicationName = "";

        // if the app label is set use it
        if (context.getApplicationInfo().labelRes != 0) {
            applicationName = context.getString(context.getApplicationInfo().labelRes);
        } else {
            // otherwise it gets the application name from the package name
            final PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
                applicationName = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
            } catch (final PackageManager.NameNotFoundException e) { /* ignore */ }
        }


        return applicationName;
    }

    public final String getAppVersion() {
        String versionName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        return versionName;
    }
}
