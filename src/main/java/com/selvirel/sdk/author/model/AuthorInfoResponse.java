package com.selvirel.sdk.author.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.Response;
import com.selvirel.sdk.user.model.Author;

public class AuthorInfoResponse extends Response {

    @SerializedName("data")
    private AuthorInfo data;

    public AuthorInfo getData() {
        return data;
    }

    /**
     * The author with the asking member's follow flag, as on a video: "1" 已关注, "2" 未关注.
     */
    public static class AuthorInfo extends Author {
        @SerializedName("has_follow")
        private String hasFollow;

        public String getHasFollow() {
            return hasFollow;
        }
    }
}
