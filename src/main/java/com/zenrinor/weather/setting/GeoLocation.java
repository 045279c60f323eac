/*
 * Registers and removes a caller's LocationListener with the platform location service. On Android
 * M and later it first checks the fine-location runtime permission. Registration checks whether
 * the GPS and network providers are enabled, stores the results in static flags, and subscribes
 * the listener to each enabled provider. Failures are reported as analytics events rather than
 * exceptions. The listener later passed to unregisterLocationListener must be the same instance,
 * since the location service removes updates by listener.
 */
package com.zenrinor.weather.setting;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;

import com.zenrinor.locker.util.Analytics;

public class GeoLocation {

    private static LocationManager lm;
    /**
     * Shared by every caller and set during registration; if a provider check throws, the value
     * from an earlier call stays in place.
     */
    private static boolean mGpsEnabled = false;
    private static boolean mNetworkEnable = false;

    public static boolean registerLocationListener(Context context,
            LocationListener listener) {
        // Becomes true only when at least one provider is enabled and the listener has been
        // subscribed to it.
        boolean registered = false;
        Log.d(GeoLocation.class.getSimpleName(), "gps_loc start");
        // Before M, location permission is granted at install, so the runtime check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Analytics.sendEventWithLabel("weather_locate", "weather_locate_failed", "perm_6x");
        } else {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            Log.d(GeoLocation.class.getSimpleName(), "gps_loc permission");
            if (locationManager != null) {
                try {
                    // Each provider is checked in its own try block, so an exception from one
                    // still lets the other be checked.
                    mGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception e) {
                    Log.e(GeoLocation.class.getSimpleName(), e.toString());
                }
                try {
                    mNetworkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception e) {
                    Log.e(GeoLocation.class.getSimpleName(), e.toString());
                }
            }
            Log.d(GeoLocation.class.getSimpleName(), "gps_loc check");
            // With neither provider enabled, no updates are requested and a failure event is sent.
            if (!mGpsEnabled && !mNetworkEnable) {
                registered = false;
                Analytics.sendEventWithLabel("weather_locate", "weather_locate_failed", "perm");
            } else {
                registered = true;
                Log.d(GeoLocation.class.getSimpleName(), "gps_loc success");
                if (mGpsEnabled) {
                    // The arguments set a minimum interval of 300000 ms (five minutes) and a
                    // minimum distance of 1000 m between updates for this provider.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            300000,
                            1000,
                            listener);
                }
                // When both providers are enabled, the same listener receives updates from both.
                if (mNetworkEnable) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            300000,
                            1000,
                            listener);
                }
            }
        }
        return registered;
    }

    public static void unregisterLocationListener(Context context, LocationListener listener) {
        Log.d(GeoLocation.class.getSimpleName(), "unreg gps_loc start");
        // Removal runs only when the permission check passes; otherwise the call does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            lm.removeUpdates(listener);
            Log.d(GeoLocation.class.getSimpleName(), "gps_loc permission");
        }
    }
}
