package com.norvarel.framework.push.support.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.push.support.controller.InternalManager;
import com.norvarel.framework.push.support.model.ChannelType;

import java.util.List;

public class PushUtil {

    private static final String TAG = "JF_PUSH_SDK";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * A string meta-data value of the application's manifest entry, or null when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(key);
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            log("getMetaData " + key + ": " + e);
        }
        return null;
    }

    /**
     * Hands a message that a channel received (the app's payload JSON) to the app's receiver.
     * extras carry the channel's raw data, type the channel's kind of message (1: pass-through).
     */
    public static void dispatchMessage(Context context, String message, Bundle extras, int type, ChannelType channel) {
        log("dispatchMessage: " + channel + " type " + type + " " + message);
        InternalManager.getReceiver().onReceiveMessage(context, message, channel);
    }

    /**
     * Same elements regardless of order; two nulls are the same.
     */
    public static boolean isSameList(List<String> first, List<String> second) {
        if (first == null || second == null) {
            return first == second;
        }
        return first.size() == second.size() && first.containsAll(second) && second.containsAll(first);
    }

    public static String join(String separator, Object... items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items[i]);
        }
        return sb.toString();
    }

    /**
     * A decimal number such as "4" or "4.1", which Float.parseFloat reads.
     */
    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && text.matches("\\d+(\\.\\d+)?");
    }
}
