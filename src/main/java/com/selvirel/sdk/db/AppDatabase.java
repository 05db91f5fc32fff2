/*
 * Keeps the user's messages in the user_message table of qkd_app.db, keyed by id with type,
 * content and time. getInstance makes the single instance on its first call, using ContextUtil's
 * context.
 */
package com.selvirel.sdk.db;

import android.content.Context;

import com.selvirel.util.ContextUtil;

/**
 * The app's database: the user's messages.
 */
public class AppDatabase extends BaseDatabase {

    public static final String TABLE_USER_MESSAGE = "user_message";

    private static AppDatabase instance;

    private AppDatabase(Context context) {
        super(context, "qkd_app.db", new String[]{TABLE_USER_MESSAGE},
                new String[]{"CREATE TABLE user_message (id TEXT PRIMARY KEY, type INTEGER, content TEXT, time INTEGER)"});
    }

    public static synchronized AppDatabase getInstance() {
        // Later calls return the same helper, so all callers share one SQLiteOpenHelper.
        if (instance == null) {
            instance = new AppDatabase(ContextUtil.getContext());
        }
        return instance;
    }

    /**
     * The open instance, or null when none was opened yet.
     */
    public static synchronized AppDatabase getInstanceWithoutCreat() {
        return instance;
    }
}
