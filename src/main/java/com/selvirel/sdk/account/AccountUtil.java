package com.selvirel.sdk.account;

import android.text.TextUtils;

import com.selvirel.sdk.user.model.UserModel;

/**
 * The login state as the screens ask for it.
 */
public class AccountUtil {

    private static final AccountUtil instance = new AccountUtil();

    public static AccountUtil getInstance() {
        return instance;
    }

    /**
     * The signed-in member, or an empty model when nobody is signed in.
     */
    public UserModel getUser() {
        UserModel user = AccountInstance.getUser();
        return user == null ? new UserModel() : user;
    }

    public UserModel getUserModel() {
        return getUser();
    }

    public boolean isLogin(UserModel model) {
        return model != null && !TextUtils.isEmpty(model.getToken());
    }
}
