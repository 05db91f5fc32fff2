/*
 * Plays a video's comments as a timed stream of floating bubbles in a DanmakuContainerLayout.
 * CommentPresenter loads pages and answers through the DanmakuCommentView callbacks, which set the
 * loading and hasMore flags and, for a page with action 1, restart DanmakuHandler at index 0. Each
 * handler message renders the comment at its cursor, trims the container, schedules the next
 * message two seconds later and requests more comments near the list's end. pause and resume
 * cancel and restart that chain, and voice playback, long presses and one-time guide overlays call
 * them. Expected order: constructor, attachContainer, setListener, then initData for each video.
 */
package com.selvirel.video.qkdcontent.manager.danmaku;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.video.model.CommentItemModel;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DensityUtil;
import com.selvirel.util.ListUtils;
import com.selvirel.util.NetworkType;
import com.selvirel.util.NetworkUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.util.ViewUtils;
import com.selvirel.video.qkdbase.config.AbTestManager;
import com.selvirel.video.qkdbase.config.OS;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.manager.SpeechPlayManager;
import com.selvirel.video.qkdcontent.manager.danmaku.widget.DanmakuAudioLayout;
import com.selvirel.video.qkdcontent.manager.danmaku.widget.DanmakuBaseLayout;
import com.selvirel.video.qkdcontent.manager.danmaku.widget.DanmakuContainerLayout;
import com.selvirel.video.qkdcontent.manager.danmaku.widget.DanmakuTextLayout;
import com.selvirel.video.qkdcontent.presenter.impl.CommentPresenter;
import com.selvirel.video.qkdcontent.util.CommentCacheUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.List;

import statistic.report.ReportUtil;

public class SmallVideoDanmakuManager extends DanmakuCommentView {

    /**
     * SpUtil keys that record whether each of the three guide overlays has been shown. Each one is
     * written true as soon as its guide is scheduled, not when the guide is dismissed.
     */
    private static final String KEY_GUIDE_1 = "key_small_danmaku_guide_1";
    private static final String KEY_GUIDE_2 = "key_small_danmaku_guide_2";
    private static final String KEY_GUIDE_3 = "key_small_danmaku_guide_3";

    /**
     * Callbacks to the hosting screen: voice playback starting or stopping, a long press with the
     * comment id, a page putting the stream on screen, and the stream running out or failing to
     * load.
     */
    public interface OnSmallVideoDanmakuListener {
        void onPlayingChanged(boolean isPlaying);

        void onCommentLongPressed(String commentId);

        void onDanmakuShown();

        void onDanmakuEmpty();
    }

    public static final String TAG = "SmallVideoDanmaku";

    /**
     * Cap on bubbles in the container. When a new bubble arrives and the count equals this, the
     * oldest one (index 0) is removed first. It also sets the number of trailing placeholders,
     * MAX_VISIBLE_ITEMS + 1 = 8.
     */
    private static final int MAX_VISIBLE_ITEMS = 7;
    /**
     * Gap in milliseconds between two bubbles.
     */
    private static final long MESSAGE_DELAY = 2000;
    /**
     * How long, in milliseconds, a guide overlay stays up before it is removed.
     */
    private static final long GUIDE_HIDE_DELAY = 2500;

    private CommentPresenter presenter;
    private DanmakuContainerLayout container;

    /**
     * MSG_CLEAR_ALL also rewinds the cursor to 0 and then renders just like MSG_NEXT_COMMENT,
     * because handleMessage has no separate branch for the latter.
     */
    private static final int MSG_CLEAR_ALL = 1;
    private static final int MSG_NEXT_COMMENT = 2;

    private DanmakuHandler handler;

    /**
     * Drives the bubble stream. position is the index into presenter.getComments() of the next
     * comment to render. currentLayout and currentItem track the one voice bubble that last
     * started playing; every audio bubble and stopAudio share them. The manager is held weakly, so
     * messages still queued after it is collected do nothing.
     */
    private static class DanmakuHandler extends Handler {

        WeakReference<SmallVideoDanmakuManager> managerRef;
        private DanmakuBaseLayout currentLayout;
        private CommentItemModel currentItem;

        int position = 0;

