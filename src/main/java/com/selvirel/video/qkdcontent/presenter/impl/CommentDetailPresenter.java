package com.selvirel.video.qkdcontent.presenter.impl;

import com.selvirel.sdk.social.SocialEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * The comment detail (replies) presenter, as far as the EventBus index names it: its handler only.
 */
public class CommentDetailPresenter {

    @Subscribe
    public void onSocialEvent(SocialEvent event) {
    }
}
