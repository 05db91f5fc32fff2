/*
 * Passes a share request from page script to the locale bridge and answers when the bridge calls
 * back. The method returns early only after handing the request to the bridge. Every other path,
 * whether a null argument or no bridge, falls through to a single FAIL response with a message
 * meaning sharing failed.
 */
package com.norvarel.qu.open.api;

import com.norvarel.framework.core.callback.ICallback;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.api.model.ApiResponse;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qu.open.web.annotation.JavascriptApi;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.basic.CompletionHandler;

public class ShareApi extends AbstractApiHandler {

    public ShareApi() {
    }

    @JavascriptApi
    public void share(Object object, final CompletionHandler handler) {

        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();

        if (object != null) {

            // The parse result goes to the bridge unchecked, so the bridge receives null when
            // parsing yields nothing.
            ApiRequest.ShareItem shareItem = JSONUtils.fromJson(object.toString(), ApiRequest.ShareItem.class);
            HybridContext context = getHybridContext();

            if (localeBridge != null) {
                localeBridge.share(context, shareItem, new ICallback<ApiResponse.ShareInfo>() {
                    @Override
                    public void action(ApiResponse.ShareInfo result) {

                        // A nonzero code is lifted into the response and errorInfo is cleared; a
                        // code of 0 or no errorInfo means success.
                        if (result.errorInfo != null && result.errorInfo.errorCode != 0) {
                            int errorCode = result.errorInfo.errorCode;
                            String errorMsg = result.errorInfo.errorMsg;
                            result.errorInfo = null;
                            handler.complete(getResp(errorCode, errorMsg, result));
                        } else {
                            handler.complete(getResp(result));
                        }
                    }
                });
                return;
            }
        }

        handler.complete(getResp(FAIL, "分享失败", null));
    }
}
