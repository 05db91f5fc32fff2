/*
 * Supplies the recommended small-video request for a given page to VideoListPresenter and hands
 * every VideoEvent to its onListEvent.
 */
package com.selvirel.video.qkdcontent.presenter.impl;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.social.SocialEvent;
import com.selvirel.sdk.video.VideoEvent;
import com.selvirel.video.qkdcontent.view.ISmallVideoView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Loads the small videos page by page, as VideoPresenter does for the feed.
 */
public class SmallVideoPresenter extends VideoListPresenter {

    public SmallVideoPresenter(ISmallVideoView view) {
        super(view);
    }

    @Override
    EMRequest requestPage(int page) {
        // Only the page number changes between requests.
        return QkdApi.video().getSmallRecommend(page);
    }

    @Subscribe
    public void onVideoEvent(VideoEvent event) {
        onListEvent(event);
    }

    /**
     * Social events reach this presenter but change nothing.
     */
    @Subscribe
    public void onSocialEvent(SocialEvent event) {
    }
}
