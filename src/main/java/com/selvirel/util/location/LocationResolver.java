/*
 * Keeps the device's last coordinates and region in static fields backed by SpUtil storage, and
 * reads a fresh fix from Android's location providers. saveLocation writes both the memory copy
 * and storage. getLatLng and getRegion serve the memory copy and fall back to storage when it
 * looks unset, so saved values survive a process restart. getBestLocation does not use that cache:
 * it asks each enabled provider for its last known fix and returns the most accurate one without
 * saving it, so a caller that wants it kept must pass it to saveLocation.
 */
package com.selvirel.util.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvirel.util.ContextUtil;
import com.selvirel.util.SpUtil;

import java.util.Iterator;
import java.util.List;

public class LocationResolver {

    /**
     * Storage keys shared by saveLocation and the getters; renaming one makes values already saved
     * under the old key unreachable.
     */
    public static final String keyLatitude = "key_latitude";
    public static final String keyLongitude = "key_longitude";
    public static final String keyLocationTime = "key_location_time";
    public static final String keyLocationProvince = "key_location_province";
    public static final String keyLocationCity = "key_location_city";
    public static final String keyLocationCityCode = "key_location_city_code";

    /**
     * -1 marks the coordinates as not loaded yet, so the first getLatLng call reads them from
     * storage.
     */
    private static double latitude = -1;
    private static double longitude = -1;

    private static String province = "";
    private static String city = "";
    private static String cityCode = "";

    /**
     * Coordinates are stored as floats, so after a restart they come back with float precision
     * (about seven significant digits) rather than the doubles passed in here. The save time under
     * keyLocationTime is written but not read anywhere in this class.
     */
    public static void saveLocation(double lat, double lng, String province, String city, String cityCode) {
        latitude = lat;
        longitude = lng;
        LocationResolver.province = province;
        LocationResolver.city = city;
        LocationResolver.cityCode = cityCode;
        SpUtil.putData(keyLatitude, (float) latitude);
        SpUtil.putData(keyLongitude, (float) longitude);
        SpUtil.putData(keyLocationTime, System.currentTimeMillis());
        SpUtil.putData(keyLocationProvince, province);
        SpUtil.putData(keyLocationCity, city);
        SpUtil.putData(keyLocationCityCode, cityCode);
    }

    public static double[] getLatLng() {
        // Any negative value triggers the reload, not only the -1 start value; with nothing saved,
        // both come back as 0.0.
        if (latitude < 0 || longitude < 0) {
            latitude = SpUtil.getData(keyLatitude, 0F);
            longitude = SpUtil.getData(keyLongitude, 0F);
        }
        return new double[]{latitude, longitude};
    }

    public static String[] getRegion() {
        // All three are reloaded together when any one is empty, so a partly blank region is
        // replaced by whatever storage holds, with "" for keys never saved.
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(province)) {
            province = SpUtil.getData(keyLocationProvince, "");
            city = SpUtil.getData(keyLocationCity, "");
            cityCode = SpUtil.getData(keyLocationCityCode, "");
        }
        return new String[]{province, city, cityCode};
    }

    // Only registered so that providers refresh their last known location
    static LocationListener noOpListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Returns null when there is no manager, no enabled provider, or no provider with a cached
     * fix. Exceptions are printed, and the method then returns whichever fix was already picked,
     * if any.
     */
    public static LocationItem getBestLocation() {
        String locationProvider;
        Location location = null;
        LocationManager lm = null;
        try {
            lm = (LocationManager) ContextUtil.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                List<String> providers = lm.getProviders(true);
                if (providers != null) {
                    Iterator<String> iter = providers.iterator();
                    while (iter.hasNext()) {
                        locationProvider = iter.next();
                        // Registering with a 1000 ms interval and 0 m distance prompts the
                        // provider to refresh its cached fix. The same listener object is used for
                        // every provider, so the single removeUpdates call in finally clears all
                        // of them.
                        lm.requestLocationUpdates(locationProvider, 1000, 0, noOpListener);
                        Location lastLoc = lm.getLastKnownLocation(locationProvider);
                        if (lastLoc != null) {
                            float accuracy = lastLoc.getAccuracy();
                            if (location != null) {
                                // Accuracy is a radius in metres, so the smaller value wins: with
                                // gps at 20 and network at 500, the gps fix is kept. On a tie, the
                                // provider listed first stays.
                                if (accuracy < location.getAccuracy()) {
                                    location = lastLoc;
                                }
                            } else {
                                location = lastLoc;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Unregisters once the providers have been read, or one of them threw, so updates
                // do not keep running after this returns.
                lm.removeUpdates(noOpListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (location != null) {
            try {
                LocationItem item = new LocationItem();
                item.latitude = (location.getLatitude());
                item.longitude = (location.getLongitude());
                item.accuracy = (location.getAccuracy());
                item.altitude = (location.getAltitude());
                // radius receives the same accuracy value as the accuracy field.
                item.radius = (location.getAccuracy());

                return item;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns true, not false, when the manager lookup or the provider check throws, so a failed
     * check reads as GPS enabled.
     */
    public static boolean isGpsEnabled() {
        try {
            LocationManager lm = (LocationManager) ContextUtil.getContext().getSystemService(Context.LOCATION_SERVICE);

            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

}
