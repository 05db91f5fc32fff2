package com.selvirel.video.qkdbase.event;

/**
 * 列表加载完成事件
 */
public class LoadFinishEvent {
}
