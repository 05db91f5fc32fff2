package com.selvirel.video.qkdbase.util;

import com.selvirel.util.SpUtil;

/**
 * Counts how often today the main screen went to the background (the screen was locked or the
 * user left), stored as "yyyyMMdd#count".
 */
public class LockScreenAmountUtil {
    private static final String KEY = "key_lock_screen_amount";

    public static void record() {
        String today = TimeStampUtils.getInstance().getToday();
        SpUtil.put(KEY, today + "#" + (getTodayAmount() + 1));
    }

    public static int getTodayAmount() {
        String[] value = SpUtil.getString(KEY, "").split("#");
        String today = TimeStampUtils.getInstance().getToday();
        return value.length == 2 && value[0].equals(today) ? Integer.parseInt(value[1]) : 0;
    }
}
