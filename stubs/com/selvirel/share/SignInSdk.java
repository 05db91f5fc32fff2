/*
 * Stand-in for the sign-in SDKs behind the web bridge: WeChat user info, social login and phone
 * binding. Neither WeChat nor an SMS gateway can be had here, so no WeChat account is ever
 * authorised, no social account signs in and no phone is ever bound: each request answers with
 * the failure a device without them gets.
 */
package com.selvirel.share;

public class SignInSdk {

    public static final int CODE_UNAVAILABLE = -1;

    public static Result requestWxUserInfo(String token) {
        return new Result(CODE_UNAVAILABLE, "未检测到微信");
    }

    public static Result socialLogin(String type) {
        return new Result(CODE_UNAVAILABLE, "第三方登录服务不可用");
    }

    public static Result bindPhone() {
        return new Result(CODE_UNAVAILABLE, "手机绑定服务不可用");
    }

    public static class Result {
        public final int code;
        public final String msg;

        Result(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
