package com.selvirel.video.qkdbase.event;

/**
 * 开屏广告事件
 */
public class SplashAdEvent {
}
