/*
 * Registers the script call names the page may use, each against BasicApi, with the framework
 * resolver. It also registers BasicApi with an empty namespace. init and nameSpace are separate
 * steps that the caller runs.
 */
package com.norvarel.qukan.web;

import com.norvarel.framework.web.bridge.JSApiResolver;
import com.norvarel.qukan.web.api.BasicApi;

import java.util.HashMap;
import java.util.Map;

public class JSApiManager {

    private static final Map<String, Class<?>> maps = new HashMap<>();

    /**
     * Looks the name up in the static map and returns null when it is absent.
     */
    public Class<?> getClass(String local) {
        Class<?> apiClass = null;
        if (maps.containsKey(local)) {
            apiClass = maps.get(local);
        }
        return apiClass;
    }

    public void init() {
        // Each name the page calls must appear here; a name left out is not registered by init.
        JSApiResolver.registerApi("jsGetAppHasNew", BasicApi.class);
        JSApiResolver.registerApi("jsSetSelfMessage", BasicApi.class);
        JSApiResolver.registerApi("getAsyData", BasicApi.class);
        JSApiResolver.registerApi("openDetailRecommend", BasicApi.class);
        JSApiResolver.registerApi("jsGetSelfMessage", BasicApi.class);
        JSApiResolver.registerApi("jsGetAppLocalPhoto", BasicApi.class);
        JSApiResolver.registerApi("jsAddBookShelf", BasicApi.class);
        JSApiResolver.registerApi("jsGetAppInfo", BasicApi.class);
        JSApiResolver.registerApi("getTk", BasicApi.class);
        JSApiResolver.registerApi("detailThumbs", BasicApi.class);
        JSApiResolver.registerApi("jsFinishPage", BasicApi.class);
        JSApiResolver.registerApi("getToken", BasicApi.class);
        JSApiResolver.registerApi("openSpecifiedPage", BasicApi.class);
        JSApiResolver.registerApi("copyToClipboard", BasicApi.class);
        JSApiResolver.registerApi("JsCallShare", BasicApi.class);
        JSApiResolver.registerApi("getCommonMsg", BasicApi.class);
    }

    public void nameSpace() {
        JSApiResolver.register(BasicApi.class, "");
    }
}
