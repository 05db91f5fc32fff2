/*
 * TrackEvent gathers named fields in a map through chained setters. track stamps the time and
 * wraps the map in a one-element list. It then serializes the list as JSON into the "events" form
 * field and posts it asynchronously on the shared HTTP client. The outcome is only logged or
 * discarded; the caller never hears of it.
 */
package com.norvarel.platform.datatracker;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.platform.log.LogUtils;
import com.selvirel.sdk.HostConfig;
import com.selvirel.sdk.QkdHttpUrl;
import com.selvirel.sdk.network.HttpConnector;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Analytics events: {@code DataTracker.newEvent().page(..).event(..)....track()} sends one event
 * to the statistics server, as a batch of one in its "events" report.
 */
public class DataTracker {

    /**
     * Fixed once, when the class loads, from the statistics host and the report path.
     */
    public static final String TRACK_URL = HostConfig.Statistics.STATISTICS_URL + QkdHttpUrl.Other.HUOHUO_REPORT;

    public static TrackEvent newEvent() {
        return new TrackEvent();
    }

    public static class TrackEvent {
        /**
         * Calling a setter twice keeps the last value. One TrackEvent can be tracked again, and it
         * resends every field it holds.
         */
        private final Map<String, Object> fields = new HashMap<>();

        public TrackEvent app(String app) {
            return put("app", app);
        }

        public TrackEvent page(String page) {
            return put("page", page);
        }

        public TrackEvent module(String module) {
            return put("module", module);
        }

        public TrackEvent event(String event) {
            return put("event", event);
        }

        public TrackEvent element(String element) {
            return put("element", element);
        }

        public TrackEvent action(String action) {
            return put("action", action);
        }

        public TrackEvent topic(String topic) {
            return put("topic", topic);
        }

        public TrackEvent referer(String referer) {
            return put("referer", referer);
        }

        public TrackEvent extendInfo(Map<String, Object> extendInfo) {
            // The nested map goes out as a JSON object under "extend_info".
            return put("extend_info", extendInfo);
        }

        private TrackEvent put(String key, Object value) {
            fields.put(key, value);
            return this;
        }

        /**
         * Sends the event in the background, stamped with the time it was tracked.
         */
        public void track() {
            // Any earlier "time" is overwritten, so each track call carries its own send time.
            fields.put("time", System.currentTimeMillis());
            Request request = new Request.Builder()
                    .url(TRACK_URL)
                    .post(new FormBody.Builder().add("events", JSONUtils.toJson(Collections.singletonList(fields))).build())
                    .build();
            // The callbacks run on the HTTP client's worker threads, not on the main thread.
            HttpConnector.InstanceHolder.client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed send is only logged; there is no retry and the event is lost.
                    LogUtils.d("track failed: " + e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Closing the response frees its connection. The status code is never checked,
                    // so an HTTP error response passes silently too.
                    response.close();
                }
            });
        }
    }
}
