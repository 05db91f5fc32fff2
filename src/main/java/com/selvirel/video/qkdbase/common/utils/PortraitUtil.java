package com.selvirel.video.qkdbase.common.utils;

import com.selvirel.video.qkdbase.R;

/**
 * Avatars.
 */
public class PortraitUtil {

    /**
     * The avatar shown for a member without one.
     */
    public static int getDefaultPortrait() {
        return R.drawable.content_portrait_default;
    }
}
