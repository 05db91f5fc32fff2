/*
 * Gives web pages a JavaScript-callable track method that maps the JSON argument onto a
 * TrackerData and passes it, with this handler's hybrid context, to the app-wide locale bridge.
 * The JavaScript callback is completed with the shared response after any bridge call, whether or
 * not an argument or a bridge is present.
 */
package com.norvarel.qu.open.api;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qu.open.web.annotation.JavascriptApi;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.basic.CompletionHandler;

public class TrackerApi extends AbstractApiHandler {
    @JavascriptApi
    public void track(final Object obj, final CompletionHandler completionHandler) {
        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        if (null != obj) {
            ApiRequest.TrackerData trackerData = JSONUtils.fromJson(obj.toString(), ApiRequest.TrackerData.class);
            if (null != localeBridge) {
                localeBridge.track(hybridContext, trackerData);
            }
        }
        // Completion comes last, so the page's callback fires only after the bridge has received
        // the event.
        completionHandler.complete(getResp());
    }
}
