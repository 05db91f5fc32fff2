/*
 * Gathers app-wide constants: time spans in milliseconds, a charset name, key names, and directory
 * paths built under one root on external storage. The paths are computed once, when the class is
 * first initialized, so they reflect the storage location at that moment.
 */
package com.selvirel.sdk.config;

import android.os.Environment;

public class Constants {
    /**
     * Computed in int arithmetic (30*60*1000 = 1,800,000) and then widened to long; this fits in
     * an int, as does 86,400,000 for a day below.
     */
    public static final long halfHourMillis = 30 * 60 * 1000;
    //编码
    public static final String charsetUtf8 = "UTF-8";

    //路径分隔符
    public static final String pathSeparator = "/";
    public static final String typeKey = "type";
    public static final String channelIdKey = "channel_id";

    public static final String redDotMountPrefix = "red_dot_mount_";
    /**
     * This line and the one above are prefixes ending in an underscore, not complete keys.
     */
    public static final String redDotResetTimestampPrefix = "red_dot_last_timestamp_when_reset_mount_";

    //通知展示时间戳
    public static final String notificationShowTimeStamp = "notification_show_time_stamp";
    //锁屏配置key
    public static final String lockScreenConfig = "lock_screen_config";
    //上一次启动时间
    public static final String appStartupLastTimestamp = "app_startup_last_timestamp";

    public static final String customCity = "custom_city";
    public static final String floatPermissionShowTimeStamp = "float_permission_show_time_stamp";
    public static final String lockScreenShowTimeStamp = "lock_screen_show_time_stamp";

    public static final long oneQuadrillion = 1000000000000000L;
    public static final long oneDayMillis = 24 * 60 * 60 * 1000;
    public static final long fiveMinutesMillis = 5 * 60 * 1000L;

    //文件目录，文件名
    public static final String appRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kanDD";
    public static final String tempDir = appRootDir + "/temp/";
    public static final String cacheDir = appRootDir + "/cache/";
    public static final String crashDir = appRootDir + "/crash/";
    public static final String logDir = appRootDir + "/log/";
    public static final String shareDir = appRootDir + "/share/";
    public static final String iconsDir = appRootDir + "/icons/";
    public static final String gifsDir = appRootDir + "/gifs/";
    public static final String imagesDir = appRootDir + "/images/";
    public static final String hlDir = appRootDir + "/hl/";
    public static final String shareImagePath = appRootDir + "/share.jpg";

}
