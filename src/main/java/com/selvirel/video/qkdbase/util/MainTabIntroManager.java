package com.selvirel.video.qkdbase.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvirel.util.DensityUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;

/**
 * The one-time intro bubble over the "我的" tab. It waits while a startup permission dialog may
 * still come, and is not shown again once seen or once the user opened the tab.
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
        if (anchor == null || activity.isFinishing() || waitForPermissionDialog || isPersonIntroShown()) {
            return;
        }
        TextView text = new TextView(activity);
        text.setText("观看历史和离线视频都在这里");
        text.setTextColor(activity.getResources().getColor(R.color.color_FFFCF0));
        text.setBackgroundResource(R.drawable.icon_clock_tips_right_bg);
        int padding = DensityUtil.dp2px(8);
        text.setPadding(padding, padding, padding, padding);
        text.setOnClickListener(v -> hideIntro());
        hideIntro();
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAsDropDown(anchor, 0, -anchor.getHeight() - DensityUtil.dp2px(40));
        SpUtil.put(KEY, true);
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
