package com.selvirel.util;

/**
 * The server-corrected clock: keeps the offset between the server time of the last response and
 * the local clock.
 */
public class LocaleTimeTask {

    private static final LocaleTimeTask INSTANCE = new LocaleTimeTask();

    private volatile long offset;

    public static LocaleTimeTask getInstance() {
        return INSTANCE;
    }

    /**
     * serverTime in milliseconds; 0 (a response without a time) leaves the offset as it is.
     */
    public void updateTime(long serverTime) {
        if (serverTime > 0) {
            offset = serverTime - System.currentTimeMillis();
        }
    }

    public long getCurrentTime() {
        return System.currentTimeMillis() + offset;
    }
}
