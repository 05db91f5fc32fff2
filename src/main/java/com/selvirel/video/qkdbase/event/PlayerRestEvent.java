package com.selvirel.video.qkdbase.event;

/**
 * 播放器重置事件
 */
public class PlayerRestEvent {
}
