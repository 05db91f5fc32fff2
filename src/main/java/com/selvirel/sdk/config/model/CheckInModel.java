/*
 * Gson-mapped entry for one check-in day: a reward amount and two icon strings, read from the
 * "icon" and "icon_done" keys.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckInModel implements Serializable {
    @SerializedName("reward_num")
    private int rewardNum;

    @SerializedName("icon")
    private String iconShow;

    @SerializedName("icon_done")
    private String iconCheckIn;

    public int getRewardNum() {
        return rewardNum;
    }

    public String getIconShow() {
        return iconShow;
    }

    public String getIconCheckIn() {
        return iconCheckIn;
    }
}
