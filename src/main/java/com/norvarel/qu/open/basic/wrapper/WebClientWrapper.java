/*
 * Routes WebView page events to one static listener: page start and finish are reported, and URL
 * loading decisions are delegated to it when one is set. URL parameter objects are always created
 * empty, without reading the given URL. The listener is shared by every instance and is replaced
 * with each call to the setter.
 */
package com.norvarel.qu.open.basic.wrapper;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.norvarel.platform.log.LogUtils;
import com.norvarel.qu.open.basic.UrlParams;
import com.norvarel.qu.open.basic.interfaces.IPageLifeCycleListener;
import com.norvarel.qu.open.web.base.BaseUrlParams;
import com.norvarel.qu.open.web.base.BaseWebViewClientWrapper;
import com.norvarel.qu.open.web.base.BaseWebViewManager;

public class WebClientWrapper extends BaseWebViewClientWrapper {
    private static IPageLifeCycleListener pageLifeCycleListener;

    public WebClientWrapper(BaseWebViewManager manager) {
        super(manager);
    }


    @Override
    protected BaseUrlParams newUrlParams() {
        return new UrlParams();
    }

    @Override
    public BaseUrlParams getUrlParams(String url) {
        // The url is not read here; callers get an empty UrlParams either way, and
        // WebViewManager.parseUrlParams is where the title and pageType are read.
        return new UrlParams();
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Unlike onPageFinished, this override does not call the base implementation, so only the
        // log and the listener see page starts.
        LogUtils.d("onPageStarted " + url);
        if (pageLifeCycleListener != null) {
            pageLifeCycleListener.onPageStarted(webView, url, favicon);
        }

    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (pageLifeCycleListener != null) {
            pageLifeCycleListener.onPageFinished(webView, url);
        }

    }

    /**
     * 设置回调
     */
    public static void setPageLifeCycleListener(IPageLifeCycleListener listener) {
        pageLifeCycleListener = listener;
    }


    /**
     * 处理url
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        LogUtils.d("shouldOverrideUrlLoading");
        // Converts the request to its URL string so both overloads follow the same
        // listener-or-super logic.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.d("shouldOverrideUrlLoading " + url);
        if (pageLifeCycleListener != null) {
            // Once a listener is set, its answer fully replaces the base class's decision.
            return pageLifeCycleListener.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }


}
