package com.selvirel.sdk.share.service;

import com.selvirel.sdk.QkdHttpUrl;
import com.selvirel.sdk.Response;
import com.selvirel.sdk.share.model.NewsShareResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The share server's paths; the host comes with each call and the path is joined to it.
 */
public interface IShareService {

    @FormUrlEncoded
    @POST("{host}" + QkdHttpUrl.Encrypt.REPORT_SHARE)
    Call<Response> shareCallback(@Path(value = "host", encoded = true) String host, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{host}" + QkdHttpUrl.Encrypt.ARTICLE_SHARE)
    Call<NewsShareResponse> getNewsShare(@Path(value = "host", encoded = true) String host, @FieldMap Map<String, Object> params);
}
