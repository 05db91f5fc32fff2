package com.selvirel.video.qkdcontent.view;

import com.selvirel.sdk.video.model.VideoItemModel;

import java.util.List;

/**
 * The video detail page that VideoDetailPresenter fills.
 */
public interface IVideoDetailView {

    /**
     * The album of the video, with its episodes and the one playing.
     */
    void showAlbum(VideoItemModel album);

    void showRecommend(List<VideoItemModel> videos);
}
