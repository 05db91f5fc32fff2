/*
 * Holds an album's title, cover image, intro, episode counts and tags as Gson reads them. It
 * offers getters only.
 */
package com.selvirel.sdk.video.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An album (a series of episodes).
 */
public class AlbumModel implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("cover_image")
    private String coverImage;

    @SerializedName("intro")
    private String intro;

    /**
     * A JSON reply without this field leaves the value at 0. The same holds for total_ep.
     */
    @SerializedName("update_ep")
    private int updateEpValue;

    @SerializedName("total_ep")
    private int totalEpValue;

    // 逗号分隔
    @SerializedName("tags")
    private String tags;

    public String getTitle() {
        return title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getIntro() {
        return intro;
    }

    public int getUpdateEpValue() {
        return updateEpValue;
    }

    public int getTotalEpValue() {
        return totalEpValue;
    }

    /**
     * Returns the raw string unsplit; callers split it themselves.
     */
    public String getTags() {
        return tags;
    }
}
