package com.norvarel.platform.log;

import android.util.Log;

import com.norvarel.framework.core.common.App;

/**
 * The platform's debug log, written only while App.debug is on.
 */
public class LogUtils {

    private static final String TAG = "QPlatform";

    public static void d(String msg) {
        if (App.debug) {
            Log.d(TAG, msg);
        }
    }
}
