/*
 * Shows CPC ads in three places (a video feed item, the end of a video, and a detail page) and
 * plays video creatives in one shared QkdPlayer and QkmPlayerView. Ad data comes from the item
 * itself, the ad pool, or a replacement load. It is bound to the given views through a
 * MaterialAdapter, with show and click reports sent along the way. The feed, end and detail slots
 * each keep their own adapter, downloading flag, status and Handler. Download progress arrives as
 * messages on those handlers and is matched by position before any label changes. endAdPlaying
 * decides whether playback, progress and player callbacks target the end layout or the feed
 * holder. resetVideo caches feed progress so startVideo can resume from it. bindAd registers on
 * EventBus for network changes, and destroy releases the player and unregisters.
 */
package com.selvirel.video.qkdbase.ad.cpc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.core.MaterialAdapter;
import com.norvarel.framework.core.utils.ThreadUtil;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qukan.media.player.QkmPlayData;
import com.qukan.media.player.QkmPlayOption;
import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.renderview.TextureRenderView;
import com.qukan.media.player.utils.IQkmPlayer;
import com.selvirel.sdk.video.model.CpcAdModel;
import com.selvirel.sdk.video.model.CpcResponse;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.NetworkUtil;
import com.selvirel.util.WeakHandler;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.cpc.loader.CpcAdLoader;
import com.selvirel.video.qkdbase.ad.cpc.loader.CpcAdPoolManager2;
import com.selvirel.video.qkdbase.ad.cpc.util.CpcAdUtil;
import com.selvirel.video.qkdbase.ad.listener.OnAdActionListener;
import com.selvirel.video.qkdbase.ad.listener.OnAdVideoPlayListener;
import com.selvirel.video.qkdbase.ad.listener.OnContentAdActionListener;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.ad.widget.FeedSmallPicAdView;
import com.selvirel.video.qkdbase.ad.widget.SmallVideoAdViewHelper;
import com.selvirel.video.qkdbase.config.AbTestManager;
import com.selvirel.video.qkdbase.event.AdClickEvent;
import com.selvirel.video.qkdbase.event.NetWorkChangeEvent;
import com.selvirel.video.qkdbase.util.AdBaseViewHolder;
import com.selvirel.video.qkdbase.util.CrashHelper;
import com.selvirel.video.qkdbase.video.QkdPlayer;
import com.selvirel.video.qkdbase.widget.AdContentLayout;
import com.selvirel.video.qkdbase.widget.AdVideoLayout;
import com.selvirel.video.qkdbase.widget.sweetdialog.SweetAlertDialog;
import com.renlenor.slog.SLog;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.report.ReportUtil;

/**
 * Player callbacks such as onInfo, onError and onRenderStart are handled here, because bindAd
 * registers this object as the info and error listener of the player it creates.
 */
public class CpcVideoAdManager implements ICpcAdManager {

    /**
     * These are compared with NetWorkChangeEvent.getState() in onNetWorkChangeEvent; only these
     * three values change playback, and any other state is ignored.
     */
    private static final int STATE_WIFI = 1001;
    private static final int STATE_NO_NETWORK = 1002;
    private static final int STATE_MOBILE = 1003;

