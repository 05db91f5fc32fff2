package com.selvirel.video.qkdbase.ad.cpc;

import android.util.LruCache;

import com.selvirel.sdk.video.model.CpcAdModel;

/**
 * The feed ad videos played so far with the position they stopped at, by video URL, so that an
 * ad video continues where it stopped.
 */
public class CpcAdVideoCacheResolver {

    private static final CpcAdVideoCacheResolver instance = new CpcAdVideoCacheResolver();

    private final LruCache<String, CpcAdModel> cache = new LruCache<>(20);

    public static CpcAdVideoCacheResolver getInstance() {
        return instance;
    }

    public boolean contains(String url) {
        return cache.get(url) != null;
    }

    public CpcAdModel get(String url) {
        return cache.get(url);
    }

    public void put(CpcAdModel model) {
        cache.put(model.getAdVideoUrl(), model);
    }
}
