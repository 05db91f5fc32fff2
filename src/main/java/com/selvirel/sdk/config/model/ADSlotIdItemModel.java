/*
 * Describes one ad slot entry: its type, a show percentage, the slot id, targeting fields (gender,
 * age, keywords) and two extra strings. isShow turns the percentage into a random per-call
 * decision, and isGenderFemale compares gender with GENDER_FEMALE. Fields that are absent from the
 * JSON stay at their defaults; percent defaults to 50.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

import java.util.Random;

@Deprecated
public class ADSlotIdItemModel {
    /**
     * These codes are matched against the value getType returns.
     */
    public static final int AD_TYPE_BIG_IMG = 1;
    public static final int AD_TYPE_VIDEO = 2;
    public static final int AD_TYPE_TEXT_IMG = 3;

    /**
     * type : 2
     * percent : 50
     * ad_slot_id : AD_SLOT_ID
     * gender: 2
     * age : xx
     * keywords : 关键字1.关键字2
     * 额外参数用于华为厂商：
     * extra_user_data : String，用户画像
     * extra_data : String，服务器回调服务器的数据在最终adsClick回调中返回
     */

    @SerializedName("type")
    private int type;
    @SerializedName("percent")
    private int percent = 50;
    @SerializedName("ad_slot_id")
    private String adSlotId;
    /**
     * gender, age and keywords have no SerializedName, so Gson matches them to JSON keys with
     * exactly these field names.
     */
    private int gender;
    private int age;
    private String keywords;
    @SerializedName("extra_user_data")
    private String extraUserData;
    @SerializedName("extra_data")
    private String extraData;

    public static final int GENDER_FEMALE = 2;

    public boolean isShow() {
        // nextInt(100)+1 yields 1 to 100, so the chance of true is percent out of 100. For
        // example, percent 30 passes on 1 to 30. A percent of 0 or less never shows, 100 or more
        // always shows, and each call builds a fresh Random.
        return new Random().nextInt(100) + 1 <= percent;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public int getPercent() {
        return percent;
    }

    public int getType() {
        return type;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getExtraUserData() {
        return extraUserData;
    }

    public String getExtraData() {
        return extraData;
    }

    /**
     * Only gender 2 counts. A gender of 0 from a missing key gives false.
     */
    public boolean isGenderFemale() {
        return gender == GENDER_FEMALE;
    }
}
