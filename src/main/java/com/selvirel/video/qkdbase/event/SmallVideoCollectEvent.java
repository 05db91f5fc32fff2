package com.selvirel.video.qkdbase.event;

/**
 * 小视频收藏事件
 */
public class SmallVideoCollectEvent {
}
