package com.selvirel.video.qkdbase.util;

/**
 * 锁屏: keeps whether the feed should auto-play once when the user comes back from the lock
 * screen.
 */
public class LockScreenManager {

    private static final LockScreenManager instance = new LockScreenManager();

    private boolean autoPlayAfterLock;

    public static LockScreenManager getInstance() {
        return instance;
    }

    public boolean isAutoPlayAfterLock() {
        return autoPlayAfterLock;
    }

    public void setAutoPlayAfterLock(boolean autoPlayAfterLock) {
        this.autoPlayAfterLock = autoPlayAfterLock;
    }
}
