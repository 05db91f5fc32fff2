package com.norvarel.qukan.web;

import com.norvarel.framework.core.callback.ICallback;
import com.norvarel.qu.open.api.model.ApiResponse;

/**
 * Keeps a page's pending login until the login screen returns.
 */
public class QuLocalBridgeCallback {

    public static final int REQUEST_CODE_LOGIN = 1103;

    private static ICallback<ApiResponse.LoginInfo> callback;

    public static void setCallback(ICallback<ApiResponse.LoginInfo> loginCallback) {
        callback = loginCallback;
    }

    /**
     * Answers the pending login: code 0 when signed in, else -1 with "user is not login".
     */
    public static void onLoginResult(boolean loggedIn) {
        ICallback<ApiResponse.LoginInfo> pending = callback;
        callback = null;
        if (pending == null) {
            return;
        }
        ApiResponse.LoginInfo info = new ApiResponse.LoginInfo();
        if (!loggedIn) {
            info.code = -1;
            info.errorInfo = new ApiResponse.ErrorInfo();
            info.errorInfo.errorCode = -1;
            info.errorInfo.errorMsg = "user is not login";
        }
        pending.action(info);
    }
}
