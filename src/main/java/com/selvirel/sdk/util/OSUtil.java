package com.selvirel.sdk.util;

import android.content.Context;

import com.norvarel.platform.quid.QuidUtils;
import com.selvirel.sdk.BuildConfig;
import com.selvirel.sdk.account.AccountUtil;

/**
 * The identities a request carries: tk is the device (its quid), tuid and token the signed-in
 * member (empty when nobody is signed in).
 */
public class OSUtil {

    public static String getTk(Context context) {
        return QuidUtils.getQuid(context);
    }

    public static String getDeviceToken(Context context) {
        return getTk(context);
    }

    public static String getTuid(Context context) {
        String memberId = AccountUtil.getInstance().getUser().getMemberId();
        return memberId == null ? "" : memberId;
    }

    public static String getToken(Context context) {
        String token = AccountUtil.getInstance().getUser().getToken();
        return token == null ? "" : token;
    }

    public static String getInnoVersion() {
        return BuildConfig.VERSION_NAME;
    }
}
