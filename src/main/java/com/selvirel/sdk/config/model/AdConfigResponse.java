/*
 * Wraps the ad configuration reply; Gson fills data from the "data" field of the JSON body.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.Response;

public class AdConfigResponse extends Response {

    @SerializedName("data")
    private AdConfigModel2 data;

    public AdConfigModel2 getData() {
        return data;
    }
}
