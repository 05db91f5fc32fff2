/*
 * Keeps at most one member row in AccountDatabase's user-info table. Saving clears the table and
 * inserts the new row. Reading maps the first row back into a UserModel, or returns null when the
 * table is empty.
 */
package com.selvirel.sdk.user.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvirel.sdk.db.AccountDatabase;
import com.selvirel.sdk.user.model.UserModel;

public class UserInfoRepositoryImpl implements IUserInfoRepository {

    @Override
    public void saveUserInfo(UserModel model) {
        SQLiteDatabase db = AccountDatabase.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("member_id", model.getMemberId());
        values.put("token", model.getToken());
        values.put("nickname", model.getNickname());
        values.put("avatar", model.getAvatar());
        values.put("telephone", model.getTelephone());
        // The delete and the insert share one transaction. If something throws before
        // setTransactionSuccessful, endTransaction rolls back the delete too.
        db.beginTransaction();
        try {
            db.delete(AccountDatabase.TABLE_USER_INFO, null, null);
            db.insert(AccountDatabase.TABLE_USER_INFO, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public UserModel getUserInfo() {
        try (Cursor cursor = AccountDatabase.getInstance().getReadableDatabase().query(AccountDatabase.TABLE_USER_INFO,
                new String[]{"member_id", "token", "nickname", "avatar", "telephone"}, null, null, null, null, null)) {
            // An empty table means nobody is kept, which gives null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The cursor indices 0 to 4 follow the order of the projection above.
            return new UserModel(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4));
        }
    }
}
