/*
 * Carries no data; newInstance returns a fresh event for posting.
 */
package com.selvirel.video.qkdbase.event;

/**
 * 显示锁屏提示事件
 */
public class ShowLockScreenTipEvent {

    public static ShowLockScreenTipEvent newInstance() {
        return new ShowLockScreenTipEvent();
    }
}
