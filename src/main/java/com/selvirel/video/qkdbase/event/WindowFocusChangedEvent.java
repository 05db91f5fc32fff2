/*
 * Holds whether the window has focus; the value is fixed when the event is built.
 */
package com.selvirel.video.qkdbase.event;

/**
 * 窗口焦点变化事件
 */
public class WindowFocusChangedEvent {
    private boolean hasFocus;

    public WindowFocusChangedEvent(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }

    public boolean hasFocus() {
        return hasFocus;
    }
}
