/*
 * Url parameters of the SDK's pages, with no fields beyond BaseUrlParams.
 */
package com.norvarel.qu.open.basic;

import com.norvarel.qu.open.web.base.BaseUrlParams;

public class UrlParams extends BaseUrlParams {
}
