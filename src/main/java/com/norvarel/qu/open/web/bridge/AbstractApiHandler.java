/*
 * Shared base for script API handlers. It turns incoming call arguments into typed objects through
 * JSON and builds ResponseItem replies with a code, message and payload. It also holds the
 * HybridContext that the caller sets before use.
 */
package com.norvarel.qu.open.web.bridge;

import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qu.open.web.bridge.model.ResponseItem;

public abstract class AbstractApiHandler {

    public static final int SUCCESS = 0;
    public static final int FAIL = -1;

    private HybridContext mContext;

    /**
     * Converts the argument with toString and then parses it as JSON. Returns null for a null
     * argument or an empty string.
     */
    protected <T> T parseParams(Object object, Class<T> clazz) {
        T t = null;
        if (object != null) {
            String jsonStr = object.toString();
            if (!TextUtils.isEmpty(jsonStr)) {
                t = JSONUtils.fromJson(jsonStr, clazz);
            }
        }
        return t;
    }


    /**
     * getResp() gives code SUCCESS (0), an empty message and a null payload. The overloads without
     * a message also use an empty string.
     */
    protected ResponseItem getResp() {
        return getResp(SUCCESS, null);
    }

    protected ResponseItem getResp(int code, Object payload) {
        return getResp(code, "", payload);
    }

    protected ResponseItem getResp(Object payload) {
        return getResp(SUCCESS, "", payload);
    }

    protected ResponseItem getResp(int code, String msg, Object payload) {
        ResponseItem resp = new ResponseItem();
        resp.errcode = code;
        resp.errmsg = msg;
        resp.payload = payload;
        return resp;
    }

    public HybridContext getHybridContext() {
        return mContext;
    }

    public void setHybridContext(HybridContext context) {
        mContext = context;
    }
}
