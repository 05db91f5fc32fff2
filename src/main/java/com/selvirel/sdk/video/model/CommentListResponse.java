/*
 * Gson target for one page of comments: the common Response fields plus a data object with the
 * items, the total count and a 0/1 more-pages flag.
 */
package com.selvirel.sdk.video.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.Response;

import java.util.List;

/**
 * One page of comments (or of the replies to a comment).
 */
public class CommentListResponse extends Response {

    @SerializedName("data")
    private CommentList data;

    public CommentList getData() {
        return data;
    }

    public static class CommentList {
        @SerializedName("list")
        private List<CommentItemModel> list;

        @SerializedName("total")
        private int total;

        @SerializedName("has_more")
        private int hasMore;

        public List<CommentItemModel> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        /**
         * Only 1 means another page exists; 0 or a missing field, which parses as 0, ends paging.
         */
        public boolean hasMore() {
            return hasMore == 1;
        }
    }
}
