/*
 * Carries the tab type given at construction, with only a getter, so subscribers can tell which
 * tab to refresh.
 */
package com.selvirel.video.qkdbase.event;

import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

/**
 * 刷新当前tab事件
 */
public class LoadTabEvent {
    private BottomTabType type;

    public LoadTabEvent(BottomTabType type) {
        this.type = type;
    }

    public BottomTabType getType() {
        return type;
    }
}
