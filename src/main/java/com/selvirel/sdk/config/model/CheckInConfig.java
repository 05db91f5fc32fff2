/*
 * Gson-mapped check-in state: the list of per-day rewards, the count of consecutive days, and a
 * flag for today that arrives as an integer.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckInConfig implements Serializable {
    @SerializedName("days_config")
    private List<CheckInModel> checkInConfig;

    @SerializedName("consecutive_days")
    private int consecutiveDays;

    @SerializedName("is_today_check")
    private int isTodayChecked;

    public List<CheckInModel> getCheckInConfig() {
        return checkInConfig;
    }

    public int getConsecutiveDays() {
        return consecutiveDays;
    }

    /**
     * Only the value 1 counts as checked. A value of 0, any other number, or a missing key (which
     * leaves the int default of 0) gives false.
     */
    public boolean isTodayChecked(){
        return isTodayChecked==1;
    }
}
