package com.selvirel.video.qkdcontent.view;

import com.selvirel.sdk.video.model.VideoItemModel;

import java.util.List;

/**
 * The small-video list that SmallVideoPresenter fills.
 */
public interface ISmallVideoView {

    /**
     * A loaded page; refresh replaces the list, else the page is appended.
     */
    void showVideos(List<VideoItemModel> videos, boolean refresh, boolean hasMore);

    void showError(String msg);
}
