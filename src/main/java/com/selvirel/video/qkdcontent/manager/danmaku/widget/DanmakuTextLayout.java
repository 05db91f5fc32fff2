/*
 * Fills a text bubble with the comment beside the base class's avatar and a like heart. The
 * heart's selected state marks a liked comment, and the heart can pop when liked.
 */
package com.selvirel.video.qkdcontent.manager.danmaku.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvirel.video.qkdcontent.R;

/**
 * A text comment bubble with its like heart.
 */
public class DanmakuTextLayout extends DanmakuBaseLayout {

    private final TextView commentText;
    private final ImageView likeView;

    public DanmakuTextLayout(Context context) {
        super(context);
        commentText = findViewById(R.id.danmaku_comment);
        likeView = findViewById(R.id.danmaku_like);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_danmaku_text;
    }

    @Override
    public void setComment(String comment) {
        commentText.setText(comment);
    }

    @Override
    public void setLikeState(boolean liked) {
        likeView.setSelected(liked);
    }

    /**
     * The heart pops up to 1.6 times its size and shrinks back.
     */
    @Override
    public void startLikeAnima() {
        // Cancelling first lets a quick second like restart the pop from 1.6 instead of from a
        // half-shrunk size; the shrink takes 300 ms.
        likeView.animate().cancel();
        likeView.setScaleX(1.6f);
        likeView.setScaleY(1.6f);
        likeView.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }
}
