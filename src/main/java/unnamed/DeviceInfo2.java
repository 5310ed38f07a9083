/*
 * Collects package, device id, build and location details into public static fields, and into
 * AppConfig's coordinates. The constructor runs the four loaders in order, so creating an instance
 * refreshes shared values that other code reads. Each loader logs and swallows its own exceptions,
 * leaving earlier or default values in place. isNetworkAvailable is a separate check of the
 * current connection.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo2 {

	private Context context;
	private PackageManager packageManager;

	private static final String TAG = DeviceInfo2.class.getSimpleName();

	public static String deviceCategory = "";
	/**
	 * Fixed fallback used when the system id cannot be read; it stays in place until loadAndroidId
	 * runs.
	 */
	public static String androidId = "8888AAAA8888AAAA";
	public static String deviceId = "";
	public static String packageName = "";
	public static String appVersion = "";

	public static String osVersion = "";
	public static int sdkVersion = 0;
	public static String osRelease = "";
	public static String manufacturer = "";
	public static String brand = "";
	public static String model = "";
	public static String platformName = "";
	public static String buildTag = "";
	public static String buildId = "";

	public DeviceInfo2(Context context) {
		this.context = context;
		packageManager = context.getPackageManager();

		loadPackageInfo();
		loadAndroidId();
		loadBuildInfo();
		loadLocation();
	}

	public void loadPackageInfo() {
		try {
			// Flag 0 requests no extra package details; osVersion is set inside the try, so it
			// stays unchanged if the lookup throws.
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			packageName = packageInfo.packageName;
			appVersion = packageInfo.versionName;
			// Release name of the OS running on the device.
			osVersion = Build.VERSION.RELEASE;

		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG, e);
		}
	}

	public void loadAndroidId() {
		try {
			// A null result makes the equals call below throw, and the catch then stores the
			// fallback, so null, empty and failed lookups all end with the fallback id.
			androidId = Settings.System.getString(context.getContentResolver(),
					"android_id");
			if (androidId.equals(null) || androidId.equals("")) {
				// unable to retrieve the device ID from Android OS
				androidId = "8888AAAA8888AAAA";
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG, e);
			androidId = "8888AAAA8888AAAA";
		}
	}

	/**
	 * Static, so it can refresh the build fields without an instance; the constructor also calls
	 * it.
	 */
	public static void loadBuildInfo() {

		try {
			sdkVersion = Build.VERSION.SDK_INT;
			osRelease = Build.VERSION.RELEASE;
			manufacturer = Build.MANUFACTURER;
			brand = Build.BRAND;
			model = Build.MODEL;

			// Model names sdk and google_sdk, in any case, select the simulator category, cius
			// selects the second one, and every other model gets the device category.
			if (model.equalsIgnoreCase("google_sdk")
					|| model.equalsIgnoreCase("sdk")) {
				deviceCategory = "6";
				platformName = "ANDROID SIMULATOR";
			} else if (model.equalsIgnoreCase("cius")) {
				deviceCategory = "8";
				platformName = "ANDROID CIUS";
			} else {
				deviceCategory = "7";
				platformName = "ANDROID DEVICES";
			}

		} catch (Exception e) {

			SalesUtils.logExceptionWithTag(TAG, e);

		}
	}

	/**
	 * Tries the network provider first, and the GPS provider only if the network gave no last
	 * known fix. For each provider used, it registers a listener, reads the last known location,
	 * stores it if not null and removes the listener again. If neither provider is enabled, or
	 * checking them throws, AppConfig keeps its previous coordinates.
	 */
	public void loadLocation() {

		try {
			Location location = null;
			boolean isGPSProviderAvailable = false;
			boolean isNetworkProviderAvailable = false;

			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			try {
				isGPSProviderAvailable = locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
				isNetworkProviderAvailable = locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			} catch (Exception e) {

				SalesUtils.logMessage("Exception while checking location provider : ", e.toString());
				SalesUtils.logExceptionWithTag(TAG + "Exception while checking location provider : ", e);

			}

			if (!isGPSProviderAvailable && !isNetworkProviderAvailable) {
				return;
			} else {

				if (isNetworkProviderAvailable) {
					LocationListener locationListener = new DeviceLocationListener();
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, 0, 0,
							locationListener);
					location = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					storeLocation(location);

					SalesUtils.logMessage("Global Device Info", "Network Based Location Provider Present : ");

					locationManager.removeUpdates(locationListener);

				}
				// location is still null here when the network provider is off or had no last
				// known fix.
				if (isGPSProviderAvailable && location == null) {
					LocationListener locationListener = new DeviceLocationListener();
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 0, 0,
							locationListener);
					location = locationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					storeLocation(location);

					SalesUtils.logMessage("Global Device Info", "GPS Location Provider Present : ");
					locationManager.removeUpdates(locationListener);
				}

			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG, e);
		}

	}

	/**
	 * A null location is skipped, so earlier coordinates remain; values are stored as decimal
	 * strings, for example 12.5 and -3.25 become "12.5" and "-3.25".
	 */
	private void storeLocation(Location location) {
		if (location != null) {
			try {
				double latitude = 0;
				double longitude = 0;
				latitude = location.getLatitude();
				longitude = location.getLongitude();

				AppConfig.latitude = String.valueOf(latitude).trim();
				AppConfig.longitude = String.valueOf(longitude).trim();

				SalesUtils.logMessage(" last Location lat/lng : ", AppConfig.latitude
						+ "," + AppConfig.longitude);
			} catch (Exception e) {
				SalesUtils.logExceptionWithTag(TAG, e);
			}
		}
	}

	/**
	 * Returns true only when an active network exists and reports both available and connected; no
	 * active network, or any exception, gives false.
	 */
	public boolean isNetworkAvailable() {
		try {

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivityManager.getActiveNetworkInfo() != null) {
				boolean networkAvailable = connectivityManager
						.getActiveNetworkInfo().isAvailable();
				boolean isNetworkConnected = connectivityManager
						.getActiveNetworkInfo().isConnected();

				return networkAvailable && isNetworkConnected;
			}
		} catch (Exception e) {
			SalesUtils.logMessage("Error while checking network avialability", e.toString());
			SalesUtils.logExceptionWithTag(TAG + "Error while checking network avialability", e);
		}

		return false;
	}

	/**
	 * Maps an SDK level to its release name, for example 8 gives 2.2 and 10 gives 2.3.3; levels
	 * outside 1 to 13 give an empty string.
	 */
	private static String toOsVersionName(int version) {
		String os = "";
		switch (version) {
		case 3:
			os = "1.5";
			break;
		case 4:
			os = "1.6";
			break;
		case 5:
			os = "2.0";
			break;
		case 6:
			os = "2.0.1";
			break;
		case 7:
			os = "2.1";
			break;
		case 8:
			os = "2.2";
			break;
		case 9:
			os = "2.3";
			break;
		case 10:
			os = "2.3.3";
			break;
		case 11:
			os = "3.0";
			break;
		case 12:
			os = "3.1";
			break;
		case 13:
			os = "3.2";
			break;
		case 1:
			os = "1.0";
			break;
		case 2:
			os = "1.1";
			break;
		default:
			os = "";
			break;
		}

		return os;
	}

}
