package com.selvirel.video.qkdcontent.presenter.impl;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.social.SocialEvent;
import com.selvirel.sdk.video.VideoEvent;
import com.selvirel.video.qkdcontent.view.IVideoView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Loads a channel's feed page by page for the feed.
 */
public class VideoPresenter extends VideoListPresenter {

    private final String channelId;

    public VideoPresenter(IVideoView view, String channelId) {
        super(view);
        this.channelId = channelId;
    }

    @Override
    EMRequest requestPage(int page) {
        return QkdApi.video().getVideoList(channelId, page);
    }

    @Subscribe
    public void onVideoEvent(VideoEvent event) {
        onListEvent(event);
    }

    @Subscribe
    public void onRecommendVideoEvent(VideoEvent event) {
    }

    @Subscribe
    public void onInsertVideoEvent(VideoEvent event) {
    }

    @Subscribe
    public void onReadVideoEvent(VideoEvent event) {
    }

    @Subscribe
    public void onVideoEvent(SocialEvent event) {
    }
}
