package com.selvirel.sdk.util;

import com.selvirel.sdk.config.BaseSPKey;
import com.selvirel.util.SpUtil;

/**
 * Whether sharing is on: the cold start's "share_enable", kept in its preference.
 */
public class ShareEnableManager {

    private static final ShareEnableManager instance = new ShareEnableManager();

    private Boolean shareEnabled;

    public static ShareEnableManager getInstance() {
        return instance;
    }

    public synchronized boolean isShareEnabled() {
        if (shareEnabled == null) {
            shareEnabled = SpUtil.getInt(BaseSPKey.shareEnableConfig, 1) == 1;
        }
        return shareEnabled;
    }

    public boolean isShareEnable() {
        return isShareEnabled();
    }

    /**
     * Drops the kept value; the next question reads the preference again.
     */
    public synchronized void release() {
        shareEnabled = null;
    }
}
