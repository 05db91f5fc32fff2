package com.selvirel.video.qkdbase.widget.bottomtab;

import com.selvirel.video.qkdbase.R;

/**
 * 底部tab: 首页, 小视频, 我的
 */
public enum BottomTabType {
    HOME(R.string.tab_home),
    SMALL_VIDEO(R.string.tab_small_video),
    PERSON(R.string.tab_person);

    private final int titleRes;

    BottomTabType(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
