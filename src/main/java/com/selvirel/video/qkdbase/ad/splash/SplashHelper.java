package com.selvirel.video.qkdbase.ad.splash;

import android.app.Activity;

/**
 * 开屏广告 over the main screen (issue 7 fills it in).
 */
public class SplashHelper {

    /**
     * Shows the splash ad on the activity, when there is one to show.
     */
    public void show(Activity activity) {
    }

    public void release() {
    }
}
