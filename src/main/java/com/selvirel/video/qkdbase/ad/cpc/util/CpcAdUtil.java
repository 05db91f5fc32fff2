package com.selvirel.video.qkdbase.ad.cpc.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elvenor.advlib.core.MaterialAdapter;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.ad.AdManager2;

/**
 * CPC广告工具
 */
public class CpcAdUtil {

    /**
     * Starts the CPC ads by asking for the ad configuration; the main screen calls it when it is
     * created.
     */
    public static void init(Context context) {
        AdManager2.getInstance().fetchConfig();
    }

    /**
     * Binds a view of the ad, shown in container at that list position, to the SDK for exposure.
     */
    public static void bindView(MaterialAdapter adapter, View view, View container, int position) {
        if (adapter != null && view != null) {
            adapter.registerView(view, container, position);
        }
    }

    public static boolean isAppInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            ContextUtil.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
