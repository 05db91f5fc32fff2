/*
 * Gson target for one page of feed items: the common Response fields plus data with the list and a
 * 0/1 more-pages flag.
 */
package com.selvirel.sdk.video.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.Response;

import java.util.List;

/**
 * One page of videos: a channel's feed, the small videos or the recommendations.
 */
public class VideoListResponse extends Response {

    @SerializedName("data")
    private VideoList data;

    public VideoList getData() {
        return data;
    }

    public static class VideoList {
        @SerializedName("list")
        private List<VideoItemModel> list;

        @SerializedName("has_more")
        private int hasMore;

        public List<VideoItemModel> getList() {
            return list;
        }

        /**
         * True only when the server sent 1; a missing flag parses as 0, which ends paging.
         */
        public boolean hasMore() {
            return hasMore == 1;
        }
    }
}
