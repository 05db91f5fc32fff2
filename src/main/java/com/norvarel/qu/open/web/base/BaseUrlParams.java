package com.norvarel.qu.open.web.base;

/**
 * Page parameters taken from the url.
 */
public class BaseUrlParams {

    public String title;

    public String pageType;
}
