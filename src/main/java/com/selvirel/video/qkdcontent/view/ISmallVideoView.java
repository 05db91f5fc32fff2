package com.selvirel.video.qkdcontent.view;

import com.selvirel.sdk.video.model.VideoItemModel;

import java.util.List;

/**
 * A video list that its presenter fills page by page (the small videos; the feed extends it).
 */
public interface ISmallVideoView {

    /**
     * A loaded page; refresh replaces the list, else the page is appended.
     */
    void showVideos(List<VideoItemModel> videos, boolean refresh, boolean hasMore);

    void showError(String msg);
}
