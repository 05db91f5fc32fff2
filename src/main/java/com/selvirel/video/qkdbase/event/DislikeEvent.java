package com.selvirel.video.qkdbase.event;

/**
 * 不感兴趣事件
 */
public class DislikeEvent {
}
