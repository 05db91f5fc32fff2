/*
 * Builds each config request the same way. It starts from the map buildCommonParams returns and
 * puts the call's own fields on top. The whole map then goes through applySecurity and on to the
 * matching IConfigService method, which returns an unexecuted Retrofit Call for the caller to
 * enqueue or execute. The IConfigService implementation lives in InstanceHolder and is made from
 * HttpConnector's shared Retrofit the first time any method here runs. Calls without fields of
 * their own send only the common parameters.
 */
package com.selvirel.sdk.config.service;

import com.selvirel.sdk.BaseQkdHttpService;
import com.selvirel.sdk.EmptyResponse;
import com.selvirel.sdk.Response;
import com.selvirel.sdk.config.model.AdConfigResponse;
import com.selvirel.sdk.config.model.CardResponse;
import com.selvirel.sdk.config.model.CheckInResponse;
import com.selvirel.sdk.config.model.ColdStartResponse;
import com.selvirel.sdk.config.model.HeartResponse;
import com.selvirel.sdk.config.model.VersionCheckResponse;
import com.selvirel.sdk.network.HttpConnector;

import java.util.Map;

import retrofit2.Call;

/**
 * Builds the config requests: the common parameters, the call's own fields, then the security.
 */
public class ConfigService extends BaseQkdHttpService {

    public static Call<VersionCheckResponse> checkVersion(String versionCode) {
        Map<String, Object> params = buildCommonParams();
        params.put("versionCode", versionCode);
        // The field goes in before applySecurity, so the map applySecurity receives already
        // includes it; a field added after this call would not be part of what it saw.
        return InstanceHolder.service.checkVersion(applySecurity(params));
    }

    public static Call<Response> fetchShareConfig(String type) {
        Map<String, Object> params = buildCommonParams();
        params.put("type", type);
        return InstanceHolder.service.fetchShareConfig(applySecurity(params));
    }

    public static Call<Response> fetchCommonConfig() {
        return InstanceHolder.service.fetchCommonConfig(applySecurity(buildCommonParams()));
    }

    public static Call<ColdStartResponse> fetchColdStart(String firstRunTime, String coldStartDate,
                                                         String coldStartVersion, String coldStartHour) {
        Map<String, Object> params = buildCommonParams();
        params.put("firstRunTime", firstRunTime);
        params.put("coldStartDate", coldStartDate);
        params.put("coldStartVersion", coldStartVersion);
        params.put("coldStartHour", coldStartHour);
        return InstanceHolder.service.fetchColdStart(applySecurity(params));
    }

    public static Call<HeartResponse> sendHeartbeat() {
        return InstanceHolder.service.sendHeartbeat(applySecurity(buildCommonParams()));
    }

    public static Call<CardResponse> fetchCardByKey(String key) {
        Map<String, Object> params = buildCommonParams();
        params.put("key", key);
        // fetchCardList uses the same endpoint; the only difference is this key field.
        return InstanceHolder.service.fetchCard(applySecurity(params));
    }

    /**
     * Without a key the server answers every card.
     */
    public static Call<CardResponse> fetchCardList() {
        return InstanceHolder.service.fetchCard(applySecurity(buildCommonParams()));
    }

    public static Call<AdConfigResponse> fetchAdConfig() {
        return InstanceHolder.service.fetchAdConfig(applySecurity(buildCommonParams()));
    }

    /**
     * postByType and fetchShareConfig both send a "type" field, but they reach different paths and
     * get different reply types.
     */
    public static Call<EmptyResponse> postByType(String type) {
        Map<String, Object> params = buildCommonParams();
        params.put("type", type);
        return InstanceHolder.service.postByType(applySecurity(params));
    }

    public static Call<CheckInResponse> fetchCheckIn() {
        return InstanceHolder.service.fetchCheckIn(applySecurity(buildCommonParams()));
    }

    public static Call<CheckInResponse> checkIn() {
        return InstanceHolder.service.checkIn(applySecurity(buildCommonParams()));
    }

    public static Call<Response> fetchUserConfig() {
        return InstanceHolder.service.fetchUserConfig(applySecurity(buildCommonParams()));
    }

    public static Call<Response> postParams(Map<String, Object> extra) {
        Map<String, Object> params = buildCommonParams();
        // Keys in extra replace common parameters of the same name, since putAll overwrites
        // existing entries.
        params.putAll(extra);
        return InstanceHolder.service.postParams(applySecurity(params));
    }

    public static Call<Response> reportScreenshot() {
        return InstanceHolder.service.reportScreenshot(applySecurity(buildCommonParams()));
    }

    private static class InstanceHolder {
        /**
         * The nested holder class is initialized, and the Retrofit proxy created, only on first
         * access. Java runs class initialization once even when threads race.
         */
        private static final IConfigService service = HttpConnector.InstanceHolder.retrofit.create(IConfigService.class);
    }
}
