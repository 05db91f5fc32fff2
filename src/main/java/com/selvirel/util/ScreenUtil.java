/*
 * Width and height come from Resources.getSystem rather than from an activity's resources. Both dp
 * conversions hand off to DensityUtil.dp2px.
 */
package com.selvirel.util;

import android.content.res.Resources;

/**
 * Screen sizes in pixels from the system display metrics.
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(float dp) {
        return DensityUtil.dp2px(dp);
    }

    public static int dip2px(float dp) {
        return DensityUtil.dp2px(dp);
    }
}
