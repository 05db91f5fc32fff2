/*
 * A single shared instance that formats the current date as a day string.
 */
package com.selvirel.video.qkdbase.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class TimeStampUtils {
    private static final TimeStampUtils instance = new TimeStampUtils();

    public static TimeStampUtils getInstance() {
        return instance;
    }

    /**
     * Today as yyyyMMdd, for example "20240131".
     */
    public String getToday() {
        // A new format is made on each call, so no SimpleDateFormat, which is not thread-safe, is
        // shared. The date follows the device's default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
