/*
 * Holds the member's id, token, nickname, avatar and telephone. Gson fills it through the JSON
 * names (member_id and so on), and UserInfoRepositoryImpl fills it through the five-argument
 * constructor.
 */
package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in member. A model without a token is no signed-in member.
 */
public class UserModel {

    @SerializedName("member_id")
    private String memberId;

    @SerializedName("token")
    private String token;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("telephone")
    private String telephone;

    /**
     * Gson uses a no-argument constructor when one exists, leaving fields absent from the JSON
     * null.
     */
    public UserModel() {
    }

    /**
     * The argument order matches the column order that UserInfoRepositoryImpl reads.
     */
    public UserModel(String memberId, String token, String nickname, String avatar, String telephone) {
        this.memberId = memberId;
        this.token = token;
        this.nickname = nickname;
        this.avatar = avatar;
        this.telephone = telephone;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTelephone() {
        return telephone;
    }
}
