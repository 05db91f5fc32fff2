package com.selvirel.video.qkdbase.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvirel.sdk.config.BaseSPKey;
import com.selvirel.util.DensityUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;

/**
 * The one-time intro bubbles over the main tabs. The one over "我的" waits while a startup
 * permission dialog may still come, and is not shown again once seen or once the user opened the
 * tab; the one over "首页" (the video list) comes once the startup dialogs are through.
 */
public class MainTabIntroManager {
    private static final MainTabIntroManager instance = new MainTabIntroManager();
    private static final String KEY = "key_intro_main_person_tab";
    public static boolean waitForPermissionDialog;
    private PopupWindow popup;

    public static MainTabIntroManager getInstance() {
        return instance;
    }

    public boolean isPersonIntroShown() {
        return SpUtil.get(KEY, false);
    }

    public void showPersonIntro(Activity activity, View anchor) {
        if (!waitForPermissionDialog && !isPersonIntroShown()) {
            show(activity, anchor, "观看历史和离线视频都在这里", R.drawable.icon_clock_tips_right_bg, KEY);
        }
    }

    public void showVideoListIntro(Activity activity, View anchor) {
        if (!SpUtil.contains(BaseSPKey.introVideoList)) {
            show(activity, anchor, "再点一次首页，刷新视频列表", R.drawable.icon_clock_tips_left_bg, BaseSPKey.introVideoList);
        }
    }

    /**
     * Shows the bubble above the tab and records under the key that it was seen.
     */
    private void show(Activity activity, View anchor, String tip, int background, String key) {
        if (anchor == null || activity.isFinishing()) {
            return;
        }
        TextView text = new TextView(activity);
        text.setText(tip);
        text.setTextColor(activity.getResources().getColor(R.color.color_FFFCF0));
        text.setBackgroundResource(background);
        int padding = DensityUtil.dp2px(8);
        text.setPadding(padding, padding, padding, padding);
        text.setOnClickListener(v -> hideIntro());
        hideIntro();
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAsDropDown(anchor, 0, -anchor.getHeight() - DensityUtil.dp2px(40));
        SpUtil.put(key, true);
    }

    public void onPersonTabShown() {
        hideIntro();
        SpUtil.put(KEY, true);
    }

    public void hideIntro() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    public void release() {
        hideIntro();
    }
}
