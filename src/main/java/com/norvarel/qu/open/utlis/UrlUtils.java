/*
 * needsCleanup tells whether the resolved url carries any cookies. cleanup expires each of those
 * cookies by setting it again with an empty value and an expiry in 1970, then flushes the cookie
 * store. cleanup expects cookies to exist, which needsCleanup confirms.
 */
package com.norvarel.qu.open.utlis;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.selvirel.sdk.http.BizConfig;

/**
 * Clears what a page left behind when its screen closes: the cookies of its url.
 */
public class UrlUtils {

    private static final String EXPIRED = "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT";

    public static boolean needsCleanup(String url) {
        return !TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(CookieManager.getInstance().getCookie(BizConfig.getInstance().resolveUrl(url)));
    }

    public static void cleanup(String url) {
        String pageUrl = BizConfig.getInstance().resolveUrl(url);
        CookieManager cookieManager = CookieManager.getInstance();
        for (String cookie : cookieManager.getCookie(pageUrl).split(";")) {
            // "a=1; b=2" gives the names "a" and "b"; trim drops the space left after each
            // semicolon.
            String name = cookie.split("=", 2)[0].trim();
            cookieManager.setCookie(pageUrl, name + EXPIRED);
        }
        cookieManager.flush();
    }
}
