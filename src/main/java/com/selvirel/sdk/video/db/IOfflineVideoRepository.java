package com.selvirel.sdk.video.db;

import com.selvirel.sdk.video.model.db.OfflineVideoEntity;

import java.util.List;

public interface IOfflineVideoRepository {

    /**
     * Stores the video; one with the id of a stored video replaces it.
     */
    void saveOfflineVideo(OfflineVideoEntity entity);

    List<OfflineVideoEntity> getAllOfflineVideos();

    void deleteOfflineVideo(String videoId);
}
