package com.selvirel.video.qkdcontent.presenter.impl;

import com.selvirel.sdk.video.HighLightEvent;
import com.selvirel.sdk.video.VideoEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The channel menu presenter, as far as the EventBus index names it: its handlers only.
 */
public class VideoMenuPresenter {

    @Subscribe
    public void onVideoEvent(VideoEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHighLightEvent(HighLightEvent event) {
    }
}
