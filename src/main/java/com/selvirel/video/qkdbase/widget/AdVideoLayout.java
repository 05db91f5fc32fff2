package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qukan.media.player.QkmPlayerView;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.qkdbase.R;

/**
 * The ad shown when a video ends: cover or ad video, title, the detail button or the "广告" tips
 * (when the screen has its own button), the progress of the video and the countdown of an image
 * ad, at whose end the layout closes.
 */
public class AdVideoLayout extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable countdown = this::countDown;
    private final FrameLayout videoContainer;
    private final SimpleDraweeView coverView;
    private final TextView tipsView;
    private final TextView countdownView;
    private final TextView titleView;
    private final TextView detailView;
    private final ProgressBar progressBar;
    private int countdownTime;

    public AdVideoLayout(Context context) {
        this(context, null);
    }

    public AdVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ads_layout_video, this, true);
        videoContainer = findViewById(R.id.ads_video_container);
        coverView = findViewById(R.id.ads_video_cover);
        tipsView = findViewById(R.id.ads_video_tips);
        countdownView = findViewById(R.id.ads_video_countdown);
        titleView = findViewById(R.id.ads_video_title);
        detailView = findViewById(R.id.ads_video_detail);
        progressBar = findViewById(R.id.ads_video_progress);
    }

    /**
     * The tips show when the screen has its own detail button; the layout's button shows otherwise.
     */
    public void setTipsLayoutVisibility(boolean visible) {
        tipsView.setVisibility(visible ? VISIBLE : GONE);
        detailView.setVisibility(visible ? GONE : VISIBLE);
    }

    public void setDetailText(String text) {
        detailView.setText(text);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCoverImg(String url) {
        coverView.setVisibility(VISIBLE);
        LoadImageUtil.loadImage(coverView, LoadImageUtil.parseUri(url), 0);
    }

    public View getImgCover() {
        return coverView;
    }

    /**
     * A click on the layout, its cover or its detail button.
     */
    public void setOnAdClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
        coverView.setOnClickListener(listener);
        detailView.setOnClickListener(listener);
    }

    /**
     * The seconds the ad stays; -1 for a video ad, which has no countdown.
     */
    public void setCountdownTime(int seconds) {
        handler.removeCallbacks(countdown);
        countdownTime = seconds;
        countdownView.setVisibility(seconds > 0 ? VISIBLE : GONE);
        countdownView.setText(seconds + "s");
    }

    public void startCountdownTime() {
        handler.removeCallbacks(countdown);
        if (countdownTime > 0) {
            handler.postDelayed(countdown, 1000);
        }
    }

    private void countDown() {
        countdownTime--;
        countdownView.setText(countdownTime + "s");
        if (countdownTime > 0) {
            handler.postDelayed(countdown, 1000);
        } else {
            setVisibility(GONE);
        }
    }

    public void setVideoView(QkmPlayerView playerView) {
        if (playerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        videoContainer.addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The first frame shows: the cover makes way for the video.
     */
    public void onVideoRenderStart() {
        coverView.setVisibility(GONE);
    }

    public void setMaxProgress(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setSecondaryProgress(int percent) {
        progressBar.setSecondaryProgress(progressBar.getMax() * percent / 100);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(countdown);
    }
}
