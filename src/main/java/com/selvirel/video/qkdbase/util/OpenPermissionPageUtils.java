package com.selvirel.video.qkdbase.util;

import android.app.Activity;

import com.selvirel.util.setting.PermissionPageUtils;

/**
 * Opens the phone maker's permission page, where the lock-screen display is switched on.
 */
public class OpenPermissionPageUtils {

    public static void openLockScreenSetting(Activity activity) {
        new PermissionPageUtils(activity).jumpPermissionPage();
    }
}
