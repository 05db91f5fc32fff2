package com.selvirel.video.qkdbase.util;

import android.content.Context;
import android.text.TextUtils;

import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.config.AbTestManager;
import com.selvirel.video.qkdbase.permission.FloatPermissionHalper;

/**
 * Once-a-day gates: the day a key was last marked is stored under the key itself.
 */
public class LastDateHelper {

    public static boolean isNewDay(String key) {
        return !TextUtils.equals(SpUtil.getString(key, ""), TimeStampUtils.getInstance().getToday());
    }

    public static void markDate(String key) {
        SpUtil.put(key, TimeStampUtils.getInstance().getToday());
    }

    /**
     * The permissions of the A/B "continue_permissions" list (comma separated: float_window,
     * usage_stats, notification) that the app does not hold yet, comma separated; "" when none.
     */
    public static String getMissingPermissions(Context context) {
        return getMissingPermissions(context, AbTestManager.getInstance().getContinuePermissions());
    }

    /**
     * The names of the comma separated list that the app does not hold yet.
     */
    public static String getMissingPermissions(Context context, String config) {
        StringBuilder missing = new StringBuilder();
        if (TextUtils.isEmpty(config)) {
            return "";
        }
        for (String name : config.split(",")) {
            name = name.trim();
            boolean granted;
            switch (name) {
                case "float_window":
                    granted = FloatPermissionHalper.hasFloatPermission(context);
                    break;
                case "usage_stats":
                    granted = FloatPermissionHalper.hasUsageStatsPermission(context);
                    break;
                case "notification":
                    granted = PushHelper.getInstance().isNotificationEnabled(context);
                    break;
                default:
                    continue;
            }
            if (!granted) {
                missing.append(missing.length() > 0 ? "," : "").append(name);
            }
        }
        return missing.toString();
    }
}
