package com.selvirel.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Holds the application context; the application class sets it at start.
 */
public class ContextUtil {

    private static Context context;

    public static void setContext(Context context) {
        ContextUtil.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * Null until setContext has run.
     */
    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * The application label from the manifest.
     */
    public static String getAppName() {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(info.loadLabel(context.getPackageManager()));
    }
}
