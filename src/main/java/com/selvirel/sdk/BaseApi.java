/*
 * Base for network API classes that report results as events on the default EventBus. Each helper
 * builds a fresh event through createEvent, fills in id, type, success flag, code, message, data
 * and ext, and posts it. On the success path a Response is inspected for its flag, code, message
 * and time, and code -126 also raises a separate session-timeout event. Error helpers post success
 * false with code -1 and a fixed message. enqueue links a Retrofit call to these helpers through
 * the request id.
 */
package com.selvirel.sdk;

import android.text.TextUtils;

import com.selvirel.sdk.event.EBSessionTimeOutEvent;
import com.selvirel.sdk.network.BaseNetworkEvent;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.util.LocaleTimeTask;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;

public abstract class BaseApi<E extends BaseNetworkEvent> {

    /**
     * Server code that triggers the session-timeout event and blanks the message.
     */
    private static final int SESSION_TIMEOUT_CODE = -126;

    protected void postNetworkError(int id, int type) {
        postError(id, type, -1, "网络请求失败，请稍后再试", null);
    }

    protected void postFailure(int id, int type, Object ext) {
        postError(id, type, -1, "网络请求失败，请稍后再试", ext);
    }

    protected void postSuccessCached(int id, int type, Object data) {
        postEvent(id, type, 0, true, "", data, null);
    }

    protected void postSuccess(int id, int type, Object data) {
        postEvent(id, type, 0, false, "", data, null);
    }

    protected void postSuccessWithExt(int id, int type, Object data, Object ext) {
        postEvent(id, type, 0, false, "", data, ext);
    }

    /**
     * The message is msg when it is non-empty, otherwise the Response's own message; every success
     * helper passes "", so the text comes from the Response, or is empty for null or other data.
     */
    private void postEvent(int id, int type, int code, boolean isCache, String msg, Object data, Object ext) {
        if (data != null && data instanceof Response) {
            Response response = (Response) data;
            LocaleTimeTask.getInstance().updateTime(response.getTime());
        }
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(msg)) {
            builder.append(msg);
        } else {
            builder.append(getResponseMessage(data));
        }
        handleSessionTimeout(data, builder);
        E e = createEvent();
        EventBus.getDefault().post(e.id(id)
                .type(type)
                .setCache(isCache)
                .isSuccess(isResponseSuccess(data))
                .code(getResponseCode(data))
                .msg(builder.toString())
                .data(data)
                .ext(ext));
    }

    /**
     * Null or non-Response data counts as success, so a reply without a body still posts isSuccess
     * true; getResponseCode likewise defaults to 0.
     */
    private boolean isResponseSuccess(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof Response) {
            return ((Response) obj).success();
        }
        return true;
    }

    private int getResponseCode(Object obj) {
        if (obj == null) {
            return 0;
        }
        if (obj instanceof Response) {
            return ((Response) obj).getCode();
        }
        return 0;
    }

    private String getResponseMessage(Object obj) {
        if (obj == null) {
            return "";
        }
        if (obj instanceof Response) {
            return ((Response) obj).getMessage();
        }
        return "";
    }

    /**
     * For code -126, posts EBSessionTimeOutEvent before the caller posts its own event and clears
     * both the Response message and the built message, so the normal event carries an empty msg.
     */
    private void handleSessionTimeout(Object obj, StringBuilder msg) {
        if (obj instanceof Response) {
            Response response = (Response) obj;
            if (response.getCode() == SESSION_TIMEOUT_CODE) {
                EventBus.getDefault().post(new EBSessionTimeOutEvent());
                response.setMessage("");
                if (msg.length() > 0) {
                    msg.delete(0, msg.length());
                }
                msg.append("");
            }
        }
    }

    protected void postError(int id, int type, int code, String msg, Object ext) {
        E e = createEvent();
        e.id(id)
                .type(type)
                .isSuccess(false)
                .code(code)
                .msg(msg);
        // ext is set only when it is given, so otherwise the fresh event keeps its default.
        if (ext != null) {
            e.ext(ext);
        }
        EventBus.getDefault().post(e);
    }

    protected abstract E createEvent();

    /**
     * Enqueues the call and posts its reply's body (or the network error) under the request's id
     * and this type.
     */
    protected <T> EMRequest enqueue(Call<T> call, int type) {
        EMRequest request = new EMRequest();
        // onResponse hands response.body() to postSuccess without checking the HTTP status;
        // Retrofit gives a null body for a non-2xx reply, and postEvent treats that as success
        // with code 0.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, retrofit2.Response<T> response) {
                postSuccess(request.requestId, type, response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                postNetworkError(request.requestId, type);
            }
        });
        return request.setCall(call);
    }
}
