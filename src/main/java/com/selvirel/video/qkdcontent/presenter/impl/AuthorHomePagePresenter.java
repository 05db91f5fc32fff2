package com.selvirel.video.qkdcontent.presenter.impl;

import com.selvirel.sdk.author.AuthorEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * The author home page presenter, as far as the EventBus index names it: its handler only.
 */
public class AuthorHomePagePresenter {

    @Subscribe
    public void onAuthorEvent(AuthorEvent event) {
    }
}
