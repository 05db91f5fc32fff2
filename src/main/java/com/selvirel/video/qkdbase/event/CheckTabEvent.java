/*
 * Carries the bottom tab to switch to; the type is set in the constructor and only read
 * afterwards.
 */
package com.selvirel.video.qkdbase.event;

import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

/**
 * 底部tab切换事件
 */
public class CheckTabEvent {
    private BottomTabType type;

    public CheckTabEvent(BottomTabType type) {
        this.type = type;
    }

    public BottomTabType getType() {
        return type;
    }
}
