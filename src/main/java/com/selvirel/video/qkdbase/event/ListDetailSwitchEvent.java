/*
 * A mutable event: the poster sets switchState and transLateY through setters before posting, and
 * both stay 0 until set.
 */
package com.selvirel.video.qkdbase.event;

/**
 * 列表和详情切换事件: switchState 2 详情显示, 1 回到列表
 */
public class ListDetailSwitchEvent {
    private int switchState;
    private int transLateY;

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public int getTransLateY() {
        return transLateY;
    }

    public void setTransLateY(int transLateY) {
        this.transLateY = transLateY;
    }
}
