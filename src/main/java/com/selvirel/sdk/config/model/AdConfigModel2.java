/*
 * Gathers the ad settings into one Gson-read object: a global enable flag, a feed action, one
 * AdListModel2 per placement (feeds, details, end ads, splash, game), and a few numeric limits
 * with defaults. isEnable and getCpcSubstitute turn their int codes into booleans by comparing
 * with 1. The other getters return the stored values, and any placement whose key is missing is
 * null.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

public class AdConfigModel2 {

    @SerializedName("enable")
    private int enable;

    @SerializedName("feed_ad_action")
    private FeedAdAction feedAdAction;

    /**
     * Each placement below is a separate AdListModel2 with its own enable flag. Turning the
     * top-level enable on does not switch placements on.
     */
    @SerializedName("video_feed_ad")
    private AdListModel2 videoFeedAd;

    @SerializedName("small_video_feed_ad")
    private AdListModel2 smallVideoFeedAd;

    @SerializedName("video_feed_end_ad")
    private AdListModel2 videoFeedEndAd;

    @SerializedName("small_video_detail_ad")
    private AdListModel2 smallVideoDetailAd;

    @SerializedName("small_video_content_ad")
    private AdListModel2 smallVideoContentAd;

    @SerializedName("video_detail_ad")
    private AdListModel2 videoDetailAd;

    @SerializedName("video_detail_end_ad")
    private AdListModel2 videoDetailEndAd;

    @SerializedName("splash_ad")
    private AdListModel2 splashAd;

    @SerializedName("pgl_game_ad")
    private AdListModel2 pglGameAd;

    /**
     * These initializers (5, 0, 0 and 3) apply only when the matching key is missing from the
     * JSON.
     */
    @SerializedName("end_ad_close_time")
    private int endAdCloseTime = 5;

    @SerializedName("cpc_substitute")
    private int cpcSubstitute = 0;

    @SerializedName("cache_valid_time")
    private int cacheValidTime = 0;

    @SerializedName("max_ad_pool_size")
    private int maxAdPoolSize = 3;

    @SerializedName("ad_version")
    private String adVersion;

    public boolean isEnable() {
        return enable == 1;
    }

    /**
     * Despite its get prefix, this returns a boolean that is true only when the code is 1.
     */
    public boolean getCpcSubstitute() {
        return cpcSubstitute == 1;
    }

    public int getEndAdCloseTime() {
        return endAdCloseTime;
    }

    public int getCacheValidTime() {
        return cacheValidTime;
    }

    public int getMaxAdPoolSize() {
        return maxAdPoolSize;
    }

    public String getAdVersion() {
        return adVersion;
    }

    public AdListModel2 getVideoFeedAd() {
        return videoFeedAd;
    }

    public AdListModel2 getVideoDetailAd() {
        return videoDetailAd;
    }

    public AdListModel2 getSmallVideoFeedAd() {
        return smallVideoFeedAd;
    }

    public AdListModel2 getSmallVideoDetailAd() {
        return smallVideoDetailAd;
    }

    public AdListModel2 getVideoFeedEndAd() {
        return videoFeedEndAd;
    }

    public AdListModel2 getVideoDetailEndAd() {
        return videoDetailEndAd;
    }

    public AdListModel2 getSmallVideoContentAd() {
        return smallVideoContentAd;
    }

    public AdListModel2 getSplashAd() {
        return splashAd;
    }

    public FeedAdAction getFeedAdAction() {
        return feedAdAction;
    }

    public AdListModel2 getPglGameAd() {
        return pglGameAd;
    }
}
