/*
 * Keeps videos saved for offline watching in the offline_video table of qkd_info.db. Each video_id
 * has one row holding its URL, file path, current and total size, dimensions and status.
 * getInstance makes the single instance on its first call.
 */
package com.selvirel.sdk.db;

import android.content.Context;

import com.selvirel.util.ContextUtil;

/**
 * The content database: the videos kept for offline watching.
 */
public class InfoDatabase extends BaseDatabase {

    public static final String TABLE_OFFLINE_VIDEO = "offline_video";

    private static InfoDatabase instance;

    private InfoDatabase(Context context) {
        // current_size and total_size are REAL; width, height, small_video and status are INTEGER.
        // The only key is video_id.
        super(context, "qkd_info.db", new String[]{TABLE_OFFLINE_VIDEO},
                new String[]{"CREATE TABLE offline_video (video_id TEXT PRIMARY KEY, url TEXT, title TEXT, cover_image TEXT, duration TEXT, file_path TEXT, current_size REAL, total_size REAL, width INTEGER, height INTEGER, small_video INTEGER, status INTEGER)"});
    }

    public static synchronized InfoDatabase getInstance() {
        if (instance == null) {
            instance = new InfoDatabase(ContextUtil.getContext());
        }
        return instance;
    }

    /**
     * The open instance, or null when none was opened yet.
     */
    public static synchronized InfoDatabase getInstanceWithoutCreat() {
        return instance;
    }
}
