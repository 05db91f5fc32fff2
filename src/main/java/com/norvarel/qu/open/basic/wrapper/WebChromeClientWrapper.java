/*
 * Relays page title and loading progress from the WebView's chrome client to one listener, after
 * the base wrapper has handled each callback. The listener is held statically, so it is shared by
 * every wrapper instance and serves whichever WebView raises the event.
 */
package com.norvarel.qu.open.basic.wrapper;

import android.webkit.WebView;

import com.norvarel.qu.open.basic.interfaces.IWebChromeClientListener;
import com.norvarel.qu.open.web.base.BaseWebChromeClientWrapper;
import com.norvarel.qu.open.web.base.BaseWebViewManager;

public class WebChromeClientWrapper extends BaseWebChromeClientWrapper {
    /**
     * Static, so one listener serves all instances and outlives any single wrapper.
     */
    private static IWebChromeClientListener chromeClientListener;


    public WebChromeClientWrapper(BaseWebViewManager manager) {
        super(manager);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (chromeClientListener != null) {
            chromeClientListener.onReceivedTitle(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (chromeClientListener != null) {
            chromeClientListener.onProgressChanged(newProgress);
        }
    }

    /**
     * 设置回调
     *
     * @param dataListener listener
     */
    public static void setChromeClientListener(IWebChromeClientListener dataListener) {
        // Each call replaces the previous listener, and passing null stops both relays.
        chromeClientListener = dataListener;
    }

}
