package com.norvarel.qukan.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.norvarel.framework.web.bridge.JSApiResolver;
import com.selvirel.sdk.http.BizConfig;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The web view of the older bridge. A page calls {@code window.qukan.call(method, params)}; params
 * is JSON, and its "callbackName" names the page function that gets the answer as
 * {@code callbackName('{"msg":"","code":1,"data":{...}}')}.
 */
public class QkdWebView extends WebView {

    public static final String BRIDGE_NAME = "qukan";

    private static final String TAG = "QkdWebView";

    private final H5LocaleBridge bridge;
    private final Map<String, QkdBridgeCallback> callbacks = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private H5LocaleBridge.QkdClientCallback jsCallback;

    public QkdWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public QkdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        new JSApiManager().init();
        bridge = new H5LocaleBridge(this);
        addJavascriptInterface(new JavascriptBridge(), BRIDGE_NAME);
    }

    /**
     * Loads the url, with a {@code *.example} host pointed at the app's server.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(BizConfig.getInstance().resolveUrl(url));
    }

    public H5LocaleBridge getBridge() {
        return bridge;
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * The host's receiver of the page's events ("openDetailRecommend", "addThumbs").
     */
    public H5LocaleBridge.QkdClientCallback getJsCallback() {
        return jsCallback;
    }

    public void setJsCallback(H5LocaleBridge.QkdClientCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    /**
     * Keeps a one-shot callback that the host fires later with {@link #onCallback}.
     */
    public void registerCallback(String name, QkdBridgeCallback callback) {
        callbacks.put(name, callback);
    }

    public void onCallback(String name, Object data) {
        QkdBridgeCallback callback = callbacks.remove(name);
        if (callback != null) {
            callback.onCallback(data);
        }
    }

    public void evaluateJs(final String script) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    public interface QkdBridgeCallback {
        void onCallback(Object data);
    }

    /**
     * The object that pages reach as {@code window.qukan}.
     */
    public class JavascriptBridge {

        /**
         * Runs the registered API method of that name; an answer of null means that the method
         * answers later by itself.
         */
        @JavascriptInterface
        public void call(String method, String params) {
            Class<?> apiClass = JSApiResolver.getApiClass(method);
            if (apiClass == null) {
                Log.w(TAG, "no api for " + method);
                return;
            }
            try {
                Method target = apiClass.getMethod(method, QkdWebView.class, String.class);
                JSONObject data = (JSONObject) target.invoke(apiClass.newInstance(), QkdWebView.this, params);
                String callbackName = TextUtils.isEmpty(params) ? null : new JSONObject(params).optString("callbackName");
                if (data != null && !TextUtils.isEmpty(callbackName)) {
                    bridge.invokeCallback(callbackName, true, data);
                }
            } catch (Exception e) {
                Log.w(TAG, "api " + method + " failed", e);
            }
        }
    }
}
