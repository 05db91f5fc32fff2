/*
 * Shows one channel's list of videos from the presenter and plays at most one of them at a time. A
 * single shared player view is moved into the container of whichever card plays. playingHolder is
 * the shared state: playVideo sets it after stopPlaying has taken the player out of the previous
 * card, and stopPlaying clears it, so every path that starts or hides feed playback goes through
 * these two. Scroll, refresh, ad and EventBus callbacks decide when auto-play is tried. The ad
 * manager's own video is kept apart through adVideoPlaying and the listener handed to it when the
 * list rests with the ad card whole.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qukan.media.player.QkmPlayOption;
import com.qukan.media.player.QkmPlayerView;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.video.PlayerRemovedEvent;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.cpc.CpcVideoAdManager;
import com.selvirel.video.qkdbase.ad.listener.OnAdVideoPlayListener;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.config.AbTestManager;
import com.selvirel.video.qkdbase.event.AdClickEvent;
import com.selvirel.video.qkdbase.event.CollectEvent;
import com.selvirel.video.qkdbase.event.CommentAddEvent;
import com.selvirel.video.qkdbase.event.DialogShowStateEvent;
import com.selvirel.video.qkdbase.event.DislikeEvent;
import com.selvirel.video.qkdbase.event.HideLayoutEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.event.PlayerRestEvent;
import com.selvirel.video.qkdbase.event.ShowLockScreenTipEvent;
import com.selvirel.video.qkdbase.event.SmallVideoCollectEvent;
import com.selvirel.video.qkdbase.event.SmallVideoThumbsEvent;
import com.selvirel.video.qkdbase.event.SplashAdEvent;
import com.selvirel.video.qkdbase.event.ThumbsEvent;
import com.selvirel.video.qkdbase.util.VideoHistoryManager;
import com.selvirel.video.qkdbase.video.OnVideoEndListener;
import com.selvirel.video.qkdbase.video.QkdPlayer;
import com.selvirel.video.qkdbase.widget.AdVideoLayout;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.common.VideoUtil;
import com.selvirel.video.qkdcontent.manager.CheckInManager;
import com.selvirel.video.qkdcontent.manager.VideoAutoPlayHelper;
import com.selvirel.video.qkdcontent.presenter.impl.VideoPresenter;
import com.selvirel.video.qkdcontent.view.IVideoView;
import com.selvirel.video.qkdcontent.view.adapter.VideoAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * One channel's feed: pull to refresh, more at the end, the best visible card auto-plays on
 * Wi-Fi, a tap opens the video's detail over the feed. After each refresh the check-in dialog may
 * show. Its ad cards are the CPC ad manager's: an ad video plays when the list comes to rest with
 * its card whole.
 */
public class VideoFragment extends Fragment implements IVideoView {

