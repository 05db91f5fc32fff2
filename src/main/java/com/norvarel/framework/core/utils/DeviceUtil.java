package com.norvarel.framework.core.utils;

import android.content.Context;

/**
 * The framework's device values: the same ones the app sends (com.selvirel.util.DeviceUtil).
 */
public class DeviceUtil {

    public static String getDeviceCode(Context context) {
        return com.selvirel.util.DeviceUtil.getDeviceCode(context);
    }

    public static String getUuid(Context context) {
        return com.selvirel.util.DeviceUtil.getUuid(context);
    }
}
