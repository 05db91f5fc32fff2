package com.selvirel.video.qkdcontent.model;

/**
 * 关注作者事件
 */
public class FollowAuthorEvent {
}
