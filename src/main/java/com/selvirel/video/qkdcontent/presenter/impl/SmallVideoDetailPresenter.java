package com.selvirel.video.qkdcontent.presenter.impl;

import com.selvirel.sdk.author.AuthorEvent;
import com.selvirel.sdk.social.SocialEvent;
import com.selvirel.sdk.video.VideoEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The small-video detail presenter, as far as the EventBus index names it: its handlers only.
 */
public class SmallVideoDetailPresenter {

    @Subscribe
    public void onAuthorEvent(AuthorEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(VideoEvent event) {
    }

    @Subscribe
    public void onSocialEvent(SocialEvent event) {
    }
}
