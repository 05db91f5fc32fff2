package com.selvirel.video.qkdbase.ad.listener;

/**
 * Tells the screen when an ad video starts showing and when it stops (ended, failed or given up).
 */
public interface OnAdVideoPlayListener {

    void onVideoStart();

    void onVideoStop();
}
