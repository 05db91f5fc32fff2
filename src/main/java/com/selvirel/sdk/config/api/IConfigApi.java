/*
 * Declares the config requests that ConfigApiImpl serves; each returns an EMRequest whose
 * requestId identifies its later result.
 */
package com.selvirel.sdk.config.api;

import com.selvirel.sdk.EmptyResponse;
import com.selvirel.sdk.network.EMRequest;

import java.util.Map;

import retrofit2.Callback;

public interface IConfigApi {

    EMRequest checkVersion(String versionCode);

    EMRequest fetchShareConfig(String type);

    EMRequest fetchCommonConfig();

    /**
     * The implementation receives these four strings by position under other parameter names, so
     * argument order is what counts.
     */
    EMRequest fetchColdStart(String firstRunTime, String coldStartDate, String coldStartVersion, String coldStartHour);

    EMRequest sendHeartbeat();

    EMRequest fetchCardByKey(String key);

    EMRequest fetchCardList();

    EMRequest fetchAdConfig();

    /**
     * Results reach only the given callback, not the event path.
     */
    EMRequest postWithCallback(String key, Callback<EmptyResponse> callback);

    EMRequest fetchCheckIn();

    EMRequest fetchUserConfig();

    EMRequest postParams(Map<String, Object> params);

    /**
     * The check-in config, as fetchCheckIn.
     */
    EMRequest requestCheckInConfig();

    /**
     * Claims today's check-in; the reply carries the check-in config after it.
     */
    EMRequest checkIn();

    EMRequest reportScreenshot();
}
