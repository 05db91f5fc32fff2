/*
 * Gson-mapped top tooltip: display text, a click string, an id, and an integer flag for whether a
 * click dismisses it.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopToolTip implements Serializable {

    /**
     * Named values for mIsClickDisappear. A missing "is_click_disappear" key leaves the int at 0,
     * which matches IS_CLICK_DISAPPEAR_NO.
     */
    public static final int IS_CLICK_DISAPPEAR_NO = 0;
    public static final int IS_CLICK_DISAPPEAR_YES = 1;

    @SerializedName("text")
    private String mText;

    @SerializedName("click")
    private String mClick;

    @SerializedName("id")
    private String mId;

    @SerializedName("is_click_disappear")
    private int mIsClickDisappear;

    public String getmText() {
        return mText;
    }

    public void setmText(String mText) {
        this.mText = mText;
    }

    public String getmClick() {
        return mClick;
    }

    public void setmClick(String mClick) {
        this.mClick = mClick;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    /**
     * Returns the raw int, so values other than 0 and 1 pass through unchanged and callers see
     * exactly what the server sent.
     */
    public int getmIsClickDisappear() {
        return mIsClickDisappear;
    }

    public void setmIsClickDisappear(int mIsClickDisappear) {
        this.mIsClickDisappear = mIsClickDisappear;
    }
}
