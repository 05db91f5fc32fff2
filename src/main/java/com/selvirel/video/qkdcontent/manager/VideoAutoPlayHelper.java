/*
 * Handles auto play for a vertical video list in two halves. onScrolled adds each dy to
 * scrollDistance and stops the current holder's player once it leaves view. tryAutoPlay reads and
 * zeroes that sum, checks the environment, scores the visible children, stops the current player
 * and plays the winner. registerLayoutListener attaches onGlobalLayout as a first-layout trigger,
 * and that trigger detaches itself on the first layout with children, then calls
 * tryAutoPlay(null). Only a LinearLayoutManager is handled; any other layout manager makes both
 * tryAutoPlay and onGlobalLayout return without acting.
 */
package com.selvirel.video.qkdcontent.manager;

import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewTreeObserver;

import com.selvirel.sdk.account.AccountInstance;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.NetworkUtil;
import com.selvirel.util.WeakHandler;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.config.AbTestManager;
import com.selvirel.video.qkdbase.util.LockScreenManager;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkdcontent.view.IVideoView;
import com.selvirel.video.qkdcontent.view.adapter.VideoAdapter;
import com.renlenor.slog.SLog;

/**
 * Picks the best visible video item after a scroll or first layout and hands it to
 * videoView.playVideo; scroll direction decides ties.
 */
