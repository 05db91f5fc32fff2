/*
 * Gives page script two login calls through the locale bridge: login, which ignores its argument,
 * and socialLogin, which takes a type from the page. Both answer when the bridge calls back,
 * lifting a nonzero errorInfo code into an error response and removing errorInfo from the data.
 * Both fail at once with FAIL and a message meaning login failed when no bridge is registered.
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

public class LoginApi extends AbstractApiHandler {

    public LoginApi() {
    }

    @JavascriptApi
    public void login(Object object, final CompletionHandler handler) {

        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext context = getHybridContext();

        if (localeBridge != null) {
            localeBridge.login(context, new ICallback<ApiResponse.LoginInfo>() {
                @Override
                public void action(ApiResponse.LoginInfo result) {

                    // Only a nonzero code counts as an error; an errorInfo with code 0 is left in
                    // the result and sent as a success.
                    if (result.errorInfo != null && result.errorInfo.errorCode != 0) {
                        String errorMsg = result.errorInfo.errorMsg;
                        int errorCode = result.errorInfo.errorCode;

                        result.errorInfo = null;
                        handler.complete(getResp(errorCode, errorMsg, result));
                    } else {
                        handler.complete(getResp(result));
                    }
                }
            });
        } else {
            handler.complete(getResp(FAIL, "登录失败", null));
        }
    }

    @JavascriptApi
    public void socialLogin(Object object, final CompletionHandler handler) {

        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext context = getHybridContext();

        // socialLogin also fails at once when the page passes no argument, since it needs a type.
        if (localeBridge != null && object != null) {

            // The type comes from the type field of a JSON object. When parsing yields null, the
            // argument's whole text is taken as the type.
            ApiRequest.socialLoginItem item = JSONUtils.fromJson(String.valueOf(object), ApiRequest.socialLoginItem.class);

            localeBridge.socialLogin(context, item != null ? item.type : String.valueOf(object),
                    new ICallback<ApiResponse.LoginInfo>() {
                        @Override
                        public void action(ApiResponse.LoginInfo result) {

                            if (result.errorInfo != null && result.errorInfo.errorCode != 0) {
                                String errorMsg = result.errorInfo.errorMsg;
                                int errorCode = result.errorInfo.errorCode;

                                result.errorInfo = null;
                                handler.complete(getResp(errorCode, errorMsg, result));
                            } else {
                                handler.complete(getResp(result));
                            }
                        }
                    });
        } else {
            handler.complete(getResp(FAIL, "登录失败", null));
        }
    }
}
