package com.selvirel.video.qkduser.widget.slidview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The person tab's banner area; it stays hidden while there is no banner to show.
 */
public class BannerSlideShowView extends FrameLayout {

    public BannerSlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
