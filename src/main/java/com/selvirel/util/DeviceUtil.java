package com.selvirel.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Device values for request parameters and the H5 bridge. None of them is null.
 */
public class DeviceUtil {

    private static final String KEY_UUID = "key_device_uuid";
    private static final String PROP_EMUI = "ro.build.version.emui";
    private static final String PROP_MIUI = "ro.miui.ui.version.name";

    /**
     * The ANDROID_ID of this device and app signer, "" when there is none.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceCode(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * A random id made on the first call and kept in the app's preferences.
     */
    public static String getUuid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SpUtil.FILE_NAME, Context.MODE_PRIVATE);
        String uuid = preferences.getString(KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return getOSVersion();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * True on a vendor ROM with its own push service (EMUI or MIUI), told by its system property.
     */
    public static boolean isPushRom() {
        return !TextUtils.isEmpty(getSystemProperty(PROP_EMUI)) || !TextUtils.isEmpty(getSystemProperty(PROP_MIUI));
    }

    /**
     * The version number of such a ROM: "EmotionUI_4.1" gives "4.1", "V10" gives "10"; "" on
     * other ROMs.
     */
    public static String getRomVersion() {
        String version = getSystemProperty(PROP_EMUI);
        if (TextUtils.isEmpty(version)) {
            version = getSystemProperty(PROP_MIUI);
        }
        return version.replaceAll("^[^0-9]*", "");
    }

    private static String getSystemProperty(String key) {
        try {
            @SuppressLint("PrivateApi")
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
