package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * The newest version the server offers. A gray release is compared by version number, other
 * releases by their operate count.
 */
public class VersionCheckBody {

    @SerializedName("version")
    private int version;

    @SerializedName("is_gray")
    private int isGray;

    @SerializedName("operate_count")
    private long operateCount;

    public int getVersion() {
        return version;
    }

    public boolean isVersionGray() {
        return isGray == 1;
    }

    public long getOperateCountLong() {
        return operateCount;
    }
}
