package com.selvirel.sdk.video.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.Response;

/**
 * The reply of a voice upload: where the file can be fetched.
 */
public class UploadVoiceResponse extends Response {

    @SerializedName("data")
    private VoiceFile data;

    public VoiceFile getData() {
        return data;
    }

    public static class VoiceFile {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
