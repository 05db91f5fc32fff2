package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The place for an ad shown in a video's content; content ads are not bound in this build.
 */
public class AdContentLayout extends FrameLayout {

    public AdContentLayout(Context context) {
        super(context);
    }
}
