/*
 * Exposes app-level queries and actions to page script. Each method marked @JavascriptApi fetches
 * the locale bridge from the QApp singleton, asks it for data with the current HybridContext, and
 * returns the result through the CompletionHandler after wrapping it with getResp. The synchronous
 * lookups answer at once, while the position, OAuth and token requests pass an ICallback and
 * answer when the bridge calls it. When no locale bridge is registered, none of these methods
 * calls the handler.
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

public class BasicApi extends AbstractApiHandler {

    public BasicApi() {
    }

    @JavascriptApi
    public void getSystemInfo(Object object, CompletionHandler handler) {

        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();

        if (localeBridge != null) {
            handler.complete(getResp(localeBridge.getSystemInfo(getHybridContext())));
        }
    }

    @JavascriptApi
    public void getAppInfo(Object object, CompletionHandler handler) {

        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext context = getHybridContext();

        if (localeBridge != null) {
            handler.complete(getResp(localeBridge.getAppInfo(context)));
        }
    }

    @JavascriptApi
    public void getUserInfo(Object object, CompletionHandler handler) {

        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext context = getHybridContext();

        if (localeBridge != null) {
            ApiResponse.UserInfo result = localeBridge.getUserInfo(context);

            // A nonzero error code in the result is moved into the response's code and message.
            // errorInfo is nulled first so the returned payload no longer carries it. A null
            // errorInfo or a code of 0 counts as success.
            if (result.errorInfo != null && result.errorInfo.errorCode != 0) {
                int errorCode = result.errorInfo.errorCode;
                String errorMsg = result.errorInfo.errorMsg;
                result.errorInfo = null;
                handler.complete(getResp(errorCode, errorMsg, result));
            } else {
                handler.complete(getResp(result));
            }
        }
    }

    @JavascriptApi
    public void getNativeBridgeVersion(Object object, CompletionHandler handler) {

        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext context = getHybridContext();

        if (localeBridge != null) {
            handler.complete(getResp(localeBridge.getNativeBridgeVersion(context)));
        }
    }

    @JavascriptApi
    public void getCurrentPosition(Object object, final CompletionHandler handler) {

        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();

        if (localeBridge != null) {
            localeBridge.getCurrentPosition(getHybridContext(), new ICallback<ApiResponse.PositionInfo>() {
                @Override
                public void action(ApiResponse.PositionInfo result) {

                    // This applies the same error lifting as getUserInfo, but inside the bridge's
                    // callback, so the handler is completed when the bridge reports a position.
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
        }
    }

    @JavascriptApi
    public void checkAppExist(Object object, CompletionHandler handler) {

        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext context = getHybridContext();

        // Nothing is answered when the argument is null.
        if (localeBridge != null && object != null) {
            // The argument may be a JSON object with a packageName field or the package name
            // itself. When parsing yields null, the argument's whole text is passed as the name.
            ApiRequest.checkAppExistItem item = JSONUtils.fromJson(String.valueOf(object), ApiRequest.checkAppExistItem.class);

            if (item != null) {
                handler.complete(getResp(localeBridge.checkAppExist(context, item.packageName)));
            } else {
                handler.complete(getResp(localeBridge.checkAppExist(context, String.valueOf(object))));
            }

        }
    }

    @JavascriptApi
    public void getAppOAuth(Object object, final CompletionHandler handler) {

        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext context = getHybridContext();

        if (localeBridge != null) {
            localeBridge.getAppOAuth(context, new ICallback<ApiResponse.OAuthData>() {
                @Override
                public void action(ApiResponse.OAuthData result) {

                    // A result whose errorInfo carries a nonzero code becomes an error response
                    // with errorInfo stripped; anything else is returned as it is.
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
        }
    }

    @JavascriptApi
    public void getOauthToken(Object object, final CompletionHandler handler) {

        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext context = getHybridContext();

        if (localeBridge != null) {
            localeBridge.getOauthToken(context, new ICallback<String>() {
                @Override
                public void action(String result) {
                    // The token string is wrapped directly, because unlike the other callbacks
                    // there is no error field to lift.
                    handler.complete(getResp(result));
                }
            });
        }
    }


}
