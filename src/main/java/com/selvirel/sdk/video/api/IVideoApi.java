package com.selvirel.sdk.video.api;

import com.selvirel.sdk.network.EMRequest;

/**
 * Video requests. Each returns at once; its VideoEvent carries the request id and one of the
 * types below.
 */
public interface IVideoApi {

    int TYPE_VIDEO_LIST = 1;
    int TYPE_SMALL_RECOMMEND = 2;
    int TYPE_RECOMMEND = 3;
    int TYPE_ALBUM_DETAIL = 4;
    int TYPE_LABEL_LIST = 5;

    /**
     * One page (from 1) of a channel's feed; data is a VideoListResponse.
     */
    EMRequest getVideoList(String channelId, int page);

    /**
     * One page (from 1) of the videos of a label, by its name; data is a VideoListResponse.
     */
    EMRequest getLabelList(String keyword, int page);

    /**
     * One page (from 1) of small videos; data is a VideoListResponse.
     */
    EMRequest getSmallRecommend(int page);

    /**
     * The videos recommended beside one; data is a VideoListResponse.
     */
    EMRequest getRecommend(String videoId);

    /**
     * An album with its episodes; data is an AlbumDetailResponse.
     */
    EMRequest getAlbumDetail(String albumId, String videoId);
}
