/*
 * Lists the calls that the feed, the small-video page, the end-of-video screen and the detail page
 * make to the CPC ad code: binding ads to views, showing end and detail ads, loading a replacement
 * ad, and controlling the ad player. The interface extends IQkmPlayer's info and error listeners,
 * so any implementation also provides those callbacks and can be registered with the player
 * directly.
 */
package com.selvirel.video.qkdbase.ad.cpc;

import android.content.Context;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qukan.media.player.utils.IQkmPlayer;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.listener.OnAdActionListener;
import com.selvirel.video.qkdbase.ad.listener.OnAdVideoPlayListener;
import com.selvirel.video.qkdbase.ad.listener.OnContentAdActionListener;
import com.selvirel.video.qkdbase.ad.widget.FeedSmallPicAdView;
import com.selvirel.video.qkdbase.ad.widget.SmallVideoAdViewHelper;
import com.selvirel.video.qkdbase.util.AdBaseViewHolder;
import com.selvirel.video.qkdbase.widget.AdContentLayout;
import com.selvirel.video.qkdbase.widget.AdVideoLayout;

import java.lang.ref.SoftReference;

/**
 * The CPC ad manager that the feed, the end-of-video screen and the detail page call. It listens
 * to the ad player itself, so it is also the player's info and error listener.
 */
public interface ICpcAdManager extends IQkmPlayer.OnInfoListener, IQkmPlayer.OnErrorListener {

    /**
     * The autoPlayEnable flag is given once at init and is not passed to any later call.
     */
    void init(Context context, boolean autoPlayEnable);

    /**
     * viewArray holds its NativeUnifiedADData entries through soft references, so the garbage
     * collector may clear them when memory runs low and callers must allow for null.
     */
    void bindFeedAd(VideoItemModel videoItemModel, AdBaseViewHolder adBaseViewHolder, OnAdActionListener onAdActionListener, String fromEx, SparseArray<SoftReference<NativeUnifiedADData>> viewArray);

    void bindSmallVideoAd(VideoItemModel videoItemModel, SmallVideoAdViewHelper smallVideoAdViewHelper, String fromEx);

    /**
     * isFeedAd, together with the detail layout and text view, lets this call handle both the
     * feed's end ad and other end ads.
     */
    void showEndFeedAd(VideoItemModel videoItemModel, AdVideoLayout adVideoLayout, boolean isFeedAd, LinearLayout detailLayout, TextView detailTextView, String fromEx);

    void showEndDetail(VideoItemModel videoItemModel, AdVideoLayout adVideoLayout, String fromEx);

    void bindContentAd(VideoItemModel videoItemModel, AdContentLayout adContentLayout, String fromEx, OnContentAdActionListener onContentAdActionListener);

    /**
     * Receives an explicit slot id and ad place, along with the same holder, listener and
     * soft-reference array that bindFeedAd uses.
     */
    void loadReplacementAd(AdConstants.AdPlot adPlot, VideoItemModel item, AdBaseViewHolder adViewHolder, FeedSmallPicAdView detailAdView, String slotId, OnAdActionListener listener, String fromEx, SparseArray<SoftReference<NativeUnifiedADData>> viewSparseArray);

    void refreshDetailStatus();

    void refreshDownloadStatus();

    void startVideo();

    void resetEndVideo();

    void resetVideo();

    void destroy();

    void clearDetailViews();

    void setPlayListener(OnAdVideoPlayListener listener);

    /**
     * The release flag lets a caller choose between just pausing the player and also releasing it.
     */
    void pausePlayer(boolean release);

    void resumePlayer();

    void unbind();

    void resumeIfPaused();

    /**
     * data is a plain Object, so the type of ad it holds is decided by the implementation.
     */
    void showDetailAd(Object data, FeedSmallPicAdView detailAdView, String fromEx);
}
