package com.selvirel.video.qkdcontent.model;

/**
 * 重新加载频道列表事件
 */
public class ReloadChannelListEvent {
}
