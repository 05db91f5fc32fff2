/*
 * Lets page script start phone binding through the locale bridge and answers when the bridge calls
 * back. The bridge's result is returned as it is, or turned into an error response when its
 * errorInfo holds a nonzero code. With no locale bridge registered, the call fails at once with
 * FAIL and a message meaning binding failed.
 */
package com.norvarel.qu.open.api;

import com.norvarel.framework.core.callback.ICallback;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.api.model.ApiResponse;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qu.open.web.annotation.JavascriptApi;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.basic.CompletionHandler;

public class BindPhoneApi extends AbstractApiHandler {

    public BindPhoneApi() {
    }

    @JavascriptApi
    public void bindPhone(Object object, final CompletionHandler handler) {

        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext context = getHybridContext();

        if (localeBridge != null) {
            localeBridge.bindPhone(context, new ICallback<ApiResponse.BindPhoneInfo>() {
                @Override
                public void action(ApiResponse.BindPhoneInfo result) {

                    if (result.errorInfo != null && result.errorInfo.errorCode != 0) {
                        int errorCode = result.errorInfo.errorCode;
                        String errorMsg = result.errorInfo.errorMsg;
                        // errorInfo is cleared before the result is wrapped, so the error appears
                        // only in the response's code and message.
                        result.errorInfo = null;
                        handler.complete(getResp(errorCode, errorMsg, result));
                    } else {
                        handler.complete(getResp(result));
                    }
                }
            });
        } else {
            handler.complete(getResp(FAIL, "绑定失败", null));
        }

    }
}
