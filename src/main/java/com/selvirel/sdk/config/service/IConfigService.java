/*
 * Declares the config endpoints for Retrofit. ConfigService gets an implementation from
 * HttpConnector's Retrofit and calls each method with the already secured parameter map. Every
 * method posts that map as a form-encoded body, one field per entry. Five paths are literal
 * strings kept here; the rest come from QkdHttpUrl.Encrypt.
 */
package com.selvirel.sdk.config.service;

import com.selvirel.sdk.EmptyResponse;
import com.selvirel.sdk.QkdHttpUrl;
import com.selvirel.sdk.Response;
import com.selvirel.sdk.config.model.AdConfigResponse;
import com.selvirel.sdk.config.model.CardResponse;
import com.selvirel.sdk.config.model.CheckInResponse;
import com.selvirel.sdk.config.model.ColdStartResponse;
import com.selvirel.sdk.config.model.HeartResponse;
import com.selvirel.sdk.config.model.VersionCheckResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The config server's paths. Each takes the secured parameters as a form.
 */
public interface IConfigService {

    /**
     * Each path starts with a slash, so Retrofit resolves it from the root of the base URL's host
     * rather than under any path the base URL carries.
     */
    String SHARE_CONFIG = "/app/getShareConfig";
    String COMMON_CONFIG = "/app/getCommonConfig";
    String USER_CONFIG = "/app/getUserConfig";
    String POST_BY_TYPE = "/app/postByType";
    String POST_PARAMS = "/app/postParams";

    /**
     * Retrofit rejects a null value in a FieldMap with an IllegalArgumentException when the
     * request is created, so no parameter value may be null.
     */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.APP_CHECK_VERSION)
    Call<VersionCheckResponse> checkVersion(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(SHARE_CONFIG)
    Call<Response> fetchShareConfig(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(COMMON_CONFIG)
    Call<Response> fetchCommonConfig(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.APP_COLD_START)
    Call<ColdStartResponse> fetchColdStart(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.HEART)
    Call<HeartResponse> sendHeartbeat(@FieldMap Map<String, Object> params);

    /**
     * Both fetchCardByKey and fetchCardList land here; only the presence of a key field tells them
     * apart.
     */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.POPUP)
    Call<CardResponse> fetchCard(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.APP_AD_CONFIG)
    Call<AdConfigResponse> fetchAdConfig(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(POST_BY_TYPE)
    Call<EmptyResponse> postByType(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.CHECKIN_INDEX)
    Call<CheckInResponse> fetchCheckIn(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.CHECKIN_CHECK)
    Call<CheckInResponse> checkIn(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(USER_CONFIG)
    Call<Response> fetchUserConfig(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(POST_PARAMS)
    Call<Response> postParams(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.REPORT_SHOT)
    Call<Response> reportScreenshot(@FieldMap Map<String, Object> params);
}
