package unnamed;

import android.os.Build;

import java.util.Iterator;
import java.util.Set;

/**
 * Passes only when the API level is listed and the device type matches one of the allowed OS
 * entries.
 */
public final class DeviceAndOsFilter implements TaskInfo {
    ScreenInfo device;
    Logger2 logger;
    StudySettings settings;
    private String failureReason = "";

    /**
     * Checks that the device type is what the study expects.
     *
     * @param deviceType String value of device type.
     * @return True value if the device type is valid for the study.
     */
    private boolean matchesDevice(Set<String> deviceType) {
        // Check for tablets and phones.
        for (String deviceTypeValue : deviceType) {
            // Matching ignores case; "AndroidTablet" accepts tablets only and "AndroidPhone"
            // accepts everything else.
            if (deviceTypeValue.equalsIgnoreCase("AndroidTablet") && device.isTablet()) {
                // The device is acceptable.
                return true;
            }
            if (deviceTypeValue.equalsIgnoreCase("AndroidPhone") && !device.isTablet()) {
                // The device is acceptable.
                return true;
            }
        }
        failureReason = new StringBuilder("The study is not enabled for ").append(device.isTablet() ? "Android Tablet" : "Android Phone").toString();
        return false;
    }

    @Override
    public final boolean isCompleted() {
        boolean isAndroidVersionSupported = false;
        // The allowed devices are iterated but not checked here.
        for (Object allowedDevice : settings.getAllowedDevices()) {
        }
        // Check whether the device's API level is one of the allowed versions.
        Iterator<String> it = settings.getAllowedAndroidVersions().iterator();
        while (true) {
            if (it.hasNext()) {
                // Every version entry up to a match must be an integer string, or parseInt throws;
                // runFilters then catches it and the check fails.
                if (Integer.parseInt(it.next()) == Integer.valueOf(Build.VERSION.SDK_INT).intValue()) {
                    isAndroidVersionSupported = true;
                    break;
                }
            } else {
                failureReason = "Not supported Android API level " + Build.VERSION.SDK_INT;
                break;
            }
        }
        // The device type is always checked, so its failure reason wins.
        boolean deviceMatches = matchesDevice(settings.getAllowedOs());
        // Continue only if the device and OS are permitted.
        return isAndroidVersionSupported && deviceMatches;
    }

    @Override
    public final String getTitle() {
        return failureReason;
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final void dismiss() {
        logger.event("Intercept", "OSIncorrect", "SDK");
    }

    @Override
    public final String getUrl() {
        return "DeviceAndOsFilter";
    }
}
