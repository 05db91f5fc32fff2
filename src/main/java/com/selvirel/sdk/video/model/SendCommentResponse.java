package com.selvirel.sdk.video.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.Response;

/**
 * The reply of a sent comment or reply: the comment as stored.
 */
public class SendCommentResponse extends Response {

    @SerializedName("data")
    private CommentItemModel data;

    public CommentItemModel getData() {
        return data;
    }
}
