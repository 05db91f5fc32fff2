/*
 * Declares the data classes that describe results handed back to pages: device and app details,
 * user and auth data, storage and clipboard reads, location, share and WeChat profile results.
 * Almost every class carries an ErrorInfo field alongside its payload, so one object can hold
 * either data or a failure. CoordInfo has no ErrorInfo and appears only inside PositionInfo.
 */
package com.norvarel.qu.open.api.model;

import org.json.JSONObject;

public class ApiResponse {
    /**
     * Pairs a numeric code with a message, and the result classes below embed it.
     */
    public static class ErrorInfo {
        public int errorCode;
        public String errorMsg;
    }
    public static class SystemInfo {
        public String brand;
        public String model;
        public float density;
        public int width;
        public int height;
        public String os;
        public String osVersion;
        public String deviceCode;
        public String dtu;
        public ErrorInfo errorInfo;
    }
    public static class AppInfo {
        public String id;
        public String packageId;
        public String versionCode;
        public String versionName;
        public String network;
        public String lon;
        public String lat;
        public ErrorInfo errorInfo;
    }
    public static class UserInfo {
        public String token;
        public String tk;
        public String memberId;
        public String mobile;
        public String tuid;
        public ErrorInfo errorInfo;
    }


    public static class OAuthData {
        public String token;
        public String appId;
        public ErrorInfo errorInfo;
    }

    public static class StorageData {
        public String data;
        public ErrorInfo errorInfo;
    }

    public static class ClipboardData {
        public String data;
        public ErrorInfo errorInfo;
    }

    public static class AppExitInfo {
        /**
         * An int rather than a boolean, so the flag is expressed as a number.
         */
        public int exists;
        public ErrorInfo errorInfo;
    }

    public static class LoginInfo {
        public int code;
        public ErrorInfo errorInfo;
    }

    public static class PositionInfo {
        /**
         * Location figures are kept as strings inside CoordInfo, with the fix time held separately
         * as a long.
         */
        public CoordInfo coordInfo;
        public long timestamp;
        public ErrorInfo errorInfo;
    }

    public static class CoordInfo {
        public String lon;
        public String lat;
        public String speed;
        public String accuracy;
        public String altitudeAccuracy;
    }

    public static class BindPhoneInfo {
        public int code;
        public ErrorInfo errorInfo;
    }

    public static class ShareInfo {
        /**
         * Keeps an org.json object as is, so the share payload is not restricted to fixed fields.
         */
        public JSONObject object;
        public int code;
        public int type;
        public ErrorInfo errorInfo;
    }

    public static class WxInfo {
        public String nickName;
        public String headImgUrl;
        public String sex;
        public String unionId;
        public String openId;
        public String wxAppId;
        public ErrorInfo errorInfo;
    }
}
