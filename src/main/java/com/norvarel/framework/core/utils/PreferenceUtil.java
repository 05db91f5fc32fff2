package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvirel.util.SpUtil;

/**
 * The framework's preferences, kept in the app's preferences file (the one SpUtil uses).
 */
public class PreferenceUtil {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SpUtil.FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Stores the value as its text.
     */
    public static void putValue(Context context, String key, Object value) {
        putString(context, key, value == null ? null : String.valueOf(value));
    }
}
