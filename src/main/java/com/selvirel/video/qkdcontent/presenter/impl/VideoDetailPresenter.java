package com.selvirel.video.qkdcontent.presenter.impl;

import com.norvarel.framework.core.utils.ThreadUtil;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.author.AuthorEvent;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.social.SocialEvent;
import com.selvirel.sdk.video.VideoEvent;
import com.selvirel.sdk.video.model.AlbumDetailResponse;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.sdk.video.model.VideoListResponse;
import com.selvirel.video.qkdcontent.view.IVideoDetailView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Loads what the detail page shows beside the video: the recommended videos and, for an album
 * episode, the album. Answers reach the view on the main thread.
 */
public class VideoDetailPresenter {

    private final IVideoDetailView view;
    private EMRequest albumRequest;
    private EMRequest recommendRequest;

    public VideoDetailPresenter(IVideoDetailView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    public void load(VideoItemModel video) {
        if (video.isVideoAlbum()) {
            albumRequest = QkdApi.video().getAlbumDetail(video.getAlbumId(), video.getId());
        }
        recommendRequest = QkdApi.video().getRecommend(video.getId());
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onVideoEvent(VideoEvent event) {
        ThreadUtil.runOnUiThread(() -> {
            if (albumRequest != null && event.requestId == albumRequest.requestId
                    && event.success && event.data != null) {
                view.showAlbum(((AlbumDetailResponse) event.data).getData());
            }
        });
    }

    @Subscribe
    public void onRecommendEvent(VideoEvent event) {
        ThreadUtil.runOnUiThread(() -> {
            if (recommendRequest != null && event.requestId == recommendRequest.requestId
                    && event.success && event.data != null) {
                VideoListResponse response = (VideoListResponse) event.data;
                view.showRecommend(response.getData() != null ? response.getData().getList() : null);
            }
        });
    }

    @Subscribe
    public void onRecommendContinueEvent(VideoEvent event) {
    }

    @Subscribe
    public void onSocialEvent(SocialEvent event) {
    }

    @Subscribe
    public void onReadVideoEvent(VideoEvent event) {
    }

    @Subscribe
    public void onAuthorEvent(AuthorEvent event) {
    }
}
