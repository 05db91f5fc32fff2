/*
 * Persists offline videos in InfoDatabase: one row per entity across twelve columns, with
 * smallVideo stored as 1 or 0. Reading maps each row back by the positions in COLUMNS. Deleting
 * removes rows by video_id.
 */
package com.selvirel.sdk.video.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvirel.sdk.db.InfoDatabase;
import com.selvirel.sdk.video.model.db.OfflineVideoEntity;

import java.util.ArrayList;
import java.util.List;

public class OfflineVideoRepositoryImpl implements IOfflineVideoRepository {

    /**
     * getAllOfflineVideos reads by position in this array, so inserting or reordering a name here
     * shifts every index it uses.
     */
    private static final String[] COLUMNS = {"video_id", "url", "title", "cover_image", "duration", "file_path",
            "current_size", "total_size", "width", "height", "small_video", "status"};

    @Override
    public void saveOfflineVideo(OfflineVideoEntity entity) {
        ContentValues values = new ContentValues();
        values.put("video_id", entity.getVideoId());
        values.put("url", entity.getUrl());
        values.put("title", entity.getTitle());
        values.put("cover_image", entity.getCoverImage());
        values.put("duration", entity.getDuration());
        values.put("file_path", entity.getFilePath());
        values.put("current_size", entity.getCurrentSize());
        values.put("total_size", entity.getTotalSize());
        values.put("width", entity.getWidth());
        values.put("height", entity.getHeight());
        // Stored as 1 or 0 and read back as "== 1", so any other stored value reads as false.
        values.put("small_video", entity.isSmallVideo() ? 1 : 0);
        values.put("status", entity.getStatus());
        // With CONFLICT_REPLACE, saving an entity that clashes with a stored row overwrites that
        // row, for example when only its progress or status changed.
        InfoDatabase.getInstance().getWritableDatabase()
                .insertWithOnConflict(InfoDatabase.TABLE_OFFLINE_VIDEO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public List<OfflineVideoEntity> getAllOfflineVideos() {
        List<OfflineVideoEntity> list = new ArrayList<>();
        // No orderBy is given, so the row order is whatever SQLite returns.
        try (Cursor cursor = InfoDatabase.getInstance().getReadableDatabase().query(InfoDatabase.TABLE_OFFLINE_VIDEO,
                COLUMNS, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                OfflineVideoEntity entity = new OfflineVideoEntity();
                entity.setVideoId(cursor.getString(0));
                entity.setUrl(cursor.getString(1));
                entity.setTitle(cursor.getString(2));
                entity.setCoverImage(cursor.getString(3));
                // duration is kept and read as text, not as a number.
                entity.setDuration(cursor.getString(4));
                entity.setFilePath(cursor.getString(5));
                // Both sizes are read as doubles, matching the getters the save side stores.
                entity.setCurrentSize(cursor.getDouble(6));
                entity.setTotalSize(cursor.getDouble(7));
                entity.setWidth(cursor.getInt(8));
                entity.setHeight(cursor.getInt(9));
                entity.setSmallVideo(cursor.getInt(10) == 1);
                entity.setStatus(cursor.getInt(11));
                list.add(entity);
            }
        }
        return list;
    }

    @Override
    public void deleteOfflineVideo(String videoId) {
        // A videoId with no matching row deletes nothing and raises no error. A null videoId is
        // rejected by the argument binding with IllegalArgumentException.
        InfoDatabase.getInstance().getWritableDatabase()
                .delete(InfoDatabase.TABLE_OFFLINE_VIDEO, "video_id = ?", new String[]{videoId});
    }
}
