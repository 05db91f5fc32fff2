/*
 * Adjusts WebView settings by adding app markers to the user agent. It also provides a helper that
 * reads the title and pageType query parameters from a URL into a UrlParams object.
 */
package com.norvarel.qu.open.basic.wrapper;

import android.net.Uri;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.AppUtil;
import com.norvarel.qu.open.basic.UrlParams;
import com.norvarel.qu.open.web.base.BaseUrlParams;
import com.norvarel.qu.open.web.base.BaseWebViewManager;

public class WebViewManager extends BaseWebViewManager {


    @Override
    public void initWebSettings() {
        StringBuilder sb = new StringBuilder(webView.getSettings().getUserAgentString());
        // Appending keeps the system user agent intact, so pages can still detect the browser and
        // also see the qapp_android marker and version.
        sb.append(" qapp_android qapp_version_" + AppUtil.getAppVersion());
        webView.getSettings().setUserAgentString(sb.toString());
    }

    public static BaseUrlParams parseUrlParams(String url) {
        BaseUrlParams params;
        // A null or empty url yields a UrlParams with no title or pageType set.
        if (TextUtils.isEmpty(url)) {
            params = new UrlParams();
        } else {
            Uri uri = Uri.parse(url);
            // getQueryParameter returns the decoded value, or null when the key is missing, so for
            // "?title=Home" title is "Home" and pageType is null.
            String title = uri.getQueryParameter("title");
            String pageType = uri.getQueryParameter("pageType");
            params = new UrlParams();
            params.title = title;
            params.pageType = pageType;

        }
        return params;
    }
}
