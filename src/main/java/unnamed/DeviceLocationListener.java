package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps each location fix that arrives while the device info asks for one in AppConfig's latitude
 * and longitude, the same way the last known fix is kept.
 */
public class DeviceLocationListener implements LocationListener {

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            AppConfig.latitude = String.valueOf(location.getLatitude()).trim();
            AppConfig.longitude = String.valueOf(location.getLongitude()).trim();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
