package com.selvirel.video.qkdbase.event;

/**
 * 关闭视频详情事件
 */
public class RemoveVideoDetailEvent {
}
