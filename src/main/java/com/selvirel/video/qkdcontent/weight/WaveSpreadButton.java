/*
 * A custom View that draws an icon bitmap with either expanding, fading rings or a clockwise
 * progress arc around it. startSpread, startProgress and reset switch between three states, and
 * onDraw both paints the current frame and advances the animation. While the state is not idle,
 * each frame schedules the next one, 140 ms apart for rings and 80 ms for the arc. The alphas and
 * radii lists hold one ring per index and are reseeded with a single ring on reset.
 */
package com.selvirel.video.qkdcontent.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.selvirel.share.util.DensityUtil;
import com.selvirel.video.qkdcontent.R;

import java.util.ArrayList;
import java.util.List;

public class WaveSpreadButton extends View {

    private static final int STATE_IDLE = 1;

    private static final int STATE_SPREAD = 2;

    private static final int STATE_PROGRESS = 3;
    private static final int MAX_PROGRESS = 100;

    private static final int DEFAULT_DISTANCE = 2;

    private static final int MAX_WAVE_COUNT = 8;

    /**
     * Alpha removed from each ring per frame; the fade stops at a floor of 50.
     */
    private int alphaStep = 31;

    private static final int DEFAULT_RADIUS = DensityUtil.dp2px(29F);

    /**
     * spreadMaxRadius is read with getInt, so the XML attribute is a plain pixel integer, while
     * this default is converted from dp.
     */
    private static final int DEFAULT_MAX_RADIUS = DensityUtil.dp2px(8F);

    private Paint spreadPaint;

    private Paint bitmapPaint;

    private Paint progressPaint;

    private Bitmap icon;

    private int strokeWidth = DensityUtil.dp2px(2F);

    // 波纹起始半径
    private int spreadRadius;

    // 波纹spread的最大值
    private int spreadMaxRadius;

    // 实现波纹扩散的大小，降低这个值可以提高平滑度
    private int spreadDistance;

    private int arcRadius;

    private int progress;

    private int centerX;

    private int centerY;

    private int state = STATE_IDLE;

    private List<Integer> alphas = new ArrayList<>();

    /**
     * Never empty: the constructor and reset seed it, and onDraw removes a ring only when there
     * are at least eight, because it reads the last entry every frame.
     */
    private List<Integer> radii = new ArrayList<>();

    public WaveSpreadButton(Context context) {
        this(context, null);
    }

    public WaveSpreadButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSpreadButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        // defStyleAttr is used only for attribute lookup; the super call receives just context and
        // attrs.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.spread_wave, defStyleAttr, 0);
        spreadRadius = (int) ta.getDimension(R.styleable.spread_wave_spread_radius, DEFAULT_RADIUS);
        spreadMaxRadius = ta.getInt(R.styleable.spread_wave_spread_max_radius, DEFAULT_MAX_RADIUS);
        int spreadColor = ta.getColor(R.styleable.spread_wave_spread_spread_color, ContextCompat.getColor(context, R.color.colorAccent));
        int progressColor = ta.getColor(R.styleable.spread_wave_spread_progress_color, ContextCompat.getColor(context, R.color.colorAccent));
        spreadDistance = ta.getInt(R.styleable.spread_wave_spread_distance, DEFAULT_DISTANCE);
        ta.recycle();

        bitmapPaint = new Paint();

        alphas.add(255);
        radii.add(0);

        spreadPaint = new Paint();
        spreadPaint.setAntiAlias(true);
        spreadPaint.setAlpha(255);
        spreadPaint.setColor(spreadColor);

        // The arc sits two stroke widths outside the ring start radius, for example 29 dp + 4 dp =
        // 33 dp with defaults.
        arcRadius = spreadRadius + strokeWidth * 2;
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_micro_phone);

    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    public void startSpread() {
        state = STATE_SPREAD;
        postInvalidate();
    }

    public void reset() {
        state = STATE_IDLE;
        alphas.clear();
        radii.clear();
        alphas.add(255);
        radii.add(0);
        postInvalidate();
    }

    public void startProgress() {
        state = STATE_PROGRESS;
        postInvalidate();
    }

    /**
     * Progress restarts from zero, and the state drops to idle through reset.
     */
    public void resetProgress() {
        progress = 0;
        reset();
    }

    /**
     * Advances one step per frame and wraps to 0 after passing the maximum, so 100 becomes 101 and
     * then 0.
     */
    private void setCircleProgress(int current) {
        progress = current + 1;
        if (progress < 0) {
            progress = 0;
        }
        if (progress > MAX_PROGRESS) {
            progress = 0;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (state == STATE_SPREAD) {
            // A ring is drawn only while its growth is below spreadMaxRadius. Its alpha falls by
            // 31 per frame to a floor of 50, for example 255, 224 and on down to 69, then 50. It
            // keeps growing by spreadDistance until reaching 300.
            for (int i = 0; i < radii.size(); i++) {
                int alpha = alphas.get(i);
                spreadPaint.setAlpha(alpha);

                int radius = radii.get(i);
                if (radius < spreadMaxRadius) {
                    canvas.drawCircle(centerX, centerY, spreadRadius + radius, spreadPaint);
                }

                if (alpha > 0 && radius < 300) {
                    alpha = alpha - alphaStep > 50 ? alpha - alphaStep : 50;
                    alphas.set(i, alpha);
                    radius += spreadDistance;
                    radii.set(i, radius);
                }
            }
            // A new ring starts once the newest ring has grown past a third of the maximum, and
            // the oldest is dropped when there are eight.
            int lastRadius = radii.get(radii.size() - 1);
            if (lastRadius > (spreadMaxRadius / 3)) {
                radii.add(0);
                alphas.add(255);
            }
            if (radii.size() >= MAX_WAVE_COUNT) {
                alphas.remove(0);
                radii.remove(0);
            }
        } else if (state == STATE_PROGRESS) {
            if (progress >= 0) {
                RectF oval = new RectF();
                oval.left = centerX - arcRadius;
                oval.top = centerY - arcRadius;
                oval.right = centerX + arcRadius;
                oval.bottom = centerY + arcRadius;

                // The sweep starts at the top (-90 degrees), so progress 25 draws a quarter
                // circle. At one step per 80 ms frame, a full circle takes about 8 seconds before
                // restarting empty.
                canvas.drawArc(oval, -90, 360 * (progress / (float) MAX_PROGRESS), false, progressPaint);
                setCircleProgress(progress);
            }
        }

        if (icon != null && !icon.isRecycled()) {
            // The bitmap's top-left corner is placed at (spreadMaxRadius, spreadMaxRadius), not at
            // the view's center.
            canvas.drawBitmap(icon, spreadMaxRadius, spreadMaxRadius, bitmapPaint);
        }

        if (state != STATE_IDLE) {
            postInvalidateDelayed(state == STATE_SPREAD ? 140 : 80);
        }
    }
}
