package com.selvirel.video.qkdbase.ad;

/**
 * 广告常量
 */
public class AdConstants {

    /**
     * Logs the download messages of the CPC ads.
     */
    public static final boolean DEBUG = false;

    /**
     * 广告位: where an ad is shown.
     */
    public enum AdPlot {
        VIDEO_FEED,
        VIDEO_END_FEED,
        VIDEO_END_DETAIL,
        VIDEO_DETAIL,
        SPLASH
    }
}
