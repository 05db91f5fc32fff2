/*
 * Static entry points that turn plain arguments into form requests. Each call gets a fresh map
 * from buildCommonParams, adds its own fields, and passes the result of applySecurity to the
 * matching IVideoService method. The service itself is created on first use through the holder
 * class, from the shared Retrofit instance.
 */
package com.selvirel.sdk.video.service;

import com.selvirel.sdk.BaseQkdHttpService;
import com.selvirel.sdk.network.HttpConnector;
import com.selvirel.sdk.video.model.AlbumDetailResponse;
import com.selvirel.sdk.video.model.VideoListResponse;

import java.util.Map;

import retrofit2.Call;

/**
 * Builds the video requests: the common parameters, the call's own fields, then the security.
 */
public class VideoService extends BaseQkdHttpService {

    public static Call<VideoListResponse> getVideoList(String channelId, int page) {
        Map<String, Object> params = buildCommonParams();
        // A null channelId is put as is, and the field map then fails when Retrofit builds the
        // request. The same holds for the other string arguments below.
        params.put("channelId", channelId);
        // page is boxed to an Integer and sent as its decimal text, for example 2 becomes "2".
        params.put("page", page);
        return InstanceHolder.service.getVideoList(applySecurity(params));
    }

    public static Call<VideoListResponse> getLabelList(String keyword, int page) {
        Map<String, Object> params = buildCommonParams();
        params.put("keyword", keyword);
        params.put("page", page);
        return InstanceHolder.service.getLabelList(applySecurity(params));
    }

    public static Call<VideoListResponse> getSmallRecommend(int page) {
        Map<String, Object> params = buildCommonParams();
        params.put("page", page);
        return InstanceHolder.service.getSmallRecommend(applySecurity(params));
    }

    public static Call<VideoListResponse> getRecommend(String videoId) {
        Map<String, Object> params = buildCommonParams();
        params.put("videoId", videoId);
        return InstanceHolder.service.getRecommend(applySecurity(params));
    }

    public static Call<AlbumDetailResponse> getAlbumDetail(String albumId, String videoId) {
        Map<String, Object> params = buildCommonParams();
        params.put("albumId", albumId);
        params.put("videoId", videoId);
        return InstanceHolder.service.getAlbumDetail(applySecurity(params));
    }

    /**
     * Initialization-on-demand holder: the JVM creates the service once and thread-safely on the
     * first call that touches it. HttpConnector's Retrofit instance must be ready by then.
     */
    private static class InstanceHolder {
        private static final IVideoService service = HttpConnector.InstanceHolder.retrofit.create(IVideoService.class);
    }
}
