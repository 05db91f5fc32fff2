package com.selvirel.sdk.video.model;

import com.google.gson.annotations.SerializedName;

import com.selvirel.sdk.Response;

/**
 * An album as its detail page shows it: the album, its episodes and the one playing.
 */
public class AlbumDetailResponse extends Response {

    @SerializedName("data")
    private VideoItemModel data;

    public VideoItemModel getData() {
        return data;
    }
}
