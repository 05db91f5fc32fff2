/*
 * Opens the system notification page for this app, or the maker's permission page on versions
 * without it.
 */
package com.selvirel.video.qkdbase.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.selvirel.util.setting.PermissionPageUtils;

/**
 * Opens the app's notification settings.
 */
public class NotificationPageHelper {

    public static void openNotificationSetting(Context context) {
        // The per-app notification settings action exists from API 26; earlier versions use the
        // maker's page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            // NEW_TASK lets callers pass a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            new PermissionPageUtils(context).jumpPermissionPage();
        }
    }
}
