package com.selvirel.video.qkdbase.event;

/**
 * 隐藏布局事件
 */
public class HideLayoutEvent {
}