    private final String tag = getClass().getSimpleName();
    private QkdPlayer player;
    /**
     * Holds the adListPosition plus adBrush * 1000 of the bound feed ad. The same value goes into
     * every feed download bundle, so FeedHandler can drop messages meant for an earlier feed ad.
     */
    public int feedPosition;
    /**
     * Holds the adListPosition plus endAdCount * 1000 of the bound end ad. EndHandler only reacts
     * to messages whose arg1 equals this value.
     */
    public int endPosition;
    private AdBaseViewHolder feedViewHolder;
    private AdVideoLayout endLayout;
    private TextView endTextView;
    private LinearLayout endButtonLayout;
    /**
     * This is the app package of a feed download ad. resetVideo uses it to choose between the
     * installed and not-installed button label.
     */
    public String feedPackage;
    public String endPackage;
    private CpcAdModel feedAdModel;
    private CpcAdModel endAdModel;
    private boolean feedDownloading;
    private boolean endDownloading;
    private MaterialAdapter feedAdapter;
    private MaterialAdapter endAdapter;
    private CpcAdVideoCacheResolver videoCacheResolver;
    /**
     * A value of -1 means no download status has been received for the current feed ad. Only in
     * that state does a click over mobile data go through the cpc4gDownload toast or confirmation
     * path.
     */
    private int feedStatus = -1;
    private int endStatus = -1;
    private CpcAdLoader adLoader;
    private WeakHandler bufferingHandler;
    private WeakHandler progressHandler;
    private QkmPlayerView playerView;
    /**
     * This only ever grows. Each end ad bind adds one, so successive end ads at the same list
     * position still get distinct positions: 1005, then 2005, and so on.
     */
    private int endAdCount = 0;
    /**
     * When true, startVideo, progress updates, buffering updates and render-start all target the
     * end layout instead of the feed holder. It is cleared on completion, on the buffering
     * timeout, and by resetEndVideo.
     */
    private boolean endAdPlaying;
    /**
     * This is passed straight to setMute for feed videos in startVideo. When auto-play is enabled
     * the feed video therefore starts muted; end videos are left unmuted.
     */
    private boolean autoPlayEnabled = true;
    private OnAdVideoPlayListener playListener;
    private QkmPlayOption playOption;
    /**
     * This is true when the last bound ad was an image. setPlayListener then skips the immediate
     * onVideoStop call that it makes when no player exists.
     */
    private boolean imageCover;
    private boolean lockScreenAd;
    /**
     * Holds the last network state acted on, so repeated events with the same state do nothing. It
     * starts at 0, so the first event after a video starts is always handled.
     */
    private int networkState;
    private boolean attached;
    /**
     * The first attach only sets the flag. A detach while attached resets the feed video, which
     * caches its progress and restores the cover, so a recycled item does not keep playing off
     * screen. resumeIfPaused refuses to start the feed video while the flag is false.
     */
    private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (!attached) {
                attached = true;
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (attached) {
                SLog.d(tag, "onViewDetachedFromWindow resetVideo~~");
                resetVideo();
                attached = false;
            }
        }
    };
    /**
     * This is set once startVideo actually calls play with a valid URL, and cleared in resetVideo.
     * Network change events are ignored unless it is true.
     */
    private boolean videoStarted;
    private FeedHandler feedHandler;
    private EndHandler endHandler;
    private FeedSmallPicAdView detailView;
    private MaterialAdapter detailAdapter;
    private boolean detailDownloading;
    public String detailPackage;
    private DetailHandler detailHandler;
    private int detailStatus = -1;

    /**
     * The three download handlers are created once per manager and reused for every bind. Each one
     * holds the manager only through a weak reference.
     */
    public CpcVideoAdManager() {
        feedHandler = new FeedHandler(this);
        endHandler = new EndHandler(this);
        detailHandler = new DetailHandler(this);
    }

    /**
     * Returns the single instance created lazily by the nested Holder class. The constructor is
     * still public, so other instances can be made, but they would not share this state.
     */
    public static CpcVideoAdManager getInstance() {
        return Holder.instance;
    }

    @Override
    public void init(Context context, boolean autoPlayEnable) {
        autoPlayEnabled = autoPlayEnable;
        videoCacheResolver = CpcAdVideoCacheResolver.getInstance();
    }

    @Override
    public void bindFeedAd(VideoItemModel videoItemModel, AdBaseViewHolder adBaseViewHolder, OnAdActionListener onAdActionListener, String fromEx, SparseArray<SoftReference<NativeUnifiedADData>> viewArray) {
        // The previous feed ad's download status is cleared so that the mobile-data prompt logic
        // starts fresh for the new ad.
        feedStatus = -1;
        Object adData = videoItemModel.getAdData();
        // Fallback order: the item's own ad data comes first, then a pooled VIDEO_FEED ad. A
        // pooled ad is used only if it has a bundle, an image URL array and a non-empty title, so
        // bindAd can read bmpurlarr[0] and the title.
        if (adData == null) {
            CpcResponse cpcResponse = CpcAdPoolManager2.getInstance().getAd(AdConstants.AdPlot.VIDEO_FEED);
            if (cpcResponse != null && cpcResponse.iCliBundle != null && cpcResponse.iCliBundle.bmpurlarr != null && !TextUtils.isEmpty(cpcResponse.iCliBundle.title)) {
                adData = cpcResponse;
            }
        }
        if (adData != null) {
            showFeedAd(AdConstants.AdPlot.VIDEO_FEED, adData, adBaseViewHolder, videoItemModel, fromEx);
            feedViewHolder = adBaseViewHolder;
        } else {
            String slotId = AdManager2.getInstance().getSlotId(AdConstants.AdPlot.VIDEO_FEED, 1);
            if (TextUtils.isEmpty(slotId)) {
                SLog.d(tag, "cpc feed try save ad, but slotId is null");
                AdUtil.showFallbackAd(onAdActionListener, adBaseViewHolder, videoItemModel, null, 1, fromEx, AdConstants.AdPlot.VIDEO_FEED, viewArray);
            } else {
                ReportInfo reportInfo = new ReportInfo().setFrom("1").setType(null).setPosition(AdUtil.getReportPosition(AdConstants.AdPlot.VIDEO_FEED)).setSlotId(slotId);
                ReportUtil.reportAdRequest(reportInfo);
                loadReplacementAd(AdConstants.AdPlot.VIDEO_FEED, videoItemModel, adBaseViewHolder, null, slotId, onAdActionListener, fromEx, viewArray);
            }
        }

    }

    /**
     * Feed binding passes isEndAd false and no end layout, button or text view, so bindAd fills
     * the AdBaseViewHolder only.
     */
    private void showFeedAd(AdConstants.AdPlot adPlot, Object adData, AdBaseViewHolder adBaseViewHolder, VideoItemModel videoItemModel, String fromEx) {
        CrashHelper.log("set cpc feed video ad");
        bindAd(adPlot, adData, false, adBaseViewHolder, null, false, null, null, videoItemModel, fromEx);
    }

    /**
     * endStatus is reset before binding so a stale status from a previous end ad cannot suppress
     * the mobile-data prompt.
     */
    private void showEndAd(AdConstants.AdPlot adPlot, Object adData, AdVideoLayout adVideoLayout, boolean isFeedAd, LinearLayout buttonLayout, TextView textView, VideoItemModel videoItemModel, String fromEx) {
        CrashHelper.log("set cpc feed end video ad");
        endStatus = -1;
        bindAd(adPlot, adData, true, null, adVideoLayout, isFeedAd, buttonLayout, textView, videoItemModel, fromEx);
    }

    /**
     * This is like showEndAd but with isFeedAd false and no button or text view. bindAd then shows
     * the detail text inside the layout instead of a tips layout.
     */
    private void showEndDetailAd(AdConstants.AdPlot adPlot, Object adData, AdVideoLayout adVideoLayout, VideoItemModel videoItemModel, String fromEx) {
        endStatus = -1;
        bindAd(adPlot, adData, true, null, adVideoLayout, false, null, null, videoItemModel, fromEx);
    }

    /**
     * This method binds one ad to either the feed holder or the end layout. The order of work is:
     * reset shared models, set labels, extract the creative from the CpcResponse, wire clicks,
     * detect the download flow, report the show, and finally show the image or start the video. It
     * returns early, after the labels are set, when adData is not a CpcResponse or has no bundle.
     * Note that feedViewHolder is overwritten even for end ads, where it becomes null.
     */
    private void bindAd(AdConstants.AdPlot adPlot, Object adData, boolean isEndAd, AdBaseViewHolder adBaseViewHolder, AdVideoLayout adVideoLayout, boolean isFeedAd, LinearLayout buttonLayout, TextView textView, VideoItemModel videoItemModel, String fromEx) {
        // Registration happens lazily on the first bind, so network change events only arrive once
        // some ad has been bound.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This A/B value selects the mobile-data click behaviour in every listener below. A value
        // of 1 shows a toast and then clicks, 2 asks for confirmation first, and anything else
        // clicks directly.
        int cpc4gDownload = AbTestManager.getInstance().getCpc4gDownload();
        if (isEndAd) {
            SLog.d(tag, "bindAd isEndAd resetVideo~~");
            // The end ad needs the player free, so any feed video is stopped and its progress
            // cached first, while the feed holder and model are still the feed's.
            resetVideo();
        }
        feedViewHolder = adBaseViewHolder;
        endLayout = adVideoLayout;
        endTextView = textView;
        endButtonLayout = buttonLayout;
        if (videoItemModel != null) {
            lockScreenAd = videoItemModel.isLockScreenAd();
        }
        // Both models are replaced on every bind, whichever slot is being bound. Binding an end ad
        // therefore drops the feed model, which is why resetVideo runs first and caches the feed
        // progress.
        endAdModel = new CpcAdModel();
        feedAdModel = new CpcAdModel();
        if (isEndAd) {
            if (endHandler != null) {
                // The plot is stored so EndHandler can compute the report position for download
                // status reports.
                endHandler.setPlot(adPlot);
            }
            // A feed-style end ad shows its "view details" label in the separate text view and
            // turns on the tips layout. Otherwise the label is set inside the end layout.
            if (isFeedAd) {
                if (textView != null) {
                    textView.setText("查看详情");
                    textView.setVisibility(View.VISIBLE);
                }
                endLayout.setTipsLayoutVisibility(true);
            } else {
                endLayout.setTipsLayoutVisibility(false);
                endLayout.setDetailText("查看详情");
            }
            if (videoItemModel != null) {
                // This is overwritten later in the method with the count-adjusted value. It only
                // matters if the method returns early.
                endPosition = videoItemModel.getAdListPosition();
            }
        } else {
            feedViewHolder.setDetailText("查看详情");
            feedViewHolder.setDetailVisible(true);
            AdUtil.bindAdLabel(feedViewHolder.getAdLabelView());
        }

        if (adData == null || !(adData instanceof CpcResponse)) {
            return;
        }

        CpcResponse cpcResponse = (CpcResponse) adData;
        String adSlotId = cpcResponse.adSlotId;
        ICliBundle iCliBundle = cpcResponse.iCliBundle;
        if (iCliBundle == null) {
            return;
        }

        int adType = 1;
        // A DataContent of 4 marks a video creative (type 2), and bmpurlarr[0] is then the video
        // URL. Any other value is treated as an image (type 1), and bmpurlarr[0] is then the cover
        // image.
        if (iCliBundle.DataContent == 4) {
            adType = 2;
            if (isEndAd) {
                endAdModel.setType(2);
                endAdModel.setAdVideoUrl(iCliBundle.bmpurlarr[0]);
            } else {
                feedAdModel.setType(2);
                feedAdModel.setAdVideoUrl(iCliBundle.bmpurlarr[0]);
            }
            // videoItemModel is dereferenced here without a null check, so both slots need a
            // non-null item from this point on.
            videoItemModel.setAdContentType(2);
            if (isEndAd) {
                // The end slot only takes over the player for video creatives. An image end ad
                // leaves endAdPlaying unchanged.
                endAdPlaying = true;
            }
            imageCover = false;
        } else {
            adType = 1;
            if (isEndAd) {
                endAdModel.setType(1);
                endAdModel.setAdCoverImgUrl(iCliBundle.bmpurlarr[0]);
            } else {
                // The feed cover is hidden here and shown again in the final switch once the image
                // URL has been set.
                feedViewHolder.setCoverVisible(false);
                feedAdModel.setType(1);
                feedAdModel.setAdCoverImgUrl(iCliBundle.bmpurlarr[0]);
            }
            videoItemModel.setAdContentType(1);
            imageCover = true;
        }

        if (isEndAd) {
            endAdModel.setAdTargetUrl(iCliBundle.onClickURL);
            endAdModel.setAdTitle(iCliBundle.title);
        } else {
            feedAdModel.setAdTargetUrl(iCliBundle.onClickURL);
            feedAdModel.setAdTitle(iCliBundle.title);
        }

        // For video ads the first entry of the adapter's "getBmpUrlList" result becomes the cover
        // shown before playback. onShowedReport runs when each adapter is created. Any Throwable
        // is swallowed, so a failure here only loses the cover.
        try {
            Object bmpUrls = null;
            if (isEndAd) {
                endAdapter = new MaterialAdapter(iCliBundle);
                endAdapter.onShowedReport();
                bmpUrls = endAdapter.evaluateCommand("getBmpUrlList");
            } else {
                feedAdapter = new MaterialAdapter(iCliBundle);
                feedAdapter.onShowedReport();
                bmpUrls = feedAdapter.evaluateCommand("getBmpUrlList");
            }
            if (adType == 2 && bmpUrls != null && bmpUrls instanceof List) {
                List<String> list = (List<String>) bmpUrls;
                String cover = list.get(0);
                if (isEndAd) {
                    endLayout.setCoverImg(cover);
                } else {
                    feedViewHolder.setCoverImg(cover);
                    feedViewHolder.setCoverVisible(true);
                }

            }
        } catch (Throwable e) {
        }


        // The downloading flag is cleared on each bind. It is set back to true only after the user
        // confirms or clicks a download ad.
        videoItemModel.setDownloading(false);
        String reportDownload;
        Bundle positionBundle = new Bundle();
        // Positions combine the list position with a per-slot factor. For example, a feed item
        // with adListPosition 3 and adBrush 2 gets 3 + 2*1000 = 2003. An end ad at list position 5
        // gets 1005 on the first end bind and 2005 on the second.
        if (isEndAd) {
            endAdCount++;
            endPosition = videoItemModel.getAdListPosition() + endAdCount * 1000;
            positionBundle.putInt("position", endPosition);
        } else {
            feedPosition = videoItemModel.getAdListPosition() + videoItemModel.getAdBrush() * 1000;
            positionBundle.putInt("position", feedPosition);
        }

        // A copy of adType is made because the click lambdas below need an effectively final
        // value.
        int finalAdType = adType;
        if (isEndAd) {
            // The whole end layout and its cover image are registered with the adapter, presumably
            // so it can track exposure and clicks on both views.
            CpcAdUtil.bindView(endAdapter, endLayout, endLayout, videoItemModel.getAdListPosition());
            CpcAdUtil.bindView(endAdapter, endLayout.getImgCover(), endLayout, videoItemModel.getAdListPosition());
            // Every click posts AdClickEvent first. The mobile-data handling only applies when
            // this ad is in download mode and no download status has been received yet (endStatus
            // == -1). Whichever path is taken, a click report is sent with click position 2. In
            // the confirmation path the click and the item's downloading flag happen only after
            // the user confirms.
            endLayout.setOnAdClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new AdClickEvent());
                    if (endDownloading && endStatus == -1 && NetworkUtil.isMobile(ContextUtil.getAppContext())) {
                        if (cpc4gDownload == 1) {
                            ToastUtil.show("您当前正在使用手机流量下载~");
                            doAdClick(endDownloading, endAdapter, view, endHandler, positionBundle);
                        } else if (cpc4gDownload == 2) {
                            showDownloadConfirm(view.getContext(), "您当前正在使用手机流量,是否继续下载？", (result) -> {
                                doAdClick(endDownloading, endAdapter, view, endHandler, positionBundle);
                                if (endDownloading) {
                                    videoItemModel.setDownloading(true);
                                }
                            });
                        } else {
                            doAdClick(endDownloading, endAdapter, view, endHandler, positionBundle);
                        }
                    } else {
                        doAdClick(endDownloading, endAdapter, view, endHandler, positionBundle);
                    }

                    SLog.d(tag, "OnEndAdClick~");
                    // In click reports, "0" marks a download ad and "1" any other ad. Position "7"
                    // is used for lock-screen ads instead of the plot's report position.
                    String reportDownload = (endDownloading ? "0" : "1");
                    String reportPosition = (videoItemModel.isLockScreenAd() ? "7" : AdUtil.getReportPosition(adPlot));
                    ReportInfo reportInfo = new ReportInfo().setFrom("1").setType(String.valueOf(finalAdType)).setDownload(reportDownload).setPosition(reportPosition).setClickPosition("2").setSlotId(cpcResponse.adSlotId).setItemPosition(String.valueOf(videoItemModel.getAdItemPosition())).setBrush(String.valueOf(videoItemModel.getAdBrush())).setTitle(iCliBundle.title);
                    ReportUtil.reportAdClick(reportInfo);
                }
            });
            if (endButtonLayout != null) {
                // The end button repeats the layout's click handling, but reports click position 1
                // instead of 2.
                endButtonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new AdClickEvent());
                        if (endDownloading && endStatus == -1 && NetworkUtil.isMobile(ContextUtil.getAppContext())) {
                            if (cpc4gDownload == 1) {
                                ToastUtil.show("您当前正在使用手机流量下载~");
                                doAdClick(endDownloading, endAdapter, view, endHandler, positionBundle);
                            } else if (cpc4gDownload == 2) {
                                showDownloadConfirm(view.getContext(), "您当前正在使用手机流量,是否继续下载？", (result) -> {
                                    doAdClick(endDownloading, endAdapter, view, endHandler, positionBundle);
                                    if (endDownloading) {
                                        videoItemModel.setDownloading(true);
                                    }
                                });
                            } else {
                                doAdClick(endDownloading, endAdapter, view, endHandler, positionBundle);
                            }
                        } else {
                            doAdClick(endDownloading, endAdapter, view, endHandler, positionBundle);
                        }
                        String reportDownload = (endDownloading ? "0" : "1");
                        String reportPosition = (videoItemModel.isLockScreenAd() ? "7" : AdUtil.getReportPosition(adPlot));
                        ReportInfo reportInfo = new ReportInfo().setFrom("1").setType(String.valueOf(finalAdType)).setDownload(reportDownload).setPosition(reportPosition).setClickPosition("1").setSlotId(cpcResponse.adSlotId).setItemPosition(String.valueOf(videoItemModel.getAdItemPosition())).setBrush(String.valueOf(videoItemModel.getAdBrush())).setTitle(iCliBundle.title);
                        ReportUtil.reportAdClick(reportInfo);
                    }
                });
            }
        } else {
            // The feed item, its detail button, title and cover are each registered with the
            // adapter against the item view and list position.
            CpcAdUtil.bindView(feedAdapter, feedViewHolder.itemView, feedViewHolder.itemView, videoItemModel.getAdListPosition());
            CpcAdUtil.bindView(feedAdapter, feedViewHolder.getDetail(), feedViewHolder.itemView, videoItemModel.getAdListPosition());
            CpcAdUtil.bindView(feedAdapter, feedViewHolder.getTitleView(), feedViewHolder.itemView, videoItemModel.getAdListPosition());
            CpcAdUtil.bindView(feedAdapter, feedViewHolder.getCoverView(), feedViewHolder.itemView, videoItemModel.getAdListPosition());

            // Clicks on the feed item follow the same mobile-data rules as the end layout, but use
            // the feed adapter, feedHandler and feedStatus. They are reported with click position
            // 2.
            feedViewHolder.setOnAdClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new AdClickEvent());
                    if (feedDownloading && feedStatus == -1 && NetworkUtil.isMobile(ContextUtil.getAppContext())) {
                        if (cpc4gDownload == 1) {
                            ToastUtil.show("您当前正在使用手机流量下载~");
                            doAdClick(feedDownloading, feedAdapter, view, feedHandler, positionBundle);
                        } else if (cpc4gDownload == 2) {
                            showDownloadConfirm(view.getContext(), "您当前正在使用手机流量,是否继续下载？", (result) -> {
                                doAdClick(feedDownloading, feedAdapter, view, feedHandler, positionBundle);
                                if (feedDownloading) {
                                    videoItemModel.setDownloading(true);
                                }
                            });
                        } else {
                            doAdClick(feedDownloading, feedAdapter, view, feedHandler, positionBundle);
                        }
                    } else {
                        doAdClick(feedDownloading, feedAdapter, view, feedHandler, positionBundle);
                    }
                    String reportDownload = (feedDownloading ? "0" : "1");
                    String reportPosition = (videoItemModel.isLockScreenAd() ? "7" : AdUtil.getReportPosition(adPlot));
                    ReportInfo reportInfo = new ReportInfo().setFrom("1").setType(String.valueOf(finalAdType)).setDownload(reportDownload).setPosition(reportPosition).setClickPosition("2").setSlotId(cpcResponse.adSlotId).setItemPosition(String.valueOf(videoItemModel.getAdItemPosition())).setBrush(String.valueOf(videoItemModel.getAdBrush())).setTitle(iCliBundle.title);
                    ReportUtil.reportAdClick(reportInfo);
                }
            });

            // The detail button repeats the item click handling but reports click position 1.
            feedViewHolder.getDetail().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new AdClickEvent());
                    if (feedDownloading && feedStatus == -1 && NetworkUtil.isMobile(ContextUtil.getAppContext())) {
                        if (cpc4gDownload == 1) {
                            ToastUtil.show("您当前正在使用手机流量下载~");
                            doAdClick(feedDownloading, feedAdapter, view, feedHandler, positionBundle);
                        } else if (cpc4gDownload == 2) {
                            showDownloadConfirm(view.getContext(), "您当前正在使用手机流量，是否继续下载？", (result) -> {
                                doAdClick(feedDownloading, feedAdapter, view, feedHandler, positionBundle);
                                if (feedDownloading) {
                                    videoItemModel.setDownloading(true);
                                }
                            });
                        } else {
                            doAdClick(feedDownloading, feedAdapter, view, feedHandler, positionBundle);
                        }
                    } else {
                        doAdClick(feedDownloading, feedAdapter, view, feedHandler, positionBundle);
                    }
                    String reportDownload = (feedDownloading ? "0" : "1");
                    String reportPosition = (videoItemModel.isLockScreenAd() ? "7" : AdUtil.getReportPosition(adPlot));
                    ReportInfo reportInfo = new ReportInfo().setFrom("1").setType(String.valueOf(finalAdType)).setDownload(reportDownload).setPosition(reportPosition).setClickPosition("1").setSlotId(cpcResponse.adSlotId).setItemPosition(String.valueOf(videoItemModel.getAdItemPosition())).setBrush(String.valueOf(videoItemModel.getAdBrush())).setTitle(iCliBundle.title);
                    ReportUtil.reportAdClick(reportInfo);
                }
            });
        }
        // An interaction_type of 2 marks an app download ad. The package from appInfo decides
        // between the "open app" and "download now" labels. The adapter is then asked for the
        // current download status, which it delivers later as a message to the slot's handler.
        int iType = iCliBundle.tbundle.getInt("interaction_type");
        if (iType == 2) {
            String appPackage = null;
            boolean isInstalled = false;
            Bundle appInfo = iCliBundle.tbundle.getBundle("appInfo");
            if (appInfo != null) {
                appPackage = appInfo.getString("apppackage");
                if (isEndAd) {
                    endPackage = appPackage;
                } else {
                    feedPackage = appPackage;
                }
                isInstalled = CpcAdUtil.isAppInstalled(appPackage);
            }
            // This bundle carries the same position the handler compares against msg.arg1.
            Bundle bundle = new Bundle();
            if (isEndAd) {
                bundle.putInt("position", endPosition);
            } else {
                bundle.putInt("position", feedPosition);
            }
            bundle.putInt("performSendMessage", 0);
            if (isEndAd) {
                endDownloading = true;
                if (isFeedAd) {
                    if (textView != null) {
                        textView.setText(isInstalled ? "打开应用" : "立即下载");
                    }
                } else {
                    endLayout.setDetailText(isInstalled ? "打开应用" : "立即下载");
                }
                // The end and feed status queries are made with the two evaluateCommand call forms
                // shown. In both, failures are swallowed, so the label keeps its initial text.
                try {
                    if (endAdapter != null) {
                        endAdapter.evaluateCommand("getDownloadStatus", null, new Object[]{endLayout, endHandler, bundle});
                    }
                } catch (Throwable e) {
                }
            } else {
                feedDownloading = true;
                if (feedViewHolder != null) {
                    feedViewHolder.setDetailText(isInstalled ? "打开应用" : "立即下载");
                }
                try {
                    if (feedAdapter != null) {
                        feedAdapter.evaluateCommand("getDownloadStatus", new Object[]{feedViewHolder.itemView, feedHandler, bundle});
                    }
                } catch (Throwable e) {
                }
            }
            reportDownload = "0";
        } else if (isEndAd) {
            endDownloading = false;
            reportDownload = "1";
        } else {
            feedDownloading = false;
            reportDownload = "1";
        }

        // One show report is sent per bind, after click wiring. It carries the creative type,
        // download flag, slot id, item position, brush, fromEx and title.
        String reportPosition = (videoItemModel.isLockScreenAd() ? "7" : AdUtil.getReportPosition(adPlot));
        ReportInfo reportInfo = new ReportInfo().setFrom("1").setType(String.valueOf(adType)).setDownload(reportDownload).setPosition(reportPosition).setSlotId(cpcResponse.adSlotId).setItemPosition(String.valueOf(videoItemModel.getAdItemPosition())).setBrush(String.valueOf(videoItemModel.getAdBrush())).setFromEx(fromEx).setTitle(iCliBundle.title);
        ReportUtil.reportAdShow(reportInfo);
        if (isEndAd) {
            endLayout.setTitle(endAdModel.getAdTitle());
        } else {
            feedViewHolder.setTitle(feedAdModel.getAdTitle());
        }

        // Type 2 (video) takes the case branch. Everything else, including an unset type, takes
        // the default image branch: the end slot shows the cover with a countdown, and the feed
        // slot shows the cover in video state 1.
        switch ((isEndAd ? endAdModel.getType() : feedAdModel.getType())) {
            default:
                if (isEndAd) {
                    endLayout.setCoverImg(endAdModel.getAdCoverImgUrl());
                    endLayout.setCountdownTime(AdManager2.getInstance().getCountdownTime());
                    endLayout.startCountdownTime();
                } else {
                    feedViewHolder.setVideoState(1, true);
                    feedViewHolder.setCoverVisible(true);
                    feedViewHolder.setCoverImg(feedAdModel.getAdCoverImgUrl());
                }
                break;
            case 2:
                // If no context is available, the method returns before any video setup, so a
                // video ad is left showing only its cover.
                Context context = ContextUtil.getContext();
                if (context == null) {
                    return;
                }
                // Video creatives are only played on Wi-Fi. On other networks an end ad gets the
                // normal countdown, and a feed ad keeps the cover set above.
                if (NetworkUtil.isWifi(context)) {
                    // A single player view and player are created lazily and then reused for every
                    // later video ad. Each bind only moves the view into the current holder or
                    // layout.
                    if (playerView == null) {
                        playerView = new QkmPlayerView(context);
                    }
                    if (isEndAd) {
                        // The countdown is set to -1 for end video ads, so they are not cut short
                        // by the timer used for image end ads.
                        endLayout.setCountdownTime(-1);
                        endLayout.setVideoView(playerView);
                    } else {
                        feedViewHolder.setVideoView(playerView);
                    }
                    if (player == null) {
                        player = new QkdPlayer(playerView, true, true);
                        player.setActive(true);
                        player.setOnInfoListener(this);
                        player.setOnErrorListener(this);
                    }
                    View tempView = null;
                    // A tap on the video surface is handled like a layout click for whichever slot
                    // is bound. For feed ads on the confirmation path, the item is marked
                    // downloading after confirmation even when the ad is not in download mode.
                    playerView.setOnRenderClickListener(new IQkmPlayer.OnRenderClickListener() {
                        @Override
                        public void onRenderClick() {
                            EventBus.getDefault().post(new AdClickEvent());
                            if ((isEndAd ? (endDownloading && endStatus == -1) : (feedDownloading && feedStatus == -1)) && NetworkUtil.isMobile(ContextUtil.getAppContext())) {
                                if (cpc4gDownload == 1) {
                                    ToastUtil.show("您当前正在使用手机流量下载~");
                                    if (isEndAd) {
                                        doAdClick(endDownloading, endAdapter, playerView, endHandler, positionBundle);
                                    } else {
                                        doAdClick(feedDownloading, feedAdapter, playerView, feedHandler, positionBundle);
                                    }
                                } else if (cpc4gDownload == 2) {
                                    showDownloadConfirm(playerView.getContext(), "您当前正在使用手机流量，是否继续下载？", (result) -> {
                                        if (isEndAd) {
                                            doAdClick(endDownloading, endAdapter, playerView, endHandler, positionBundle);
                                        } else {
                                            doAdClick(feedDownloading, feedAdapter, playerView, feedHandler, positionBundle);
                                            videoItemModel.setDownloading(true);
                                        }
                                    });
                                } else {
                                    if (isEndAd) {
                                        doAdClick(endDownloading, endAdapter, playerView, endHandler, positionBundle);
                                    } else {
                                        doAdClick(feedDownloading, feedAdapter, playerView, feedHandler, positionBundle);
                                    }
                                }
                            } else {
                                if (isEndAd) {
                                    doAdClick(endDownloading, endAdapter, playerView, endHandler, positionBundle);
                                } else {
                                    doAdClick(feedDownloading, feedAdapter, playerView, feedHandler, positionBundle);
                                }
                            }
                            String reportDownload = ((isEndAd ? !endDownloading : !feedDownloading) ? "1" : "0");
                            if (!isEndAd) {
                                if (feedDownloading && feedViewHolder != null) {
                                    videoItemModel.setDownloading(true);
                                }
                            } else {
                                if (endDownloading && endLayout != null) {
                                    videoItemModel.setDownloading(true);
                                }
                            }
                            String reportPosition = (videoItemModel.isLockScreenAd() ? "7" : AdUtil.getReportPosition(adPlot));
                            ReportInfo reportInfo = new ReportInfo().setFrom("1").setType("2").setDownload(reportDownload).setPosition(reportPosition).setClickPosition("2").setSlotId(adSlotId).setItemPosition(String.valueOf(videoItemModel.getAdItemPosition())).setBrush(String.valueOf(videoItemModel.getAdBrush())).setTitle((isEndAd ? endAdModel.getAdTitle() : feedAdModel.getAdTitle()));
                            ReportUtil.reportAdClick(reportInfo);
                        }
                    });
                    // The first TextureRenderView child of the player view is registered with the
                    // adapter, so taps and exposure on the rendered video count for this ad.
                    for (int i = 0; i < playerView.getChildCount(); i++) {
                        if (playerView.getChildAt(i) != null && playerView.getChildAt(i) instanceof TextureRenderView) {
                            tempView = playerView.getChildAt(i);
                            break;
                        }
                    }
                    if (tempView != null) {
                        CpcAdUtil.bindView(isEndAd ? endAdapter : feedAdapter, tempView, isEndAd ? endLayout : feedViewHolder.itemView, videoItemModel.getAdListPosition());
                    }
                    SLog.d(tag, "addOnAttachStateChangeListener~~");
                    // End videos start immediately and unmuted. Feed videos only get the attach
                    // listener here; playback starts later, through setPlayListener or
                    // resumeIfPaused.
                    if (isEndAd) {
                        startVideo();
                        player.setMute(false);
                    } else {
                        if (feedViewHolder.itemView != null) {
                            feedViewHolder.itemView.addOnAttachStateChangeListener(attachListener);
                        }
                    }
                } else {
                    if (isEndAd) {
                        endLayout.setCountdownTime(AdManager2.getInstance().getCountdownTime());
                    }
                }
                break;
        }
    }

    @Override
    public void unbind() {
        feedDownloading = false;
        endDownloading = false;
        if (feedViewHolder != null && feedViewHolder.itemView != null) {
            SLog.d(tag, "removeOnAttachStateChangeListener~~");
            feedViewHolder.itemView.removeOnAttachStateChangeListener(attachListener);
        }
    }

    @Override
    public void resumeIfPaused() {
        if (!endAdPlaying) {
            if (!attached) {
                return;
            }
        } else {
            return;
        }
        if (player != null && !player.isPlaying()) {
            startVideo();
        }
    }

    @Override
    public void showDetailAd(Object data, FeedSmallPicAdView detailAdView, String fromEx) {
        detailStatus = -1;
        if (data != null) {
            bindDetailAd(data, detailAdView);
        } else {
            String slotId = AdManager2.getInstance().getSlotId(AdConstants.AdPlot.VIDEO_DETAIL, 1);
            if (TextUtils.isEmpty(slotId)) {
                SLog.d(tag, "cpc detail try save ad, but slotId is null");
            } else {
                ReportInfo reportInfo = new ReportInfo().setFrom("1").setType(null).setPosition("2").setSlotId(slotId);
                ReportUtil.reportAdRequest(reportInfo);
                loadReplacementAd(AdConstants.AdPlot.VIDEO_DETAIL, null, null, detailAdView, slotId, null, fromEx, null);
            }
        }
    }

    /**
     * This binds a detail ad into a FeedSmallPicAdView. It uses position -2 for clicks and status
     * queries, and -1 for view binding. Any non-CpcResponse data is ignored, and a response
     * without a bundle or image URLs hides the view.
     */
    private void bindDetailAd(Object adData, FeedSmallPicAdView detailAdView) {
        if (adData instanceof CpcResponse) {
            int cpc4gDownload = AbTestManager.getInstance().getCpc4gDownload();
            CpcResponse response = (CpcResponse) adData;
            ICliBundle iCliBundle = response.iCliBundle;
            if (iCliBundle == null || iCliBundle.bmpurlarr == null) {
                SLog.d(tag, "详情广告 为空~~ ");
                detailAdView.setVisibility(View.GONE);
                return;
            }
            detailAdView.setCoverImg(iCliBundle.bmpurlarr[0]);
            detailAdView.setTitle(iCliBundle.title);
            detailAdView.setSource("");
            detailAdapter = new MaterialAdapter(iCliBundle);
            detailAdapter.onShowedReport();
            String reportDownload;
            Bundle positionBundle = new Bundle();
            positionBundle.putInt("position", -2);

            CpcAdUtil.bindView(detailAdapter, detailAdView, detailAdView, -1);

            // Clicks follow the same mobile-data rules as the feed, keyed on detailDownloading and
            // detailStatus. They are reported with type 3, position 2 and click position 2.
            detailAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (detailDownloading && detailStatus == -1 && NetworkUtil.isMobile(ContextUtil.getAppContext())) {
                        if (cpc4gDownload == 1) {
                            ToastUtil.show("您当前正在使用手机流量下载~");
                            doAdClick(detailDownloading, detailAdapter, view, detailHandler, positionBundle);
                        } else if (cpc4gDownload == 2) {
                            showDownloadConfirm(view.getContext(), "您当前正在使用手机流量，是否继续下载？", (result) -> {
                                doAdClick(detailDownloading, detailAdapter, view, detailHandler, positionBundle);
                            });
                        } else {
                            doAdClick(detailDownloading, detailAdapter, view, detailHandler, positionBundle);
                        }
                    } else {
                        doAdClick(detailDownloading, detailAdapter, view, detailHandler, positionBundle);
                    }
                    String reportDownload = (detailDownloading ? "0" : "1");
                    String reportPosition = "2";
                    if (response != null) {
                        ReportInfo reportInfo = new ReportInfo().setFrom("1").setType("3").setDownload(reportDownload).setPosition(reportPosition).setClickPosition("2").setSlotId(response.adSlotId).setItemPosition(null).setBrush(null).setTitle(iCliBundle.title);
                        ReportUtil.reportAdClick(reportInfo);
                    }
                }
            });
            // detailView is only stored for download ads. DetailHandler and refreshDetailStatus
            // both require it, so download status for the detail slot only updates after this
            // branch has run.
            int iType = iCliBundle.tbundle.getInt("interaction_type");
            if (iType == 2 && detailAdView != null) {
                String appPackage = null;
                boolean isInstalled = false;
                Bundle appInfo = iCliBundle.tbundle.getBundle("appInfo");
                if (appInfo != null) {
                    appPackage = appInfo.getString("apppackage");
                    isInstalled = CpcAdUtil.isAppInstalled(appPackage);
                }
                detailPackage = appPackage;
                detailView = detailAdView;

                detailDownloading = true;
                detailAdView.setDetailText(isInstalled ? "打开应用" : "立即下载");
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", -2);
                    bundle.putInt("performSendMessage", 0);
                    if (detailAdapter != null) {
                        detailAdapter.evaluateCommand("getDownloadStatus", null, new Object[]{detailView, detailHandler, bundle});
                    }
                } catch (Throwable e) {
                }
                reportDownload = "0";
            } else {
                detailDownloading = false;
                reportDownload = "1";
            }
            // The show report for the detail slot uses type 3, position 2, and no item position,
            // brush or fromEx.
            ReportInfo reportInfo = new ReportInfo().setFrom("1").setType("3").setDownload(reportDownload).setPosition("2").setSlotId(response.adSlotId).setItemPosition(null).setBrush(null).setFromEx(null).setTitle(iCliBundle.title);
            ReportUtil.reportAdShow(reportInfo);
        }
    }

    @Override
    public void bindSmallVideoAd(VideoItemModel videoItemModel, SmallVideoAdViewHelper smallVideoAdViewHelper, String fromEx) {

    }

    @Override
    public void showEndFeedAd(VideoItemModel videoItemModel, AdVideoLayout adVideoLayout, boolean isFeedAd, LinearLayout detailLayout, TextView detailTextView, String fromEx) {
        showEndAd(AdConstants.AdPlot.VIDEO_END_FEED, videoItemModel.getAdData(), adVideoLayout, isFeedAd, detailLayout, detailTextView, videoItemModel, fromEx);
    }

    @Override
    public void showEndDetail(VideoItemModel videoItemModel, AdVideoLayout adVideoLayout, String fromEx) {
        showEndDetailAd(AdConstants.AdPlot.VIDEO_END_DETAIL, videoItemModel.getAdData(), adVideoLayout, videoItemModel, fromEx);
    }

    @Override
    public void bindContentAd(VideoItemModel videoItemModel, AdContentLayout adContentLayout, String fromEx, OnContentAdActionListener onContentAdActionListener) {

    }

    @Override
    public void loadReplacementAd(AdConstants.AdPlot adPlot, VideoItemModel item, AdBaseViewHolder adViewHolder, FeedSmallPicAdView detailAdView, String slotId, OnAdActionListener listener, String fromEx, SparseArray<SoftReference<NativeUnifiedADData>> viewSparseArray) {
        if (adLoader == null) {
            adLoader = new CpcAdLoader();
        }
        adLoader.load(true, 888, slotId, new CpcAdLoader.OnCpcAdListener() {
            @Override
            public void onSuccess(int count, CpcResponse response) {
                ThreadUtil.runOnUiThread(() -> {
                            response.adSlotId = slotId;
                            if (adPlot == AdConstants.AdPlot.VIDEO_FEED) {
                                if (item != null && adViewHolder != null) {
                                    item.setAdData(response);
                                    feedViewHolder = adViewHolder;
                                    showFeedAd(adPlot, response, adViewHolder, item, fromEx);
                                    SLog.d(tag, "feed广告 补救成功~ slotId = " + slotId);
                                } else {
                                    return;
                                }
                            } else {
                                if (detailAdView != null) {
                                    bindDetailAd(response, detailAdView);
                                } else {
                                    return;
                                }
                            }
                            ReportInfo reportInfo = new ReportInfo().setFrom("1").setType(null).setPosition(AdUtil.getReportPosition(adPlot)).setSlotId(slotId).setTitle(response.iCliBundle.title);
                            ReportUtil.reportAdReplaceSuccess(reportInfo);
                        }
                );
            }

            @Override
            public void onFail(String msg) {
                ThreadUtil.runOnUiThread(() -> {
                    SLog.d(tag, "cpc 广告 补救失败~ slotId = " + slotId + ",adPlot = " + String.valueOf(adPlot) + ", reason = " + msg);
                    if (adPlot == AdConstants.AdPlot.VIDEO_DETAIL) {
                        if (detailAdView != null) {
                            detailAdView.setVisibility(View.GONE);
                        }
                    } else {
                        if (adViewHolder != null) {
                            AdUtil.showFallbackAd(listener, adViewHolder, item, null, 1, fromEx, adPlot, viewSparseArray);
                        }
                    }
                    // Detail failures report fromEx "1". Lock-screen items report position "7".
                    ReportInfo reportInfo = new ReportInfo().setFrom("1").setPosition(item != null && item.isLockScreenAd() ? "7" : AdUtil.getReportPosition(adPlot)).setSlotId(slotId).setErrorMsg(msg).setItemPosition(item != null ? String.valueOf(item.getAdItemPosition()) : null).setFromEx(adPlot == AdConstants.AdPlot.VIDEO_DETAIL ? "1" : fromEx);
                    ReportUtil.reportAdReplaceFail(reportInfo);
                    reportInfo = new ReportInfo().setFrom("1").setPosition(AdUtil.getReportPosition(adPlot)).setType(null).setSlotId(slotId).setErrorMsg(msg);
                    ReportUtil.reportAdRequestFail(reportInfo);
                });
            }
        });
    }

    @Override
    public void refreshDetailStatus() {
        if (detailDownloading && detailAdapter != null && detailHandler != null && detailView != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", -2);
            bundle.putInt("performSendMessage", 0);
            detailAdapter.evaluateCommand("getDownloadStatus", null, new Object[]{detailView, detailHandler, bundle});
        }
    }

    @Override
    public void refreshDownloadStatus() {
        if (feedDownloading && feedAdapter != null && feedHandler != null && feedViewHolder != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", feedPosition);
            bundle.putInt("performSendMessage", 0);
            feedAdapter.evaluateCommand("getDownloadStatus", new Object[]{feedViewHolder.itemView, feedHandler, bundle});
        }

        if (endDownloading && endAdapter != null && endHandler != null && endLayout != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", endPosition);
            bundle.putInt("performSendMessage", 0);
            endAdapter.evaluateCommand("getDownloadStatus", new Object[]{endLayout, endHandler, bundle});
        }
    }

    @Override
    public void startVideo() {
        SLog.d(tag, "startVideo~~ mIsEndAdPlaying = " + endAdPlaying);
        Context context = ContextUtil.getContext();
        if (context == null) {
            return;
        }
        if (NetworkUtil.isWifi(context)) {
            if (playOption == null) {
                playOption = new QkmPlayOption();
            }
            String videoUrl = null;
            if (endAdPlaying) {
                if (endAdModel == null) {
                    return;
                }
                videoUrl = endAdModel.getAdVideoUrl();
            } else {
                if (feedAdModel == null) {
                    return;
                }
                videoUrl = feedAdModel.getAdVideoUrl();
            }
            if (!TextUtils.isEmpty(videoUrl) && !videoUrl.endsWith("png") && !videoUrl.endsWith("jpg") && !videoUrl.endsWith("jpeg") && !videoUrl.endsWith("gif")) {
                videoStarted = true;
                if (endAdPlaying) {
                    // End videos resume from the end model's stored progress. That progress is
                    // never written by resetVideo, so they start from the model's initial
                    // progress.
                    playOption.startTime = endAdModel.getAdCurProgress();
                    if (player != null) {
                        player.play(videoUrl, playOption);
                    }
                } else {
                    if (feedViewHolder != null) {
                        feedViewHolder.setVideoState(1, true);
                        feedViewHolder.setCoverVisible(false);
                    }
                    // restore the feed video from its cached progress
                    if (videoCacheResolver != null && videoCacheResolver.contains(videoUrl)) {
                        // The cached model replaces feedAdModel entirely. For example, if
                        // resetVideo cached this URL at position 12000, playback starts at 12000.
                        feedAdModel = videoCacheResolver.get(videoUrl);
                    }
                    playOption.startTime = feedAdModel != null ? feedAdModel.getAdCurProgress() : 0;
                    if (player != null) {
                        player.play(videoUrl, playOption);
                    }
                }
                // Only feed videos are re-muted here. End videos keep the unmuted state set in
                // bindAd.
                if (!endAdPlaying && player != null) {
                    player.setMute(autoPlayEnabled);
                }
            }
        }
    }

    @Override
    public void resetEndVideo() {
        if (endAdPlaying) {
            resetVideo();
            endAdPlaying = false;
        }
    }

    @Override
    public void resetVideo() {
        if (!endAdPlaying && feedViewHolder != null && (int) feedViewHolder.itemView.getTag() != 1) {
            return;
        }
        videoStarted = false;
        if (player != null && player.isPlaying()) {
            if (videoCacheResolver != null && feedAdModel != null && !TextUtils.isEmpty(feedAdModel.getAdVideoUrl())) {
                if (!endAdPlaying) {
                    feedAdModel.setAdCurProgress(player.getCurrentPosition());
                    videoCacheResolver.put(feedAdModel);
                }
                SLog.d(tag, "resetVideo next play progress = " + feedAdModel.getAdCurProgress());
            }
            player.stop();
            player.setActive(false);
        }
        if (player != null) {
            player.reset();
        }
        if (!endAdPlaying) {
            if (feedViewHolder != null) {
                feedViewHolder.setVideoState(1, false);
                feedViewHolder.setCoverVisible(true);
            }
            // A feed ad in download mode gets its button text restored after the video is reset,
            // and a started download's status is asked for again.
            if (feedViewHolder != null && feedDownloading) {
                feedViewHolder.setDetailText(CpcAdUtil.isAppInstalled(feedPackage) ? "打开应用" : "立即下载");
                refreshDownloadStatus();
            }
        }
        stopProgressTimer();
    }

    @Override
    public void destroy() {
        if (player != null) {
            player.destroy();
            player = null;
        }
        feedViewHolder = null;
        endLayout = null;
        endButtonLayout = null;
        adLoader = null;
        stopProgressTimer();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        playerView = null;
        if (bufferingHandler != null) {
            bufferingHandler.removeCallbacksAndMessages(null);
            bufferingHandler = null;
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        feedAdapter = null;
        endAdapter = null;
        detailAdapter = null;
        playListener = null;
        feedAdModel = null;
        endAdModel = null;
        videoCacheResolver = null;
    }

    @Override
    public void clearDetailViews() {
        detailView = null;
        endLayout = null;
    }

    @Override
    public void setPlayListener(OnAdVideoPlayListener listener) {
        playListener = listener;
        if (listener != null) {
            if (player == null) {
                SLog.d(tag, "setOnAdVideoPlayListener mPlayer is null");
                if (!imageCover) {
                    listener.onVideoStop();
                }
            } else {
                if (!endAdPlaying) {
                    startVideo();
                }
            }
        }
    }

    @Override
    public void pausePlayer(boolean release) {
        if (player != null) {
            player.pause();
            if (release) {
                player.release();
            }
        }
    }

    @Override
    public void resumePlayer() {
        if (player != null) {
            player.resume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangeEvent(NetWorkChangeEvent event) {
        if (videoStarted) {
            if (event.getState() == STATE_NO_NETWORK) {
                if (STATE_NO_NETWORK != networkState) {
                    networkState = STATE_NO_NETWORK;
                    SLog.i(tag, "当前无网络");
                }
            } else if (event.getState() == STATE_MOBILE) {
                if (STATE_MOBILE != networkState) {
                    networkState = STATE_MOBILE;
                    SLog.i(tag, "当前网络为流量");
                    pausePlayer(false);
                    if (feedViewHolder != null) {
                        feedViewHolder.setCoverVisible(true);
                    }
                }
            } else if (event.getState() == STATE_WIFI) {
                if (STATE_WIFI != networkState) {
                    networkState = STATE_WIFI;
                    SLog.i(tag, "当前网络为WIFI ");
                    resumePlayer();
                    if (feedViewHolder != null) {
                        feedViewHolder.setCoverVisible(false);
                    }
                }
            }
        }

    }

    /**
     * The progress loop reposts itself every 1000 ms from updateProgress. It only stops when
     * stopProgressTimer removes the callbacks and nulls the handler.
     */
    private void startProgressTimer() {
        if (progressHandler == null) {
            progressHandler = new WeakHandler();
        }
        progressHandler.postDelayed(this::updateProgress, 1000);
    }

    /**
     * The finally block keeps the loop going even if a view update throws. The null check is what
     * ends the loop after stopProgressTimer.
     */
    private void updateProgress() {
        try {
            int progress = getPlayerProgress();
            if (endAdPlaying) {
                if (endLayout != null) {
                    endLayout.setProgress(progress);
                }
            } else {
                if (feedViewHolder != null) {
                    feedViewHolder.setProgress(progress);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (progressHandler != null) {
                progressHandler.postDelayed(this::updateProgress, 1000);
            }
        }
    }

    /**
     * This returns 0 when no player exists. Otherwise the position is narrowed to int for the
     * progress views.
     */
    private int getPlayerProgress() {
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    private void stopProgressTimer() {
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
    }

    @Override
    public void onError(int err) {
        resetVideo();
        if (player != null) {
            QkmPlayData data = player.getPlayData();
            ReportInfo reportInfo = new ReportInfo()
                    .setPvId(null)
                    .setVideoId(null)
                    .setPlayerVersion(playerView != null ? QkmPlayerView.VERSION : "")
                    .setVideoUrl(data.mPlayUrl)
                    .setConnectIp(data.mConnectIpAddr)
                    .setErrorCode(String.valueOf(err))
                    .setAvchw(data.mUsingAVCHWDec ? "1" : "0")
                    .setFrom("3");
            ReportUtil.reportPlayError(reportInfo, data.mExtMap);
        }

        if (playListener != null) {
            SLog.d(tag, "onError ");
            playListener.onVideoStop();
        }
    }

    @Override
    public void onInfo(int info) {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onRenderStart() {
        if (endAdPlaying) {
            if (endLayout != null) {
                endLayout.onVideoRenderStart();
                if (player != null) {
                    endLayout.setMaxProgress((int) player.getDuration());
                }
                startProgressTimer();
            }
        } else {
            if (feedViewHolder != null) {
                feedViewHolder.onVideoRenderStart();
                if (player != null) {
                    feedViewHolder.setMaxProgress((int) player.getDuration());
                }
                startProgressTimer();
            }
        }
        if (playListener != null) {
            playListener.onVideoStart();
        }
    }

    @Override
    public void onBufferingStart(int what) {
        if (playListener != null) {
            if (bufferingHandler == null) {
                bufferingHandler = new WeakHandler();
            }
            // give up on the ad video if buffering lasts too long
            bufferingHandler.postDelayed(() -> {
                SLog.d(tag, "onBufferingStart timeout");
                if (playListener != null) {
                    playListener.onVideoStop();
                }
                endAdPlaying = false;
            }, 5000);
        }
    }

    @Override
    public void onBufferingEnd(int what) {
        if (bufferingHandler != null) {
            bufferingHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onSeekStart(int what) {
    }

    @Override
    public void onSeekLoadComplete(int what) {
    }

    @Override
    public void onBufferingUpdate(final int percent) {
        if (endAdPlaying) {
            if (endLayout != null) {
                endLayout.setSecondaryProgress(percent);
            }
        } else {
            if (feedViewHolder != null) {
                feedViewHolder.setSecondaryProgress(percent);
            }
        }
    }

    @Override
    public void onCompletion(boolean plotStatus, int endReason) {
        if (playListener != null) {
            SLog.d(tag, "onCompletion ");
            playListener.onVideoStop();
        }
        endAdPlaying = false;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int sar_num, int sar_den) {
    }

    @Override
    public void onReportPlayData(QkmPlayData data) {
        ReportInfo reportInfo = new ReportInfo()
                .setPvId(null)
                .setVideoId(null)
                .setPlayerVersion(playerView != null ? QkmPlayerView.VERSION : "")
                .setVideoUrl(data.mPlayUrl)
                .setConnectIp(data.mConnectIpAddr)
                .setDuration(String.valueOf(data.mPlayedTime))
                .setDnsParser(String.valueOf(data.mDnsParser.mCost1))
                .setConnectTime(String.valueOf(data.mConnect.mCost1))
                .setFirstPkgRcv(String.valueOf(data.mFirstPkgRcv.mCost1))
                .setFirstVidRcv(String.valueOf(data.mFirstVidRcv.mCost1))
                .setFirstVidRender(String.valueOf(data.mFirstVidRender.mCost1))
                .setBlockNum(String.valueOf(data.mCaton.mTimes))
                .setBlockTime(String.valueOf(data.mCaton.mCostTm))
                .setSeekNum(String.valueOf(data.mSeek.mTimes))
                .setSeekTime(String.valueOf(data.mSeek.mCostTm))
                .setAvchw(data.mUsingAVCHWDec ? "1" : "0")
                .setFrom("3");
        ReportUtil.reportPlayData(reportInfo, data.mExtMap);
    }

    @Override
    public void onReplay(boolean plotStatus) {

    }

    /**
     * In download mode the handler and position bundle go to the adapter, which can later report
     * progress for this slot through the handler. Other ads only pass the view. Any Throwable from
     * the adapter is swallowed.
     */
    private void doAdClick(boolean isDownload, MaterialAdapter adapter, View view, Handler handler, Bundle bundle) {
        if (isDownload) {
            if (adapter != null) {
                try {
                    adapter.doClick(view, handler, bundle);
                } catch (Throwable e) {
                }
            }
        } else {
            if (adapter != null) {
                try {
                    adapter.doClick(view);
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Confirming runs the listener and then dismisses the dialog. No cancel listener is set here.
     */
    private void showDownloadConfirm(Context context, String title, SweetAlertDialog.OnSweetClickListener listener) {
        SweetAlertDialog alertDialog = new SweetAlertDialog(context);
        alertDialog.setTitleText(title);
        alertDialog.setConfirmText("继续下载");
        alertDialog.setConfirmClickListener((sweetAlertDialog) -> {
            if (listener != null) {
                listener.onClick(sweetAlertDialog);
            }
            alertDialog.dismiss();
        });
        alertDialog.setCancelText("取消");
        alertDialog.show();
    }

    /**
     * This handler receives feed download status. msg.arg1 is the position, msg.arg2 the progress,
     * and the "status" in the data bundle the state. Messages are ignored unless the position
     * equals feedPosition, a holder is bound and the feed is in download mode.
     */
    private static class FeedHandler extends Handler {

        WeakReference<CpcVideoAdManager> weakRef;

        private FeedHandler(CpcVideoAdManager manager) {
            weakRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A missing data bundle leaves status at -1. Such messages fall into the default
            // branch and count as an active download only when the progress is between 1 and 100.
            int progress = msg.arg2;
            int position = msg.arg1;
            Bundle data = msg.getData();
            int status = -1;
            if (data != null) {
                status = data.getInt("status");
            }
            if (AdConstants.DEBUG) {
                Log.d("cpcDownload", "feed position = " + position + ", progress = " + progress + ", status = " + status);
            }
            if (weakRef == null) {
                Log.d("cpcDownload", "weakRef == null ");
                return;
            }
            CpcVideoAdManager adManager = weakRef.get();
            if (adManager == null) {
                Log.d("cpcDownload", "adManager == null ");
                return;
            }
            if (position == adManager.feedPosition && adManager.feedViewHolder != null && adManager.feedDownloading) {
                adManager.feedStatus = status;
                // Statuses 1, 2, 5 and 6 set the "downloading N%", "continue download", "install
                // now" and "open app" labels. Status 2 also reports status "3", and status 4 only
                // reports status "1". The report uses position "7" on the lock screen and "1"
                // otherwise.
                switch (status) {
                    case 1:
                        if (progress >= 0 && progress <= 100) {
                            adManager.feedViewHolder.setDetailText("下载中" + progress + "%");
                        }
                        break;
                    case 2:
                        ReportInfo reportInfo = new ReportInfo().setFrom("1").setStatus("3").setPosition(adManager.lockScreenAd ? "7" : "1");
                        ReportUtil.reportDownloadStatus(reportInfo);
                        adManager.feedViewHolder.setDetailText("继续下载");
                        break;
                    case 6:
                        adManager.feedViewHolder.setDetailText("打开应用");
                        break;
                    case 4:
                        reportInfo = new ReportInfo().setFrom("1").setStatus("1").setPosition(adManager.lockScreenAd ? "7" : "1");
                        ReportUtil.reportDownloadStatus(reportInfo);
                        break;
                    case 5:
                        adManager.feedViewHolder.setDetailText("立即安装");
                        break;
                    default:
                        // With an unknown status, a progress of 1 to 100 is treated as status 1;
                        // anything else resets the status to -1. For example, status 0 with
                        // progress 40 shows "downloading 40%" and stores status 1.
                        if (progress > 0 && progress <= 100) {
                            adManager.feedViewHolder.setDetailText("下载中" + progress + "%");
                            adManager.feedStatus = 1;
                        } else {
                            adManager.feedStatus = -1;
                        }
                        break;
                }
            }
        }
    }

    /**
     * This handler receives end-slot download status. It checks against endPosition and updates
     * the end text view and the end layout, each only while endDownloading is set. The two
     * branches report different statuses.
     */
    private static class EndHandler extends Handler {

        WeakReference<CpcVideoAdManager> weakRef;

        private EndHandler(CpcVideoAdManager manager) {
            weakRef = new WeakReference<>(manager);
        }

        /**
         * The plot is held only through a weak reference and is used just to compute report
         * positions for status reports.
         */
        private WeakReference<AdConstants.AdPlot> plotWeakRef;

        public void setPlot(AdConstants.AdPlot adPlot) {
            plotWeakRef = new WeakReference<>(adPlot);
        }

        @Override
        public void handleMessage(Message msg) {
            int progress = msg.arg2;
            int position = msg.arg1;
            Bundle data = msg.getData();
            int status = -1;
            if (data != null) {
                status = data.getInt("status");
            }
            if (AdConstants.DEBUG) {
                Log.d("cpcDownload", "end position = " + position + ", progress = " + progress + ", status = " + status);
            }
            if (weakRef == null) {
                Log.d("cpcDownload", "weakRef == null ");
                return;
            }
            CpcVideoAdManager adManager = weakRef.get();
            if (adManager == null) {
                Log.d("cpcDownload", "adManager == null ");
                return;
            }
            if (position == adManager.endPosition) {
                // This branch serves feed-style end ads that show their label in a separate text
                // view. It reports status "3" for status 2 and status "2" for status 5.
                if (adManager.endTextView != null) {
                    if (!adManager.endDownloading) {
                        return;
                    }
                    adManager.endStatus = status;
                    switch (status) {
                        case 1:
                            if (progress >= 0 && progress <= 100) {
                                adManager.endTextView.setText("下载中" + progress + "%");
                            }
                            break;
                        case 2:
                            ReportInfo reportInfo = new ReportInfo().setFrom("1").setStatus("3").setPosition(AdUtil.getReportPosition(plotWeakRef.get()));
                            ReportUtil.reportDownloadStatus(reportInfo);
                            adManager.endTextView.setText("继续下载");
                            break;
                        case 6:
                            adManager.endTextView.setText("打开应用");
                            break;
                        case 4:
                            break;
                        case 5:
                            adManager.endTextView.setText("立即安装");
                            reportInfo = new ReportInfo().setFrom("1").setStatus("2").setPosition(AdUtil.getReportPosition(plotWeakRef.get()));
                            ReportUtil.reportDownloadStatus(reportInfo);
                            break;
                        default:
                            if (progress > 0 && progress <= 100) {
                                adManager.endTextView.setText("下载中" + progress + "%");
                                adManager.endStatus = 1;
                            } else {
                                adManager.endStatus = -1;
                            }
                            break;
                    }
                }
                // This branch updates the label inside the end layout and reports status "1" for
                // status 4. Because it also writes endStatus, the value left after a message is
                // the one from this branch whenever the layout is set.
                if (adManager.endLayout != null) {
                    if (!adManager.endDownloading) {
                        return;
                    }
                    adManager.endStatus = status;
                    switch (status) {
                        case 1:
                            if (progress >= 0 && progress <= 100) {
                                adManager.endLayout.setDetailText("下载中" + progress + "%");
                            }
                            break;
                        case 2:
                            adManager.endLayout.setDetailText("继续下载");
                            break;
                        case 6:
                            adManager.endLayout.setDetailText("打开应用");
                            break;
                        case 4:
                            ReportInfo reportInfo = new ReportInfo().setFrom("1").setStatus("1").setPosition(AdUtil.getReportPosition(plotWeakRef.get()));
                            ReportUtil.reportDownloadStatus(reportInfo);
                            break;
                        case 5:
                            adManager.endLayout.setDetailText("立即安装");
                            break;
                        default:
                            if (progress > 0 && progress <= 100) {
                                adManager.endLayout.setDetailText("下载中" + progress + "%");
                                adManager.endStatus = 1;
                            } else {
                                adManager.endStatus = -1;
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Detail messages are not checked by position; any message updates the detail view while
     * detailDownloading is true and detailView is set. Reports use position "2".
     */
    private static class DetailHandler extends Handler {

        WeakReference<CpcVideoAdManager> weakRef;

        private DetailHandler(CpcVideoAdManager manager) {
            weakRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            int progress = msg.arg2;
            Bundle data = msg.getData();
            int status = -1;
            if (data != null) {
                status = data.getInt("status");
            }
            if (AdConstants.DEBUG) {
                Log.d("cpcDownload", "detail progress = " + progress + ", status = " + status);
            }
            if (weakRef == null) {
                return;
            }
            CpcVideoAdManager adManager = weakRef.get();
            if (adManager == null) {
                return;
            }
            if (adManager.detailDownloading && adManager.detailView != null) {
                adManager.detailStatus = status;
                switch (status) {
                    case 1:
                        if (progress >= 0 && progress <= 100) {
                            adManager.detailView.setDetailText("下载中" + progress + "%");
                        }
                        break;
                    case 2:
                        ReportInfo reportInfo = new ReportInfo().setFrom("1").setStatus("3").setPosition("2");
                        ReportUtil.reportDownloadStatus(reportInfo);
                        adManager.detailView.setDetailText("继续下载");
                        break;
                    case 6:
                        adManager.detailView.setDetailText("打开应用");
                        break;
                    case 4:
                        reportInfo = new ReportInfo().setFrom("1").setStatus("1").setPosition("2");
                        ReportUtil.reportDownloadStatus(reportInfo);
                        break;
                    case 5:
                        adManager.detailView.setDetailText("立即安装");
                        reportInfo = new ReportInfo().setFrom("1").setStatus("2").setPosition("2");
                        ReportUtil.reportDownloadStatus(reportInfo);
                        break;
                    default:
                        if (progress > 0 && progress <= 100) {
                            adManager.detailView.setDetailText("下载中" + progress + "%");
                            adManager.detailStatus = 1;
                        } else {
                            adManager.detailStatus = -1;
                        }
                        break;
                }
            }
        }
    }

    /**
     * The holder class creates the shared instance on first access to getInstance, relying on the
     * JVM's lazy, thread-safe class initialisation.
     */
    private static class Holder {
        private static CpcVideoAdManager instance = new CpcVideoAdManager();
    }

}
