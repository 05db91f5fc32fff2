/*
 * Holds an uploader's id, nickname and avatar. Gson fills them from the JSON fields of the same
 * names, and the class has no setters.
 */
package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The uploader of a video.
 */
public class Author implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("avatar")
    private String avatar;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
