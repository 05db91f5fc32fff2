/*
 * Plain holder filled through setters rather than parsed from JSON, since its fields carry no
 * serialized names. A caller sets the ad's media, title and target, and can store a play position
 * in it and read that position back later.
 */
package com.selvirel.sdk.video.model;

/**
 * The ad shown in a player: its type (1 image, 2 video), media, target and play position.
 */
public class CpcAdModel {
    private int type;
    private String adVideoUrl;
    private String adCoverImgUrl;
    private String adTargetUrl;
    private String adTitle;
    /**
     * Starts at 0 until setAdCurProgress is called. The value is kept exactly as given, with no
     * range check.
     */
    private long adCurProgress;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAdVideoUrl() {
        return adVideoUrl;
    }

    public void setAdVideoUrl(String adVideoUrl) {
        this.adVideoUrl = adVideoUrl;
    }

    public String getAdCoverImgUrl() {
        return adCoverImgUrl;
    }

    public void setAdCoverImgUrl(String adCoverImgUrl) {
        this.adCoverImgUrl = adCoverImgUrl;
    }

    public void setAdTargetUrl(String adTargetUrl) {
        this.adTargetUrl = adTargetUrl;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public long getAdCurProgress() {
        return adCurProgress;
    }

    public void setAdCurProgress(long adCurProgress) {
        this.adCurProgress = adCurProgress;
    }
}
