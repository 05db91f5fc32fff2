/*
 * Lets page script store and read key-value pairs through the locale bridge, answering each call
 * at once. Both methods parse the argument as JSON into a request item. A null argument, a null
 * parse result or a missing bridge makes setStorage a silent no-op but makes getStorage fail.
 */
package com.norvarel.qu.open.api;

import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.api.model.ApiResponse;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qu.open.web.annotation.JavascriptApi;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.basic.CompletionHandler;

public class StorageApi extends AbstractApiHandler {

    public StorageApi() {
    }

    @JavascriptApi
    public void setStorage(Object object, CompletionHandler handler) {

        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext context = getHybridContext();

        if (object != null) {
            ApiRequest.SetStorageItem item = JSONUtils.fromJson(object.toString(), ApiRequest.SetStorageItem.class);

            if (localeBridge != null && item != null) {
                localeBridge.setStorage(context, item.key, item.value);
            }
        }

        // Success is reported whether or not anything was stored.
        handler.complete(getResp());
    }

    @JavascriptApi
    public void getStorage(Object object, CompletionHandler handler) {

        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        HybridContext context = getHybridContext();

        ApiResponse.StorageData storageData = null;

        if (object != null) {
            ApiRequest.GetStorageItem getStorageItem = JSONUtils.fromJson(object.toString(), ApiRequest.GetStorageItem.class);
            storageData = localeBridge != null && getStorageItem != null ? localeBridge.getStorage(context, getStorageItem.key) : null;
        }

        // A stored empty string is treated like a missing key: both return FAIL with a message
        // meaning the read failed. The storageData, which may be non-null, is still attached to
        // the response.
        if (storageData == null || TextUtils.isEmpty(storageData.data)) {
            handler.complete(getResp(FAIL, "获取失败", storageData));
            return;
        }

        handler.complete(getResp(storageData));
    }
}
