package com.selvirel.video.qkdcontent.util;

import android.util.LruCache;

import com.selvirel.sdk.video.model.CommentItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the comments last loaded for a video, per page that shows them, for this process: a first
 * page (action 1) replaces what was kept, a later page is added to it.
 */
public class CommentCacheUtil {

    private static final int MAX_VIDEOS = 20;

    public enum CacheFrom {
        SMALL_VIDEO
    }

    private static final CommentCacheUtil instance = new CommentCacheUtil();

    private final LruCache<String, List<CommentItemModel>> cache = new LruCache<>(MAX_VIDEOS);

    public static CommentCacheUtil getInstance() {
        return instance;
    }

    /**
     * nextCursor is the cursor of a cursor-paged list; page-numbered lists pass null.
     */
    public synchronized void saveComments(CacheFrom from, List<CommentItemModel> comments, int action, String videoId, String nextCursor) {
        if (comments == null || videoId == null) {
            return;
        }
        String key = from + ":" + videoId;
        List<CommentItemModel> kept = action == 1 ? null : cache.get(key);
        kept = kept == null ? new ArrayList<>() : new ArrayList<>(kept);
        kept.addAll(comments);
        cache.put(key, kept);
    }

    /**
     * A copy of what is kept for the video, or null.
     */
    public synchronized List<CommentItemModel> getComments(CacheFrom from, String videoId) {
        List<CommentItemModel> kept = cache.get(from + ":" + videoId);
        return kept == null ? null : new ArrayList<>(kept);
    }
}
