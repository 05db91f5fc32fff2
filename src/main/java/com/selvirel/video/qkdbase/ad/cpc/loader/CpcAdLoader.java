package com.selvirel.video.qkdbase.ad.cpc.loader;

import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.core.MaterialAdapter;
import com.selvirel.sdk.video.model.CpcResponse;

import selvirel.thread.QTThreadFactory;
import selvirel.thread.ThreadPriority;

/**
 * Requests CPC ads of a slot from the ad SDK.
 */
public class CpcAdLoader {

    /**
     * Asks for one ad of the slot, under the request scene given to the SDK. With async the
     * request runs off the calling thread, and the listener hears on that thread.
     */
    public void load(boolean async, int scene, String slotId, OnCpcAdListener listener) {
        Runnable request = () -> {
            ICliBundle bundle = MaterialAdapter.requestAd(slotId, scene);
            if (bundle == null) {
                listener.onFail("no ad for slot " + slotId);
                return;
            }
            CpcResponse response = new CpcResponse();
            response.adSlotId = slotId;
            response.iCliBundle = bundle;
            listener.onSuccess(1, response);
        };
        if (async) {
            QTThreadFactory.getExecutor(ThreadPriority.IMMEDIATE).execute(request);
        } else {
            request.run();
        }
    }

    public interface OnCpcAdListener {
        void onSuccess(int count, CpcResponse response);

        void onFail(String msg);
    }
}
