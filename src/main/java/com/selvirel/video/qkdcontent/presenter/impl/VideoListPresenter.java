package com.selvirel.video.qkdcontent.presenter.impl;

import com.norvarel.framework.core.utils.ThreadUtil;
import com.selvirel.sdk.network.BaseNetworkEvent;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.video.model.VideoListResponse;
import com.selvirel.video.qkdbase.event.LoadFinishEvent;
import com.selvirel.video.qkdcontent.view.ISmallVideoView;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads a video list page by page. One page is asked for at a time; the answer comes on the
 * posting thread and is handed to the view on the main thread. Each subclass declares its own
 * EventBus handlers (as the index lists them) and hands the list answers to onListEvent.
 */
public abstract class VideoListPresenter {

    private final ISmallVideoView view;
    private EMRequest listRequest;
    private boolean refreshing;
    private int page;

    VideoListPresenter(ISmallVideoView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    /**
     * Asks for one page of the list.
     */
    abstract EMRequest requestPage(int page);

    /**
     * The first page again (refresh) or the next one; ignored while a page is loading.
     */
    public void loadVideos(boolean refresh) {
        if (listRequest != null) {
            return;
        }
        refreshing = refresh;
        listRequest = requestPage(refresh ? 1 : page + 1);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (listRequest != null) {
            listRequest.cancel();
            listRequest = null;
        }
    }

    void onListEvent(BaseNetworkEvent event) {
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
            // 列表加载完成: the tab icon that a second tap set spinning stops.
            EventBus.getDefault().post(new LoadFinishEvent());
        });
    }
}
