package com.selvirel.video.qkdbase.floatball.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.selvirel.util.DensityUtil;
import com.selvirel.video.qkdbase.R;

/**
 * 悬浮球: a round button at the screen edge that shows the app's name or a short tip.
 */
public class FloatBall extends TextView {
    /**
     * Width and height of the ball in px.
     */
    public int width;

    public FloatBall(Context context) {
        super(context);
        width = DensityUtil.dp2px(52);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(11);
        setBackgroundResource(R.drawable.app_float_ball);
        setCenterTips(null);
    }

    /**
     * Which screen edge the ball rests on; the round ball looks the same on both.
     */
    public void setLeftOrRight(boolean left) {
    }

    /**
     * Shows the tip inside the ball; null or empty puts the app's short name back.
     */
    public void setCenterTips(String tips) {
        setText(TextUtils.isEmpty(tips) ? "趣看" : tips);
    }
}
