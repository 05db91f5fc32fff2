/*
 * Response subclass whose JSON "data" object Gson maps to a CheckInConfig. getData returns null
 * when that key is absent.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.Response;

public class CheckInResponse extends Response {

    @SerializedName("data")
    private CheckInConfig data;

    public CheckInConfig getData() {
        return data;
    }

    public void setData(CheckInConfig data) {
        this.data = data;
    }
}
