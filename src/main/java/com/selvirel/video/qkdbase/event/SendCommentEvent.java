package com.selvirel.video.qkdbase.event;

/**
 * 发送评论事件
 */
public class SendCommentEvent {
}
