package com.selvirel.video.qkduser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of the person tab's menu; its title is a child view.
 */
public class PersonItemLayout extends LinearLayout {

    public PersonItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
