package com.selvirel.video.qkdbase.ad;

import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.config.ConfigEvent;
import com.selvirel.sdk.config.model.AdConfigModel2;
import com.selvirel.sdk.config.model.AdConfigResponse;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.ad.cpc.loader.CpcAdPoolManager2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广告管理: holds the app's ad configuration from the back end (the slot of each ad place, the
 * end ad's countdown) and whether the splash ad is showing. The last configuration is kept in the
 * preferences, so that a start uses it before the new one arrives.
 */
public class AdManager2 {
    private static final String KEY_AD_CONFIG = "key_ad_config";
    private static final AdManager2 instance = new AdManager2();

    private AdConfigModel2 config;
    private EMRequest request;
    private boolean splashShowing;

    public static AdManager2 getInstance() {
        return instance;
    }

    /**
     * Asks the back end for the ad configuration; when it comes, the feed's ad pool is filled.
     */
    public synchronized void fetchConfig() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        request = QkdApi.getConfigApi().fetchAdConfig();
    }

    /**
     * On the main thread, so that a configuration arriving during the main screen's creation
     * takes effect after it: the splash decision of a start uses the one an earlier start stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigEvent(ConfigEvent event) {
        synchronized (this) {
            if (event.type != 10 || request == null || event.requestId != request.requestId) {
                return;
            }
        }
        if (!event.success || !(event.data instanceof AdConfigResponse)
                || ((AdConfigResponse) event.data).getData() == null) {
            return;
        }
        AdConfigModel2 adConfig = ((AdConfigResponse) event.data).getData();
        synchronized (this) {
            config = adConfig;
        }
        SpUtil.put(KEY_AD_CONFIG, JsonUtil.toJson(adConfig));
        CpcAdPoolManager2.getInstance().preload(AdConstants.AdPlot.VIDEO_FEED);
    }

    private synchronized AdConfigModel2 getConfig() {
        if (config == null) {
            config = JsonUtil.fromJson(SpUtil.getString(KEY_AD_CONFIG, null), AdConfigModel2.class);
        }
        return config;
    }

    /**
     * The slot id of the ad place for that ad source (1: CPC), or null when ads are off there.
     */
    public String getSlotId(AdConstants.AdPlot adPlot, int adFrom) {
        AdListModel2 adList = getAdList(adPlot);
        if (adList == null || !adList.isAdUseable() || adList.getAdList() == null) {
            return null;
        }
        for (AdItemModel2 item : adList.getAdList()) {
            if (item.getAdFrom() == adFrom) {
                return item.getAdSlotId();
            }
        }
        return null;
    }

    private AdListModel2 getAdList(AdConstants.AdPlot adPlot) {
        AdConfigModel2 adConfig = getConfig();
        if (adConfig == null || !adConfig.isEnable()) {
            return null;
        }
        switch (adPlot) {
            case VIDEO_FEED:
                return adConfig.getVideoFeedAd();
            case VIDEO_END_FEED:
                return adConfig.getVideoFeedEndAd();
            case VIDEO_END_DETAIL:
                return adConfig.getVideoDetailEndAd();
            case VIDEO_DETAIL:
                return adConfig.getVideoDetailAd();
            default:
                return adConfig.getSplashAd();
        }
    }

    /**
     * The seconds an end-of-video image ad stays.
     */
    public int getCountdownTime() {
        AdConfigModel2 adConfig = getConfig();
        return adConfig == null ? 5 : adConfig.getEndAdCloseTime();
    }

    /**
     * The seconds the splash ad stays.
     */
    public int getSplashCountdownTime() {
        AdListModel2 adList = getAdList(AdConstants.AdPlot.SPLASH);
        return adList == null ? 5 : adList.getSplashAdPlaySeconds();
    }

    /**
     * How many ads the pool of an ad place holds.
     */
    public int getMaxAdPoolSize() {
        AdConfigModel2 adConfig = getConfig();
        return adConfig == null ? 3 : adConfig.getMaxAdPoolSize();
    }

    /**
     * Whether the splash ad is on screen (the feed then waits with auto-play).
     */
    public boolean isSplashDialogShowing() {
        return splashShowing;
    }

    public void setSplashShowing(boolean splashShowing) {
        this.splashShowing = splashShowing;
    }

    /**
     * Drops the loaded ads when the main screen closes.
     */
    public void release() {
        CpcAdPoolManager2.getInstance().release();
    }
}
