/*
 * App-side implementation of the page bridge. It answers page requests for session values, version
 * and channel, stored user messages, device details and HTTP fetches. It also carries out page
 * actions such as clipboard copy, page routing, sharing, photo picking and bookshelf prompts. Most
 * values come from the app-wide context and the account, preference and location utilities, and a
 * missing context yields null or a skipped action. Results meant for the page go back either
 * through the web view's JS callback, keyed by method name, or by evaluating a named script
 * function through invokeCallback.
 */
package com.norvarel.qukan.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.norvarel.framework.router.RouterUtil;
import com.norvarel.qukan.web.api.model.ApiRequest;
import com.selvirel.sdk.QkdDBApi;
import com.selvirel.sdk.TestEnvironmentUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.http.BizConfig;
import com.selvirel.sdk.http.HttpManager;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.user.model.db.UserMessageEntity;
import com.selvirel.sdk.util.OSUtil;
import com.selvirel.sdk.util.ShareEnableManager;
import com.selvirel.sdk.video.HighLightEvent;
import com.selvirel.share.SocialUtils;
import com.selvirel.share.model.BusinessBody;
import com.selvirel.util.AppUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DeviceUtil;
import com.selvirel.util.NetworkUtil;
import com.selvirel.util.NumberUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.util.location.LocationResolver;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.activity.WebActivity;
import com.selvirel.video.qkdbase.common.utils.PhoneUtils;
import com.selvirel.video.qkdbase.model.CommonMsgModel;
import com.selvirel.video.qkdbase.presenter.impl.VersionCheckPresenter;
import com.norvarel.framework.core.utils.JSONUtils;
import com.selvirel.video.qkdbase.view.IWebActionView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class H5LocaleBridge extends IH5LocaleBridge {

    private static final String TAG = H5LocaleBridge.class.getSimpleName();

    /**
     * Held weakly so the bridge does not keep a destroyed web view alive. Callers check for a
     * cleared reference before use.
     */
    private WeakReference<QkdWebView> viewRef;


    public H5LocaleBridge(QkdWebView webView) {
        viewRef = new WeakReference<>(webView);
    }


    /**
     * Compares by identity. Returns false when the held view is gone or view is null.
     */
    public boolean isCurrentView(WebView view) {
        boolean isCurrent = false;
        if (viewRef != null && viewRef.get() != null && view != null) {
            isCurrent = viewRef.get() == view;
        }
        return isCurrent;
    }

    @Override
    public String getTk() {

        Context context = ContextUtil.getContext();

        return context == null ? null : OSUtil.getTk(context);

    }

    @Override
    public String getToken() {

        Context context = ContextUtil.getContext();

        return context == null ? null : OSUtil.getToken(context);
    }

    @Override
    public void copyToClipboard(String content) {
        Context context = ContextUtil.getContext();
        if (context != null) {
            PhoneUtils.copyToClipboard(context, content);
        }
    }

    @Override
    public void openSpecifiedPage(Activity activity, ApiRequest.PageSegue segue) {
        RouterUtil.openSpecifiedPage(activity, segue);
    }

    /**
     * Reads the name from the package manager instead of the base default. Returns null when the
     * context is missing or the package lookup fails.
     */
    @Override
    public String getVersionName() {
        String versionName = null;
        Context context = ContextUtil.getContext();
        if (context != null) {
            try {
                versionName = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    @Override
    public String getChannel() {
        return VersionCheckPresenter.channel;
    }

    /**
     * Only WebActivity hosts are asked to open the picker. The callback registration below happens
     * for any host whose web view has a JS callback.
     */
    @Override
    public void openLocalPhoto(Activity activity, final ApiRequest.JsCallLocalPhoto callLocalPhoto) {
        if (activity != null) {
            if (activity instanceof WebActivity) {
                ((WebActivity) activity).openLocalPhoto();
            }

            QkdWebView webView = viewRef.get();
            if (webView != null && webView.getJsCallback() != null) {
                // When the picker result arrives, the raw base64 string is wrapped as a PNG data
                // URI and passed to the page's named callback as a success. For example, abc
                // becomes data:image/png;base64,abc.
                webView.registerCallback("openLocalPhoto", new QkdWebView.QkdBridgeCallback() {
                    @Override
                    public void onCallback(Object data) {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("base64", "data:image/png;base64," + ((String) data));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        invokeCallback(callLocalPhoto.callbackName, true, result);
                    }
                });
            }
        }
    }

    @Override
    public boolean isAllowed() {
        return VersionCheckPresenter.allowed;
    }

    /**
     * Does nothing when sharing is disabled, the user is not logged in or the host activity is not
     * an IWebActionView.
     */
    @Override
    public void share(Activity activity, ApiRequest.JsCallShare callShare) {
        if (!ShareEnableManager.getInstance().isShareEnabled()) {
            return;
        }

        UserModel model = AccountUtil.getInstance().getUser();
        if (AccountUtil.getInstance().isLogin(model)) {
            // The source string is parsed with 0 as the fallback. The business body reuses the
            // shared URL and the user's nickname and avatar.
            if (activity instanceof IWebActionView) {
                ((IWebActionView) activity).share(callShare.policy, NumberUtil.parseInt(callShare.source, 0), callShare.url, callShare.title, callShare.desc, model.getMemberId(), callShare.icon, SocialUtils.getShareConfig(), new BusinessBody()
                        .copy(callShare.url)
                        .nickName(model.getNickname())
                        .avatar(model.getAvatar())
                        .isBeautiful(false)
                        .extra(new String[]{null, "13"}));
            }
        }
    }

    @Override
    public void notifyDetailRecommend(Object data) {

        // Pushed to the page under the name openDetailRecommend. Dropped when the view is gone or
        // has no JS callback.
        QkdWebView webView = viewRef.get();
        if (webView != null && webView.getJsCallback() != null) {
            webView.getJsCallback().onResult("openDetailRecommend", data);
        }
    }

    @Override
    public void notifyThumbs(boolean isFirst) {

        QkdWebView webView = viewRef.get();
        if (webView != null && webView.getJsCallback() != null) {
            webView.getJsCallback().onResult("addThumbs", isFirst);
        }
    }

    /**
     * Returns null rather than an empty JSON array when no messages are stored.
     */
    @Override
    public String getSelfMessage(ApiRequest.GetSelfMessage request) {
        List<UserMessageEntity> list = QkdDBApi.getUserMessageRepository().getAllUserMessagesInToList();
        if (list == null || list.size() == 0) {
            return null;
        }

        return JSONUtils.toJson(list);
    }

    @Override
    public boolean setSelfMessage(ApiRequest.SetSelfMessage request) {
        // Only non-empty lists are saved, yet the method reports true in every case.
        if (request != null && request.list != null && request.list.size() != 0) {
            QkdDBApi.getUserMessageRepository().saveUserMessages(request.list);
        }
        return true;
    }

    @Override
    public String httpGet(String url) {

        // The configured base URL is passed along with the requested URL.
        return HttpManager.get(url, BizConfig.getInstance().urlConfig.baseUrl);
    }

    /**
     * Collects account, session, app, device, network and location details into one model for the
     * page. Returns null without a context.
     */
    @Override
    public Object getCommonMsg() {
        Context context = ContextUtil.getContext();

        if (context == null) {
            return null;
        }

        String memberId = AccountUtil.getInstance().getUser().getMemberId();
        String tk = OSUtil.getTk(context);
        String token = OSUtil.getToken(context);
        double[] point = LocationResolver.getLatLng();

        String[] address = LocationResolver.getRegion();

        CommonMsgModel model = new CommonMsgModel();
        model.setMemberId(memberId);
        model.setAppName(context.getString(R.string.app_name));
        model.setOsVersion(DeviceUtil.getOsVersion());
        model.setVersionCode(AppUtil.getVersionCode());
        model.setVersionName(AppUtil.getVersionName());
        model.setNetwork(NetworkUtil.getNetwork(context));
        model.setWifiMacAddress(NetworkUtil.getWifiMacAddress());
        model.setModel(DeviceUtil.getModel());
        model.setDeviceCode(DeviceUtil.getDeviceCode(context));
        model.setUuid(DeviceUtil.getUuid(context));
        model.setBrand(DeviceUtil.getBrand());
        model.setToken(token);
        model.setTk(tk);
        // Latitude and longitude come from the first two entries of the location array. Province,
        // city and city code come from the first three entries of the region array.
        model.setLat(String.valueOf(point[0]));
        model.setLon(String.valueOf(point[1]));
        model.setProvince(address[0]);
        model.setCity(address[1]);
        model.setCityCode(address[2]);
        model.setDtu(AppUtil.getDtu(context));
        // Timestamp in milliseconds, taken at the moment of the call.
        model.setTime(String.valueOf(System.currentTimeMillis()));
        model.setInnoVersion(OSUtil.getInnoVersion());
        model.setPlatform("1");
        model.setManufacturer(DeviceUtil.getManufacturer());
        model.setEnvironment(TestEnvironmentUtil.getEnvironment());

        return model;
    }

    @Override
    public void addBookShelf(Activity activity, ApiRequest.JsAddBookShelf request) {

        // Count the bookshelf intro prompt, at most three times
        if (request != null && request.from == 1 && request.action == 1) {
            // The counter only rises while it is below 3, so after three qualifying calls neither
            // the count nor the flag is written again. For example, a stored 2 becomes 3 with the
            // flag set, and the next call skips.
            int count = SpUtil.getInt(
                    "key_intro_novel_add_book_shelf_count", 0);
            if (count < 3) {
                count++;
                SpUtil.putData("key_intro_novel_add_book_shelf_count", count);
                SpUtil.putData("key_intro_novel_add_book_shelf", true);
            }
        }

        // Post a highlight event for the added book
        if (request != null && request.action == 1) {
            // Sent for action 1 whatever the value of from and whatever the counter above.
            EventBus.getDefault().post(new HighLightEvent()
                    .type(5)
                    .data(99));
        }
    }

    /**
     * Runs callbackName('json') in the page. For example, name cb with success gives
     * cb('{"msg":"","code":1,"data":{...}}'). Nothing runs once the view is gone.
     */
    public void invokeCallback(String callbackName, boolean succ, JSONObject result) {
        StringBuilder builder = new StringBuilder(callbackName);
        builder.append("('").append(buildResponse(succ, "", result)).append("')");
        if (viewRef != null) {
            QkdWebView webView = viewRef.get();
            if (webView != null) {
                webView.evaluateJs(builder.toString());
            }
        }
    }

    protected String buildResponse(boolean success, String msg, JSONObject data) {
        // Maps success to code 1 and failure to code 0.
        return buildResponse(success ? 1 : 0, msg, data);
    }

    protected String buildResponse(int code, String msg, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("msg", msg);
            result.put("code", code);
            // A null data leaves the key out, since JSONObject.put with null removes the mapping.
            result.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    @Override
    public void finishActivity(Activity activity) {
        super.finishActivity(activity);
    }

    /**
     * Generic result callback, keyed by the method name it answers.
     */
    public interface QkdClientCallback<T> {

        void onResult(String method, T t);
    }
}
