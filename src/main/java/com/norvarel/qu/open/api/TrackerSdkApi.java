/*
 * Exposes the same tracking entry point as TrackerApi, but builds TrackerData by reading each
 * known key from an org.json object. The nested extend_info value is a JSON string, and it is
 * decoded separately into a map. The result goes to the locale bridge with the current hybrid
 * context, and then the JavaScript callback completes.
 */
package com.norvarel.qu.open.api;

import com.google.gson.reflect.TypeToken;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qu.open.web.annotation.JavascriptApi;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.basic.CompletionHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class TrackerSdkApi extends AbstractApiHandler {
    @JavascriptApi
    public void track(final Object obj, final CompletionHandler completionHandler) {
        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        if (null != obj) {
            // This stays null unless every step in the try block succeeds, so a parse failure
            // still reaches the bridge as a null payload.
            ApiRequest.TrackerData trackerData = null;
            try {
                final JSONObject jobj = new JSONObject(obj.toString());
                // optString returns an empty string for a missing key, so absent fields become ""
                // rather than null.
                final String app = jobj.optString("app");
                final String page = jobj.optString("page");
                final String module = jobj.optString("module");
                final String event = jobj.optString("event");
                final String element = jobj.optString("element");
                final String action = jobj.optString("action");
                final String topic = jobj.optString("topic");
                final String referer = jobj.optString("referer");
                // extend_info arrives as a string holding JSON, for example "{\"k\":1}", which is
                // why it is parsed a second time into a map below.
                final String extendInfo = jobj.optString("extend_info");
                final HashMap<String, Object> extendMap = JSONUtils.fromJson(extendInfo, new TypeToken<HashMap<String, Object>>() {
                }.getType());
                trackerData = new ApiRequest.TrackerData();
                trackerData.app = app;
                trackerData.page = page;
                trackerData.module = module;
                trackerData.event = event;
                trackerData.element = element;
                trackerData.action = action;
                trackerData.topic = topic;
                trackerData.referer = referer;
                trackerData.extend_info = extendMap;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != localeBridge) {
                localeBridge.track(hybridContext, trackerData);
            }
        }
        completionHandler.complete(getResp());
    }
}
