/*
 * Push and resident-bar settings parsed by Gson. It includes a nested Badge, whose getters clamp
 * server values into fixed bounds, and a nested carousel config holding a refresh interval and a
 * picture list. Defaults cover absent keys: the daily limit falls back to 100 and the picture list
 * to an empty list.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushConfig implements Serializable {

    /**
     * 是否启用常驻栏
     */
    @SerializedName("enable_resident_bar")
    private int enableResidentBar;

    /**
     * 常驻栏轮播图及刷新间隔
     */
    @SerializedName("resident_bar_loop_pic")
    private ResidentBarLoopPic mResidentBarLoopPic;

    @SerializedName("badge")
    private Badge badge;

    /**
     * Defaults to 100 when "daily_limit" is missing. A value sent explicitly, including 0,
     * replaces it.
     */
    @SerializedName("daily_limit")
    private int dailyLimit = 100;

    public int getEnableResidentBar() {
        return enableResidentBar;
    }

    public void setEnableResidentBar(int enableResidentBar) {
        this.enableResidentBar = enableResidentBar;
    }

    public ResidentBarLoopPic getmResidentBarLoopPic() {
        return mResidentBarLoopPic;
    }

    public void setmResidentBarLoopPic(ResidentBarLoopPic mResidentBarLoopPic) {
        this.mResidentBarLoopPic = mResidentBarLoopPic;
    }

    public Badge getBadge() {
        return badge;
    }

    public void setBadge(Badge badge) {
        this.badge = badge;
    }

    public int getDailyLimit() {
        return dailyLimit;
    }

    public void setDailyLimit(int dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public static class Badge implements Serializable {

        public static final int AMOUNT_MAX = 10;
        public static final int UPPER_MAX = 99;
        public static final int PERIOD_MIN = 120;

        private int period;
        private int amount;
        private int upper;

        /**
         * Raises the period to at least PERIOD_MIN: 60 becomes 120, while 300 stays 300.
         */
        public int getPeriod() {
            return period > PERIOD_MIN ? period : PERIOD_MIN;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        /**
         * Caps the amount at AMOUNT_MAX but sets no lower bound: 15 becomes 10, 3 stays 3, and -2
         * stays -2.
         */
        public int getAmount() {
            return amount < AMOUNT_MAX ? amount : AMOUNT_MAX;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        /**
         * Caps at UPPER_MAX: 150 becomes 99, while 40 stays 40.
         */
        public int getUpper() {
            return upper < UPPER_MAX ? upper : UPPER_MAX;
        }

        public void setUpper(int upper) {
            this.upper = upper;
        }

        /**
         * Checks the raw fields, not the clamped getters. So period 60 passes here even though
         * getPeriod reports 120, and any zero or negative value fails.
         */
        public boolean isValidate() {
            return period > 0
                    && amount > 0
                    && upper > 0;
        }
    }

    public static class ResidentBarLoopPic implements Serializable {

        @SerializedName("second")
        private int mSecond;

        @SerializedName("pics")
        private List<String> mPics = new ArrayList<>();

        public int getmSecond() {
            return mSecond;
        }

        public void setmSecond(int mSecond) {
            this.mSecond = mSecond;
        }

        public List<String> getmPics() {
            return mPics;
        }

        public void setmPics(List<String> mPics) {
            this.mPics = mPics;
        }
    }
}
