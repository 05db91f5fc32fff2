/*
 * Carries the reply of IShareService.getNewsShare: "data" becomes NewsShare, whose title, desc,
 * url and icon are each null when the server omits them.
 */
package com.selvirel.sdk.share.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.Response;

public class NewsShareResponse extends Response {

    @SerializedName("data")
    private NewsShare data;

    /**
     * Null when the reply has no "data" object; check before reading a field.
     */
    public NewsShare getData() {
        return data;
    }

    /**
     * What a share of one content shows: title, text, link and image.
     */
    public static class NewsShare {
        @SerializedName("title")
        private String title;

        @SerializedName("desc")
        private String desc;

        @SerializedName("url")
        private String url;

        @SerializedName("icon")
        private String icon;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        public String getIcon() {
            return icon;
        }
    }
}
