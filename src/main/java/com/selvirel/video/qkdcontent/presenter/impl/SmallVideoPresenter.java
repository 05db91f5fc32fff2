package com.selvirel.video.qkdcontent.presenter.impl;

import com.norvarel.framework.core.utils.ThreadUtil;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.social.SocialEvent;
import com.selvirel.sdk.video.VideoEvent;
import com.selvirel.sdk.video.model.VideoListResponse;
import com.selvirel.video.qkdcontent.view.ISmallVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Loads the small videos page by page, as VideoPresenter does for the feed.
 */
public class SmallVideoPresenter {

    private final ISmallVideoView view;
    private EMRequest listRequest;
    private boolean refreshing;
    private int page;

    public SmallVideoPresenter(ISmallVideoView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    /**
     * The first page again (refresh) or the next one; ignored while a page is loading.
     */
    public void loadVideos(boolean refresh) {
        if (listRequest != null) {
            return;
        }
        refreshing = refresh;
        listRequest = QkdApi.video().getSmallRecommend(refresh ? 1 : page + 1);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (listRequest != null) {
            listRequest.cancel();
            listRequest = null;
        }
    }

    @Subscribe
    public void onVideoEvent(VideoEvent event) {
        ThreadUtil.runOnUiThread(() -> {
            if (listRequest == null || event.requestId != listRequest.requestId) {
                return;
            }
            listRequest = null;
            VideoListResponse response = (VideoListResponse) event.data;
            if (event.success && response != null && response.getData() != null) {
                page = refreshing ? 1 : page + 1;
                view.showVideos(response.getData().getList(), refreshing, response.getData().hasMore());
            } else {
                view.showError(event.msg);
            }
        });
    }

    @Subscribe
    public void onSocialEvent(SocialEvent event) {
    }
}
