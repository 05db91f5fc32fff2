package com.selvirel.video.qkdbase.ad.listener;

/**
 * Actions of an ad shown in a video's content; content ads are not bound in this build.
 */
public interface OnContentAdActionListener {
}
