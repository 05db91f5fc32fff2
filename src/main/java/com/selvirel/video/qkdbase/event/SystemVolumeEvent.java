package com.selvirel.video.qkdbase.event;

/**
 * 系统音量变化事件
 */
public class SystemVolumeEvent {
}
