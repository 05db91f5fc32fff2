/*
 * Host-app side of the open web bridge. It answers page requests for user info and OAuth data, and
 * it runs login, social login, phone binding, Wx info and sharing through the sign-in and social
 * utilities. It also forwards tracking events. Results go to the caller's ICallback. For login,
 * the callback is stored in QuLocalBridgeCallback and completed from onActivityResult once the
 * login screen returns.
 */
package com.norvarel.qukan.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.callback.ICallback;
import com.norvarel.framework.router.Router;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.api.model.ApiResponse;
import com.norvarel.qu.open.web.HybridContext;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.util.OSUtil;
import com.selvirel.share.SignInSdk;
import com.selvirel.share.SocialUtils;
import com.selvirel.util.ContextUtil;

public class QuLocalBridge extends com.norvarel.qu.open.IH5LocaleBridge {
    /**
     * Fixed app id reported in OAuth data.
     */
    public static final String APP_ID = "6";

    /**
     * Returns null only when there is no app context. A result with an empty token or member id,
     * such as for a logged-out user, carries error code -1.
     */
    @Override
    public ApiResponse.UserInfo getUserInfo(HybridContext context) {
        Log.d("Qapp", "mothod name:getUserInfo");
        ApiResponse.UserInfo info = null;
        Context appContext = ContextUtil.getContext();

        if (appContext == null) {
            return info;
        }

        info = new ApiResponse.UserInfo();
        info.token = OSUtil.getToken(appContext);
        info.tk = OSUtil.getTk(appContext);

        UserModel model = AccountUtil.getInstance().getUser();

        if (model != null) {
            info.memberId = model.getMemberId();
            info.mobile = model.getTelephone();
        }

        if (TextUtils.isEmpty(info.token) || TextUtils.isEmpty(info.memberId)) {
            info.errorInfo = new ApiResponse.ErrorInfo();
            info.errorInfo.errorCode = -1;
            info.errorInfo.errorMsg = "user is not login";
        }
        return info;
    }

    @Override
    public void login(HybridContext context, ICallback<ApiResponse.LoginInfo> callback) {
        Log.d("Qapp", "mothod name:login context:" + (context != null) +
                " callback:" + (callback != null));

        // Without an activity to start from or a callback to complete, the request is dropped
        // silently.
        if (context == null || context.getActivity() == null || callback == null) {
            return;
        }
        // Stored before navigation so that onActivityResult can complete it. The login screen is
        // started for a result with the login request code.
        QuLocalBridgeCallback.setCallback(callback);
        Router.build("qkan://app/account_login").with("from", "25")
                .requestCode(QuLocalBridgeCallback.REQUEST_CODE_LOGIN)
                .go(context.getActivity());
    }

    @Override
    public void socialLogin(HybridContext context, String type, ICallback<ApiResponse.LoginInfo> callback) {
        // errorInfo is attached on every outcome, mirroring the result's code and message.
        SignInSdk.Result result = SignInSdk.socialLogin(type);
        ApiResponse.LoginInfo info = new ApiResponse.LoginInfo();
        info.code = result.code;
        info.errorInfo = errorInfo(result);
        callback.action(info);
    }

    @Override
    public void getAppOAuth(HybridContext context, ICallback<ApiResponse.OAuthData> callback) {
        Log.d("Qapp", "mothod name:getAppOAuth context:" + (context != null) + " callback:" + (callback != null));
        Context appContext = ContextUtil.getContext();
        if (appContext == null || callback == null) {
            return;
        }

        // APP_ID is a non-empty constant, so the error branch is reached only when the token is
        // empty.
        ApiResponse.OAuthData oAuthData = new ApiResponse.OAuthData();
        oAuthData.token = OSUtil.getToken(appContext);
        oAuthData.appId = APP_ID;

        if (TextUtils.isEmpty(oAuthData.token) || TextUtils.isEmpty(oAuthData.appId)) {
            oAuthData.errorInfo = new ApiResponse.ErrorInfo();
            oAuthData.errorInfo.errorCode = -1;
            oAuthData.errorInfo.errorMsg = "OAuth info is invalid";
        }

        callback.action(oAuthData);
    }

    @Override
    public void bindPhone(HybridContext context, ICallback<ApiResponse.BindPhoneInfo> callback) {
        Log.d("Qapp", "mothod name:bindPhone context:" + (context != null) + " callback:" + (callback != null));
        SignInSdk.Result result = SignInSdk.bindPhone();
        ApiResponse.BindPhoneInfo info = new ApiResponse.BindPhoneInfo();
        info.code = result.code;
        info.errorInfo = errorInfo(result);
        callback.action(info);
    }

    @Override
    public void reportTracker(HybridContext context, ApiRequest.TrackerData data) {
        if (data == null) {
            return;
        }

        // Any Throwable from tracking is caught and printed, so a tracking failure does not
        // propagate out of reportTracker.
        try {
            DataTracker
                    .newEvent()
                    .app(data.app)
                    .page(data.page)
                    .module(data.module)
                    .event(data.event)
                    .element(data.element)
                    .action(data.action)
                    .topic(data.topic)
                    .referer(data.referer)
                    .extendInfo(data.extend_info)
                    .track();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void share(HybridContext context, ApiRequest.ShareItem share, ICallback<ApiResponse.ShareInfo> callback) {

        // Returns early only when the activity exists and is already finishing. Otherwise the
        // callback receives the requested target as the share type once SocialUtils.share returns.
        Activity activity = context.getActivity();
        if (activity != null && activity.isFinishing()) {
            return;
        }
        SocialUtils.share(activity, SocialUtils.getShareConfig(), share.title, share.desc, share.link);
        ApiResponse.ShareInfo info = new ApiResponse.ShareInfo();
        info.type = share.target;
        callback.action(info);
    }

    @Override
    public void getWxInfo(HybridContext context, ApiRequest.GetWxInfoItem item, ICallback<ApiResponse.WxInfo> callback) {
        Log.d("Qapp", "mothod name:login context:" + (context != null) + " callback:" + (callback != null));
        ApiResponse.WxInfo info = new ApiResponse.WxInfo();
        // A null item passes a null token to the request.
        info.errorInfo = errorInfo(SignInSdk.requestWxUserInfo(item != null ? item.token : null));
        callback.action(info);
    }

    @Override
    public void loginWithFrom(HybridContext context, String from, ICallback<ApiResponse.LoginInfo> callback) {
        Log.d("Qapp", "mothod name:login context:" + (context != null) + " callback:" + (callback != null));
        if (context != null && context.getActivity() != null && callback == null) {
        }
    }

    /**
     * The login screen opened by {@link #login} returns here through the web screen.
     */
    @Override
    public void onActivityResult(HybridContext context, int requestCode, int resultCode, Intent data) {
        // RESULT_OK reports success; any other result code, including a cancelled login, reports
        // failure.
        if (requestCode == QuLocalBridgeCallback.REQUEST_CODE_LOGIN) {
            QuLocalBridgeCallback.onLoginResult(resultCode == Activity.RESULT_OK);
        }
    }

    /**
     * Copies the code and message of a sign-in result into the page's error shape.
     */
    private static ApiResponse.ErrorInfo errorInfo(SignInSdk.Result result) {
        ApiResponse.ErrorInfo errorInfo = new ApiResponse.ErrorInfo();
        errorInfo.errorCode = result.code;
        errorInfo.errorMsg = result.msg;
        return errorInfo;
    }
}
