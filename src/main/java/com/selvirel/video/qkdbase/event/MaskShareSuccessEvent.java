package com.selvirel.video.qkdbase.event;

/**
 * 蒙层分享成功事件
 */
public class MaskShareSuccessEvent {
}
