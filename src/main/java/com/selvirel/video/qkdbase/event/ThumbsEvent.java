package com.selvirel.video.qkdbase.event;

/**
 * 点赞事件
 */
public class ThumbsEvent {
}