        DanmakuHandler(SmallVideoDanmakuManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (managerRef == null || managerRef.get() == null) {
                return;
            }

            SmallVideoDanmakuManager manager = managerRef.get();

            // Clearing only rewinds the cursor and posts the removal. Control then falls through
            // and renders position 0 in the same message.
            if (msg.what == MSG_CLEAR_ALL) {
                position = 0;
                try {
                    // View changes go through container.post, so they run in order on the
                    // container's queue. The child count read below therefore reflects the state
                    // before these posted changes.
                    manager.container.post(() -> {
                        if (manager.container != null) {
                            manager.container.removeAllViews();
                        }
                    });
                } catch (Throwable throwable) {
                    CrashReport.postCatchedException(throwable);
                }
            }

            // Keeps at most MAX_VISIBLE_ITEMS bubbles. With 7 children, the oldest is removed
            // before the new one is added, because both posts run in that order.
            if (manager.container != null && manager.container.getChildCount() == MAX_VISIBLE_ITEMS) {
                Log.d(TAG, "removeViewAt 0");
                try {
                    manager.container.post(() -> {
                        // Checked again inside the post. After MSG_CLEAR_ALL, the earlier posted
                        // removeAllViews has already emptied the container, so nothing is removed
                        // twice.
                        if (manager.container != null && manager.container.getChildCount() == MAX_VISIBLE_ITEMS) {
                            manager.container.removeViewAt(0);
                        }
                    });
                } catch (Throwable throwable) {
                    CrashReport.postCatchedException(throwable);
                }
            }
            List<CommentItemModel> comments = manager.presenter.getComments();
            // An index past the end means every item, placeholders included, has been shown. The
            // else branch then reports the stream empty.
            if (ListUtils.isValidIndex(position, comments)) {
                CommentItemModel commentItemModel = comments.get(position);
                CommentItemModel.CommentMember member = commentItemModel.getMember();
                // Item types handled here: 1 (logged as a text comment), 4 (a voice comment) and 3
                // (the placeholder rows that showComments and appendComments append). Any other
                // type adds no view but still advances the cursor.
                switch (commentItemModel.getItemType()) {
                    case 1:
                        Log.d(TAG, "COMMENT_TYPE_COMMENT");
                        // Bubbles are built on the handler's thread and are only added to the
                        // container through container.post.
                        DanmakuBaseLayout textLayout = new DanmakuTextLayout(manager.context);
                        if (member != null) {
                            textLayout.setAvatar(member.getAvatar());
                        }
                        String comment = commentItemModel.getComment();
                        if (!TextUtils.isEmpty(comment)) {
                            textLayout.setComment(comment);
                        }
                        if (commentItemModel.hasLike()) {
                            textLayout.setLikeState(true);
                        } else {
                            textLayout.setLikeState(false);
                        }
                        // Tapping a text bubble likes the comment once, and taps on an already
                        // liked comment are ignored. A logged-out user is sent to the login route
                        // instead, after any playing voice is stopped.
                        textLayout.setOnClickListener((DanmakuBaseLayout.OnClickListener) view -> {
                            if (commentItemModel == null || commentItemModel.hasLike()) {
                                return;
                            }
                            if (!OS.isLogin(manager.context)) {
                                ReportUtil.reportDanmakuAction(new ReportInfo().setAction("3").setFrom("0").setType("0"));
                                stopAndNotify();
                                Router.build("qkan://app/account_login")
                                        .with("from", "8")
                                        .go(manager.context);
                            } else {
                                ReportUtil.reportDanmakuAction(new ReportInfo().setAction("3").setFrom("0").setType("1"));
                                if (manager.presenter != null) {
                                    manager.presenter.like(commentItemModel);
                                }
                                // The bubble shows the liked state and its animation straight
                                // away, without waiting on presenter.like.
                                textLayout.setLikeState(true);
                                textLayout.startLikeAnima();
                            }
                        });
                        // A long press hands the comment id to the listener, which findComment can
                        // resolve. It then pauses the stream and stops any voice playback.
                        textLayout.setOnLongClickListener(v -> {
                            if (manager.listener != null) {
                                manager.listener.onCommentLongPressed(commentItemModel.getId());
                            }
                            manager.pause();
                            stopAndNotify();
                            ReportUtil.reportDanmakuAction(new ReportInfo().setAction("4").setFrom("0"));
                        });
                        manager.container.post(() -> {
                            if (manager.container != null) {
                                manager.container.addView(textLayout);
                            }
                        });
                        break;
                    case 4:
                        Log.d(TAG, "COMMENT_TYPE_AUDIO");
                        DanmakuBaseLayout audioLayout = new DanmakuAudioLayout(manager.context);
                        if (member != null) {
                            audioLayout.setAvatar(member.getAvatar());
                        }
                        audioLayout.setAudioTime(commentItemModel.getVoiceTime());
                        // A voice bubble starts out marked as read when SpeechPlayManager already
                        // has its URL cached.
                        audioLayout.isRead(SpeechPlayManager.getInstance().isCached(commentItemModel.getVoiceUrl()));
                        // Tapping a voice bubble toggles its playback. Only one voice plays at a
                        // time, and the stream stays paused while it plays.
                        audioLayout.setOnClickListener((DanmakuBaseLayout.OnClickListener) view -> {
                            // With no network, the tap only shows a toast and changes no playback
                            // state.
                            if (TextUtils.equals(NetworkUtil.getNetworkType(ContextUtil.getContext()), NetworkType.NETWORK_NO.toString())) {
                                ToastUtil.show("当前无网络");
                                return;
                            }
                            SpeechPlayManager.getInstance().release();
                            if (currentLayout != null) {
                                currentLayout.resetAudioAnima();
                                ReportUtil.reportVoicePlay(new ReportInfo().setAction("2").setValue(commentItemModel.getVoiceUrl()));
                            }
                            // The bubble played before this one was stopped by the release above.
                            if (currentItem != null && currentItem != commentItemModel) {
                                currentItem.setPlaying(false);
                            }
                            audioLayout.isRead(true);
                            // If this item is already playing, the tap stops it: release the
                            // player, reset the animation, report not playing and let the stream
                            // continue.
                            if (commentItemModel.isPlaying()) {
                                commentItemModel.setPlaying(false);
                                SpeechPlayManager.getInstance().release();
                                audioLayout.resetAudioAnima();
                                if (manager.listener != null) {
                                    manager.listener.onPlayingChanged(false);
                                }
                                manager.resume();
                                ReportUtil.reportDanmakuAction(new ReportInfo().setAction("3").setFrom("1").setType("3"));
                            } else {
                                // Starting playback records this bubble as current, so a later tap
                                // or stopAudio can reset it. It pauses the stream and then plays;
                                // onCompletion undoes the flag, the animation and the pause.
                                commentItemModel.setPlaying(true);
                                currentLayout = audioLayout;
                                currentItem = commentItemModel;
                                ReportUtil.reportDanmakuAction(new ReportInfo().setAction("3").setFrom("1").setType("2"));
                                audioLayout.resetAudioAnima();
                                audioLayout.startAudioAnima();
                                manager.pause();
                                SpeechPlayManager.getInstance().release();
                                ReportUtil.reportVoicePlay(new ReportInfo().setAction("1").setValue(commentItemModel.getVoiceUrl()));
                                SpeechPlayManager.getInstance().play(commentItemModel.getVoiceUrl(), true,
                                        new SpeechPlayManager.OnSpeechPlayListener() {
                                            @Override
                                            public void onPlayStart(String url) {
                                                if (manager.listener != null) {
                                                    manager.listener.onPlayingChanged(true);
                                                }
                                            }

                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                commentItemModel.setPlaying(false);
                                                if (manager.listener != null) {
                                                    manager.listener.onPlayingChanged(false);
                                                }
                                                audioLayout.resetAudioAnima();
                                                // resume restarts the chain only if the stream is
                                                // still paused and neither loading nor hidden.
                                                manager.resume();
                                            }
                                        });
                            }
                        });
                        audioLayout.setOnLongClickListener(v -> {
                            if (manager.listener != null) {
                                manager.listener.onCommentLongPressed(commentItemModel.getId());
                            }
                            manager.pause();
                            stopAndNotify();
                            ReportUtil.reportDanmakuAction(new ReportInfo().setAction("4").setFrom("1"));
                        });
                        manager.container.post(() -> {
                            if (manager.container != null) {
                                manager.container.addView(audioLayout);
                            }
                        });
                        break;
                    // A placeholder is a transparent TextView with the height of one bubble, so a
                    // run of them pushes the real bubbles out of the container.
                    case 3:
                        Log.d(TAG, "COMMENT_TYPE_NO_DATA");
                        TextView holderView = new TextView(manager.context);
                        holderView.setHeight(manager.context.getResources().getDimensionPixelOffset(R.dimen.small_danmaku_item_height));
                        holderView.setBackgroundColor(Color.TRANSPARENT);
                        manager.container.post(() -> {
                            if (manager.container != null) {
                                manager.container.addView(holderView);
                            }
                        });
                        break;
                    default:
                        break;
                }
                boolean isGuiding = false;
                // Guides are offered only when the first item is a real comment. A list that
                // starts with a placeholder had no comments at all.
                if (AbTestManager.getInstance().isSmallVideoDanmakuGuideOpen() && comments.get(0).getItemType() != 3) {
                    // showGuide returns true when it has scheduled a guide that will pause the
                    // stream and later resume it. In that case the next message is not queued
                    // here.
                    isGuiding = manager.showGuide(position, this);
                }
                // Advanced before scheduling, so the next message renders the following item.
                position++;
                if (!isGuiding) {
                    sendEmptyMessageDelayed(MSG_NEXT_COMMENT, MESSAGE_DELAY);
                }

                // 加载更多
                if (manager.hasMore && comments.size() - position < 4) {
                    Log.d(TAG, "load more comment");
                    manager.presenter.loadComments(false);
                }

            } else {
                Log.d(TAG, "没有更多评论了");
                // Past the end of the list. loading is set true so pause and resume ignore calls
                // until a new page or initData changes it. This only happens when a listener is
                // set.
                if (manager.listener != null) {
                    manager.loading = true;
                    manager.listener.onDanmakuEmpty();
                }
            }
        }

