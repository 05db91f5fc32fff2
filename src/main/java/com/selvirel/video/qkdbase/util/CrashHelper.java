package com.selvirel.video.qkdbase.util;

import com.tencent.bugly.crashreport.BuglyLog;

/**
 * Crash breadcrumbs: the lines go with the next crash report.
 */
public class CrashHelper {
    private static final String TAG = "CrashHelper";

    public static void log(String msg) {
        BuglyLog.i(TAG, msg);
    }
}
