/*
 * Configures the hybrid web view by installing a chrome client and a page client that both wrap
 * the inherited webViewManager. It also supplies that manager and a bridge manager when the base
 * class asks for them. Each wrapper receives the field's value at the moment it is built, so a
 * manager assigned to the field later does not reach wrappers that already exist.
 */
package com.norvarel.qu.open;

import android.content.Context;
import android.util.AttributeSet;

import com.norvarel.qu.open.basic.BridgeManager;
import com.norvarel.qu.open.basic.wrapper.WebChromeClientWrapper;
import com.norvarel.qu.open.basic.wrapper.WebClientWrapper;
import com.norvarel.qu.open.basic.wrapper.WebViewManager;
import com.norvarel.qu.open.web.base.BaseWebChromeClientWrapper;
import com.norvarel.qu.open.web.base.BaseWebView;
import com.norvarel.qu.open.web.base.BaseWebViewClientWrapper;
import com.norvarel.qu.open.web.base.BaseWebViewManager;
import com.norvarel.qu.open.web.bridge.BaseBridgeManager;

public class QWebView extends BaseWebView {

    public QWebView(Context context) {
        super(context);
    }

    public QWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initClients(Context context) {
        setWebChromeClient(getWebChromeClient());
        setWebViewClient(getWebViewClient());
    }

    @Override
    public BaseWebChromeClientWrapper getWebChromeClient() {
        return new WebChromeClientWrapper(webViewManager);
    }

    @Override
    public BaseWebViewClientWrapper getWebViewClient() {
        return new WebClientWrapper(webViewManager);
    }

    @Override
    public BaseWebViewManager getWebManager() {
        // Falls back to a fresh manager without storing it, so while the field is null every call
        // yields a different instance.
        return webViewManager == null ? new WebViewManager() : webViewManager;
    }

    @Override
    public BaseBridgeManager getBridgeManager() {
        // The bridge manager is created once and then reused, but init() runs on every call, not
        // only after creation.
        if (bridgeManager == null) {
            bridgeManager = new BridgeManager();
        }

        bridgeManager.init();

        return bridgeManager;
    }
}
