/*
 * Implements the bridge manager as a thin layer: API binding is handed entirely to JSApiResolver
 * for the attached WebView. Handler registration, release, container adapters and events are
 * accepted but have no effect here.
 */
package com.norvarel.qu.open.basic;

import com.norvarel.qu.open.web.base.BaseWebView;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.BaseBridgeManager;
import com.norvarel.qu.open.web.bridge.JSApiResolver;
import com.norvarel.qu.open.web.bridge.model.AbsContainerAdapter;
import com.norvarel.qu.open.web.bridge.model.WebEvent;

public class BridgeManager extends BaseBridgeManager {

    @Override
    public void registerHandler(AbstractApiHandler abstractApiHandler) {
    }

    @Override
    public void bindApis() {
        // webView comes from the base class and is set by attachWebView, so bindApis binds nothing
        // if it runs before a WebView is attached.
        if (webView != null) {
            JSApiResolver.bindAll(webView);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public boolean handleEvent(WebEvent webEvent) {
        // Returning false reports every event as not handled.
        return false;
    }

    @Override
    public void attachWebView(BaseWebView webView) {
        super.attachWebView(webView);
    }

    @Override
    public void setContainerAdapter(AbsContainerAdapter absContainerAdapter) {

    }
}
