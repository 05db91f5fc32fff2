/*
 * Forwards every web view's title and progress events to one static listener, after the default
 * WebChromeClient handling. Because the listener is static, setListener affects all instances and
 * replaces any earlier listener. With no listener set, events get only the default handling.
 */
package com.norvarel.qu.open.web.base;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norvarel.qu.open.web.listener.IWebChromeClientListener;

public class BaseWebChromeClientWrapper extends WebChromeClient {

    private static IWebChromeClientListener listener;

    protected BaseWebViewManager manager;

    public BaseWebChromeClientWrapper(BaseWebViewManager manager) {
        this.manager = manager;
    }

    public static void setListener(IWebChromeClientListener chromeClientListener) {
        listener = chromeClientListener;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (listener != null) {
            listener.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (listener != null) {
            listener.onProgressChanged(view, newProgress);
        }
    }
}
