package com.selvirel.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's performance tier from its memory and processor count: 3 high (4 GB and 8
 * processors or more), 2 middle (2 GB and 4 processors or more), 1 low.
 */
public class DevicePerUtil {

    private static final long GB = 1024L * 1024L * 1024L;

    public static int getLevel(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        if (manager != null) {
            manager.getMemoryInfo(memory);
        }
        int processors = Runtime.getRuntime().availableProcessors();
        if (memory.totalMem >= 4 * GB && processors >= 8) {
            return 3;
        }
        if (memory.totalMem >= 2 * GB && processors >= 4) {
            return 2;
        }
        return 1;
    }
}
