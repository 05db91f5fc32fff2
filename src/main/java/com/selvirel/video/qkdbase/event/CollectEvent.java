package com.selvirel.video.qkdbase.event;

/**
 * 收藏事件
 */
public class CollectEvent {
}
