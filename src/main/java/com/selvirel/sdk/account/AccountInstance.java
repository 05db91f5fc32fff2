package com.selvirel.sdk.account;

import com.selvirel.sdk.QkdDBApi;
import com.selvirel.sdk.db.AccountDatabase;
import com.selvirel.sdk.user.model.UserModel;

/**
 * Holds the signed-in member, kept in the account database so that it outlives the process.
 */
public class AccountInstance {

    /**
     * Whether the account lets the feed play videos by itself.
     */
    public static boolean autoPlayEnabled = true;

    private static UserModel user;
    private static boolean loaded;

    public static synchronized void signIn(UserModel model) {
        QkdDBApi.getUserInfoRepository().saveUserInfo(model);
        user = model;
        loaded = true;
    }

    /**
     * Forgets the member and wipes the account database.
     */
    public static synchronized void signOut() {
        // opened first: the reset wipes open databases only
        AccountDatabase.getInstance();
        QkdDBApi.resetDatabaseByType(QkdDBApi.TYPE_USER_INFO);
        user = null;
        loaded = true;
    }

    /**
     * The signed-in member, or null.
     */
    public static synchronized UserModel getUser() {
        if (!loaded) {
            user = QkdDBApi.getUserInfoRepository().getUserInfo();
            loaded = true;
        }
        return user;
    }
}
