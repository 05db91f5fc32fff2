package com.selvirel.sdk.account;

import com.selvirel.sdk.QkdDBApi;
import com.selvirel.sdk.user.model.UserModel;

/**
 * Holds the signed-in member, kept in the account database so that it outlives the process.
 */
public class AccountInstance {

    /**
     * Whether the account lets the feed play videos by itself.
     */
    public static boolean g = true;

    private static UserModel user;

    public static synchronized void signIn(UserModel model) {
        QkdDBApi.getUserInfoRepository().saveUserInfo(model);
        user = model;
    }

    /**
     * Forgets the member and wipes the account database.
     */
    public static synchronized void signOut() {
        QkdDBApi.resetDatabaseByType(QkdDBApi.TYPE_USER_INFO);
        user = null;
    }

    /**
     * The signed-in member, or null.
     */
    public static synchronized UserModel getUser() {
        if (user == null) {
            user = QkdDBApi.getUserInfoRepository().getUserInfo();
        }
        return user;
    }
}
