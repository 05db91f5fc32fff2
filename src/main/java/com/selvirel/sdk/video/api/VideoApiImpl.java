/*
 * Maps each IVideoApi method onto the VideoService call builder with the matching type constant.
 * Enqueueing and event posting stay in BaseApi, which gets its events from createEvent.
 */
package com.selvirel.sdk.video.api;

import com.selvirel.sdk.BaseApi;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.video.VideoEvent;
import com.selvirel.sdk.video.service.VideoService;

/**
 * Each call enqueues its Retrofit call and posts a VideoEvent with the request id and its type,
 * the reply's body on success.
 */
public class VideoApiImpl extends BaseApi<VideoEvent> implements IVideoApi {

    @Override
    protected VideoEvent createEvent() {
        return new VideoEvent();
    }

    @Override
    public EMRequest getVideoList(String channelId, int page) {
        return enqueue(VideoService.getVideoList(channelId, page), TYPE_VIDEO_LIST);
    }

    @Override
    public EMRequest getLabelList(String keyword, int page) {
        // Label lists carry a VideoListResponse like channel feeds, but report TYPE_LABEL_LIST (5)
        // so subscribers can tell them apart.
        return enqueue(VideoService.getLabelList(keyword, page), TYPE_LABEL_LIST);
    }

    @Override
    public EMRequest getSmallRecommend(int page) {
        return enqueue(VideoService.getSmallRecommend(page), TYPE_SMALL_RECOMMEND);
    }

    @Override
    public EMRequest getRecommend(String videoId) {
        return enqueue(VideoService.getRecommend(videoId), TYPE_RECOMMEND);
    }

    @Override
    public EMRequest getAlbumDetail(String albumId, String videoId) {
        return enqueue(VideoService.getAlbumDetail(albumId, videoId), TYPE_ALBUM_DETAIL);
    }
}
