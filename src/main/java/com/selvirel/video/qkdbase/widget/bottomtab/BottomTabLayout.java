/*
 * Horizontal row that BottomTabManager fills; each item gets width 0 and weight 1, so the tabs
 * share the width equally.
 */
package com.selvirel.video.qkdbase.widget.bottomtab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 底部tab栏, 由BottomTabManager填充tab项
 */
public class BottomTabLayout extends LinearLayout {

    public BottomTabLayout(Context context) {
        this(context, null);
    }

    public BottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
