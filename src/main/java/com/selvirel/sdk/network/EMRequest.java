package com.selvirel.sdk.network;

import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;

/**
 * The handle of one asynchronous request: its id, which the result event carries, and its call.
 */
public class EMRequest {

    private static final AtomicInteger ids = new AtomicInteger();

    public final int requestId = ids.incrementAndGet();

    private Call<?> call;

    public EMRequest setCall(Call<?> call) {
        this.call = call;
        return this;
    }

    public EMRequest attachCall(Call<?> call) {
        return setCall(call);
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
