/*
 * Issues the calls defined in ConfigService asynchronously and reports each outcome as an event
 * tied to the caller's request. Every method except postWithCallback builds an EMRequest, gets a
 * Retrofit Call from ConfigService, and enqueues it with a callback that reports through the
 * inherited postSuccess or postNetworkError. That report carries the request's id and a fixed
 * integer code, and the method then returns the request with the Call attached. The codes are 1
 * version, 4 share config, 5 cold start, 6 heartbeat, 7 card by key, 9 card list, 10 ad config, 11
 * common config, 12 check-in config, 13 user config, 14 params, 15 check-in and 16 screenshot.
 */
package com.selvirel.sdk.config.api;

import com.selvirel.sdk.BaseApi;
import com.selvirel.sdk.EmptyResponse;
import com.selvirel.sdk.config.ConfigEvent;
import com.selvirel.sdk.config.model.AdConfigResponse;
import com.selvirel.sdk.config.model.CardResponse;
import com.selvirel.sdk.config.model.CheckInResponse;
import com.selvirel.sdk.config.model.ColdStartResponse;
import com.selvirel.sdk.config.model.HeartResponse;
import com.selvirel.sdk.config.model.VersionCheckResponse;
import com.selvirel.sdk.config.service.ConfigService;
import com.selvirel.sdk.network.BaseNetworkEvent;
import com.selvirel.sdk.network.EMRequest;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfigApiImpl extends BaseApi implements IConfigApi {
    @Override
    protected BaseNetworkEvent createEvent() {
        return createConfigEvent();
    }

    /**
     * Returns a new ConfigEvent on each call; override it to supply a ConfigEvent subtype.
     */
    protected ConfigEvent createConfigEvent() {
        return new ConfigEvent();
    }

    @Override
    public EMRequest checkVersion(String versionCode) {
        // The request is created first so its requestId exists before the call is queued; the
        // callback captures it and reports under that id even when the reply arrives after this
        // method has returned.
        EMRequest request = new EMRequest();
        Call<VersionCheckResponse> versionCheckResponseCall = ConfigService.checkVersion(versionCode);
        versionCheckResponseCall.enqueue(new Callback<VersionCheckResponse>() {
            @Override
            public void onResponse(Call<VersionCheckResponse> call, Response<VersionCheckResponse> response) {
                // onResponse runs for any HTTP reply, including error status codes, for which
                // Retrofit's body() is null, so a success event with code 1 may carry a null
                // payload; only transport failures reach onFailure.
                postSuccess(request.requestId, 1, response.body());
            }

            @Override
            public void onFailure(Call<VersionCheckResponse> call, Throwable t) {
                // A failure posts only the id and the code, carrying no detail from the Throwable.
                postNetworkError(request.requestId, 1);
            }
        });
        // The Call is attached after enqueue, so it is already running when the caller receives
        // the request.
        return request.setCall(versionCheckResponseCall);
    }

    @Override
    public EMRequest fetchShareConfig(String type) {
        EMRequest request = new EMRequest();
        // Typed with the SDK's own Response class, written fully qualified because
        // retrofit2.Response is imported for the callback parameter.
        Call<com.selvirel.sdk.Response> shareConfigResponseCall = ConfigService.fetchShareConfig(type);
        shareConfigResponseCall.enqueue(new Callback<com.selvirel.sdk.Response>() {
            @Override
            public void onResponse(Call<com.selvirel.sdk.Response> call,
                    Response<com.selvirel.sdk.Response> response) {
                postSuccess(request.requestId, 4, response.body());
            }

            @Override
            public void onFailure(Call<com.selvirel.sdk.Response> call, Throwable t) {
                postNetworkError(request.requestId, 4);
            }
        });
        return request.setCall(shareConfigResponseCall);
    }

    @Override
    public EMRequest fetchCommonConfig() {
        EMRequest request = new EMRequest();
        Call<com.selvirel.sdk.Response> commonConfigCall = ConfigService.fetchCommonConfig();
        commonConfigCall.enqueue(new Callback<com.selvirel.sdk.Response>() {
            @Override
            public void onResponse(Call<com.selvirel.sdk.Response> call,
                    Response<com.selvirel.sdk.Response> response) {
                postSuccess(request.requestId, 11, response.body());
            }

            @Override
            public void onFailure(Call<com.selvirel.sdk.Response> call, Throwable t) {
                postNetworkError(request.requestId, 11);
            }
        });
        return request.setCall(commonConfigCall);
    }

    @Override
    public EMRequest fetchColdStart(String firstDayTimeStr, String dataDayTimeStr, String dataVersion, String dataHourTimeStr) {
        EMRequest request = new EMRequest();
        // The four strings go to ConfigService in the order received; the interface gives them
        // other names, so callers must keep the positional order.
        Call<ColdStartResponse> coldStartResponseCall = ConfigService.fetchColdStart(firstDayTimeStr, dataDayTimeStr, dataVersion, dataHourTimeStr);
        coldStartResponseCall.enqueue(new Callback<ColdStartResponse>() {
            @Override
            public void onResponse(Call<ColdStartResponse> call, Response<ColdStartResponse> response) {
                postSuccess(request.requestId, 5, response.body());
            }

            @Override
            public void onFailure(Call<ColdStartResponse> call, Throwable t) {
                postNetworkError(request.requestId, 5);
            }
        });
        return request.setCall(coldStartResponseCall);
    }

    @Override
    public EMRequest sendHeartbeat() {
        EMRequest request = new EMRequest();
        Call<HeartResponse> heartResponseCall = ConfigService.sendHeartbeat();
        heartResponseCall.enqueue(new Callback<HeartResponse>() {
            @Override
            public void onResponse(Call<HeartResponse> call, Response<HeartResponse> response) {
                postSuccess(request.requestId, 6, response.body());
            }

            @Override
            public void onFailure(Call<HeartResponse> call, Throwable t) {
                postNetworkError(request.requestId, 6);
            }
        });
        return request.setCall(heartResponseCall);
    }

    @Override
    public EMRequest fetchCardByKey(String key) {
        EMRequest request = new EMRequest();
        Call<CardResponse> cardResponseCall = ConfigService.fetchCardByKey(key);
        cardResponseCall.enqueue(new Callback<CardResponse>() {
            @Override
            public void onResponse(Call<CardResponse> call, Response<CardResponse> response) {
                // Unlike the other methods, this passes the requested key along through
                // postSuccessWithExt, so listeners for code 7 can tell which card a reply belongs
                // to when several requests are in flight.
                postSuccessWithExt(request.requestId, 7, response.body(), key);
            }

            @Override
            public void onFailure(Call<CardResponse> call, Throwable t) {
                postNetworkError(request.requestId, 7);
            }
        });
        return request.setCall(cardResponseCall);
    }

    @Override
    public EMRequest fetchCardList() {
        EMRequest request = new EMRequest();
        Call<CardResponse> cardListResponseCall = ConfigService.fetchCardList();
        cardListResponseCall.enqueue(new Callback<CardResponse>() {
            @Override
            public void onResponse(Call<CardResponse> call, Response<CardResponse> response) {
                // Uses the same CardResponse type as fetchCardByKey but code 9 and no key, which
                // is how listeners separate the two.
                postSuccess(request.requestId, 9, response.body());
            }

            @Override
            public void onFailure(Call<CardResponse> call, Throwable t) {
                postNetworkError(request.requestId, 9);
            }
        });
        return request.setCall(cardListResponseCall);
    }

    @Override
    public EMRequest fetchAdConfig() {
        EMRequest request = new EMRequest();
        Call<AdConfigResponse> adConfigResponseCall = ConfigService.fetchAdConfig();
        adConfigResponseCall.enqueue(new Callback<AdConfigResponse>() {
            @Override
            public void onResponse(Call<AdConfigResponse> call, Response<AdConfigResponse> response) {
                postSuccess(request.requestId, 10, response.body());
            }

            @Override
            public void onFailure(Call<AdConfigResponse> call, Throwable t) {
                postNetworkError(request.requestId, 10);
            }
        });
        return request.setCall(adConfigResponseCall);
    }

    @Override
    public EMRequest postWithCallback(String type, Callback<EmptyResponse> callback) {
        EMRequest request = new EMRequest();
        Call<EmptyResponse> emptyResponseCall = ConfigService.postByType(type);
        emptyResponseCall.enqueue(callback);
        return request.setCall(emptyResponseCall);
    }

    @Override
    public EMRequest fetchCheckIn() {
        EMRequest request = new EMRequest();
        Call<CheckInResponse> checkInResponseCall = ConfigService.fetchCheckIn();
        checkInResponseCall.enqueue(new Callback<CheckInResponse>() {
            @Override
            public void onResponse(Call<CheckInResponse> call, Response<CheckInResponse> response) {
                postSuccess(request.requestId, 12, response.body());
            }

            @Override
            public void onFailure(Call<CheckInResponse> call, Throwable t) {
                postNetworkError(request.requestId, 12);
            }
        });
        return request.setCall(checkInResponseCall);
    }

    @Override
    public EMRequest fetchUserConfig() {
        EMRequest request = new EMRequest();
        Call<com.selvirel.sdk.Response> userConfigResponseCall = ConfigService.fetchUserConfig();
        userConfigResponseCall.enqueue(new Callback<com.selvirel.sdk.Response>() {
            @Override
            public void onResponse(Call<com.selvirel.sdk.Response> call,
                    Response<com.selvirel.sdk.Response> response) {
                postSuccess(request.requestId, 13, response.body());
            }

            @Override
            public void onFailure(Call<com.selvirel.sdk.Response> call, Throwable t) {
                postNetworkError(request.requestId, 13);
            }
        });
        return request.setCall(userConfigResponseCall);
    }

    @Override
    public EMRequest postParams(Map<String, Object> params) {
        EMRequest request = new EMRequest();
        // The map is handed to ConfigService as given; its result comes back under code 14
        // whatever the map holds.
        Call<com.selvirel.sdk.Response> postParamsCall = ConfigService.postParams(params);
        postParamsCall.enqueue(new Callback<com.selvirel.sdk.Response>() {
            @Override
            public void onResponse(Call<com.selvirel.sdk.Response> call,
                    Response<com.selvirel.sdk.Response> response) {
                postSuccess(request.requestId, 14, response.body());
            }

            @Override
            public void onFailure(Call<com.selvirel.sdk.Response> call, Throwable t) {
                postNetworkError(request.requestId, 14);
            }
        });
        return request.setCall(postParamsCall);
    }

    @Override
    public EMRequest requestCheckInConfig() {
        // Delegates entirely, so its result arrives under code 12 with a fresh requestId and
        // cannot be told apart by code from a direct fetchCheckIn.
        return fetchCheckIn();
    }

    @Override
    public EMRequest checkIn() {
        EMRequest request = new EMRequest();
        Call<CheckInResponse> checkInCall = ConfigService.checkIn();
        checkInCall.enqueue(new Callback<CheckInResponse>() {
            @Override
            public void onResponse(Call<CheckInResponse> call, Response<CheckInResponse> response) {
                // Uses CheckInResponse like fetchCheckIn but code 15, so listeners can tell the
                // claim apart from the config fetch.
                postSuccess(request.requestId, 15, response.body());
            }

            @Override
            public void onFailure(Call<CheckInResponse> call, Throwable t) {
                postNetworkError(request.requestId, 15);
            }
        });
        return request.setCall(checkInCall);
    }

    @Override
    public EMRequest reportScreenshot() {
        EMRequest request = new EMRequest();
        Call<com.selvirel.sdk.Response> reportCall = ConfigService.reportScreenshot();
        reportCall.enqueue(new Callback<com.selvirel.sdk.Response>() {
            @Override
            public void onResponse(Call<com.selvirel.sdk.Response> call,
                    Response<com.selvirel.sdk.Response> response) {
                postSuccess(request.requestId, 16, response.body());
            }

            @Override
            public void onFailure(Call<com.selvirel.sdk.Response> call, Throwable t) {
                postNetworkError(request.requestId, 16);
            }
        });
        return request.setCall(reportCall);
    }
}
