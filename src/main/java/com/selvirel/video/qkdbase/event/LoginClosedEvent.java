package com.selvirel.video.qkdbase.event;

/**
 * 登录页关闭事件
 */
public class LoginClosedEvent {
}
