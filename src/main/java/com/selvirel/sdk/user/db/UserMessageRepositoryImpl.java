/*
 * Reads and writes user messages in AppDatabase's message table. Reading returns every row, newest
 * time first, as new entities. Writing inserts each message with CONFLICT_REPLACE, so a message
 * already stored is overwritten column by column.
 */
package com.selvirel.sdk.user.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvirel.sdk.db.AppDatabase;
import com.selvirel.sdk.user.model.db.UserMessageEntity;

import java.util.ArrayList;
import java.util.List;

public class UserMessageRepositoryImpl implements IUserMessageRepository {

    @Override
    public List<UserMessageEntity> getAllUserMessagesInToList() {
        List<UserMessageEntity> list = new ArrayList<>();
        try (Cursor cursor = AppDatabase.getInstance().getReadableDatabase().query(AppDatabase.TABLE_USER_MESSAGE,
                new String[]{"id", "type", "content", "time"}, null, null, null, null, "time DESC")) {
            // An empty table gives an empty list, never null.
            while (cursor.moveToNext()) {
                UserMessageEntity entity = new UserMessageEntity();
                entity.id = cursor.getString(0);
                entity.type = cursor.getInt(1);
                entity.content = cursor.getString(2);
                entity.time = cursor.getLong(3);
                list.add(entity);
            }
        }
        return list;
    }

    @Override
    public void saveUserMessages(List<UserMessageEntity> messages) {
        SQLiteDatabase db = AppDatabase.getInstance().getWritableDatabase();
        // Each message is its own insert statement, with no transaction around the loop. An empty
        // list writes nothing.
        for (UserMessageEntity entity : messages) {
            ContentValues values = new ContentValues();
            values.put("id", entity.id);
            values.put("type", entity.type);
            values.put("content", entity.content);
            values.put("time", entity.time);
            // On a conflict with a unique key, REPLACE removes the old row and inserts this one,
            // so all four columns take the new values.
            db.insertWithOnConflict(AppDatabase.TABLE_USER_MESSAGE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
