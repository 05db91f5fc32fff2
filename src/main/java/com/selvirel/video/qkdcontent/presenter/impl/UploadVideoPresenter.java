package com.selvirel.video.qkdcontent.presenter.impl;

import com.selvirel.sdk.video.VideoEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * The video upload presenter, as far as the EventBus index names it: its handler only.
 */
public class UploadVideoPresenter {

    @Subscribe
    public void onVideoEvent(VideoEvent event) {
    }
}