public class VideoAutoPlayHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    public static String TAG = "VideoAutoPlayHelper";
    private RecyclerView recyclerView;
    private IVideoView videoView;
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper());
    private int scrollDistance;
    /**
     * Static and starting true, so the Wi-Fi toast shows on the first tryAutoPlay that passes the
     * checks and not again while the class stays loaded.
     */
    private static boolean toastShown = true;

    public VideoAutoPlayHelper(RecyclerView recyclerView, IVideoView videoView) {
        this.recyclerView = recyclerView;
        this.videoView = videoView;
    }

    public void onScrolled(int dy, VideoAdapter.VideoViewHolder visibleViewHolder) {
        // The sum's sign gives the net scroll direction since the last tryAutoPlay, which uses it
        // to choose the scan order.
        scrollDistance += dy;
        if (visibleViewHolder != null && visibleViewHolder.playerContainer != null) {
            Rect rect = new Rect();
            boolean visible = visibleViewHolder.playerContainer.getGlobalVisibleRect(rect);
            // videoView.stopPlay gets the holder's player container when it is not visible at all;
            // with dy < 0, when its visible bottom equals its height; with dy > 0, when that bottom
            // equals its height or is negative.
            if (videoView != null
                    && ((dy < 0 && rect.bottom == visibleViewHolder.playerContainer.getHeight())
                    || (dy > 0 && (rect.bottom < 0 || rect.bottom == visibleViewHolder.playerContainer.getHeight()))
                    || !visible)) {
                videoView.stopPlay(visibleViewHolder.playerContainer);
            }
        }
    }

    public void tryAutoPlay(VideoAdapter.VideoViewHolder visibleViewHolder) {
        // The sum is read and zeroed before any early return, so a refused attempt still discards
        // the distance.
        int delta = scrollDistance;
        scrollDistance = 0;
        if (AdManager2.getInstance().isSplashDialogShowing()) {
            SLog.d(TAG, "SplashDialogIsShow ~");
            return;
        }
        if (!isEnvValid(visibleViewHolder)) {
            SLog.d(TAG, "checkEnvValid failure");
            return;
        }
        if (toastShown) {
            toastShown = false;
            ToastUtil.show("WiFi下已为你自动播放视频");
        }
        if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            if (firstVisiblePosition == RecyclerView.NO_POSITION || lastVisiblePosition == RecyclerView.NO_POSITION) {
                return;
            }
            SparseIntArray indexArray = new SparseIntArray(lastVisiblePosition - firstVisiblePosition + 1);
            for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++) {
                // For delta >= 0 the scan runs from the last child backwards, otherwise from the
                // first child forwards; i counts steps, while the child index is what gets stored
                // as the key.
                View childView = layoutManager.getChildAt(delta >= 0 ? (lastVisiblePosition - firstVisiblePosition - i) : i);
                Rect rect = new Rect();
                if (childView == null) {
                    continue;
                }
                childView.getLocalVisibleRect(rect);
                int height = childView.getHeight();
                if (height <= 0) {
                    continue;
                }
                int top = rect.top;
                int bottom = rect.bottom;
                // A child is a candidate when its top is shown with at least three quarters
                // visible, or its bottom is shown with at most a quarter cut off; e.g. height 400:
                // top 0 bottom 300 passes, top 100 bottom 400 passes, top 120 bottom 400 fails.
                if ((top == 0 && bottom >= (height / 4) * 3) || (top <= height / 4 && bottom == height)) {
                    //expect visible
                    VideoAdapter.VideoViewHolder viewHolder = (VideoAdapter.VideoViewHolder) recyclerView.getChildViewHolder(childView);
                    if (viewHolder == null
                            || viewHolder.item == null
                            || viewHolder.videoRes == null) {
                        continue;
                    }
                    // If the holder passed in is itself a candidate, the method returns and leaves
                    // it as it is.
                    if (viewHolder == visibleViewHolder) {
                        return;
                    }
                    // The score is the step i, plus the span (last minus first) when the child is
                    // fully shown; e.g. span 2 and delta > 0: child 2 partial scores 0, child 1
                    // full scores 3, child 0 full scores 4, so child 0 is picked.
                    indexArray.put(delta >= 0 ? (lastVisiblePosition - firstVisiblePosition - i) : i,
                            (top == 0 && bottom == height ? (lastVisiblePosition - firstVisiblePosition) : 0) + i);
                }
            }
            if (videoView == null) {
                return;
            }
            int pos = findBestPosition(indexArray, lastVisiblePosition - firstVisiblePosition);
            // The current player is stopped before the target is checked, so it stops even when no
            // candidate was found.
            if (visibleViewHolder != null && visibleViewHolder.playerContainer != null) {
                videoView.stopPlay(visibleViewHolder.playerContainer);
            }
            if (pos >= 0 && pos <= lastVisiblePosition - firstVisiblePosition) {
                // The index expression reduces to pos capped at the span, and pos has already been
                // checked to lie within it.
                View targetView = layoutManager.getChildAt((pos + firstVisiblePosition - firstVisiblePosition < lastVisiblePosition - firstVisiblePosition) ? (pos + firstVisiblePosition - firstVisiblePosition) : (lastVisiblePosition - firstVisiblePosition));
                if (targetView == null) {
                    return;
                }
                VideoAdapter.VideoViewHolder viewHolder = (VideoAdapter.VideoViewHolder) recyclerView.getChildViewHolder(targetView);
                // A target that is already playing is left alone; otherwise playVideo receives its
                // adapter position.
                if (viewHolder != null && !viewHolder.isPlaying()) {
                    videoView.playVideo(viewHolder.getAdapterPosition(), viewHolder, true);
                }
            }
        }
    }

    /**
     * Returns the key with the highest value; a tie keeps the lower key because keys iterate in
     * ascending order. An empty array, or a winning key above maxValue, gives -1.
     */
    private int findBestPosition(SparseIntArray array, int maxValue) {
        int maxKey = -1;
        if (array == null || array.size() == 0) {
            return maxKey;
        }
        maxKey = array.keyAt(0);
        int bestValue = array.valueAt(0);
        for (int i = 1; i < array.size(); i++) {
            if (bestValue < array.valueAt(i)) {
                bestValue = array.valueAt(i);
                maxKey = array.keyAt(i);
            }
        }
        return maxKey > maxValue ? -1 : maxKey;
    }

    /**
     * Removing before adding keeps repeated calls from attaching the listener twice; below API 16
     * the older remove method is used.
     */
    public void registerLayoutListener() {
        if (recyclerView == null || recyclerView.getViewTreeObserver() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(VideoAutoPlayHelper.this);
        } else {
            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(VideoAutoPlayHelper.this);
        }
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(VideoAutoPlayHelper.this);
    }

    private boolean isEnvValid(VideoAdapter.VideoViewHolder visibleViewHolder) {
        boolean autoPlayAllowed = AbTestManager.getInstance().isVideoAutoPlayV2() && AccountInstance.autoPlayEnabled;
        // A pending lock-screen flag forces autoPlayAllowed true and is cleared, so it applies to one
        // attempt only.
        if (LockScreenManager.getInstance().isAutoPlayAfterLock()) {
            autoPlayAllowed = true;
            LockScreenManager.getInstance().setAutoPlayAfterLock(false);
        }
        // Beyond the flag, auto play needs a list, Wi-Fi, an empty card list in DialogManager and
        // a current holder that is not already playing.
        if (autoPlayAllowed
                && recyclerView != null
                && DialogManager.getInstance().isCardListEmpty()
                && NetworkUtil.isWifi(ContextUtil.getContext())
                && !(visibleViewHolder != null && visibleViewHolder.isPlaying())) {
            return true;
        }
        return false;
    }

    @Override
    public void onGlobalLayout() {
        if (recyclerView == null
                || recyclerView.getLayoutManager() == null
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // A layout without children returns early, so the listener stays attached and fires again
        // on the next layout.
        if (linearLayoutManager == null || linearLayoutManager.getChildCount() <= 0) {
            return;
        }
        SLog.d(TAG, "onGlobalLayout childCount:" + linearLayoutManager.getChildCount());
        // The listener detaches before tryAutoPlay, so this trigger runs once per
        // registerLayoutListener call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(VideoAutoPlayHelper.this);
        } else {
            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(VideoAutoPlayHelper.this);
        }
        tryAutoPlay(null);
    }
}
