package com.selvirel.video.qkdbase.event;

/**
 * 弹窗显示状态事件
 */
public class DialogShowStateEvent {
}
