package com.norvarel.qu.open.web.bridge.basic;

import com.norvarel.qu.open.web.bridge.model.ResponseItem;

/**
 * Hands the answer of one page call back to the page's callback.
 */
public interface CompletionHandler {

    void complete(ResponseItem responseItem);
}
