// Stand-in for the phone / WeChat sign-in service: it signs a member in on this device, with no
// server, and keeps the member through the sdk's AccountInstance.
package com.selvirel.video.qkduser.login;

import com.selvirel.sdk.account.AccountInstance;
import com.selvirel.sdk.user.model.UserModel;

import java.util.UUID;

public class LocalSignIn {

    /**
     * Signs in the member of the phone number: the same number gives the same member, each sign-in
     * a new token.
     */
    public static UserModel signIn(String telephone) {
        String memberId = String.valueOf(Math.abs((long) telephone.hashCode()));
        String nickname = "趣看用户" + telephone.substring(telephone.length() - 4);
        UserModel model = new UserModel(memberId, UUID.randomUUID().toString(), nickname, "", telephone);
        AccountInstance.signIn(model);
        return model;
    }
}
