/*
 * Buffers watched videos in memory and flushes them to the history repository on save, with add
 * and the buffer swap synchronized on the instance.
 */
package com.selvirel.video.qkdbase.util;

import com.selvirel.sdk.QkdDBApi;
import com.selvirel.sdk.video.model.VideoItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 观看历史: the videos watched since the last save, written to the history database by save().
 */
public class VideoHistoryManager {
    private static final VideoHistoryManager instance = new VideoHistoryManager();
    private final List<VideoItemModel> watched = new ArrayList<>();

    public static VideoHistoryManager getInstance() {
        return instance;
    }

    public synchronized void add(VideoItemModel item) {
        // Null items are skipped; the same item added twice is saved twice.
        if (item != null) {
            watched.add(item);
        }
    }

    public void save() {
        List<VideoItemModel> items;
        // The copy and clear happen under the lock and the writes after it, so adds made during a
        // slow save are not blocked and go to the next save.
        synchronized (this) {
            items = new ArrayList<>(watched);
            watched.clear();
        }
        for (VideoItemModel item : items) {
            QkdDBApi.getHistoryRepository().saveHistory(item);
        }
    }
}
