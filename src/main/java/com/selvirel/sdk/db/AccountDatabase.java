/*
 * Keeps the signed-in member in the user_info table of qkd_account.db, keyed by member_id. There
 * is one lazily made instance: getInstance opens it on first use with the context from
 * ContextUtil, while getInstanceWithoutCreat only returns what exists.
 */
package com.selvirel.sdk.db;

import android.content.Context;

import com.selvirel.util.ContextUtil;

/**
 * The account database: the signed-in member.
 */
public class AccountDatabase extends BaseDatabase {

    public static final String TABLE_USER_INFO = "user_info";

    private static AccountDatabase instance;

    private AccountDatabase(Context context) {
        super(context, "qkd_account.db", new String[]{TABLE_USER_INFO},
                new String[]{"CREATE TABLE user_info (member_id TEXT PRIMARY KEY, token TEXT, nickname TEXT, avatar TEXT, telephone TEXT)"});
    }

    /**
     * Synchronized so two threads cannot each construct a separate helper.
     */
    public static synchronized AccountDatabase getInstance() {
        if (instance == null) {
            instance = new AccountDatabase(ContextUtil.getContext());
        }
        return instance;
    }

    /**
     * The open instance, or null when none was opened yet.
     */
    public static synchronized AccountDatabase getInstanceWithoutCreat() {
        return instance;
    }
}
