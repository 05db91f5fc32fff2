/*
 * Stand-in for the share SDK (the WeChat / QQ share panels and their config), which cannot be had
 * here: a share goes to the system share sheet with the title, text and link.
 */
package com.selvirel.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class SocialUtils {

    public static ShareConfig getShareConfig() {
        return new ShareConfig();
    }

    public static void share(Activity activity, ShareConfig config, String title, String desc, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(desc) ? url : desc + " " + url);
        activity.startActivity(Intent.createChooser(send, config.chooserTitle));
    }

    public static class ShareConfig {
        public String chooserTitle = "分享到";
    }
}
