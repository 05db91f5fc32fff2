/*
 * Receives page title and loading progress updates for a web view.
 */
package com.norvarel.qu.open.web.listener;

import android.webkit.WebView;

public interface IWebChromeClientListener {

    void onReceivedTitle(WebView view, String title);


    void onProgressChanged(WebView webView, int newProgress);
}
