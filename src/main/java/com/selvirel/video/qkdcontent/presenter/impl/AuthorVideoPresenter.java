package com.selvirel.video.qkdcontent.presenter.impl;

import com.selvirel.sdk.author.AuthorEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * The author's video list presenter, as far as the EventBus index names it: its handler only.
 */
public class AuthorVideoPresenter {

    @Subscribe
    public void onAuthorEvent(AuthorEvent event) {
    }
}
