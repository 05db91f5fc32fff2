/*
 * Loads what the detail page needs besides the video, and shares it. The presenter is on the
 * EventBus from construction until onDestroy. load stores the recommend request, plus the album
 * request for album videos only, and two VideoEvent handlers each pick out their own request's
 * answer on the main thread. share runs on a background executor: it fetches the share link, hands
 * it to the share SDK on the main thread and reports the share. The other handlers receive their
 * events and do nothing.
 */
package com.selvirel.video.qkdcontent.presenter.impl;

import android.app.Activity;

import com.norvarel.framework.core.utils.ThreadUtil;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.author.AuthorEvent;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.share.model.NewsShareResponse;
import com.selvirel.sdk.share.model.ShareCallbackBody;
import com.selvirel.sdk.share.service.ShareService;
import com.selvirel.sdk.social.SocialEvent;
import com.selvirel.sdk.video.VideoEvent;
import com.selvirel.sdk.video.model.AlbumDetailResponse;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.sdk.video.model.VideoListResponse;
import com.selvirel.share.SocialUtils;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdcontent.view.IVideoDetailView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;

import selvirel.thread.QTThreadFactory;
import selvirel.thread.ThreadPriority;

/**
 * Loads what the detail page shows beside the video: the recommended videos and, for an album
 * episode, the album. Answers reach the view on the main thread.
 */
public class VideoDetailPresenter {

    private final IVideoDetailView view;
    private EMRequest albumRequest;
    private EMRequest recommendRequest;

    public VideoDetailPresenter(IVideoDetailView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    public void load(VideoItemModel video) {
        if (video.isVideoAlbum()) {
            albumRequest = QkdApi.video().getAlbumDetail(video.getAlbumId(), video.getId());
        }
        // Each load replaces the stored recommend request, so answers to an earlier load no longer
        // match.
        recommendRequest = QkdApi.video().getRecommend(video.getId());
    }

    /**
     * Shares the video's link from the share server through the share SDK, to WeChat (1), moments
     * (2) or QQ (3), and reports the share to the server.
     */
    public void share(Activity activity, VideoItemModel video, int type) {
        String memberId = AccountUtil.getInstance().getUser().getMemberId();
        // The network calls block, so they run off the main thread.
        QTThreadFactory.getExecutor(ThreadPriority.IMMEDIATE).execute(() -> {
            NewsShareResponse.NewsShare share = null;
            try {
                NewsShareResponse response = ShareService.fetchNewsShare("android", memberId, video.getId(),
                        String.valueOf(type), "video", "android").execute().body();
                // A missing body or an unsuccessful response counts as no link.
                share = response != null && response.success() ? response.getData() : null;
                if (share != null) {
                    NewsShareResponse.NewsShare link = share;
                    // The SDK share needs the main thread; link is a final copy for the lambda,
                    // because share is assigned more than once.
                    ThreadUtil.runOnUiThread(() -> SocialUtils.share(activity, SocialUtils.getShareConfig(),
                            link.getTitle(), link.getDesc(), link.getUrl()));
                    ShareService.reportShareCallback(new ShareCallbackBody(type, "detail", 1, video.getId())).execute();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The toast appears only when no link was obtained; if the report fails after the link
            // was shown, share is already set and no toast shows.
            if (share == null) {
                ToastUtil.show("分享失败，请稍后再试");
            }
        });
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onVideoEvent(VideoEvent event) {
        ThreadUtil.runOnUiThread(() -> {
            // Both VideoEvent handlers see every VideoEvent, so each matches the request id it
            // stored.
            if (albumRequest != null && event.requestId == albumRequest.requestId
                    && event.success && event.data != null) {
                view.showAlbum(((AlbumDetailResponse) event.data).getData());
            }
        });
    }

    @Subscribe
    public void onRecommendEvent(VideoEvent event) {
        ThreadUtil.runOnUiThread(() -> {
            if (recommendRequest != null && event.requestId == recommendRequest.requestId
                    && event.success && event.data != null) {
                VideoListResponse response = (VideoListResponse) event.data;
                // Data without a body gives the view null instead of a list.
                view.showRecommend(response.getData() != null ? response.getData().getList() : null);
            }
        });
    }

    @Subscribe
    public void onRecommendContinueEvent(VideoEvent event) {
    }

    @Subscribe
    public void onSocialEvent(SocialEvent event) {
    }

    @Subscribe
    public void onReadVideoEvent(VideoEvent event) {
    }

    @Subscribe
    public void onAuthorEvent(AuthorEvent event) {
    }
}
