// Stand-in for the Umeng common SDK's configuration entry (com.umeng.commonsdk.UMConfigure), which
// is not served by any registry: it keeps the app key and push secret the app passes to init
// (PushAgent.register needs them) and writes the SDK's debug log to Logcat.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static final UMLog umDebugLog = new UMLog();

    static String appKey;
    static String pushSecret;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.pushSecret = pushSecret;
    }

    /**
     * True once init has been given both an app key and a push secret.
     */
    public static boolean isInit() {
        return appKey != null && !appKey.isEmpty() && pushSecret != null && !pushSecret.isEmpty();
    }

    public static class UMLog {
        public void mutlInfo(String tag, int level, String[] msgs) {
            for (String msg : msgs) {
                Log.println(level, tag, msg);
            }
        }
    }
}
