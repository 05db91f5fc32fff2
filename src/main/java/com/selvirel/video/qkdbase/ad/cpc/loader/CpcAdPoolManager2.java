package com.selvirel.video.qkdbase.ad.cpc.loader;

import android.text.TextUtils;

import com.selvirel.sdk.video.model.CpcResponse;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;

import java.util.EnumMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Ads loaded ahead for each ad place, so that a list item can show one at once. A pool holds as
 * many as the ad configuration says and is topped up after each ad taken.
 */
public class CpcAdPoolManager2 {

    private static final int SCENE_POOL = 1;
    private static final CpcAdPoolManager2 instance = new CpcAdPoolManager2();

    private final Map<AdConstants.AdPlot, LinkedList<CpcResponse>> pools = new EnumMap<>(AdConstants.AdPlot.class);
    private final Map<AdConstants.AdPlot, Integer> loading = new EnumMap<>(AdConstants.AdPlot.class);
    private final CpcAdLoader loader = new CpcAdLoader();

    public static CpcAdPoolManager2 getInstance() {
        return instance;
    }

    /**
     * The place's next pooled ad, or null when its pool is empty.
     */
    public synchronized CpcResponse getAd(AdConstants.AdPlot adPlot) {
        LinkedList<CpcResponse> pool = pools.get(adPlot);
        CpcResponse response = pool == null ? null : pool.poll();
        if (response != null) {
            preload(adPlot);
        }
        return response;
    }

    /**
     * Loads ads for the place until its pool is full; nothing when the place has no slot.
     */
    public synchronized void preload(AdConstants.AdPlot adPlot) {
        String slotId = AdManager2.getInstance().getSlotId(adPlot, 1);
        if (TextUtils.isEmpty(slotId)) {
            return;
        }
        LinkedList<CpcResponse> pool = pools.get(adPlot);
        if (pool == null) {
            pool = new LinkedList<>();
            pools.put(adPlot, pool);
        }
        int pending = loading.containsKey(adPlot) ? loading.get(adPlot) : 0;
        for (int i = pool.size() + pending; i < AdManager2.getInstance().getMaxAdPoolSize(); i++) {
            loading.put(adPlot, ++pending);
            loader.load(true, SCENE_POOL, slotId, new CpcAdLoader.OnCpcAdListener() {
                @Override
                public void onSuccess(int count, CpcResponse response) {
                    synchronized (CpcAdPoolManager2.this) {
                        loading.put(adPlot, loading.get(adPlot) - 1);
                        if (pools.containsKey(adPlot)) {
                            pools.get(adPlot).add(response);
                        }
                    }
                }

                @Override
                public void onFail(String msg) {
                    synchronized (CpcAdPoolManager2.this) {
                        loading.put(adPlot, loading.get(adPlot) - 1);
                    }
                }
            });
        }
    }

    /**
     * Drops the pooled ads; ads still loading are dropped when they come.
     */
    public synchronized void release() {
        pools.clear();
    }
}
