/*
 * Builds a video detail page. show() is the one place a video starts: it swaps the header when the
 * album state changes, plays the video, logs it in the history and asks VideoDetailPresenter for
 * recommendations and album data. The presenter answers through showRecommend and showAlbum. A
 * click on a recommendation or an episode goes through show() again. The ad on the end of play is
 * loaded when the player reports completion and removed when the next video starts. An offline
 * download is started here and reported back through the OnDownloadListener callbacks, and an
 * unfinished download is released when the page is destroyed.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.qukan.media.player.QkmPlayOption;
import com.qukan.media.player.QkmPlayerView;
import com.selvirel.sdk.video.PlayerRemovedEvent;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.sdk.video.model.VideoModel;
import com.selvirel.sdk.video.model.db.OfflineVideoEntity;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.cpc.CpcVideoAdManager;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.config.AbTestManager;
import com.selvirel.video.qkdbase.download.OfflineVideoManager;
import com.selvirel.video.qkdbase.download.VideoDownloader;
import com.selvirel.video.qkdbase.event.CommentAddEvent;
import com.selvirel.video.qkdbase.event.CommentEvent;
import com.selvirel.video.qkdbase.event.LoginClosedEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.event.RemoveVideoDetailEvent;
import com.selvirel.video.qkdbase.util.VideoHistoryManager;
import com.selvirel.video.qkdbase.video.OnVideoEndListener;
import com.selvirel.video.qkdbase.video.QkdPlayer;
import com.selvirel.video.qkdbase.widget.AdVideoLayout;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.common.VideoUtil;
import com.selvirel.video.qkdcontent.manager.FollowManager;
import com.selvirel.video.qkdcontent.model.FollowAuthorEvent;
import com.selvirel.video.qkdcontent.presenter.impl.VideoDetailPresenter;
import com.selvirel.video.qkdcontent.view.IVideoDetailView;
import com.selvirel.video.qkdcontent.view.activity.AuthorHomePageActivity;
import com.selvirel.video.qkdcontent.weight.VideoDetailHeader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情, shown over the feed by MainActivity.showVideoDetail with the video under
 * VideoFragment.KEY_VIDEO: the video plays on top, VideoDetailHeader below it with the
 * recommendations (and an album's episodes); a recommendation or an episode plays in its place.
 * Under the player the detail ad shows; when a video ends, the end ad of the detail place shows
 * over the player. Back takes the page away. Its handlers are the ones the EventBus index lists.
 */
