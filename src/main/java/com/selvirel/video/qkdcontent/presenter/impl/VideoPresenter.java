package com.selvirel.video.qkdcontent.presenter.impl;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.social.SocialEvent;
import com.selvirel.sdk.video.VideoEvent;
import com.selvirel.video.qkdcontent.view.ISmallVideoView;
import com.selvirel.video.qkdcontent.view.IVideoView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Loads a channel's feed page by page for the feed, or a label's videos for the label's list.
 */
public class VideoPresenter extends VideoListPresenter {

    private final String channelId;
    private final String label;

    public VideoPresenter(IVideoView view, String channelId) {
        this(view, channelId, null);
    }

    /**
     * With a label (its name), the videos of that label in place of the channel's.
     */
    public VideoPresenter(ISmallVideoView view, String channelId, String label) {
        super(view);
        this.channelId = channelId;
        this.label = label;
    }

    @Override
    EMRequest requestPage(int page) {
        return label != null ? QkdApi.video().getLabelList(label, page) : QkdApi.video().getVideoList(channelId, page);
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
