package com.selvirel.sdk.network;

/**
 * The result of one API request, posted on the EventBus. requestId is the id of the EMRequest the
 * call returned, type the code of the call.
 */
public class BaseNetworkEvent {
    public int requestId;
    public int type;
    public boolean isCache;
    public boolean success;
    public int code;
    public String msg;
    public Object data;
    public Object ext;

    public BaseNetworkEvent id(int requestId) {
        this.requestId = requestId;
        return this;
    }

    public BaseNetworkEvent type(int type) {
        this.type = type;
        return this;
    }

    public BaseNetworkEvent setCache(boolean isCache) {
        this.isCache = isCache;
        return this;
    }

    public BaseNetworkEvent isSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public BaseNetworkEvent code(int code) {
        this.code = code;
        return this;
    }

    public BaseNetworkEvent msg(String msg) {
        this.msg = msg;
        return this;
    }

    public BaseNetworkEvent data(Object data) {
        this.data = data;
        return this;
    }

    public BaseNetworkEvent ext(Object ext) {
        this.ext = ext;
        return this;
    }
}
