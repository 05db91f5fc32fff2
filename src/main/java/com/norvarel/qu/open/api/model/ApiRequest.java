/*
 * Holds the plain data classes that the JavaScript API handlers decode page arguments into, one
 * nested static class per request shape. The public field names line up with the JSON keys the
 * pages send. Aside from the mode defaults and a formatted toString on WebViewOptions, the classes
 * carry no behaviour.
 */
package com.norvarel.qu.open.api.model;

import java.util.HashMap;

public class ApiRequest {
    public static class WebViewOptions {
        public String url;
        /**
         * An options object whose JSON omits mode keeps the MODE_NORMAL default of 1.
         */
        public int mode = MODE_NORMAL;

        public final static int MODE_NORMAL = 1;
        public final static int MODE_STANDALONE = 2;

        @Override
        public String toString() {
            // A null url prints as "null", so default options with no url give "null 1".
            return String.format("%s %d", this.url, this.mode);
        }
    }
    public static class NavigationBarColor {
        public String foreColor;
        public String backgroundColor;
    }
    public static class ShareItem {
        public String title;
        public String desc;
        public String link;
        public String imgUrl;
        public String wayType;
        public String type;
        public int target;
        public PicsInfo[] pics;
    }

    public static class PicsInfo {
        public Pos pos;
        public String type;
        public String url;
        public ImageInfo image;

        public String background;

        /**
         * This Pos is separate from ImageInfo.Pos: it holds a point and a size, while the other
         * holds a point plus width and height.
         */
        private static class Pos {
            float x;
            float y;
            int size;
        }
    }

    public static class ImageInfo {
        public Pos pos;
        public String url;
        public boolean isCenter;
        private static class Pos {
            float x;
            float y;
            float width;
            float height;
        }
    }

    public static class SetStorageItem {
        public String key;
        public String value;
    }

    public static class GetStorageItem {
        public String key;
    }

    /**
     * The lower-case class names here are part of the type names as they stand and are referenced
     * that way.
     */
    public static class socialLoginItem {
        public String type;
    }

    public static class checkAppExistItem {
        public String packageName;
    }

    public static class TrackerData {
        public String app;
        public String page;
        public String module;
        public String event;
        public String element;
        public String action;
        public String topic;
        public String referer;
        /**
         * TrackerSdkApi fills this map from the extend_info JSON string, while TrackerApi maps it
         * directly from the object.
         */
        public HashMap<String, Object> extend_info;
    }

    public static class setClipboardDataItem {
        public String content;
    }

    public static class GetWxInfoItem {
        public String token;
    }
}
