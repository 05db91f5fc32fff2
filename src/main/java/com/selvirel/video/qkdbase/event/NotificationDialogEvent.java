/*
 * type(int) writes the public field and returns the same event, so it chains after new.
 */
package com.selvirel.video.qkdbase.event;

/**
 * 启动弹窗事件: type 1 弹窗已显示并关闭, 2 没有弹窗
 */
public class NotificationDialogEvent {
    public int type;

    public NotificationDialogEvent type(int type) {
        this.type = type;
        return this;
    }
}
