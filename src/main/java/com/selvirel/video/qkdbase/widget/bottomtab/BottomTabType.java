package com.selvirel.video.qkdbase.widget.bottomtab;

import android.net.Uri;

import com.selvirel.video.qkdbase.R;

/**
 * 底部tab: 首页, 小视频, 我的
 */
public enum BottomTabType {
    HOME(R.string.tab_home, "video"),
    SMALL_VIDEO(R.string.tab_small_video, "small_video"),
    PERSON(R.string.tab_person, "person");

    private final int titleRes;
    /**
     * The tab's name in the main screen's "type" extra; the route that names this tab ends in
     * "main_" and this name (qkan://app/main_video …).
     */
    private final String type;

    BottomTabType(int titleRes, String type) {
        this.titleRes = titleRes;
        this.type = type;
    }

    /**
     * The tab a main-screen route names, or null.
     */
    public static BottomTabType fromRoute(Uri uri) {
        for (BottomTabType type : values()) {
            if (uri != null && ("main_" + type.type).equals(uri.getLastPathSegment())) {
                return type;
            }
        }
        return null;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getType() {
        return type;
    }
}
