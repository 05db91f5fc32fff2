/*
 * Wraps SQLiteOpenHelper for the app's databases: each subclass passes a file name, its table
 * names and their CREATE statements. reset deletes every row of each listed table but keeps the
 * tables.
 */
package com.selvirel.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One local SQLite database: its tables are made on first open and emptied by reset().
 */
public abstract class BaseDatabase extends SQLiteOpenHelper {

    private final String[] tables;
    private final String[] createSql;

    protected BaseDatabase(Context context, String name, String[] tables, String[] createSql) {
        // The version stays at 1, so onCreate runs only for a new file and the empty onUpgrade is
        // not reached.
        super(context, name, null, 1);
        this.tables = tables;
        this.createSql = createSql;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : createSql) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void reset() {
        SQLiteDatabase db = getWritableDatabase();
        for (String table : tables) {
            db.delete(table, null, null);
        }
    }
}
