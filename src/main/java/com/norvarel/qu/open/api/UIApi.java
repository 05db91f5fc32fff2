/*
 * Gives pages JavaScript-callable controls over the host screen: opening and closing WebViews, and
 * showing, hiding or colouring the navigation bar. Each method reads the locale bridge from the
 * app singleton and the hybrid context from this handler, and it calls the bridge only when one is
 * registered. Each method then completes the JavaScript callback with the shared response.
 */
package com.norvarel.qu.open.api;

import android.graphics.Color;
import android.util.Log;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qu.open.web.annotation.JavascriptApi;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.basic.CompletionHandler;

public class UIApi extends AbstractApiHandler {
    // WebView 打开一个新的WebView
    @JavascriptApi
    public void openWebView(final Object obj, final CompletionHandler completionHandler) {
        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        // The argument is decoded only when a bridge exists, so a null bridge or a null argument
        // skips the parse entirely.
        if (null != localeBridge && null != obj) {
            ApiRequest.WebViewOptions options = JSONUtils.fromJson(obj.toString(), ApiRequest.WebViewOptions.class);
            // Logs the decoded options through WebViewOptions.toString, which prints the url and
            // then the numeric mode.
            Log.i("WebViewOptions", options.toString());
            localeBridge.openWebView(hybridContext, options);
        }
        completionHandler.complete(getResp());
    }

    // 关闭当前WebView
    @JavascriptApi
    public void closeWebView(final Object obj, final CompletionHandler completionHandler) {
        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        // The argument is ignored; closing acts on whichever WebView the hybrid context refers to.
        if (null != localeBridge) {
            localeBridge.closeWebView(hybridContext);
        }
        completionHandler.complete(getResp());
    }

    // 显示导航条
    @JavascriptApi
    public void showNavigationBar(final Object obj, final CompletionHandler completionHandler) {
        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        // Like hideNavigationBar, this takes no options from the page and forwards only the
        // context.
        if (null != localeBridge) {
            localeBridge.showNavigationBar(hybridContext);
        }
        completionHandler.complete(getResp());
    }

    // 隐藏导航条
    @JavascriptApi
    public void hideNavigationBar(final Object obj, final CompletionHandler completionHandler) {
        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        if (null != localeBridge) {
            localeBridge.hideNavigationBar(hybridContext);
        }
        completionHandler.complete(getResp());
    }

    // 设置导航条颜色
    @JavascriptApi
    public void setNavigationBarColor(final Object obj, final CompletionHandler completionHandler) {
        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        if (null != obj) {
            // The argument is decoded before the bridge check, so it is parsed even when no bridge
            // is registered.
            ApiRequest.NavigationBarColor navigationBarColor = JSONUtils.fromJson(obj.toString(), ApiRequest.NavigationBarColor.class);
            if (null != localeBridge && null != navigationBarColor.foreColor && null != navigationBarColor.backgroundColor) {
                // Both strings must be accepted by Color.parseColor, e.g. "#RRGGBB" or
                // "#AARRGGBB"; with either one missing no color is set. An unparseable value
                // throws IllegalArgumentException before the bridge call and before completion.
                localeBridge.setNavigationBarColor(hybridContext, Color.parseColor(navigationBarColor.foreColor), Color.parseColor(navigationBarColor.backgroundColor));
            }
        }
        completionHandler.complete(getResp());
    }
}
