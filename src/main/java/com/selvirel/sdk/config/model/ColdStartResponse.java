/*
 * Carries the cold-start reply; Gson maps its "data" object to ColdStartModel and leaves it null
 * if the reply lacks it.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.Response;

public class ColdStartResponse extends Response {

    @SerializedName("data")
    private ColdStartModel data;

    public ColdStartModel getData() {
        return data;
    }
}
