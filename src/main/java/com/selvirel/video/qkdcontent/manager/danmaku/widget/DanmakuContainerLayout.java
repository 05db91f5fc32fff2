package com.selvirel.video.qkdcontent.manager.danmaku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * The column of danmaku bubbles over the player: children stack from the bottom, so each new one
 * appears at the bottom and pushes the older ones up; child 0 is the oldest.
 */
public class DanmakuContainerLayout extends LinearLayout {

    public DanmakuContainerLayout(Context context) {
        this(context, null);
    }

    public DanmakuContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.START);
    }
}
