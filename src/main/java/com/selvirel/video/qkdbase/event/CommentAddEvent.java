/*
 * Event posted after a comment succeeds, carrying its source screen (a FROM_ constant) and the
 * video position.
 */
package com.selvirel.video.qkdbase.event;

/**
 * 评论成功事件
 */
public class CommentAddEvent {

    public static final int FROM_COMMENT_VIDEO = 1001;
    public static final int FROM_COMMENT_SMALL_VIDEO = 1002;

    /**
     * The default of -1 is always overwritten by the constructor.
     */
    private int videoPosition = -1;
    private int from;

    public CommentAddEvent(int from, int videoPosition) {
        this.from = from;
        this.videoPosition = videoPosition;
    }

    public int getFrom() {
        return from;
    }

    public int getVideoPosition() {
        return videoPosition;
    }
}
