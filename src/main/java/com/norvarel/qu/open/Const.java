package com.norvarel.qu.open;

public class Const {

    /**
     * Url of the page that QWebViewActivity loads.
     */
    public static final String EXTRA_URL = "url";

    /**
     * 1 normal (default), 2 full screen without the toolbar.
     */
    public static final String EXTRA_STYLE = "style";
}
