/*
 * Carries the speech token reply; "data" maps to SpeechTokenModel with the token and its expiry
 * time.
 */
package com.selvirel.sdk.social.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.Response;

public class SpeechTokenResponse extends Response {

    @SerializedName("data")
    private SpeechTokenModel data;

    public SpeechTokenModel getData() {
        return data;
    }
}
