package com.norvarel.qu.open.web.bridge;

import com.norvarel.qu.open.web.base.BaseWebView;
import com.norvarel.qu.open.web.bridge.model.AbsContainerAdapter;
import com.norvarel.qu.open.web.bridge.model.WebEvent;

/**
 * Binds the registered page APIs to one web view.
 */
public abstract class BaseBridgeManager {

    protected BaseWebView webView;

    /**
     * Called each time the web view asks for its manager; the APIs themselves are registered once,
     * by QApp.init.
     */
    public void init() {
    }

    public void attachWebView(BaseWebView webView) {
        this.webView = webView;
    }

    public abstract void registerHandler(AbstractApiHandler handler);

    public abstract void bindApis();

    public abstract void release();

    public abstract boolean handleEvent(WebEvent event);

    public abstract void setContainerAdapter(AbsContainerAdapter adapter);
}
