package com.selvirel.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * The app's preferences: one SharedPreferences file on the application context. A value is stored
 * by its runtime type and read back by the type of the default value.
 */
public class SpUtil {

    public static final String FILE_NAME = "qkd_preferences";

    private static SharedPreferences getPreferences() {
        return ContextUtil.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores Boolean, Integer, Long, Float and String values under their own type, a String set
     * as a set, and any other value by its String.valueOf; a null value removes the key.
     */
    @SuppressWarnings("unchecked")
    public static void putData(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static void put(String key, Object value) {
        putData(key, value);
    }

    public static void save(String key, Object value) {
        putData(key, value);
    }

    public static void putLong(String key, long value) {
        putData(key, value);
    }

    /**
     * Reads the value with the getter that matches the default's type; with a null default the
     * stored value is returned as it is.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getData(String key, T defValue) {
        SharedPreferences preferences = getPreferences();
        Object result;
        if (defValue instanceof Boolean) {
            result = preferences.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            result = preferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            result = preferences.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            result = preferences.getFloat(key, (Float) defValue);
        } else if (defValue instanceof String) {
            result = preferences.getString(key, (String) defValue);
        } else {
            result = preferences.contains(key) ? preferences.getAll().get(key) : defValue;
        }
        return (T) result;
    }

    public static <T> T get(String key, T defValue) {
        return getData(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getData(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getData(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getData(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
