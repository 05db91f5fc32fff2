package com.norvarel.framework.core.utils;

/**
 * The framework's app values: the same ones the app sends (com.selvirel.util.AppUtil).
 */
public class AppUtil {

    /**
     * The app's versionName.
     */
    public static String getAppVersion() {
        return com.selvirel.util.AppUtil.getVersionName();
    }
}
