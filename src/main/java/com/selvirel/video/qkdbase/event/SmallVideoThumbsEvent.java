package com.selvirel.video.qkdbase.event;

/**
 * 小视频点赞事件
 */
public class SmallVideoThumbsEvent {
}
