/*
 * Carries the version check reply; "data" becomes VersionCheckBody, the result type of the
 * checkVersion call.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.Response;

public class VersionCheckResponse extends Response {

    @SerializedName("data")
    private VersionCheckBody data;

    public VersionCheckBody getData() {
        return data;
    }
}
