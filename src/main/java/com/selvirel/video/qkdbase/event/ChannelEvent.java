package com.selvirel.video.qkdbase.event;

/**
 * 频道变化事件
 */
public class ChannelEvent {
}
