package com.selvirel.video.qkdbase.ad;

/**
 * 广告管理: holds the app's ad configuration and loaded ads (issue 7 fills them in).
 */
public class AdManager2 {
    private static final AdManager2 instance = new AdManager2();

    public static AdManager2 getInstance() {
        return instance;
    }

    /**
     * Whether the splash ad's dialog is on screen (the feed then waits with auto-play); no splash
     * dialog is shown yet.
     */
    public boolean isSplashDialogShowing() {
        return false;
    }

    /**
     * Drops the loaded ads when the main screen closes; none are loaded yet.
     */
    public void release() {
    }
}
