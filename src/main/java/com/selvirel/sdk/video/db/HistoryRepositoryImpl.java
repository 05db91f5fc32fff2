/*
 * Keeps watch history in HistoryDatabase. Each save stores the whole item as Gson JSON with its
 * video_id and the current time, replacing a conflicting row. Reading parses every row back,
 * newest first.
 */
package com.selvirel.sdk.video.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.selvirel.sdk.db.HistoryDatabase;
import com.selvirel.sdk.video.model.VideoItemModel;

import java.util.ArrayList;
import java.util.List;

public class HistoryRepositoryImpl implements IHistoryRepository {

    private final Gson gson = new Gson();

    @Override
    public void saveHistory(VideoItemModel item) {
        ContentValues values = new ContentValues();
        values.put("video_id", item.getId());
        // The item is stored as JSON, so only fields that Gson serialises survive a round trip.
        values.put("content", gson.toJson(item));
        // The wall-clock time of the save, in milliseconds. Saving the same video again gives it a
        // newer time, which moves it to the front of the list.
        values.put("watch_time", System.currentTimeMillis());
        HistoryDatabase.getInstance().getWritableDatabase()
                .insertWithOnConflict(HistoryDatabase.TABLE_HISTORY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Last watched first: the videos of one save share its time and were written in the order
     * they were watched.
     */
    @Override
    public List<VideoItemModel> getHistoryList() {
        List<VideoItemModel> list = new ArrayList<>();
        try (Cursor cursor = HistoryDatabase.getInstance().getReadableDatabase().query(HistoryDatabase.TABLE_HISTORY,
                new String[]{"content"}, null, null, null, null, "watch_time DESC, rowid DESC")) {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), VideoItemModel.class));
            }
        }
        return list;
    }
}
