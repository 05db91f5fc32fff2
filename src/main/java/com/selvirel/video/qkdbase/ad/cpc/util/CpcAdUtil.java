package com.selvirel.video.qkdbase.ad.cpc.util;

import android.content.Context;

/**
 * CPC广告工具 (issue 7 joins it to the ad SDK).
 */
public class CpcAdUtil {

    /**
     * Starts the CPC ad SDK; the main screen calls it when it is created.
     */
    public static void init(Context context) {
    }
}