        /**
         * Stops voice playback and tells the listener that playback has stopped.
         */
        private void stopAndNotify() {
            stopAudio(true);
        }

        /**
         * Releases the shared player and resets the current voice bubble's animation and playing
         * flag. currentLayout and currentItem keep their values, so a later call resets the same
         * bubble again.
         */
        private void stopAudio(boolean notify) {
            SpeechPlayManager.getInstance().release();
            if (currentLayout != null) {
                currentLayout.resetAudioAnima();
            }
            if (currentItem != null) {
                currentItem.setPlaying(false);
            }
            if (notify) {
                if (managerRef != null && managerRef.get() != null && managerRef.get().listener != null) {
                    managerRef.get().listener.onPlayingChanged(false);
                }
            }
        }
    }

    /**
     * Whether the presenter may still have further pages. It is cleared once a short or final page
     * arrives, which also stops the load-more requests.
     */
    private boolean hasMore = true;
    /**
     * True from initData until a page arrives, and again once the stream is empty or failed to
     * load. pause and resume do nothing while it is set.
     */
    private boolean loading;
    /**
     * Checked only when a page arrives: if set, that page does not start the stream.
     */
    private boolean suppressed;
    /**
     * Whether the stream has been started for the current video. resume continues from the cursor
     * if set, or starts over from index 0 if not.
     */
    private boolean started;
    /**
     * Blocks a page from starting the stream and blocks resume. Setting it through setHidden also
     * clears the container.
     */
    private boolean hidden;
    /**
     * True while a bubble's appear animation runs, set by the animator's listener.
     */
    private boolean animating;

    private OnSmallVideoDanmakuListener listener;
    /**
     * Soft references to the guide overlays and to the root they were added to. They let timed
     * removal, a tap on the image or clearGuides take the overlays out; a cleared reference makes
     * those removals skip.
     */
    private SoftReference<ViewGroup> guideRoot1;
    private SoftReference<ViewGroup> guideRoot2;
    private SoftReference<ViewGroup> guideRoot3;
    private SoftReference<ImageView> guideImage1;
    private SoftReference<ImageView> guideImage2;
    private SoftReference<ImageView> guideImage3;
    private SoftReference<View> guideTopMask1;
    private SoftReference<View> guideBottomMask1;
    private SoftReference<View> guideTopMask2;
    private SoftReference<View> guideBottomMask2;
    private SoftReference<View> guideMask3;
    private VideoItemModel videoItem;

    private Context context;

    /**
     * In-memory copies of the persisted guide flags, loaded in attachContainer and set when a
     * guide is scheduled.
     */
    private boolean guide1Shown;
    private boolean guide2Shown;
    private boolean guide3Shown;
    /**
     * Set by pause, and resume acts only when it is set.
     */
    private boolean paused;
    /**
     * Read once from the A/B switch in the constructor. When false, the manager never creates its
     * presenter or handler.
     */
    private boolean enabled;

    private LayoutTransition layoutTransition;

    /**
     * When the switch is off, context, presenter and handler stay null. Methods that would touch
     * them either return early on enabled or check for null.
     */
    public SmallVideoDanmakuManager(Context context) {
        enabled = AbTestManager.getInstance().isSmallVideoDanmakuOpen();
        if (enabled) {
            this.context = context;
            presenter = new CommentPresenter(this);
            // The Handler is built with no Looper argument, so it uses the Looper of the thread
            // that constructs the manager.
            handler = new DanmakuHandler(this);
        }
    }

    /**
     * Must be called before initData, which uses container without a null check. Loads the guide
     * flags and installs a LayoutTransition on the container so bubbles grow in and fade out.
     */
    public void attachContainer(DanmakuContainerLayout container) {
        if (!enabled) {
            return;
        }
        this.container = container;
        guide1Shown = SpUtil.getBoolean(KEY_GUIDE_1, false);
        guide2Shown = SpUtil.getBoolean(KEY_GUIDE_2, false);
        guide3Shown = SpUtil.getBoolean(KEY_GUIDE_3, false);
        layoutTransition = new LayoutTransition();
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0, 1f);
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0, 1f);
        try {
            // The animator has no target of its own; LayoutTransition applies it to each appearing
            // child. Each bubble scales from 0 to 1 on both axes over the transition's default
            // appearing duration.
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder((Object) null, scaleXHolder, scaleYHolder)
                    .setDuration(layoutTransition.getDuration(LayoutTransition.APPEARING));
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                    super.onAnimationStart(animation);
                    try {
                        View target = (View) ((ObjectAnimator) animation).getTarget();
                        if (target != null) {
                            // Pivot at the left edge, 50dp below the top, so scaling grows the
                            // bubble out from a point on its left side.
                            target.setPivotX(0);
                            target.setPivotY(ScreenUtil.dp2px(50f));
                        }
                    } catch (Throwable ignored) {
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating = false;
                    Log.d(TAG, "onAnimationEnd");
                }
            });
            layoutTransition.setAnimator(LayoutTransition.APPEARING, objectAnimator);
            // Removed bubbles fade out from alpha 1 to 0.
            ObjectAnimator disappearAlphaAnimator = ObjectAnimator.ofFloat(null, "alpha", 1f, 0)
                    .setDuration(layoutTransition.getDuration(LayoutTransition.DISAPPEARING));
            layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disappearAlphaAnimator);
            container.setLayoutTransition(layoutTransition);
        } catch (Throwable throwable) {
            CrashReport.postCatchedException(throwable);
        }
    }

    /**
     * Switches the stream to a new video. It resets the flags and stops voice playback. It drops
     * every queued message and posted runnable, pending guide timers included, and removes guides
     * and bubbles. Then it loads comments, and an arriving page restarts the stream.
     */
    public void initData(VideoItemModel item, String commentId) {
        if (!enabled) {
            return;
        }
        Log.d(TAG, "initData");
        hasMore = true;
        // Stays true until showComments or appendComments handles a page, so pause and resume do
        // nothing in the meantime.
        loading = true;
        started = false;
        videoItem = item;
        SpeechPlayManager.getInstance().release();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        clearGuides();
        try {
            container.removeAllViews();
        } catch (Throwable throwable) {
            CrashReport.postCatchedException(throwable);
        }
        presenter.reset();
        presenter.setVideoInfo(videoItem, commentId, 2, null);
        presenter.loadComments(false);
    }

    /**
     * Puts a new comment one slot after the next one to render. For example, with position 5 it
     * goes in at index 6 and shows after the comment at index 5. Nothing is inserted when
     * ListUtils does not treat that index as valid.
     */
    public void insertComment(CommentItemModel item) {
        if (presenter == null || handler == null) {
            return;
        }
        List<CommentItemModel> commentItemModels = presenter.getComments();
        if (ListUtils.isValidIndex(handler.position + 1, commentItemModels)) {
            commentItemModels.add(handler.position + 1, item);
        }
    }

    /**
     * The loaded comment with that id (the one a long press names), or null.
     */
    public CommentItemModel findComment(String commentId) {
        if (presenter != null) {
            // A linear scan that returns the first id match. TextUtils.equals also matches two
            // null ids.
            for (CommentItemModel item : presenter.getComments()) {
                if (TextUtils.equals(item.getId(), commentId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Restarts the message chain only after pause, and not while loading or hidden. Once the
     * stream has started, the next bubble renders immediately from the cursor; otherwise the
     * stream starts over from index 0.
     */
    public void resume() {
        if (!enabled) {
            return;
        }
        if (loading || hidden) {
            return;
        }
        if (!paused) {
            return;
        }
        paused = false;
        if (started) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(MSG_NEXT_COMMENT);
        } else {
            restartDanmaku();
        }
    }

    /**
     * Stops the stream by dropping every pending message and posted runnable on the handler, guide
     * timers included. While loading, the call is ignored and paused stays unchanged.
     */
    public void pause() {
        if (!enabled) {
            return;
        }
        if (loading) {
            return;
        }
        paused = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only consulted when a page arrives; setting it does not stop a stream that is already
     * running.
     */
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Hiding cancels pending messages and clears the bubbles. Showing again does not restart
     * anything by itself.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (hidden) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (container != null) {
                try {
                    container.removeAllViews();
                } catch (Throwable throwable) {
                    CrashReport.postCatchedException(throwable);
                }
            }
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Marks the stream started and starts it over. The clear message rewinds the cursor, removes
     * the bubbles and renders index 0.
     */
    private void restartDanmaku() {
        started = true;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_CLEAR_ALL);
    }

    @Override
    public void showComments(List<CommentItemModel> comments, boolean hasMore, int action) {
        if (hasMore) {
            if (action == 1) {
                CommentCacheUtil.getInstance().saveComments(CommentCacheUtil.CacheFrom.SMALL_VIDEO, comments, action, videoItem.getId(), null);
            }
            // A page shorter than ten marks the end and gets MAX_VISIBLE_ITEMS + 1 = 8 references
            // to one placeholder model appended. For example, 6 comments become 14 items: indexes
            // 0–5 render as bubbles, 6–13 render as blank rows that push them out, and at 14 the
            // handler reports the stream empty.
            if (comments.size() < 10) {
                this.hasMore = false;
                CommentItemModel foot = new CommentItemModel();
                foot.setItemType(3);
                for (int i = 0; i < MAX_VISIBLE_ITEMS + 1; i++) {
                    comments.add(foot);
                }
            }
            // loading is cleared for any page with hasMore, so pause and resume work again.
            loading = false;
            if (action == 1 && !suppressed && !hidden) {
                restartDanmaku();
                if (listener != null) {
                    listener.onDanmakuShown();
                }
            }
        }
    }

    @Override
    public void showError(String message) {
        if (presenter == null || presenter.getComments() == null || presenter.getComments().size() == 0) {
            if (listener != null) {
                loading = true;
                listener.onDanmakuEmpty();
            }
        }
    }

    @Override
    public void appendComments(List<CommentItemModel> comments, int action) {
        if (action == 1) {
            CommentCacheUtil.getInstance().saveComments(CommentCacheUtil.CacheFrom.SMALL_VIDEO, comments, action, videoItem.getId(), null);
            loading = false;
            if (comments == null || comments.size() == 0) {
                if (listener != null) {
                    loading = true;
                    listener.onDanmakuEmpty();
                }
                return;
            }
            if (!suppressed && !hidden) {
                restartDanmaku();
                if (listener != null) {
                    listener.onDanmakuShown();
                }
            }
        }
        hasMore = false;
        CommentItemModel foot = new CommentItemModel();
        foot.setItemType(3);
        for (int i = 0; i < MAX_VISIBLE_ITEMS + 1; i++) {
            comments.add(foot);
        }
    }

    /**
     * Stops voice playback and notifies the listener. Nothing happens when the manager is
     * disabled, since there is no handler.
     */
    public void stopAudioAndNotify() {
        stopAudio(true);
    }

    public void stopAudio(boolean notify) {
        if (handler != null) {
            handler.stopAudio(notify);
        }
    }

    /**
     * Picks a guide after cursor 3, 4 or 5 has been rendered, anchored to container child 0, 1 or
     * 2. With no guide seen yet, position 3 shows guide 1, position 4 shows guide 2 and position 5
     * shows guide 3. With guide 1 already seen, position 3 shows guide 2 and position 4 shows
     * guide 3. Only guides 1 and 2 can return true.
     */
    private boolean showGuide(int position, Handler handler) {
        switch (position) {
            case 3:
                if (!guide1Shown) {
                    return showFirstGuide(0, handler);
                } else if (!guide2Shown) {
                    return showSecondGuide(0, handler);
                } else if (!guide3Shown) {
                    return showThirdGuide(0, handler);
                }
                break;
            case 4:
                if (!guide2Shown) {
                    return showSecondGuide(1, handler);
                } else if (!guide3Shown) {
                    return showThirdGuide(1, handler);
                }
                break;
            case 5:
                if (!guide3Shown) {
                    return showThirdGuide(2, handler);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Shows a 198×51dp image whose right edge sits 5dp left of the anchor bubble (203 − 198), with
     * its top 40dp above the bubble's bottom. Dark masks above and below leave the bubble's row
     * uncovered. The overlay is built 300ms later on the handler, but the guide counts as shown
     * and is persisted as soon as it is scheduled.
     */
    private boolean showFirstGuide(int position, Handler handler) {
        if (context == null || handler == null) {
            return false;
        }
        // Returns false and shows nothing when there is no child at that index or the context is
        // not an Activity.
        View item = container.getChildAt(position);
        if (item != null
                && context instanceof Activity) {
            ViewGroup rootViewGroup = ((Activity) context).findViewById(android.R.id.content);
            if (rootViewGroup == null) {
                return false;
            }
            handler.postDelayed(() -> {
                if (context != null && rootViewGroup != null && item != null && handler != null) {
                    RectF frame = new RectF(ViewUtils.getLocationRect(rootViewGroup, item));
                    ImageView guideView = new ImageView(context);
                    guideView.setImageResource(R.drawable.img_danmuka_guide_1);
                    guideImage1 = new SoftReference<>(guideView);
                    guideRoot1 = new SoftReference<>(rootViewGroup);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            DensityUtil.dp2px(198),
                            DensityUtil.dp2px(51));
                    guideView.setX(frame.left - DensityUtil.dp2px(203));
                    guideView.setY(frame.bottom - DensityUtil.dp2px(40));
                    guideView.setLayoutParams(params);
                    rootViewGroup.addView(guideView);
                    // The top mask runs from the root's top to 8dp below the bubble's top. The
                    // bottom mask starts 12dp below the bubble's bottom.
                    View top = new View(context);
                    top.setBackgroundColor(ContextCompat.getColor(context, R.color.tran50_black));
                    FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            (int) frame.top + DensityUtil.dp2px(8));
                    top.setLayoutParams(topParams);
                    rootViewGroup.addView(top);
                    View bottom = new View(context);
                    bottom.setBackgroundColor(ContextCompat.getColor(context, R.color.tran50_black));
                    FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    bottom.setY(frame.bottom + DensityUtil.dp2px(12));
                    bottom.setLayoutParams(bottomParams);
                    rootViewGroup.addView(bottom);
                    guideTopMask1 = new SoftReference<>(top);
                    guideBottomMask1 = new SoftReference<>(bottom);
                    // A tap removes the overlay early but does not resume the stream. The timed
                    // runnable below still resumes it, and its removals then find cleared
                    // references and skip.
                    guideView.setOnClickListener(v -> {
                        removeGuideView(guideRoot1, guideImage1);
                        removeGuideViews(guideRoot1, guideTopMask1, guideBottomMask1);
                    });
                    // pause clears every callback on the handler, so it must run before the hide
                    // timer is posted; otherwise that timer would be removed too.
                    pause();
                    handler.postDelayed(() -> {
                        removeGuideView(guideRoot1, guideImage1);
                        removeGuideViews(guideRoot1, guideTopMask1, guideBottomMask1);
                        resume();
                    }, GUIDE_HIDE_DELAY);
                }
            }, 300);
            guide1Shown = true;
            SpUtil.put(KEY_GUIDE_1, true);
            return true;
        }
        return false;
    }

    /**
     * Works like the first guide but with the second image, 167×51dp, whose right edge again ends
     * 5dp left of the bubble (172 − 167).
     */
    private boolean showSecondGuide(int position, Handler handler) {
        if (context == null || handler == null) {
            return false;
        }
        View item = container.getChildAt(position);
        if (item != null
                && context instanceof Activity) {
            ViewGroup rootViewGroup = ((Activity) context).findViewById(android.R.id.content);
            if (rootViewGroup == null) {
                return false;
            }
            handler.postDelayed(() -> {
                if (context != null && rootViewGroup != null && item != null && handler != null) {
                    RectF frame = new RectF(ViewUtils.getLocationRect(rootViewGroup, item));
                    ImageView guideView = new ImageView(context);
                    guideView.setImageResource(R.drawable.img_danmuka_guide_2);
                    guideRoot2 = new SoftReference<>(rootViewGroup);
                    guideImage2 = new SoftReference<>(guideView);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            DensityUtil.dp2px(167),
                            DensityUtil.dp2px(51));
                    guideView.setX(frame.left - DensityUtil.dp2px(172));
                    guideView.setY(frame.bottom - DensityUtil.dp2px(40));
                    guideView.setLayoutParams(params);
                    rootViewGroup.addView(guideView);
                    View top = new View(context);
                    top.setBackgroundColor(ContextCompat.getColor(context, R.color.tran50_black));
                    FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            (int) frame.top + DensityUtil.dp2px(8));
                    top.setLayoutParams(topParams);
                    rootViewGroup.addView(top);
                    View bottom = new View(context);
                    bottom.setBackgroundColor(ContextCompat.getColor(context, R.color.tran50_black));
                    FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    bottom.setY(frame.bottom + DensityUtil.dp2px(12));
                    bottom.setLayoutParams(bottomParams);
                    rootViewGroup.addView(bottom);
                    guideTopMask2 = new SoftReference<>(top);
                    guideBottomMask2 = new SoftReference<>(bottom);
                    guideView.setOnClickListener(v -> {
                        removeGuideView(guideRoot2, guideImage2);
                        removeGuideViews(guideRoot2, guideTopMask2, guideBottomMask2);
                    });
                    pause();
                    handler.postDelayed(() -> {
                        removeGuideView(guideRoot2, guideImage2);
                        removeGuideViews(guideRoot2, guideTopMask2, guideBottomMask2);
                        resume();
                    }, GUIDE_HIDE_DELAY);
                }
            }, 300);
            guide2Shown = true;
            SpUtil.put(KEY_GUIDE_2, true);
            return true;
        }
        return false;
    }

    /**
     * Shows the third guide straight away, without pausing: one full-screen mask and a 170×96dp
     * image. The image is centred horizontally (half the screen width minus 85dp, half of 170)
     * with its top 80dp above the anchor's bottom, and is removed after GUIDE_HIDE_DELAY. It
     * returns false in every case, so the handler keeps queuing bubbles under the mask.
     */
    private boolean showThirdGuide(int position, Handler handler) {
        if (context == null || handler == null) {
            return false;
        }
        View item = container.getChildAt(position);
        if (item != null
                && context instanceof Activity) {
            ViewGroup rootViewGroup = ((Activity) context).findViewById(android.R.id.content);
            if (rootViewGroup == null) {
                return false;
            }
            RectF frame = new RectF(ViewUtils.getLocationRect(rootViewGroup, item));
            ImageView guideView = new ImageView(context);
            guideView.setImageResource(R.drawable.img_danmuka_guide_3);
            guideRoot3 = new SoftReference<>(rootViewGroup);
            guideImage3 = new SoftReference<>(guideView);
            View mask = new View(context);
            guideMask3 = new SoftReference<>(mask);
            mask.setBackgroundColor(ContextCompat.getColor(context, R.color.tran50_black));
            mask.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            rootViewGroup.addView(mask);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    DensityUtil.dp2px(170),
                    DensityUtil.dp2px(96));
            guideView.setX(DensityUtil.getScreenWidth(context) / 2 - DensityUtil.dp2px(85));
            guideView.setY(frame.bottom - DensityUtil.dp2px(80));
            guideView.setLayoutParams(params);
            rootViewGroup.addView(guideView);
            guideView.setOnClickListener(v -> {
                removeGuideView(guideRoot3, guideImage3);
                removeGuideViews(guideRoot3, guideMask3, null);
            });
            handler.postDelayed(() -> {
                removeGuideView(guideRoot3, guideImage3);
                removeGuideViews(guideRoot3, guideMask3, null);
            }, GUIDE_HIDE_DELAY);
            guide3Shown = true;
            SpUtil.put(KEY_GUIDE_3, true);
        }
        return false;
    }

    /**
     * Removes the image from the root and clears its reference, so a second call for the same
     * guide does nothing.
     */
    private void removeGuideView(SoftReference<ViewGroup> viewGroupSoftReference, SoftReference<ImageView> imageViewSoftReference) {
        if (viewGroupSoftReference != null && viewGroupSoftReference.get() != null) {
            if (imageViewSoftReference != null && imageViewSoftReference.get() != null) {
                viewGroupSoftReference.get().removeView(imageViewSoftReference.get());
                imageViewSoftReference.clear();
            }
        }
    }

    /**
     * Does the same for up to two masks. secondMaskRef may be null, as it is for the third guide's
     * single mask.
     */
    private void removeGuideViews(SoftReference<ViewGroup> viewGroupSoftReference, SoftReference<View> firstMaskRef, SoftReference<View> secondMaskRef) {
        if (viewGroupSoftReference != null && viewGroupSoftReference.get() != null) {
            if (firstMaskRef != null && firstMaskRef.get() != null) {
                viewGroupSoftReference.get().removeView(firstMaskRef.get());
                firstMaskRef.clear();
            }
            if (secondMaskRef != null && secondMaskRef.get() != null) {
                viewGroupSoftReference.get().removeView(secondMaskRef.get());
                secondMaskRef.clear();
            }
        }
    }

    /**
     * For each guide whose root is still referenced, posts its removal to that root's queue.
     * initData calls this when switching videos.
     */
    private void clearGuides() {
        if (guideRoot1 != null && guideRoot1.get() != null) {
            guideRoot1.get().post(() -> {
                removeGuideView(guideRoot1, guideImage1);
                removeGuideViews(guideRoot1, guideTopMask1, guideBottomMask1);
            });
        }
        if (guideRoot2 != null && guideRoot2.get() != null) {
            guideRoot2.get().post(() -> {
                removeGuideView(guideRoot2, guideImage2);
                removeGuideViews(guideRoot2, guideTopMask2, guideBottomMask2);
            });
        }
        if (guideRoot3 != null && guideRoot3.get() != null) {
            guideRoot3.get().post(() -> {
                removeGuideView(guideRoot3, guideImage3);
                removeGuideViews(guideRoot3, guideMask3, null);
            });
        }
    }

    /**
     * The listener is read at callback time. With none set, the empty and error paths neither
     * notify anyone nor set loading back to true.
     */
    public void setListener(OnSmallVideoDanmakuListener listener) {
        this.listener = listener;
    }

}
