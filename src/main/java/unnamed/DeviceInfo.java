/*
 * Collects app and device facts into public static fields that other code reads: package name, app
 * label, version, target SDK, an Android ID, a device-type code, a network type and last known
 * coordinates. The constructor fills the package name and app label. Each load method fills only
 * its own fields, and ViewConfig.loadDeviceInfo calls them in turn. Every method catches its own
 * exceptions, so a failed lookup leaves the static default or the previous value in place. The
 * values persist across instances.
 */
package unnamed;

import com.cisco.salesenablement.R;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class DeviceInfo {

	Context context;
	PackageManager packageManager;

	/*This class is used to get device infos like app id ,app name ,version , device id */

	public static String deviceTypeId = "6";
	/**
	 * Fallback ID, used whenever the Android ID lookup is empty or fails.
	 */
	public static String deviceId = "8888AAAA8888AAAA";
	public static String networkName = "";
	public static String packageName = "";
	public static String appName;
	public static String versionName = "";
	public static String targetSdkVersion = "";

	public static int sdkVersion = 0;
	public static String release = "";
	public static String manufacturer = "";
	public static String brand = "";
	public static String model = "";

	public static String deviceType = "";

	/**
	 * Both coordinates stay at these zero strings until a last known location is found.
	 */
	public static String latitude = "0.000000";
	public static String longitude = "0.000000";

	public DeviceInfo(Context c) {
		try {
			this.context = c;
			packageManager = context.getPackageManager();
			PackageInfo packageInfo = null;
			// AppLogger is initialised before any lookup that might log.
			AppLogger.initialize();
			packageInfo = packageManager.getPackageInfo(c.getPackageName(), 0);
			packageName = packageInfo.packageName;
			// Any exception here is swallowed with no logging, and appName then stays null.
			appName = packageManager
					.getApplicationInfo(packageName, 0)
					.loadLabel(packageManager).toString();
		} catch (Exception e) {
		}
	}

	public void loadApplicationInfo() {
		try {
			PackageInfo packageInfo;
			packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			packageName = packageInfo.packageName;
			versionName = packageInfo.versionName;
			// Stored as a string, for example 19 becomes "19".
			targetSdkVersion = "" + packageInfo.applicationInfo.targetSdkVersion;
		} catch (Exception e) {
			AppLogger.logException("DeviceInfo- loadApplicationInfo", e);
		}
	}

	public void loadDeviceId() {
		try {
			// A null result throws on the equals call and lands in the catch block, so null, empty
			// and failing lookups all end with the fallback ID.
			deviceId = Settings.System.getString(context.getContentResolver(),
					Settings.System.ANDROID_ID);
			if (deviceId.equals(null) || deviceId.equals("")) {
				deviceId = "8888AAAA8888AAAA";
			}
		} catch (Exception e) {
			AppLogger.logException("DeviceInfo- loadDeviceId", e);
			deviceId = "8888AAAA8888AAAA";
		}
	}

	public void loadDeviceTypeId() {
		try {
			sdkVersion = android.os.Build.VERSION.SDK_INT;
			release = android.os.Build.VERSION.RELEASE;
			manufacturer = android.os.Build.MANUFACTURER;
			brand = android.os.Build.BRAND;
			model = android.os.Build.MODEL;

			// Model names matching either emulator string resource (ignoring case) give "6". A
			// model matching lbl_settings_cius gives "8". Any other model gives "7". deviceType
			// receives the matching label string.
			if ((model.equalsIgnoreCase(context
					.getString(R.string.lbl_settings_google_sdk)) || model
					.equalsIgnoreCase(context
							.getString(R.string.lbl_settings_sdk)))) {
				deviceTypeId = "6";
				deviceType = context
						.getString(R.string.lbl_settings_android_simulator);
			} else {
				if (model.equalsIgnoreCase(context
						.getString(R.string.lbl_settings_cius))) {
					deviceTypeId = "8";
					deviceType = context
							.getString(R.string.lbl_settings_android_cius);
				} else {
					deviceTypeId = "7";
					deviceType = context
							.getString(R.string.lbl_settings_android_devices);
				}
			}
		} catch (Exception e) {
			AppLogger.logException("DeviceInfo- loadDeviceTypeId", e);
		}
	}


	/**
	 * Scans every network, not just the active one. When both WIFI and MOBILE are connected,
	 * whichever comes later in the array wins. With neither connected, networkName keeps its
	 * previous value. The result goes only into networkName; the method itself returns "".
	 */
	public String getActiveNetworkName() {
		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] networkInfo = connManager.getAllNetworkInfo();
			for (NetworkInfo network : networkInfo) {
				if (network.getTypeName().equalsIgnoreCase("WIFI")) {
					if (network.isConnected())
						networkName = "wifi";
				}
				if (network.getTypeName().equalsIgnoreCase("MOBILE")) {
					if (network.isConnected())
						networkName = "mobile";
				}
			}

		} catch (Exception e) {
			AppLogger.logException("DeviceInfo- getActiveNetworkName", e);
		}
		return "";
	}

	public void loadDeviceLocation() {
		try {

			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);

			boolean gpsEnabled = false;
			boolean networkEnabled = false;
			try {
				gpsEnabled = locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
				networkEnabled = locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} catch (Exception ex) {
				DialogUtils
						.logMessage(
								"Exception while checking location provider : ",
								ex.toString());
			}

			// The network provider is tried first. GPS is used only when the network provider is
			// disabled or had no last known location.
			if (gpsEnabled || networkEnabled) {
				Location lastKnownLocation = null;
				DeviceLocationListener locatonListener;
				if (networkEnabled) {
					locatonListener = new DeviceLocationListener();
					// The listener is registered and removed at once, so no fresh fix is awaited;
					// only the cached last known location is read.
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, 0, 0,
							locatonListener);
					lastKnownLocation = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					saveLastLocation(lastKnownLocation);
					DialogUtils
							.logMessage("Global Device Info",
									"Network Based Location Provider Present : ");
					locationManager.removeUpdates(locatonListener);
				}

				if (gpsEnabled && lastKnownLocation == null) {
					locatonListener = new DeviceLocationListener();
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 0, 0, locatonListener);
					lastKnownLocation = locationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					saveLastLocation(lastKnownLocation);
					DialogUtils.logMessage("Global Device Info",
							"GPS Location Provider Present : ");
					locationManager.removeUpdates(locatonListener);
				}
			}
		} catch (Exception e) {
			AppLogger.logException("DeviceInfo- loadDeviceLocation", e);
		}

	}

	private void saveLastLocation(Location lastKnownLocation) {
		try {
			// A null location leaves the previous coordinates untouched.
			if (lastKnownLocation != null) {

				double lat = lastKnownLocation.getLatitude();
				double lng = lastKnownLocation.getLongitude();
				// Uses Double's own string form, for example 37.5 becomes "37.5", not the
				// six-decimal form of the defaults.
				latitude = String.valueOf(lat).trim();
				longitude = String.valueOf(lng).trim();
				DialogUtils.logMessage(" last Location lat/lng : ",
						latitude + "," + longitude);
			}
		} catch (Exception e) {
		}
	}
}
