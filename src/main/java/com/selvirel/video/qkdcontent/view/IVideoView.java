package com.selvirel.video.qkdcontent.view;

import android.view.View;

import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.video.qkdcontent.view.adapter.VideoAdapter;

import java.util.List;

/**
 * The feed: it shows the pages VideoPresenter loads and owns the player its cards play in.
 */
public interface IVideoView {

    /**
     * A loaded page; refresh replaces the list, else the page is appended.
     */
    void showVideos(List<VideoItemModel> videos, boolean refresh, boolean hasMore);

    void showError(String msg);

    /**
     * Stops the player if it is shown in this container.
     */
    void stopPlay(View playerContainer);

    /**
     * Plays the card at this adapter position; auto when the auto-play helper chose it.
     */
    void playVideo(int position, VideoAdapter.VideoViewHolder holder, boolean auto);
}
