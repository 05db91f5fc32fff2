package com.selvirel.sdk.social.model;

import com.google.gson.annotations.SerializedName;

/**
 * The token of the speech recognition service and its expiry (server millis).
 */
public class SpeechTokenModel {

    @SerializedName("token")
    private String token;

    @SerializedName("expire_time")
    private long expireTime;

    public String getToken() {
        return token;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
