/*
 * Holds the resolutions Gson parses from "res" and picks one of them for the current network,
 * comparing widths only.
 */
package com.selvirel.sdk.video.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The playable files of a video, one a resolution.
 */
public class VideoModel implements Serializable {

    @SerializedName("res")
    private List<VideoRes> res;

    /**
     * On Wi-Fi the largest resolution, otherwise the smallest; null when there is none.
     */
    public VideoRes getUsableVideoResDependOnNewWork(boolean wifi) {
        // Scans the list once. The first non-null entry seeds the choice, and a later one replaces
        // it only when its width is strictly larger on Wi-Fi or strictly smaller otherwise, so
        // ties keep the earlier entry. Example: widths 640, 1280, 1280 give the first 1280 on
        // Wi-Fi and 640 otherwise. A null or all-null list yields null.
        VideoRes usable = null;
        if (res != null) {
            for (VideoRes item : res) {
                if (item == null) {
                    continue;
                }
                if (usable == null || (wifi ? item.width > usable.width : item.width < usable.width)) {
                    usable = item;
                }
            }
        }
        return usable;
    }

    public static class VideoRes implements Serializable {
        @SerializedName("url")
        private String url;

        // 如 "12.5M"
        @SerializedName("size")
        private String size;

        @SerializedName("width")
        private int width;

        @SerializedName("height")
        private int height;

        @SerializedName("duration")
        private String duration;

        public String getUrl() {
            return url;
        }

        public String getSize() {
            return size;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getDuration() {
            return duration;
        }

        /**
         * Width over height, with 0 returned when height is 0 so there is no division by zero.
         * Example: 1280x720 gives about 1.78.
         */
        public float videoRatio() {
            return height == 0 ? 0 : (float) width / height;
        }
    }
}
