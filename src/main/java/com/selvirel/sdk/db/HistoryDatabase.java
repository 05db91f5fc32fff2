/*
 * Keeps the watch history in the history table of qkd_history.db, one row per video_id with
 * content and watch_time, behind a single lazily made instance.
 */
package com.selvirel.sdk.db;

import android.content.Context;

import com.selvirel.util.ContextUtil;

/**
 * The watch history.
 */
public class HistoryDatabase extends BaseDatabase {

    public static final String TABLE_HISTORY = "history";

    private static HistoryDatabase instance;

    private HistoryDatabase(Context context) {
        super(context, "qkd_history.db", new String[]{TABLE_HISTORY},
                new String[]{"CREATE TABLE history (video_id TEXT PRIMARY KEY, content TEXT, watch_time INTEGER)"});
    }

    public static synchronized HistoryDatabase getInstance() {
        if (instance == null) {
            instance = new HistoryDatabase(ContextUtil.getContext());
        }
        return instance;
    }

    /**
     * The open instance, or null when none was opened yet.
     */
    public static synchronized HistoryDatabase getInstanceWithoutCreat() {
        // Returns null before the first getInstance, so a caller must check before use.
        return instance;
    }
}
