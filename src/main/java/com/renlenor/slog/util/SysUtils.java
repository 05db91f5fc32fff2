/*
 * Collects device, OS and app version details and formats them as a labelled text block for the
 * logging library. The small getters read fields of android.os.Build directly. The two app-version
 * getters look up the current package through the package manager and fall back to a default when
 * that lookup throws. getDevInfo takes its Context from SLog's settings, so it returns text only
 * after those settings hold a context.
 */
package com.renlenor.slog.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.renlenor.slog.R;
import com.renlenor.slog.SLog;
import com.renlenor.slog.SLogConstants;

public class SysUtils {

    /**
     * Private so this holder of static helpers cannot be instantiated.
     */
    private SysUtils() {}

    public static String getManufacturerInfo() {
        return Build.MANUFACTURER;
    }

    public static String getModelInfo() {
        return Build.MODEL;
    }

    public static String getProductInfo() {
        return Build.PRODUCT;
    }

    public static String getBrandInfo() {
        return Build.BRAND;
    }

    public static int getOsVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersionDisplayName() {
        return Build.DISPLAY;
    }

    /**
     * Returns 0 when the package lookup throws, so callers cannot tell a failed lookup from a real
     * code of 0.
     */
    public static int getAppVersionCode(Context context) {
        int ver = 0;
        try {
            ver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.e("SysUtils", e.getMessage());
        }
        return ver;
    }

    /**
     * Starts from the localized unknown-version string and replaces it only if the package lookup
     * succeeds.
     */
    public static String getAppVersionName(Context context) {
        String ver = context.getString(R.string.unknow_version);
        try {
            ver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("SysUtils", e.getMessage());
        }
        return ver;
    }

    public static String getLineSeparator() {
        // Before KitKat the result is always "\n"; from KitKat on it is the JVM's line.separator
        // property.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return "\n";
        }
        return System.getProperty("line.separator");
    }

    /**
     * Yields an empty string when no context is set; otherwise nine lines, each a resource label,
     * ": ", the value and LINE_SEPARATOR.
     */
    public static String getDevInfo() {
        Context context = SLog.getSettings().getContext();
        String devInfo = "";
        if (context != null) {
            devInfo += context.getString(R.string.app_version_name) + ": " + getAppVersionName(context) + SLogConstants.LINE_SEPARATOR;
            devInfo += context.getString(R.string.app_version_code) + ": " + getAppVersionCode(context) + SLogConstants.LINE_SEPARATOR;
            devInfo += context.getString(R.string.os_version_name) + ": " + getOsVersionName() + SLogConstants.LINE_SEPARATOR;
            devInfo += context.getString(R.string.os_version_code) + ": " + getOsVersionCode() + SLogConstants.LINE_SEPARATOR;
            devInfo += context.getString(R.string.os_display_name) + ": " + getOsVersionDisplayName() + SLogConstants.LINE_SEPARATOR;
            devInfo += context.getString(R.string.brand_info) + ": " + getBrandInfo() + SLogConstants.LINE_SEPARATOR;
            devInfo += context.getString(R.string.product_info) + ": " + getProductInfo() + SLogConstants.LINE_SEPARATOR;
            devInfo += context.getString(R.string.model_info) + ": " + getModelInfo() + SLogConstants.LINE_SEPARATOR;
            devInfo += context.getString(R.string.manufacturer_info) + ": " + getManufacturerInfo() + SLogConstants.LINE_SEPARATOR;
            // This extra separator leaves a blank line after the block, setting it apart from
            // whatever is appended next.
            devInfo += SLogConstants.LINE_SEPARATOR;
        }
        return devInfo;
    }
}
