/*
 * Receives page start and page finish events for a web view, with its URL.
 */
package com.norvarel.qu.open.web.listener;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface IWebViewClientListener {

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onPageFinished(WebView webView, String url);
}
