package com.selvirel.sdk.video.db;

import com.selvirel.sdk.video.model.VideoItemModel;

import java.util.List;

public interface IHistoryRepository {

    /**
     * Records that the video was watched now.
     */
    void saveHistory(VideoItemModel item);

    /**
     * The watched videos, the last watched first.
     */
    List<VideoItemModel> getHistoryList();
}
