/*
 * Holds one ad source entry, with its source code and a set of id strings, each one null when its
 * key is missing from the JSON.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

public class AdItemModel2 {
    //广告来源 1：穿山甲 2：广点通
    @SerializedName("ad_from")
    private int adFrom;

    /**
     * Each id below is a separate key, so an entry can carry any mix of them. The getters do not
     * check for null or empty values.
     */
    @SerializedName("ad_slot_id")
    private String adSlotId;

    @SerializedName("reward_id")
    private String rewardId;

    @SerializedName("full_id")
    private String fullId;

    @SerializedName("insert_id")
    private String insertId;

    @SerializedName("banner_id")
    private String bannerId;

    public int getAdFrom() {
        return adFrom;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public String getRewardId() {
        return rewardId;
    }

    public String getFullId() {
        return fullId;
    }

    public String getInsertId() {
        return insertId;
    }

    public String getBannerId() {
        return bannerId;
    }
}
