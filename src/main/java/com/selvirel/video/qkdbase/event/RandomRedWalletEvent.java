package com.selvirel.video.qkdbase.event;

/**
 * 随机红包事件
 */
public class RandomRedWalletEvent {
}
