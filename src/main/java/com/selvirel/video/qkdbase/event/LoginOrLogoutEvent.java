/*
 * Event signalling a login or logout; type is TYPE_LOGIN, TYPE_LOGOUT, or TYPE_NULL when the
 * no-argument constructor is used.
 */
package com.selvirel.video.qkdbase.event;

/**
 * 登录或退出事件
 */
public class LoginOrLogoutEvent {
    public static final int TYPE_NULL = -1;
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_LOGOUT = 1;

    public int type = TYPE_NULL;

    public LoginOrLogoutEvent() {
    }

    public LoginOrLogoutEvent(int type) {
        this.type = type;
    }
}
