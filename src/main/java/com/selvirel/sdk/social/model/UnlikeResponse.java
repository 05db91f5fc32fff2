package com.selvirel.sdk.social.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.Response;

/**
 * The reply of a like: the comment's like count after it.
 */
public class UnlikeResponse extends Response {

    @SerializedName("data")
    private LikeCount data;

    public LikeCount getData() {
        return data;
    }

    public static class LikeCount {
        @SerializedName("like_num")
        private int likeNum;

        public int getLikeNum() {
            return likeNum;
        }
    }
}
