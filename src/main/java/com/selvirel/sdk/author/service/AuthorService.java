/*
 * Builds each author request from buildCommonParams, adds the request's own fields, passes the map
 * through applySecurity and hands it to Retrofit as a form-encoded POST. The Retrofit service is
 * made in InstanceHolder the first time a request is built.
 */
package com.selvirel.sdk.author.service;

import com.selvirel.sdk.BaseQkdHttpService;
import com.selvirel.sdk.QkdHttpUrl;
import com.selvirel.sdk.author.model.AuthorInfoResponse;
import com.selvirel.sdk.network.HttpConnector;
import com.selvirel.sdk.video.model.VideoListResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Builds the home page requests of an author on top of the common parameters.
 */
public class AuthorService extends BaseQkdHttpService {

    interface IAuthorService {
        @FormUrlEncoded
        @POST(QkdHttpUrl.Encrypt.HOME_INFO)
        Call<AuthorInfoResponse> getHomeInfo(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST(QkdHttpUrl.Encrypt.HOME_VIDEO)
        Call<VideoListResponse> getHomeVideo(@FieldMap Map<String, Object> params);
    }

    public static Call<AuthorInfoResponse> getHomeInfo(String memberId, String authorId) {
        Map<String, Object> params = buildCommonParams();
        // Fields are added before applySecurity so they go through it along with the common ones.
        params.put("memberId", memberId);
        params.put("authorId", authorId);
        return InstanceHolder.service.getHomeInfo(applySecurity(params));
    }

    public static Call<VideoListResponse> getHomeVideo(String authorId, int page) {
        Map<String, Object> params = buildCommonParams();
        params.put("authorId", authorId);
        // The page is put as a number and becomes a form field, counting from 1 as IAuthorApi
        // states.
        params.put("page", page);
        return InstanceHolder.service.getHomeVideo(applySecurity(params));
    }

    private static class InstanceHolder {
        /**
         * The holder class is loaded only when first touched, so the Retrofit proxy is created on
         * the first request and not before.
         */
        private static final IAuthorService service = HttpConnector.InstanceHolder.retrofit.create(IAuthorService.class);
    }
}
