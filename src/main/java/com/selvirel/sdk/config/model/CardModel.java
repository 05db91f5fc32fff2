package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * One popup card of the server: its key, its page and its content.
 */
public class CardModel {

    @SerializedName("key")
    private String key;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
