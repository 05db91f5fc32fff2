package com.selvirel.video.qkdbase.widget.bottomtab;

import android.net.Uri;

import com.selvirel.video.qkdbase.R;

/**
 * 底部tab: 首页, 小视频, 我的
 */
public enum BottomTabType {
    HOME(R.string.tab_home, "main_video"),
    SMALL_VIDEO(R.string.tab_small_video, "main_small_video"),
    PERSON(R.string.tab_person, "main_person");

    private final int titleRes;
    /** The last segment of the main screen's route that names this tab (qkan://app/main_video …). */
    private final String route;

    BottomTabType(int titleRes, String route) {
        this.titleRes = titleRes;
        this.route = route;
    }

    /**
     * The tab a main-screen route names, or null.
     */
    public static BottomTabType fromRoute(Uri uri) {
        for (BottomTabType type : values()) {
            if (uri != null && type.route.equals(uri.getLastPathSegment())) {
                return type;
            }
        }
        return null;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
