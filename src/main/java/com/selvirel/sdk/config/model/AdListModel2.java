/*
 * Holds one ad placement: an enable flag, splash timing and frequency settings, a content-ad
 * interval and the list of AdItemModel2 sources. isAdUseable and splashAdShowByRegister turn their
 * codes into booleans by comparing with 1. The other getters return the stored values.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdListModel2 {

    @SerializedName("enable")
    private int enable;

    //动画植入间隔
    @SerializedName("play_seconds")
    private int contentAdPlaySeconds;

    /**
     * The countdown defaults to 5 when "splash_countdown_time" is absent. The other splash ints
     * default to 0.
     */
    @SerializedName("splash_countdown_time")
    private int splashAdPlaySeconds = 5;

    @SerializedName("splash_show_type")
    private int splashAdShowType;

    @SerializedName("splash_launch_times")
    private int splashAdLaunchTimes;

    @SerializedName("splash_register_days")
    private int splashAdRegisterDays;

    @SerializedName("splash_launch_interval")
    private int splashAdLaunchInterval;

    @SerializedName("splash_max_times_pre_day")
    private int splashAdMaxTimesPreDay;

    /**
     * This is null when "ad_list" is absent, and getAdList returns it unchanged.
     */
    @SerializedName("ad_list")
    private List<AdItemModel2> adList;

    public List<AdItemModel2> getAdList() {
        return adList;
    }

    /**
     * Only an enable value of 1 counts as usable.
     */
    public boolean isAdUseable() {
        return enable == 1;
    }

    public int getContentAdPlaySeconds() {
        return contentAdPlaySeconds;
    }

    public int getSplashAdPlaySeconds() {
        return splashAdPlaySeconds;
    }

    /**
     * Only show type 1 returns true. 0 and any other value give false.
     */
    public boolean splashAdShowByRegister() {
        return splashAdShowType == 1;
    }

    public int getSplashAdLaunchTimes() {
        return splashAdLaunchTimes;
    }

    public int getSplashAdRegisterDays() {
        return splashAdRegisterDays;
    }

    public int getSplashAdLaunchInterval() {
        return splashAdLaunchInterval;
    }

    public int getSplashAdMaxTimesPreDay() {
        return splashAdMaxTimesPreDay;
    }
}
