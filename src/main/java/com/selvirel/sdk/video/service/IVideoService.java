/*
 * Retrofit interface: each method posts a URL-encoded form to one path constant and returns a Call
 * that runs only when the caller executes or enqueues it. VideoService fills the parameter maps
 * and holds the single instance created from this interface.
 */
package com.selvirel.sdk.video.service;

import com.selvirel.sdk.QkdHttpUrl;
import com.selvirel.sdk.video.model.AlbumDetailResponse;
import com.selvirel.sdk.video.model.VideoListResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The video server's paths. Each takes the secured parameters as a form.
 */
public interface IVideoService {

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.VIDEO_LIST)
    Call<VideoListResponse> getVideoList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.VIDEO_LABEL_LIST)
    Call<VideoListResponse> getLabelList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.VIDEO_SMALL_RECOMMEND)
    Call<VideoListResponse> getSmallRecommend(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.VIDEO_RECOMMEND)
    Call<VideoListResponse> getRecommend(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.ALBUM_DETAIL)
    Call<AlbumDetailResponse> getAlbumDetail(@FieldMap Map<String, Object> params);
}
