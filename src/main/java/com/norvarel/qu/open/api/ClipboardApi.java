/*
 * Passes clipboard writes and reads from page script to the locale bridge and answers each call at
 * once through the CompletionHandler.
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

public class ClipboardApi extends AbstractApiHandler {

    public ClipboardApi() {
    }

    @JavascriptApi
    public void setClipboardData(Object object, CompletionHandler handler) {

        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext context = getHybridContext();

        if (localeBridge != null && object != null) {
            // Accepts either a JSON object with a content field or raw text. When parsing yields
            // null, the argument's own text is what gets copied.
            ApiRequest.setClipboardDataItem item = JSONUtils.fromJson(String.valueOf(object), ApiRequest.setClipboardDataItem.class);

            if (item != null) {
                localeBridge.setClipboardData(context, item.content);
            } else{
                localeBridge.setClipboardData(context, String.valueOf(object));
            }
        }

        // Completes with a plain success even when there was no bridge or argument and nothing was
        // written.
        handler.complete(getResp());

    }

    @JavascriptApi
    public void getClipboardData(Object object, CompletionHandler handler) {
        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext context = getHybridContext();
        // Without a bridge the page still gets an answer, with null as its data.
        handler.complete(getResp(localeBridge != null ? localeBridge.getClipboardData(context) : null));
    }
}
