/*
 * Checks two permissions the phone can report, drawing over other apps and usage access;
 * LastDateHelper calls both to build the list of missing permissions.
 */
package com.selvirel.video.qkdbase.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

/**
 * 悬浮窗和使用情况访问权限
 */
public class FloatPermissionHalper {

    /**
     * Below API 23 there is no runtime overlay check, so the method reports true.
     */
    public static boolean hasFloatPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // A missing AppOpsManager counts as not granted, and only MODE_ALLOWED counts as granted,
        // so a default or ignored mode reads as missing.
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
