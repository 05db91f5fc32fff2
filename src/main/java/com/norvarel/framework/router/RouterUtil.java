package com.norvarel.framework.router;

import android.app.Activity;

import com.norvarel.qukan.web.api.model.ApiRequest;

/**
 * Opens the native pages that H5 pages ask for by URL.
 */
public class RouterUtil {

    public static void openSpecifiedPage(Activity activity, ApiRequest.PageSegue segue) {
        if (segue != null) {
            Router.build(segue.url).go(activity);
        }
    }
}
