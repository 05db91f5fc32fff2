package com.selvirel.video.qkdcontent.manager.danmaku.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.video.qkdcontent.R;

/**
 * One danmaku bubble: the commenter's avatar and what the subclass shows beside it. The like,
 * voice and read calls do nothing where a bubble has no such part.
 */
public abstract class DanmakuBaseLayout extends FrameLayout {

    public interface OnClickListener {
        void onClick(View view);
    }

    public interface OnLongClickListener {
        void onLongClick(View view);
    }

    private final SimpleDraweeView avatarView;

    public DanmakuBaseLayout(Context context) {
        super(context);
        // Every bubble is one row tall, the height the placeholders of the feed take too.
        setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.small_danmaku_item_height));
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        avatarView = findViewById(R.id.danmaku_avatar);
    }

    protected abstract int getLayoutId();

    public void setAvatar(String url) {
        avatarView.setImageURI(url);
    }

    public void setComment(String comment) {
    }

    public void setLikeState(boolean liked) {
    }

    public void startLikeAnima() {
    }

    public void setAudioTime(int seconds) {
    }

    public void isRead(boolean read) {
    }

    public void resetAudioAnima() {
    }

    public void startAudioAnima() {
    }

    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener::onClick);
    }

    /**
     * A long press always consumes the touch, so no click follows it.
     */
    public void setOnLongClickListener(OnLongClickListener listener) {
        super.setOnLongClickListener(view -> {
            listener.onLongClick(view);
            return true;
        });
    }
}
