/*
 * Carries the heartbeat reply; Gson maps its "data" object to HeartModel, which getData returns.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.Response;

public class HeartResponse extends Response {

    @SerializedName("data")
    private HeartModel data;

    public HeartModel getData() {
        return data;
    }
}
