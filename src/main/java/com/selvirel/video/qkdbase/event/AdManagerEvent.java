package com.selvirel.video.qkdbase.event;

/**
 * 广告配置变化事件
 */
public class AdManagerEvent {
}
