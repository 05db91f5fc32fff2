package com.selvirel.video.qkdcontent.view.adapter;

import android.support.v7.widget.RecyclerView;

import com.selvirel.sdk.social.SocialEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The comment list adapter, as far as the EventBus index names it: its handler only.
 */
public abstract class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocialEvent(SocialEvent event) {
    }
}
