package com.selvirel.video.qkdbase.config;

import android.content.Context;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.util.SpUtil;

/**
 * The app's state as other parts ask for it.
 */
public class OS {

    public static boolean isLogin(Context context) {
        return AccountUtil.getInstance().isLogin(AccountUtil.getInstance().getUser());
    }

    /**
     * A device marked as a test device ("key_is_test_device") sends no reports.
     */
    public static boolean isReportEnabled() {
        return !SpUtil.get("key_is_test_device", false);
    }
}