    /**
     * Read once in onCreate; a missing or empty value makes the presenter load channel "0".
     */
    public static final String KEY_CHANNEL_ID = "channel_id";
    /**
     * The argument under which the detail page gets its video.
     */
    public static final String KEY_VIDEO = "video";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * Its data list is the one showVideos edits in place before it notifies the adapter.
     */
    private VideoAdapter adapter;
    private VideoPresenter presenter;
    private VideoAutoPlayHelper autoPlayHelper;
    /**
     * Created on the first playVideo and kept until onDestroy; one player and its view serve every
     * card, and the view is moved into the playing card's container.
     */
    private QkdPlayer player;
    private QkmPlayerView playerView;
    /**
     * The card whose container holds playerView, or null when no feed video plays. It is set only
     * in playVideo and cleared only in stopPlaying, so whenever it is non-null the player exists.
     */
    private VideoAdapter.VideoViewHolder playingHolder;
    /**
     * Non-null only while an end ad sits over the playing card; stopPlaying takes it out of the
     * container and clears it.
     */
    private AdVideoLayout endAdLayout;
    /**
     * Taken from the last showVideos; while it is false, scrolling to the end asks for no further
     * page.
     */
    private boolean hasMore;
    /**
     * Whether the ad video plays for the feed, from its start until it stops or a card of the
     * feed plays.
     */
    private boolean adVideoPlaying;
    /**
     * Handed to the ad manager when the ad card becomes the one to play: the feed's video stops
     * when the ad video starts, and auto-play goes on when it stops.
     */
    private final OnAdVideoPlayListener adPlayListener = new OnAdVideoPlayListener() {
        @Override
        public void onVideoStart() {
            adVideoPlaying = true;
            // Only one video sounds: the feed's card gives way to the ad video.
            stopPlaying();
        }

        @Override
        public void onVideoStop() {
            adVideoPlaying = false;
            // The ad video is done, so the feed may auto-play a card again.
            autoPlayHelper.tryAutoPlay(playingHolder);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment life, not just while the view exists; handlers that
        // touch the helper check it first, since it is null before onCreateView.
        EventBus.getDefault().register(this);
        String channelId = getArguments() != null ? getArguments().getString(KEY_CHANNEL_ID) : null;
        presenter = new VideoPresenter(this, TextUtils.isEmpty(channelId) ? "0" : channelId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_feed, container, false);
        refreshLayout = view.findViewById(R.id.srl_video);
        recyclerView = view.findViewById(R.id.rv_video);
        emptyView = view.findViewById(R.id.tv_video_empty);
        adapter = new VideoAdapter(getContext(), new ArrayList<>(), false);
        // A tap opens the detail page with the card's holder, whose top offset is passed on.
        adapter.setOnItemClickListener((position, item, holder) -> showDetail(item, holder));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A playing card recycled for another position stops first.
        recyclerView.setRecyclerListener(holder -> {
            if (holder == playingHolder) {
                stopPlaying();
            }
        });
        autoPlayHelper = new VideoAutoPlayHelper(recyclerView, this);
        // The ad manager is set up with the isVideoAutoPlayV2 switch before any scroll callback
        // can reach it.
        CpcVideoAdManager.getInstance().init(getContext(), AbTestManager.getInstance().isVideoAutoPlayV2());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll step reaches the helper along with the card now playing, which may
                // be null.
                autoPlayHelper.onScrolled(dy, playingHolder);
                // Asks for the next page while scrolling down once the last visible card is one of
                // the last two. With 20 items, a last visible index of 18 or 19 triggers it.
                // Scrolling up, or hasMore being false, never loads.
                if (hasMore && dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    presenter.loadVideos(false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When the list comes to rest, an ad video that plays and whose card is still
                    // whole is left alone. In any other case auto-play is tried, and if the ad
                    // card is whole the ad manager gets adPlayListener so its start and stop reach
                    // the feed. Example: the ad plays but its card is scrolled half off, so
                    // adInView is false and a feed card may take over.
                    boolean adInView = adCardInView();
                    // a playing ad video goes on while its card stays whole
                    if (!(adVideoPlaying && adInView)) {
                        autoPlayHelper.tryAutoPlay(playingHolder);
                        if (adInView) {
                            CpcVideoAdManager.getInstance().setPlayListener(adPlayListener);
                        }
                    }
                }
            }
        });
        // A pull reloads from the first page; the first load starts at once with the spinner
        // shown, before any pull.
        refreshLayout.setOnRefreshListener(() -> presenter.loadVideos(true));
        refreshLayout.setRefreshing(true);
        presenter.loadVideos(true);
        return view;
    }

    /**
     * Reloads the first page, as a pull does.
     */
    public void refresh() {
        // Before onCreateView the views do not exist and the call does nothing. Scrolling to the
        // top first means the new first page is what shows.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            recyclerView.scrollToPosition(0);
            presenter.loadVideos(true);
        }
    }

    @Override
    public void showVideos(List<VideoItemModel> videos, boolean refresh, boolean hasMore) {
        // Stored from every answer, first page or later, so the latest one decides whether more
        // pages load.
        this.hasMore = hasMore;
        refreshLayout.setRefreshing(false);
        List<VideoItemModel> data = adapter.getData();
        if (refresh) {
            // The player leaves its card before the list is cleared, so no card of the old data
            // keeps it.
            stopPlaying();
            data.clear();
        }
        // A null list adds nothing; the empty view then depends only on what was already there.
        if (videos != null) {
            data.addAll(videos);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        if (refresh) {
            // Only after a refresh, not after a further page, is the helper's layout listener
            // registered again. The check-in state is then asked for, and its dialog may show.
            autoPlayHelper.registerLayoutListener();
            CheckInManager.getInstance().refresh();
            CheckInManager.getInstance().tryShowDialog(getActivity(), null);
        }
    }

    @Override
    public void showError(String msg) {
        refreshLayout.setRefreshing(false);
        // The cards already loaded stay; the empty view shows only when there are none, and an
        // empty message shows no toast.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
    }

    @Override
    public void stopPlay(View playerContainer) {
        // Stops only when the given container is the one holding the player; any other container
        // is ignored.
        if (playingHolder != null && playingHolder.playerContainer == playerContainer) {
            stopPlaying();
        }
    }

    @Override
    public void playVideo(int position, VideoAdapter.VideoViewHolder holder, boolean auto) {
        // A card without video data or a container is skipped, and whatever plays keeps playing.
        if (holder.videoRes == null || holder.playerContainer == null) {
            return;
        }
        // Stopping first also takes the shared player view out of the previous container. Android
        // throws when a view that still has a parent is added to another, so the addView further
        // down depends on this.
        stopPlaying();
        // a card of the feed plays: the ad card is no longer the one to play, and its video stops
        adVideoPlaying = false;
        // The ad manager loses the listener and pauses its player, so the ad's start and stop no
        // longer steer the feed.
        CpcVideoAdManager.getInstance().setPlayListener(null);
        CpcVideoAdManager.getInstance().pausePlayer(false);
        // The player and its view are made once. The completion listener reads playingHolder when
        // the video ends, so the end ad goes to whichever card plays then.
        if (player == null) {
            playerView = new QkmPlayerView(getContext());
            player = new QkdPlayer(playerView, true, false);
            player.setActive(true);
            player.setOnInfoListener(new OnVideoEndListener() {
                @Override
                public void onCompletion(boolean plotStatus, int endReason) {
                    showEndAd(playingHolder);
                }
            });
        }
        ((ViewGroup) holder.playerContainer).addView(playerView);
        QkmPlayOption option = new QkmPlayOption();
        // A duration that cannot be read gives 0 in the play option.
        option.duration = parseDuration(holder.item.getDuration());
        // A card chosen by auto-play starts without sound.
        player.setMute(auto);
        player.play(holder.videoRes.getUrl(), option);
        // Each start, whether auto-played or tapped, is recorded in the watch history.
        VideoHistoryManager.getInstance().add(holder.item);
        // Set only after play is called; stopPlaying relies on it to find the container to empty.
        playingHolder = holder;
        holder.setPlaying(true);
        VideoUtil.updateWatchNumView(holder, true);
    }

    private void stopPlaying() {
        // With nothing playing this is a no-op, so any caller may stop freely.
        if (playingHolder != null) {
            // The player is reset and its view removed first. Then any end ad is reset in the ad
            // manager and taken out, and the card's state and watch count view are updated before
            // playingHolder is cleared.
            player.reset();
            ((ViewGroup) playingHolder.playerContainer).removeView(playerView);
            if (endAdLayout != null) {
                CpcVideoAdManager.getInstance().resetEndVideo();
                ((ViewGroup) playingHolder.playerContainer).removeView(endAdLayout);
                endAdLayout = null;
            }
            playingHolder.setPlaying(false);
            VideoUtil.updateWatchNumView(playingHolder, false);
            playingHolder = null;
        }
    }

    /**
     * Whether the ad card shows whole, so that it is the one to play.
     */
    private boolean adCardInView() {
        Rect rect = new Rect();
        // Every visible child's holder is cast to VideoViewHolder; a non-null adHolder marks the
        // ad card.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            // getLocalVisibleRect is false when the child is fully off screen; otherwise the
            // visible height must equal the full height. Example: a 600 px card with 100 px above
            // the top gives a 500 px rect, so it is not whole.
            if (((VideoAdapter.VideoViewHolder) recyclerView.getChildViewHolder(child)).adHolder != null
                    && child.getLocalVisibleRect(rect) && rect.height() == child.getHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A feed video has ended: the end ad of the feed place, when the SDK has one, shows over the
     * card's player.
     */
    private void showEndAd(VideoAdapter.VideoViewHolder holder) {
        AdUtil.loadEndAd(AdConstants.AdPlot.VIDEO_END_FEED, ad -> {
            // The ad arrives later and is dropped if the view is gone, if another card or none now
            // plays, or if an end ad already shows over this card.
            if (getView() == null || holder == null || holder != playingHolder || endAdLayout != null) {
                return;
            }
            holder.item.setAdData(ad);
            endAdLayout = new AdVideoLayout(getContext());
            ((ViewGroup) holder.playerContainer).addView(endAdLayout);
            // The layout added over the player is the one stopPlaying later resets and removes.
            CpcVideoAdManager.getInstance().showEndFeedAd(holder.item, endAdLayout, false, null, null, "0");
        });
    }

    /**
     * "mm:ss" (or "hh:mm:ss") in ms; 0 when it cannot be read.
     */
    static long parseDuration(String duration) {
        // Each part multiplies the running total by 60 before it is added. So "03:25" gives
        // 3*60+25 = 205 s = 205000 ms, and "1:02:03" gives (1*60+2)*60+3 = 3723 s. Any part that
        // is not a number, such as in "3:x", returns 0 at once, and null or empty gives 0.
        long seconds = 0;
        if (!TextUtils.isEmpty(duration)) {
            for (String part : duration.split(":")) {
                try {
                    seconds = seconds * 60 + Long.parseLong(part.trim());
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return seconds * 1000;
    }

    private void showDetail(VideoItemModel item, VideoAdapter.VideoViewHolder holder) {
        // Only a MainActivity host can show the detail; under any other host the tap does nothing.
        if (getActivity() instanceof MainActivity) {
            stopPlaying();
            // no auto-play under the detail page when the ad video stops
            adVideoPlaying = false;
            // With null handed to the ad manager, its later stop reaches no feed code.
            CpcVideoAdManager.getInstance().setPlayListener(null);
            // The item goes in as Serializable under KEY_VIDEO, together with the card's top
            // offset.
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_VIDEO, item);
            ((MainActivity) getActivity()).showVideoDetail(bundle, holder.itemView.getTop());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops both the feed video and the ad video. Showing again starts nothing here;
        // auto-play waits for the next scroll or event.
        if (hidden) {
            stopPlaying();
            CpcVideoAdManager.getInstance().resetVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back in front, the ad manager's download state is refreshed and an ad video it had
        // paused resumes; the feed's own video stays stopped from onPause.
        CpcVideoAdManager.getInstance().refreshDownloadStatus();
        CpcVideoAdManager.getInstance().resumeIfPaused();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the feed video and resets the ad video.
        stopPlaying();
        CpcVideoAdManager.getInstance().resetVideo();
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no event handler runs while the rest is torn down; the player is
        // destroyed only if some card ever played.
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        CheckInManager.getInstance().release();
        if (player != null) {
            player.destroy();
        }
        // The ad manager is unbound before it is destroyed.
        CpcVideoAdManager.getInstance().unbind();
        CpcVideoAdManager.getInstance().destroy();
        super.onDestroy();
    }

    /**
     * The splash ad has closed: auto-play may start now.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplashAdEvent(SplashAdEvent event) {
        // autoPlayHelper is null until onCreateView, so an event that arrives before the view
        // exists is ignored.
        if (autoPlayHelper != null) {
            autoPlayHelper.tryAutoPlay(playingHolder);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogShowStateEvent(DialogShowStateEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLockScreenTipEvent(ShowLockScreenTipEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(CollectEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThumbsEvent(ThumbsEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThumbsEvent(SmallVideoThumbsEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(SmallVideoCollectEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComentEvent(CommentAddEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDislikeEvent(DislikeEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
    }

    @Subscribe
    public void onPlayerRemovedEvent(PlayerRemovedEvent event) {
    }

    @Subscribe
    public void onAdClickEvent(AdClickEvent event) {
    }

    /**
     * Another player takes over: the feed's stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerRestEvent(PlayerRestEvent event) {
        // Posted by VideoSimpleMenuFragment when its tab is hidden.
        stopPlaying();
    }

    /**
     * The A/B config (with the auto-play and check-in switches) has arrived: auto-play may start
     * now, and the check-in config is asked for.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColdStartEvent(ColdStartEvent event) {
        // The check-in state is asked for again, then auto-play is tried as in onSplashAdEvent.
        CheckInManager.getInstance().refresh();
        if (autoPlayHelper != null) {
            autoPlayHelper.tryAutoPlay(playingHolder);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideLayoutEvent(HideLayoutEvent event) {
    }
}
