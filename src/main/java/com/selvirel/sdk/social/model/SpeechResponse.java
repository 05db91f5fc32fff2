package com.selvirel.sdk.social.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.Response;

/**
 * The reply of the speech recognition: the recognised text.
 */
public class SpeechResponse extends Response {

    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }
}
