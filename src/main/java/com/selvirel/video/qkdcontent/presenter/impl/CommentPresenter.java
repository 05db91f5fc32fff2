package com.selvirel.video.qkdcontent.presenter.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.social.SocialEvent;
import com.selvirel.sdk.video.model.CommentItemModel;
import com.selvirel.sdk.video.model.CommentListResponse;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.video.qkdbase.event.CommentEvent;
import com.selvirel.video.qkdcontent.util.CommentCacheUtil;
import com.selvirel.video.qkdcontent.view.ICommentView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads a video's comments page by page and likes them, through QkdApi.social(). It is on the
 * EventBus only while one of its requests is pending, and hands every result to the view on the
 * main thread.
 */
public class CommentPresenter {

    private static final int TYPE_COMMENT_LIST = 3;
    private static final int TYPE_LIKE = 24;
    private static final int ACTION_FIRST_PAGE = 1;
    private static final int ACTION_MORE = 2;

    private final ICommentView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Every comment loaded so far; the view may add to it.
     */
    private final List<CommentItemModel> comments = new ArrayList<>();
    /**
     * The ids of the requests whose results are still to come.
     */
    private final Set<Integer> pending = new HashSet<>();
    private final Map<Integer, CommentItemModel> likes = new HashMap<>();

    private VideoItemModel videoItem;
    private String commentId;
    private String sortField;
    private int page = 1;
    private boolean hasMore = true;
    private EMRequest listRequest;

    public CommentPresenter(ICommentView view) {
        this.view = view;
    }

    public List<CommentItemModel> getComments() {
        return comments;
    }

    /**
     * commentId, when given, is the comment shown first; from is the page asking (2: small
     * video); a null sortField leaves the order to the server (newest first).
     */
    public void setVideoInfo(VideoItemModel videoItem, String commentId, int from, String sortField) {
        this.videoItem = videoItem;
        this.commentId = commentId;
        this.sortField = sortField;
    }

    /**
     * Drops the loaded comments and any page on its way; the next load is page 1 again.
     */
    public void reset() {
        if (listRequest != null) {
            listRequest.cancel();
            listRequest = null;
        }
        comments.clear();
        page = 1;
        hasMore = true;
    }

    /**
     * Asks for the next page (the first again when refresh is set). Ignored while a page is on its
     * way or after the last one.
     */
    public void loadComments(boolean refresh) {
        if (refresh) {
            reset();
        }
        if (videoItem == null || listRequest != null || !hasMore) {
            return;
        }
        synchronized (this) {
            listen();
            listRequest = QkdApi.social().getCommentList(videoItem.getId(), page, sortField);
            pending.add(listRequest.requestId);
        }
    }

    public void like(CommentItemModel comment) {
        if (comment == null || TextUtils.isEmpty(comment.getId())) {
            return;
        }
        String avatar = AccountUtil.getInstance().getUser().getAvatar();
        synchronized (this) {
            listen();
            EMRequest request = QkdApi.social().like(comment.getId(), "1", "", avatar);
            pending.add(request.requestId);
            likes.put(request.requestId, comment);
        }
    }

    /**
     * Called under the lock that onSocialEvent takes, so a result cannot be looked at before its
     * request id is pending.
     */
    private void listen() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onSocialEvent(SocialEvent event) {
        synchronized (this) {
            if (!pending.remove(event.requestId)) {
                return;
            }
            if (pending.isEmpty()) {
                EventBus.getDefault().unregister(this);
            }
        }
        mainHandler.post(() -> {
            if (event.type == TYPE_COMMENT_LIST) {
                onCommentList(event);
            } else if (event.type == TYPE_LIKE) {
                CommentItemModel comment;
                synchronized (CommentPresenter.this) {
                    comment = likes.remove(event.requestId);
                }
                if (comment != null && event.success) {
                    comment.setHasLike(true);
                } else if (comment != null) {
                    view.showMessage(event.msg);
                }
            }
        });
    }

    /**
     * Comments changed somewhere else; this page has nothing to add for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
    }

    private void onCommentList(SocialEvent event) {
        if (listRequest == null || listRequest.requestId != event.requestId) {
            return;
        }
        listRequest = null;
        CommentListResponse response = (CommentListResponse) event.data;
        int action = page == 1 ? ACTION_FIRST_PAGE : ACTION_MORE;
        if (!event.success || response == null || response.getData() == null) {
            // Without the network the first page is the one kept from the last visit, if any.
            List<CommentItemModel> cached = action == ACTION_FIRST_PAGE && videoItem != null
                    ? CommentCacheUtil.getInstance().getComments(CommentCacheUtil.CacheFrom.SMALL_VIDEO, videoItem.getId())
                    : null;
            if (cached != null && !cached.isEmpty()) {
                hasMore = false;
                deliver(cached, false, action);
            } else {
                view.showError(event.msg);
            }
            return;
        }
        List<CommentItemModel> list = response.getData().getList() == null
                ? new ArrayList<>() : new ArrayList<>(response.getData().getList());
        if (action == ACTION_FIRST_PAGE && !TextUtils.isEmpty(commentId)) {
            for (int i = 0; i < list.size(); i++) {
                if (commentId.equals(list.get(i).getId())) {
                    list.add(0, list.remove(i));
                    break;
                }
            }
        }
        page++;
        hasMore = response.getData().hasMore();
        deliver(list, hasMore, action);
    }

    /**
     * A page with more after it goes to showComments, the last one to appendComments; the view
     * may add rows to it before it joins the loaded comments.
     */
    private void deliver(List<CommentItemModel> list, boolean more, int action) {
        if (more) {
            view.showComments(list, true, action);
        } else {
            view.appendComments(list, action);
        }
        comments.addAll(list);
    }
}
