package com.selvirel.video.qkdcontent.model;

/**
 * 关注作者事件: the member now follows (or no longer follows) the author; posted on the main thread
 * once the server has taken it.
 */
public class FollowAuthorEvent {

    private final String authorId;
    private final boolean follow;

    public FollowAuthorEvent(String authorId, boolean follow) {
        this.authorId = authorId;
        this.follow = follow;
    }

    public String getAuthorId() {
        return authorId;
    }

    public boolean isFollow() {
        return follow;
    }
}
