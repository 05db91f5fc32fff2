package com.selvirel.share.util;

/**
 * dp to px without a context, so it also serves static initialisers.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        return com.selvirel.util.DensityUtil.dp2px(dp);
    }
}
