/*
 * Satisfies the comment view contract with an empty override for each callback, so comment lists,
 * send results, errors and messages passed in are dropped and nothing is kept between calls.
 */
package com.selvirel.video.qkdcontent.manager.danmaku;

import com.selvirel.sdk.video.model.CommentItemModel;
import com.selvirel.sdk.video.model.SendCommentResponse;
import com.selvirel.video.qkdcontent.view.ICommentView;

import java.util.List;

public class DanmakuCommentView implements ICommentView {

    /**
     * Neither hasMore nor action is read, so paging decisions by a caller get no feedback here.
     */
    @Override
    public void showComments(List<CommentItemModel> comments, boolean hasMore, int action) {
    }

    @Override
    public void showCommentsWithCursor(List<CommentItemModel> comments, String nextCursor) {
    }

    @Override
    public void addComment(CommentItemModel comment) {
    }

    @Override
    public void onSendSuccess(SendCommentResponse response) {
    }

    @Override
    public void showSendFailure(String errorCode, String message) {
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void appendComments(List<CommentItemModel> comments, int action) {
    }

    @Override
    public void showEmptyState() {
    }

    @Override
    public void showMessage(String message) {
    }
}
