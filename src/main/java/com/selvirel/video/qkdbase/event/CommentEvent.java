package com.selvirel.video.qkdbase.event;

/**
 * 评论事件
 */
public class CommentEvent {
}