@Route("qkan://app/fragment/video_detail_fragment")
public class VideoDetailFragment extends Fragment implements IVideoDetailView,
        VideoDetailHeader.OnHeaderClickListener, VideoDownloader.OnDownloadListener {

    private VideoDetailPresenter presenter;
    private QkdPlayer player;
    private ViewGroup playerLayout;
    private AdVideoLayout endAdLayout;
    private ViewGroup contentLayout;
    private VideoDetailHeader header;
    /**
     * Tells whether the current header was built in album form. A header is kept across videos
     * only while this matches the next video's isVideoAlbum.
     */
    private boolean albumHeader;
    private TextView downloadView;
    private VideoItemModel video;
    /**
     * The download in progress, set when one starts and cleared on success or error. A value still
     * held at onDestroy is handed to OfflineVideoManager.release.
     */
    private OfflineVideoEntity offlineVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, from onCreate to onDestroy, and not just
        // while the view exists.
        EventBus.getDefault().register(this);
        presenter = new VideoDetailPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_detail, container, false);
        QkmPlayerView playerView = new QkmPlayerView(getContext());
        playerLayout = view.findViewById(R.id.fl_detail_player);
        playerLayout.addView(playerView);
        player = new QkdPlayer(playerView, true, false);
        player.setActive(true);
        // When play completes, the end ad is requested. The completion arguments are not used.
        player.setOnInfoListener(new OnVideoEndListener() {
            @Override
            public void onCompletion(boolean plotStatus, int endReason) {
                showEndAd();
            }
        });
        CpcVideoAdManager.getInstance().showDetailAd(null, view.findViewById(R.id.ad_detail), "0");
        contentLayout = view.findViewById(R.id.fl_detail_content);
        downloadView = view.findViewById(R.id.tv_detail_download);
        // The download button is shown only when the AB test turns offline video on.
        downloadView.setVisibility(AbTestManager.getInstance().isOfflineVideo() ? View.VISIBLE : View.GONE);
        downloadView.setOnClickListener(v -> download());
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setBackPressedCallback(() -> {
                EventBus.getDefault().post(new RemoveVideoDetailEvent());
                return true;
            });
        }
        VideoItemModel item = getArguments() != null ? (VideoItemModel) getArguments().getSerializable(VideoFragment.KEY_VIDEO) : null;
        if (item != null) {
            show(item);
        }
        return view;
    }

    /**
     * Plays the video and shows its header; the recommendations and the album follow.
     */
    private void show(VideoItemModel item) {
        video = item;
        // The header is rebuilt only when there is none yet or when the album state of the video
        // differs from the last one. For example, going from a plain video to an album builds an
        // album header. Two plain videos in a row reuse the same header.
        if (header == null || albumHeader != item.isVideoAlbum()) {
            albumHeader = item.isVideoAlbum();
            contentLayout.removeAllViews();
            header = new VideoDetailHeader(getContext(), albumHeader);
            header.setOnHeaderClickListener(this);
            contentLayout.addView(header);
        }
        header.bindData(item);
        // Any end ad left over from the previous video is removed before the new one plays.
        removeEndAd();
        VideoModel.VideoRes res = VideoUtil.getUsableVideoRes(item.getVideoInfo());
        QkmPlayOption option = new QkmPlayOption();
        option.duration = VideoFragment.parseDuration(item.getDuration());
        player.play(res != null ? res.getUrl() : null, option);
        VideoHistoryManager.getInstance().add(item);
        // The download label is reset for the new video. A download already running keeps
        // reporting into the same view.
        downloadView.setText(R.string.content_offline);
        presenter.load(item);
    }

    /**
     * The album comes as the playing episode with the album and its episodes.
     */
    @Override
    public void showAlbum(VideoItemModel album) {
        // Ignored unless the current header is in album form. The album then becomes `video`, so
        // episode clicks search its play list and sharing uses it.
        if (album != null && albumHeader) {
            video = album;
            header.bindData(album);
        }
    }

    @Override
    public void showRecommend(List<VideoItemModel> videos) {
        if (header != null) {
            // The header gets its own copy of the list, or null when the presenter sends none.
            header.setRecommendData(videos != null ? new ArrayList<>(videos) : null);
        }
    }

    private void download() {
        // Null means no offline entity can be made for this video, so a message is shown instead.
        OfflineVideoEntity entity = VideoUtil.createOfflineEntity(video, false);
        if (entity == null) {
            ToastUtil.show("该视频暂不支持缓存");
            return;
        }
        offlineVideo = entity;
        // This page becomes the manager's listener, so the progress and result callbacks below
        // update its button.
        OfflineVideoManager.getInstance().setListener(this);
        OfflineVideoManager.getInstance().download(entity);
    }

    @Override
    public void onDownloadStart(OfflineVideoEntity entity) {
        downloadView.setText("缓存中");
    }

    @Override
    public void onDownloadProgress(OfflineVideoEntity entity, int progress) {
        downloadView.setText("缓存中 " + progress + "%");
    }

    @Override
    public void onDownloadSuccess(OfflineVideoEntity entity, String path) {
        offlineVideo = null;
        downloadView.setText("已缓存");
        ToastUtil.show("已加入离线缓存");
    }

    @Override
    public void onDownloadError(OfflineVideoEntity entity, String msg) {
        offlineVideo = null;
        downloadView.setText(R.string.content_offline);
        ToastUtil.show(msg);
    }

    @Override
    public void onDownloadCancelled(OfflineVideoEntity entity, boolean isDestroyPage) {
        // Unlike success and error, a cancel leaves offlineVideo set, so it is still released in
        // onDestroy.
        downloadView.setText(R.string.content_offline);
    }

    @Override
    public void onRecommendClick(int position, VideoItemModel model) {
        show(model);
    }

    @Override
    public void onEpisodeClick(String albumId, String episodeId, String episodeTitle) {
        // Searches the current video's play list by id and plays the first match. With no play
        // list, or no match, nothing happens.
        if (video == null || video.getPlayList() == null) {
            return;
        }
        for (VideoItemModel episode : video.getPlayList()) {
            if (TextUtils.equals(episode.getId(), episodeId)) {
                show(episode);
                return;
            }
        }
    }

    @Override
    public void onShare(int type) {
        presenter.share(getActivity(), video, type);
    }

    @Override
    public void onAuthorClick(String authorId) {
        startActivity(new Intent(getContext(), AuthorHomePageActivity.class)
                .putExtra(AuthorHomePageActivity.EXTRA_AUTHOR_ID, authorId));
    }

    @Override
    public void onFollowClick(String authorId, boolean hasFollow) {
        FollowManager.getInstance().follow(getActivity(), authorId, hasFollow);
    }

    @Override
    public void onRecommendExposure(boolean visible, VideoItemModel model) {
    }

    @Override
    public void onEpisodesClick() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            player.pause();
        } else {
            player.resume();
        }
    }

    /**
     * The video has ended: the end ad of the detail place, when the SDK has one, shows over the
     * player on the video's item.
     */
    private void showEndAd() {
        // The video that ended is captured, so the ad callback can tell whether another video has
        // started in the meantime.
        VideoItemModel item = video;
        AdUtil.loadEndAd(AdConstants.AdPlot.VIDEO_END_DETAIL, ad -> {
            // The ad is dropped in any of these cases: the view has gone, no video was set,
            // another video started while the ad loaded (for example after a recommendation tap),
            // or an end ad is already showing.
            if (getView() == null || item == null || item != video || endAdLayout != null) {
                return;
            }
            // The ad is attached to the video item before the manager draws the end ad.
            item.setAdData(ad);
            endAdLayout = new AdVideoLayout(getContext());
            playerLayout.addView(endAdLayout);
            CpcVideoAdManager.getInstance().showEndDetail(item, endAdLayout, "0");
        });
    }

    private void removeEndAd() {
        if (endAdLayout != null) {
            // The manager is reset before the layout leaves the player, and endAdLayout is cleared
            // so the next completion can add a new one.
            CpcVideoAdManager.getInstance().resetEndVideo();
            playerLayout.removeView(endAdLayout);
            endAdLayout = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the ad manager to refresh the detail ad each time the page returns to the front.
        CpcVideoAdManager.getInstance().refreshDetailStatus();
    }

    @Override
    public void onDestroy() {
        // The end ad and the detail ad views are cleared first, then the EventBus subscription and
        // the presenter, then the player and any unfinished download.
        removeEndAd();
        CpcVideoAdManager.getInstance().clearDetailViews();
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        if (player != null) {
            player.destroy();
        }
        if (offlineVideo != null) {
            OfflineVideoManager.getInstance().release(offlineVideo);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginClosedEvent(LoginClosedEvent event) {
    }

    /**
     * Comes on the main thread; the header follows the author of the video it shows.
     */
    @Subscribe
    public void onCheckAttentionStatus(FollowAuthorEvent event) {
        // The author id is matched against the video now shown, so follow changes for other
        // authors leave the header as it is.
        if (header != null && video != null && video.getAuthor() != null
                && TextUtils.equals(event.getAuthorId(), video.getAuthor().getId())) {
            if (event.isFollow()) {
                header.markFollowed();
            } else {
                header.markUnfollowed();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentAddEvent(CommentAddEvent event) {
    }

    @Subscribe
    public void onPlayerRemovedEvent(PlayerRemovedEvent event) {
    }
}
