/*
 * Answers the older bridge's page calls: each method reads the page's JSON params through json()
 * or JSONUtils, calls one H5LocaleBridge method, and wraps a single value with data(). Since
 * putOpt skips null values, a missing value gives the page an empty object rather than a null
 * field. The methods share no state; each works only on its own webView and params.
 */
package com.norvarel.qukan.web.api;

import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.qukan.web.QkdWebView;
import com.norvarel.qukan.web.api.model.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The older bridge's page API (names registered by JSApiManager). Each method takes the calling
 * web view and the page's JSON params, hands them to the view's H5LocaleBridge and gives the data
 * of the answer, or null when the answer comes later.
 */
public class BasicApi {

    public JSONObject getTk(QkdWebView webView, String params) throws JSONException {
        // The page's params are not read; the answer is {"tk": ...}, or {} when the bridge has no
        // tk.
        return data("tk", webView.getBridge().getTk());
    }

    public JSONObject getToken(QkdWebView webView, String params) throws JSONException {
        return data("token", webView.getBridge().getToken());
    }

    public JSONObject getCommonMsg(QkdWebView webView, String params) throws JSONException {
        Object commonMsg = webView.getBridge().getCommonMsg();
        // The message object is turned into JSON text and parsed back, so the page gets its fields
        // as a JSON object.
        return commonMsg == null ? new JSONObject() : new JSONObject(JSONUtils.toJson(commonMsg));
    }

    public JSONObject jsGetAppInfo(QkdWebView webView, String params) throws JSONException {
        // putOpt returns the same object, so the chain yields {"versionName": ..., "channel":
        // ...}, each key present only when its value is non-null.
        return data("versionName", webView.getBridge().getVersionName())
                .putOpt("channel", webView.getBridge().getChannel());
    }

    public JSONObject jsGetAppHasNew(QkdWebView webView, String params) throws JSONException {
        return data("hasNew", webView.getBridge().isAllowed());
    }

    public JSONObject copyToClipboard(QkdWebView webView, String params) throws JSONException {
        // A missing "content" key reaches the bridge as an empty string, because optString falls
        // back to "".
        webView.getBridge().copyToClipboard(json(params).optString("content"));
        return new JSONObject();
    }

    public JSONObject openSpecifiedPage(QkdWebView webView, String params) {
        webView.getBridge().openSpecifiedPage(webView.getActivity(), JSONUtils.fromJson(params, ApiRequest.PageSegue.class));
        return new JSONObject();
    }

    public JSONObject jsGetAppLocalPhoto(QkdWebView webView, String params) {
        webView.getBridge().openLocalPhoto(webView.getActivity(), JSONUtils.fromJson(params, ApiRequest.JsCallLocalPhoto.class));
        return null;
    }

    public JSONObject JsCallShare(QkdWebView webView, String params) {
        webView.getBridge().share(webView.getActivity(), JSONUtils.fromJson(params, ApiRequest.JsCallShare.class));
        return new JSONObject();
    }

    public JSONObject openDetailRecommend(QkdWebView webView, String params) throws JSONException {
        webView.getBridge().notifyDetailRecommend(json(params));
        return new JSONObject();
    }

    public JSONObject detailThumbs(QkdWebView webView, String params) throws JSONException {
        webView.getBridge().notifyThumbs(json(params).optBoolean("isFirst"));
        return new JSONObject();
    }

    public JSONObject jsGetSelfMessage(QkdWebView webView, String params) throws JSONException {
        // Params are ignored and an empty request is passed; the bridge's answer must be JSON
        // array text, or new JSONArray throws JSONException.
        String messages = webView.getBridge().getSelfMessage(new ApiRequest.GetSelfMessage());
        return data("list", messages == null ? null : new JSONArray(messages));
    }

    public JSONObject jsSetSelfMessage(QkdWebView webView, String params) throws JSONException {
        return data("result", webView.getBridge().setSelfMessage(JSONUtils.fromJson(params, ApiRequest.SetSelfMessage.class)));
    }

    public JSONObject getAsyData(QkdWebView webView, String params) throws JSONException {
        // The page's "url" is fetched and the body comes back under "data"; an absent url is
        // passed on as "".
        return data("data", webView.getBridge().httpGet(json(params).optString("url")));
    }

    public JSONObject jsAddBookShelf(QkdWebView webView, String params) {
        webView.getBridge().addBookShelf(webView.getActivity(), JSONUtils.fromJson(params, ApiRequest.JsAddBookShelf.class));
        return new JSONObject();
    }

    public JSONObject jsFinishPage(QkdWebView webView, String params) {
        webView.getBridge().finishActivity(webView.getActivity());
        return new JSONObject();
    }

    private static JSONObject json(String params) throws JSONException {
        // Null or empty params become an empty object, so the opt* reads above fall back to their
        // defaults instead of failing to parse.
        return TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
    }

    private static JSONObject data(String key, Object value) throws JSONException {
        // With a null value putOpt adds nothing, e.g. data("tk", null) gives {}.
        return new JSONObject().putOpt(key, value);
    }
}
