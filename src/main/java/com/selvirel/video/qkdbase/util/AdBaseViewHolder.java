package com.selvirel.video.qkdbase.util;

import android.support.v7.widget.RecyclerView;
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
 * An ad card of a list (layout ads_item_feed): title, cover, the "广告" label, the detail button,
 * and the place where an ad video plays with its progress line. The item view's tag is the ad
 * source the card shows (1: CPC); the CPC ad manager resets only the video of a CPC card.
 */
public class AdBaseViewHolder extends RecyclerView.ViewHolder {

    public static final int AD_FROM_CPC = 1;
    /**
     * The video state of setVideoState: the video place with its progress line.
     */
    public static final int VIDEO_STATE_PLAYER = 1;

    private final TextView titleView;
    private final SimpleDraweeView coverView;
    private final TextView labelView;
    private final TextView detailView;
    private final View videoStateView;
    private final FrameLayout videoContainer;
    private final ProgressBar progressBar;

    public AdBaseViewHolder(View itemView) {
        super(itemView);
        itemView.setTag(AD_FROM_CPC);
        titleView = itemView.findViewById(R.id.ads_feed_title);
        coverView = itemView.findViewById(R.id.ads_feed_cover);
        labelView = itemView.findViewById(R.id.ads_feed_label);
        detailView = itemView.findViewById(R.id.ads_feed_detail);
        videoStateView = itemView.findViewById(R.id.ads_feed_video_state);
        videoContainer = itemView.findViewById(R.id.ads_feed_video);
        progressBar = itemView.findViewById(R.id.ads_feed_progress);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public View getTitleView() {
        return titleView;
    }

    public void setCoverImg(String url) {
        LoadImageUtil.loadImage(coverView, LoadImageUtil.parseUri(url), 0);
    }

    public void setCoverVisible(boolean visible) {
        coverView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public View getCoverView() {
        return coverView;
    }

    public TextView getAdLabelView() {
        return labelView;
    }

    public void setDetailText(String text) {
        detailView.setText(text);
    }

    public void setDetailVisible(boolean visible) {
        detailView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public View getDetail() {
        return detailView;
    }

    /**
     * A click on the card, its title or its cover.
     */
    public void setOnAdClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        titleView.setOnClickListener(listener);
        coverView.setOnClickListener(listener);
    }

    /**
     * Shows or hides the view of a video state (VIDEO_STATE_PLAYER).
     */
    public void setVideoState(int state, boolean visible) {
        if (state == VIDEO_STATE_PLAYER) {
            videoStateView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Moves the shared ad player into this card.
     */
    public void setVideoView(QkmPlayerView playerView) {
        if (playerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        videoContainer.addView(playerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The first frame shows: the cover makes way for the video.
     */
    public void onVideoRenderStart() {
        setCoverVisible(false);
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
}
