/*
 * Answers a page's position request at once when either location permission is granted. Otherwise
 * it keeps the callback in the static pendingCallback and asks for both permissions. The hosting
 * activity must pass its permission result on to onRequestPermissionsResult, which answers the
 * stored callback once. Failures come back as a PositionInfo whose errorInfo has errorCode -1,
 * never as an exception.
 */
package com.norvarel.qu.open.utlis;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.norvarel.framework.core.callback.ICallback;
import com.norvarel.qu.open.api.model.ApiResponse;
import com.selvirel.util.location.LocationItem;
import com.selvirel.util.location.LocationResolver;

/**
 * Answers a page's position request, asking for the location permission first when needed.
 */
public class LocationUtils {

    /**
     * onRequestPermissionsResult ignores results that carry any other request code.
     */
    public static final int REQUEST_CODE_LOCATION = 1201;

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Only one request is held: a second call made before the result arrives replaces the first
     * callback, and the first then gets no answer.
     */
    private static ICallback<ApiResponse.PositionInfo> pendingCallback;

    public static void getCurrentPosition(Activity activity, ICallback<ApiResponse.PositionInfo> callback) {
        if (ContextCompat.checkSelfPermission(activity, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED) {
            callback.action(locate());
            return;
        }
        pendingCallback = callback;
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE_LOCATION);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results for other codes, or with nothing pending, are ignored. Clearing the field before
        // answering makes each answer one-shot.
        if (requestCode != REQUEST_CODE_LOCATION || pendingCallback == null) {
            return;
        }
        ICallback<ApiResponse.PositionInfo> callback = pendingCallback;
        pendingCallback = null;
        // A grant of either fine or coarse location is enough. An empty grantResults, as after a
        // cancelled dialog, counts as denied.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                callback.action(locate());
                return;
            }
        }
        callback.action(error("location permission denied"));
    }

    private static ApiResponse.PositionInfo locate() {
        LocationItem location = LocationResolver.getBestLocation();
        // With no known location the page gets an error rather than empty coordinates.
        if (location == null) {
            return error("location unavailable");
        }
        ApiResponse.PositionInfo info = new ApiResponse.PositionInfo();
        info.coordInfo = new ApiResponse.CoordInfo();
        info.coordInfo.lat = String.valueOf(location.latitude);
        info.coordInfo.lon = String.valueOf(location.longitude);
        info.coordInfo.accuracy = String.valueOf(location.accuracy);
        // The timestamp is the time of answering, not the time of the fix.
        info.timestamp = System.currentTimeMillis();
        return info;
    }

    private static ApiResponse.PositionInfo error(String message) {
        ApiResponse.PositionInfo info = new ApiResponse.PositionInfo();
        info.errorInfo = new ApiResponse.ErrorInfo();
        info.errorInfo.errorCode = -1;
        info.errorInfo.errorMsg = message;
        return info;
    }
}
