package com.selvirel.video.qkdcontent.view;

import android.view.View;

import com.selvirel.video.qkdcontent.view.adapter.VideoAdapter;

/**
 * The feed: it shows the pages VideoPresenter loads and owns the player its cards play in.
 */
public interface IVideoView extends ISmallVideoView {

    /**
     * Stops the player if it is shown in this container.
     */
    void stopPlay(View playerContainer);

    /**
     * Plays the card at this adapter position; auto when the auto-play helper chose it.
     */
    void playVideo(int position, VideoAdapter.VideoViewHolder holder, boolean auto);
}
