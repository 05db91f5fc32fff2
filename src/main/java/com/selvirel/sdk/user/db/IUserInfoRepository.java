package com.selvirel.sdk.user.db;

import com.selvirel.sdk.user.model.UserModel;

public interface IUserInfoRepository {

    /**
     * Keeps model as the one signed-in member.
     */
    void saveUserInfo(UserModel model);

    /**
     * The kept member, or null.
     */
    UserModel getUserInfo();
}
