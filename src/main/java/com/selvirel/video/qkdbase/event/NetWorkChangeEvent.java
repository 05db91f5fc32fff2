/*
 * Carries one state code, fixed at construction; nothing can change it after posting.
 */
package com.selvirel.video.qkdbase.event;

/**
 * 网络变化事件: state 1001 Wi-Fi, 1002 无网络, 1003 移动网络
 */
public class NetWorkChangeEvent {
    private int state;

    public NetWorkChangeEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
