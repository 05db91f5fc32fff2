package com.selvirel.video.qkdcontent.view;

import com.selvirel.sdk.video.model.CommentItemModel;
import com.selvirel.sdk.video.model.SendCommentResponse;

import java.util.List;

/**
 * What a comment presenter shows. The third int of showComments and appendComments is the page
 * action: 1 for the first page, 2 for a later one.
 */
public interface ICommentView {

    /**
     * A page after which more follow.
     */
    void showComments(List<CommentItemModel> comments, boolean hasMore, int action);

    void showCommentsWithCursor(List<CommentItemModel> comments, String nextCursor);

    void addComment(CommentItemModel comment);

    void onSendSuccess(SendCommentResponse response);

    void showSendFailure(String errorCode, String message);

    void showError(String message);

    /**
     * The last page.
     */
    void appendComments(List<CommentItemModel> comments, int action);

    void showEmptyState();

    void showMessage(String message);
}
