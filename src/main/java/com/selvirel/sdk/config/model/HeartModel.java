/*
 * Maps the heartbeat reply: the "red_spot" object becomes RedSpotEntity, which holds the unread
 * message count and three flags (collect, offline and bookshelf). Gson leaves a flag false and the
 * count 0 when the server omits that field.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * The heartbeat reply: the red spots of the person tab.
 */
public class HeartModel {

    @SerializedName("red_spot")
    private RedSpotEntity redSpot;

    /**
     * Null when the reply has no "red_spot" object, so check it before reading a flag.
     */
    public RedSpotEntity getRedSpot() {
        return redSpot;
    }

    public static class RedSpotEntity {
        // 未读消息数
        @SerializedName("message")
        private int message;

        @SerializedName("collect")
        private boolean collect;

        @SerializedName("offline")
        private boolean offline;

        @SerializedName("bookshelf")
        private boolean bookshelf;

        public int getMessage() {
            return message;
        }

        public boolean isCollect() {
            return collect;
        }

        public boolean isOffline() {
            return offline;
        }

        public boolean isBookshelf() {
            return bookshelf;
        }
    }
}
