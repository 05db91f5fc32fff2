/*
 * Builds signed POST requests that register a device relation, bind an alias and reset tags on a
 * push relation service, and returns the Retrofit calls for the caller to execute or enqueue. Each
 * request method points the shared UrlConstants.pushHost at the relation host and serializes its
 * fields to JSON. It hashes that JSON with computeSignature, wraps the hash in buildHeaders, and
 * passes a parameter map plus the headers to a Retrofit interface created lazily in
 * InstanceHolder. Both computeSignature and buildHeaders read the clock through formatTimestamp,
 * which renders milliseconds at one-second resolution.
 */
package com.selvirel.sdk.push.service;

import android.content.Context;
import android.os.Build;

import com.norvarel.framework.core.utils.DeviceUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NotificationUtil;
import com.norvarel.framework.push.support.common.PushUtil;
import com.norvarel.framework.push.support.common.Sha256Utils;
import com.norvarel.framework.push.support.controller.InternalManager;
import com.norvarel.framework.push.support.model.TagReqItem;
import com.selvirel.sdk.BaseQkdHttpService;
import com.selvirel.sdk.Response;
import com.selvirel.sdk.UrlConstants;
import com.selvirel.sdk.network.HttpConnector;
import com.selvirel.sdk.util.OSUtil;
import com.selvirel.util.ContextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PushRequestService extends BaseQkdHttpService {
    private static final String KEY_KEYNAME = "keyname";
    private static final String KEY_REGISTER = "register";
    private static final String KEY_STATUS = "status";

    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAG_CATEGORIES = "tag_categories";
    private static final String KEY_TAG_VALUES = "tag_values";

    /**
     * These are evaluated once, when the class is initialized, from the configured app name, so
     * InternalManager's config must be set before this class is first touched.
     */
    public static String testAppKey = InternalManager.getConfig().appName + "_test";
    public static String prodAppKey = InternalManager.getConfig().appName + "_prod";

    public static Call<Response> openRelationRegister(String keyname, String register) {
        // The shared host is reassigned on every call before the URL is built, so the signed URL
        // and the base URL handed to the service come from the same value. Any other reader of
        // UrlConstants.pushHost sees this host afterwards.
        UrlConstants.pushHost = "http://relation-push.example";
        JSONObject requestBean = new JSONObject();
        // A JSONException from put is only logged, so the request is still sent, signed over
        // whatever fields were added before the failure.
        try {
            requestBean.put(KEY_KEYNAME, keyname);
            requestBean.put(KEY_REGISTER, register);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = UrlConstants.pushHost + "/v1/relationRegister/open";
        // The signature covers only keyname and register as JSON; the status field added below
        // travels in params but not in the signed text.
        String signature = computeSignature(prodAppKey, url, requestBean.toString());
        HashMap<String, String> header = buildHeaders(prodAppKey, signature);
        HashMap<String, Object> params = new HashMap<>();
        params.put(KEY_KEYNAME, keyname);
        params.put(KEY_REGISTER, register);
        // Status is sampled at call time: "valid" when notifications are enabled for the app
        // context, otherwise "noperm".
        params.put(KEY_STATUS, NotificationUtil.isNotificationEnabled(ContextUtil.getContext()) ? "valid" : "noperm");
        return InstanceHolder.service.openRegister(UrlConstants.pushHost, params, header);
    }

    public static Call<Response> bindRelationAlias(String keyname, String register, String alias) {
        UrlConstants.pushHost = "http://relation-push.example";
        JSONObject requestBean = new JSONObject();
        try {
            requestBean.put(KEY_KEYNAME, keyname);
            requestBean.put(KEY_REGISTER, register);
            requestBean.put(KEY_ALIAS, alias);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = UrlConstants.pushHost + "/v1/relationAlias/bind";
        // This follows the same steps as openRelationRegister, with alias added to both the signed
        // JSON and the params.
        String signature = computeSignature(prodAppKey, url, requestBean.toString());
        HashMap<String, String> header = buildHeaders(prodAppKey, signature);
        HashMap<String, Object> params = new HashMap<>();
        params.put(KEY_KEYNAME, keyname);
        params.put(KEY_REGISTER, register);
        params.put(KEY_ALIAS, alias);
        params.put(KEY_STATUS, NotificationUtil.isNotificationEnabled(ContextUtil.getContext()) ? "valid" : "noperm");
        return InstanceHolder.service.bindAlias(UrlConstants.pushHost, params, header);
    }

    public static Call<Response> resetRelationTags(String keyname, String register, List<String> tags) {
        UrlConstants.pushHost = "http://relation-push.example";
        // Null and empty tags both become an empty list, so the request still goes out with empty
        // tag_values and tag_categories arrays.
        if (tags == null || tags.isEmpty()) {
            tags = new ArrayList<>();
        }

        // Every tag gets the category "default": tags ["a", "b"] give tag_values ["a", "b"] and
        // tag_categories ["default", "default"].
        List<String> defaultTags = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            defaultTags.add("default");
        }
        TagReqItem tagReqItem = new TagReqItem();
        tagReqItem.keyname = keyname;
        tagReqItem.register = register;
        List<String> tag_values = new ArrayList<>();
        List<String> tag_categories = new ArrayList<>();
        // Both lists are filled in one pass, so they stay the same length and index-aligned.
        for (int i = 0; i < tags.size(); i++) {
            tag_values.add(tags.get(i));
            tag_categories.add(defaultTags.get(i));
        }
        tagReqItem.tag_categories = tag_categories;
        tagReqItem.tag_values = tag_values;
        String url = UrlConstants.pushHost + "/v1/relationTag/reset";
        // Here the signed body is the JSON form of TagReqItem rather than a hand-built JSONObject,
        // so its field names and order come from JSONUtils' serialization of that class.
        String signature = computeSignature(prodAppKey, url, JSONUtils.toJson(tagReqItem));
        HashMap<String, String> header = buildHeaders(prodAppKey, signature);
        HashMap<String, Object> params = new HashMap<>();
        params.put(KEY_TAG_CATEGORIES, tag_categories);
        params.put(KEY_TAG_VALUES, tag_values);
        params.put(KEY_KEYNAME, keyname);
        params.put(KEY_REGISTER, register);
        params.put(KEY_STATUS, NotificationUtil.isNotificationEnabled(ContextUtil.getContext()) ? "valid" : "noperm");
        return InstanceHolder.service.resetTags(UrlConstants.pushHost, params, header);

    }

    /**
     * The five X- and Content-Type headers are always set; the D- device headers are added only
     * when ContextUtil has a context.
     */
    public static HashMap<String, String> buildHeaders(String appKey, String signature) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-APP", appKey);
        // The timestamp is formatted text at one-second resolution, the same form computeSignature
        // puts in the signed text.
        headers.put("X-TIMESTAMP", formatTimestamp(String.valueOf(System.currentTimeMillis())));
        headers.put("X-ACCESSKEY", "");
        headers.put("X-SIGNATURE", signature);
        headers.put("Content-Type", "application/json");
        Context context = ContextUtil.getContext();
        if (context != null) {
            headers.put("D-DC", DeviceUtil.getDeviceCode(context));
            headers.put("D-UUID", DeviceUtil.getUuid(context));
            headers.put("D-TK", OSUtil.getDeviceToken(context));
            // Each tag is a two-letter prefix, an underscore and a value with spaces removed, or
            // dashes and dots turned into underscores. A build version "1.2-rc" becomes
            // "BV_1_2_rc" and a model "AB 12-X" becomes "MO_AB12_X". The list is passed to
            // PushUtil.join with a comma separator.
            List<String> tagList = new ArrayList<>();
            tagList.add("ON_android");
            tagList.add("OV_" + Build.VERSION.RELEASE);
            tagList.add("AV_" + InternalManager.getConfig().appVersion);
            tagList.add("BV_" + InternalManager.getConfig().buildVersion.replace("-", "_").replace(".", "_"));
            tagList.add("MA_" + Build.MANUFACTURER.replace(" ", ""));
            tagList.add("BR_" + Build.BRAND.replace(" ", ""));
            tagList.add("MO_" + Build.MODEL.replace(" ", "").replace("-", "_"));
            headers.put("D-TAGS", PushUtil.join(",", tagList.toArray()));

        }
        return headers;
    }

    /**
     * Turns a millisecond count in string form into "yyyy-MM-dd HH:mm:ss" text in the default time
     * zone. The input "0" short-circuits to "0", and any parse failure, such as "abc" throwing
     * NumberFormatException, also yields "0".
     */
    public static String formatTimestamp(String dateStr) {
        String rtn = "0";
        if ("0".equals(dateStr)) {
            return rtn;
        }
        try {
            // A new SimpleDateFormat is made on each call, so no formatter instance is shared
            // between callers.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Long time = new Long(dateStr);
            rtn = format.format(new Date(time));
        } catch (Exception e) {
        }
        return rtn;
    }

    // Hashes "POST <url>\n<appKey> <time>\n<body>"; returns "" on failure
    public static String computeSignature(String appKey, String url, String body) {
        String rtn = "";
        // With a url ending in "/v1/relationAlias/bind", the text has three lines: "POST" and that
        // URL, then the app key and the formatted time separated by one space, then the body
        // exactly as the caller serialized it.
        String signText = "POST " + url + "\n" + appKey + " " + formatTimestamp(String.valueOf(System.currentTimeMillis())) + "\n" + body;
        try {
            rtn = Sha256Utils.sha256(signText, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;
    }

    /**
     * The JVM initializes this holder on the first access of service, so the Retrofit interface is
     * created once, on first use, from HttpConnector's shared Retrofit instance.
     */
    private static class InstanceHolder {
        private static final IPushRequestService service = HttpConnector.InstanceHolder.retrofit.create(IPushRequestService.class);
    }
}
