package com.selvirel.sdk.video.api;

import com.selvirel.sdk.BaseApi;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.video.VideoEvent;
import com.selvirel.sdk.video.service.VideoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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

    private <T> EMRequest enqueue(Call<T> call, int type) {
        EMRequest request = new EMRequest();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                postSuccess(request.requestId, type, response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                postNetworkError(request.requestId, type);
            }
        });
        return request.setCall(call);
    }
}
