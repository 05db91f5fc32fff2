/*
 * Fills a voice bubble beside the base class's avatar with a length label, an unread dot and a
 * speaker that fades in and out while the clip plays. startAudioAnima and resetAudioAnima share
 * the one animator field.
 */
package com.selvirel.video.qkdcontent.manager.danmaku.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvirel.video.qkdcontent.R;

/**
 * A voice comment bubble: its length, a dot until it has been heard, and a pulsing speaker while
 * it plays.
 */
public class DanmakuAudioLayout extends DanmakuBaseLayout {

    private final ImageView voiceView;
    private final TextView timeText;
    private final View unreadDot;
    private ObjectAnimator playingAnimator;

    public DanmakuAudioLayout(Context context) {
        super(context);
        voiceView = findViewById(R.id.danmaku_voice);
        timeText = findViewById(R.id.danmaku_voice_time);
        unreadDot = findViewById(R.id.danmaku_unread);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_danmaku_audio;
    }

    @Override
    public void setAudioTime(int seconds) {
        // Renders seconds with a trailing double quote, e.g. 12 becomes 12".
        timeText.setText(seconds + "\"");
    }

    @Override
    public void isRead(boolean read) {
        unreadDot.setVisibility(read ? View.GONE : View.VISIBLE);
    }

    @Override
    public void startAudioAnima() {
        // Stopping first keeps a second start from leaving two animators on the same view.
        resetAudioAnima();
        playingAnimator = ObjectAnimator.ofFloat(voiceView, "alpha", 1f, 0.3f);
        playingAnimator.setDuration(400);
        playingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Alpha runs from 1 to 0.3 in 400 ms and back again, so one full pulse takes 800 ms.
        playingAnimator.setRepeatMode(ValueAnimator.REVERSE);
        playingAnimator.start();
    }

    @Override
    public void resetAudioAnima() {
        if (playingAnimator != null) {
            playingAnimator.cancel();
            playingAnimator = null;
        }
        // Restores full opacity so a stopped bubble is not left half faded.
        voiceView.setAlpha(1f);
    }
}
