package com.peltanix.zhiliao.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

/**
 * The city the device is in, from the last location the system knows. Nothing is requested from
 * the location providers, so the result can be "" until some app has used location.
 */
public class LocationUtils {
    private static LocationUtils mInstance;

    private LocationUtils() {
    }

    public static synchronized LocationUtils getInstance() {
        if (mInstance == null) {
            mInstance = new LocationUtils();
        }
        return mInstance;
    }

    /**
     * @return the city name as the geocoder gives it (e.g. "杭州市"), or "" when there is no
     * location permission, no known location or no geocoder result
     */
    public String getLocations(Context context) {
        Location location = getLastLocation(context);
        if (location == null) return "";
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                String city = address.getLocality();
                if (StringUtil.isEmpty(city)) {
                    // Municipalities such as 北京市 can come back as the admin area only.
                    city = address.getAdminArea();
                }
                return city == null ? "" : city;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private Location getLastLocation(Context context) {
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) return null;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return null;
        Location best = null;
        try {
            // The newest fix of all enabled providers wins.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return best;
    }
}
