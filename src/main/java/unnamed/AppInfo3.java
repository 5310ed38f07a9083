/*
 * Reads the app's package name, installer package, display label and version name once from the
 * PackageManager and returns them for the hit field keys &an, &av, &aid and &aiid. initialize
 * builds the single shared instance under a lock, so repeated or concurrent calls keep the first
 * one and ignore any later Context. getInstance returns null until initialize has run.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app properties, looked up by hit field key.
 */
class AppInfo3 implements AppInfoSource {
	private static AppInfo3 sInstance;
	private static Object sLock = new Object();

	protected String appId;
	protected String appName;
	protected String appVersion;
	protected String installerPackage;

	public static void initialize(Context context) {
		synchronized (sLock) {
			if (sInstance == null) {
				sInstance = new AppInfo3(context);
			}
		}
	}

	public static AppInfo3 getInstance() {
		return sInstance;
	}

	private AppInfo3(Context context) {
		PackageManager packageManager = context.getPackageManager();

		appId = context.getPackageName();
		installerPackage = packageManager.getInstallerPackageName(appId);

		String appName = appId;
		String appVersion = null;
		// If the package lookup fails, the label falls back to the package name and the version
		// stays null.
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			if (packageInfo != null) {
				appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
				appVersion = packageInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			DebugLogger.logError("Error retrieving package info: appName set to " + appName);
		}

		this.appName = appName;
		this.appVersion = appVersion;
	}

	/**
	 * Leaves every field null, so getValue answers null for all keys.
	 */
	protected AppInfo3() {
	}

	@Override
	public String getValue(String field) {
		String result = null;

		// A null or unrecognised key gives null.
		if (field != null) {
			if (field.equals("&an")) {
				result = appName;
			} else if (field.equals("&av")) {
				result = appVersion;
			} else if (field.equals("&aid")) {
				result = appId;
			} else if (field.equals("&aiid")) {
				result = installerPackage;
			}
		}

		return result;
	}

}
