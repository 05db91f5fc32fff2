/*
 * Sets up a web view from the web manager and bridge manager that a subclass supplies, then lets
 * pages reach bound API objects through the JavascriptBridge. A call's name is split at its last
 * dot into a namespace and a method. The first object bound in that namespace with a public method
 * of that name taking (Object, CompletionHandler) is invoked by reflection, provided that method
 * is marked @JavascriptApi. The handler's ResponseItem is turned into JSON and run as the page's
 * callback on the main thread.
 */
package com.norvarel.qu.open.web.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.platform.log.LogUtils;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qu.open.web.annotation.JavascriptApi;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.BaseBridgeManager;
import com.norvarel.qu.open.web.bridge.basic.CompletionHandler;
import com.norvarel.qu.open.web.bridge.model.ResponseItem;
import com.selvirel.sdk.http.BizConfig;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A web view whose pages call the bound API objects through one JavaScript interface:
 * {@code window.qapp.call("[namespace.]method", arg, "callbackName")}. The answer, a
 * {@link ResponseItem} as JSON, comes back as {@code callbackName({...})}.
 */
public abstract class BaseWebView extends WebView {

    public static final String BRIDGE_NAME = "qapp";

    protected BaseWebViewManager webViewManager;
    protected BaseBridgeManager bridgeManager;

    /**
     * Bound API objects by namespace; several objects may share one.
     */
    private final Map<String, List<Object>> javascriptObjects = new ConcurrentHashMap<>();
    /**
     * Answers are posted here because evaluateJavascript must run on the UI thread, while bridge
     * calls and handlers may complete on other threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseWebView(Context context) {
        super(context);
        init(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init(Context context) {
        // These abstract getters run inside this class's constructor, before a subclass's own
        // field initialisers, so they must not rely on subclass fields.
        webViewManager = getWebManager();
        webViewManager.attachWebView(this);
        webViewManager.initWebSettings();
        getSettings().setJavaScriptEnabled(true);
        // The interface is added before the APIs are bound and before any page loads, so the first
        // page already sees window.qapp.
        addJavascriptInterface(new JavascriptBridge(), BRIDGE_NAME);
        bridgeManager = getBridgeManager();
        bridgeManager.attachWebView(this);
        bridgeManager.bindApis();
        initClients(context);
    }

    public abstract void initClients(Context context);

    @Override
    public abstract BaseWebChromeClientWrapper getWebChromeClient();

    @Override
    public abstract BaseWebViewClientWrapper getWebViewClient();

    public abstract BaseWebViewManager getWebManager();

    public abstract BaseBridgeManager getBridgeManager();

    /**
     * Loads the url, with a {@code *.example} host pointed at the app's server.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(BizConfig.getInstance().resolveUrl(url));
    }

    public void addJavascriptObject(Object object) {
        // The empty namespace serves calls without a dot, such as "getStorage".
        addJavascriptObject(object, "");
    }

    public void addJavascriptObject(Object object, String namespace) {
        List<Object> objects = javascriptObjects.get(namespace);
        // The namespace's list is created on first use, and later objects are appended, so lookup
        // tries objects in the order they were bound.
        if (objects == null) {
            objects = new CopyOnWriteArrayList<>();
            javascriptObjects.put(namespace, objects);
        }
        objects.add(object);
    }

    private void dispatch(String method, Object arg, final String callbackName) {
        CompletionHandler handler = new CompletionHandler() {
            @Override
            public void complete(ResponseItem responseItem) {
                final String script = callbackName + "(" + JSONUtils.toJson(responseItem) + ")";
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJavascript(script, null);
                    }
                });
            }
        };
        // "sdk.track" gives the namespace "sdk" and the method "track". "track" has no dot, so dot
        // is -1, the namespace is "", and substring(0) keeps the whole name.
        int dot = method.lastIndexOf('.');
        List<Object> objects = javascriptObjects.get(dot < 0 ? "" : method.substring(0, dot));
        Object api = null;
        Method target = null;
        // The search stops at the first object whose class has a public method with that name and
        // signature, inherited methods included.
        for (int i = 0; objects != null && i < objects.size() && target == null; i++) {
            api = objects.get(i);
            try {
                target = api.getClass().getMethod(method.substring(dot + 1), Object.class, CompletionHandler.class);
            } catch (NoSuchMethodException e) {
                target = null;
            }
        }
        // Only the first match is checked for the annotation; a later object with an annotated
        // method of the same name is not tried. In either failure case the page gets FAIL with "no
        // such api: " and the name.
        if (target == null || target.getAnnotation(JavascriptApi.class) == null) {
            ResponseItem resp = new ResponseItem();
            resp.errcode = AbstractApiHandler.FAIL;
            resp.errmsg = "no such api: " + method;
            handler.complete(resp);
            return;
        }
        // Each call gets a fresh context holding the current hosting activity. findActivity gives
        // null when the view sits in no activity.
        if (api instanceof AbstractApiHandler) {
            ((AbstractApiHandler) api).setHybridContext(new HybridContext(findActivity()));
        }
        try {
            // If the invocation throws, only a debug log line is written, and the page's callback
            // is not called.
            target.invoke(api, arg, handler);
        } catch (Exception e) {
            LogUtils.d("js api " + method + " failed: " + e.getCause());
        }
    }

    private Activity findActivity() {
        Context context = getContext();
        // Unwraps layers of ContextWrapper, such as a theme wrapper, until it reaches an Activity.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * The object that pages reach as {@code window.qapp}.
     */
    public class JavascriptBridge {

        /**
         * @param method       "method", or "namespace.method" for an object bound with a namespace
         * @param arg          the page's argument: JSON text or a plain string
         * @param callbackName the page function that receives the answer
         */
        @JavascriptInterface
        public void call(String method, String arg, String callbackName) {
            // Runs on the JavaScript interface thread, not the UI thread, and passes arg on as the
            // raw string.
            dispatch(method, arg, callbackName);
        }
    }
}
