/*
 * Forwards every web view's page start and finish events to one static listener, after the default
 * WebViewClient handling, and leaves url loading to the web view. Subclasses supply the type of
 * url parameters through newUrlParams.
 */
package com.norvarel.qu.open.web.base;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvarel.qu.open.web.listener.IWebViewClientListener;

public abstract class BaseWebViewClientWrapper extends WebViewClient {

    /**
     * Shared by all wrappers; setListener replaces any earlier listener.
     */
    private static IWebViewClientListener listener;

    protected BaseWebViewManager manager;

    public BaseWebViewClientWrapper(BaseWebViewManager manager) {
        this.manager = manager;
    }

    public static void setListener(IWebViewClientListener webViewClientListener) {
        listener = webViewClientListener;
    }

    protected abstract BaseUrlParams newUrlParams();

    public BaseUrlParams getUrlParams(String url) {
        // The url is not read: each call returns a new, unfilled object from the subclass.
        return newUrlParams();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onPageFinished(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // False for every url, so the web view loads each link itself.
        return false;
    }
}
