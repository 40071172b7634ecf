package com.brataren.wavespotandroid.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Location updates through the system LocationManager. One listener at a time: a new start
 * replaces the previous one. The caller must hold a location permission.
 */
public class LocationUtils {
    private static LocationManager locationManager;
    private static LocationListener locationListener;

    public interface LocationCallback {
        /**
         * The last known location of the provider, delivered at once when there is one.
         */
        void onLastLocation(Location location);

        void onLocationChanged(Location location);

        void onStatusChanged(String provider, int status, Bundle extras);
    }

    /**
     * Starts updates from GPS, or from the network provider when GPS is off. Returns false, and
     * starts nothing, when neither provider is enabled.
     */
    @SuppressLint("MissingPermission")
    public static boolean startLocationUpdates(Context context, long minTime, float minDistance,
                                               final LocationCallback callback) {
        stopLocationUpdates();
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        String provider;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            return false;
        }
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
            callback.onLastLocation(last);
        }
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                callback.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        locationManager.requestLocationUpdates(provider, minTime, minDistance, locationListener);
        return true;
    }

    public static void stopLocationUpdates() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        locationListener = null;
    }
}
