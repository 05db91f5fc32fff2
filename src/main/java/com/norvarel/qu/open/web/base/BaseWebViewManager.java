package com.norvarel.qu.open.web.base;

/**
 * Holds the web view and applies its settings.
 */
public abstract class BaseWebViewManager {

    protected BaseWebView webView;

    public void attachWebView(BaseWebView webView) {
        this.webView = webView;
    }

    public abstract void initWebSettings();
}
