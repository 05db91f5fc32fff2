package com.selvirel.video.qkdbase.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限: asks the activity for a set of permissions and tells the listener whether all of them
 * were granted.
 */
public class PermissionManager {
    public static final int REQUEST_CODE = 1001;

    private final Activity activity;
    private OnPermissionListener listener;

    public interface OnPermissionListener {
        void onGranted();

        void onDenied();
    }

    public PermissionManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Calls onGranted at once when everything is granted already, otherwise asks the system and
     * answers in onRequestPermissionsResult.
     */
    public void requestPermissions(String[] permissions, OnPermissionListener listener) {
        this.listener = listener;
        if (hasPermissions(activity, permissions)) {
            listener.onGranted();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    /**
     * notifyGranted and notifyDenied say whether the listener hears of each outcome.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                           boolean notifyGranted, boolean notifyDenied) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        OnPermissionListener current = listener;
        listener = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted && notifyGranted) {
            current.onGranted();
        } else if (!granted && notifyDenied) {
            current.onDenied();
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the microphone, which voice comments need.
     */
    public static void requestPermission(Context context) {
        if (context instanceof Activity && !hasPermissions(context, Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE);
        }
    }
}
