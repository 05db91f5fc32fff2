package com.selvirel.video.qkdbase.event;

/**
 * 广告点击事件
 */
public class AdClickEvent {
}
