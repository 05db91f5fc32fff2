/*
 * Receives a page's load events: start, finish, and the choice whether to intercept a url.
 */
package com.norvarel.qu.open.basic.interfaces;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface IPageLifeCycleListener {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
