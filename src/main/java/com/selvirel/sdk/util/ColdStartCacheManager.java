/*
 * A process-wide singleton that requests the cold-start configuration and applies the reply.
 * fetchColdStart registers the instance on the default EventBus once, sends the request and keeps
 * its EMRequest. onConfigEvent accepts only a type-5 event whose requestId matches the kept
 * request, so replies to older or other requests are dropped. On a good reply it stores the
 * settings and bumps startCount. clear() resets all state, and after it any late reply is ignored
 * because request is null.
 */
package com.selvirel.sdk.util;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.config.BaseSPKey;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.config.ConfigEvent;
import com.selvirel.sdk.config.model.ColdStartModel;
import com.selvirel.sdk.config.model.ColdStartResponse;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.util.AppUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.config.AbTestManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Asks for the cold-start configuration and stores it: the A/B section goes to AbTestManager, the
 * share switch to its preference, and ColdStartEvent announces that the configuration is in place.
 */
public class ColdStartCacheManager {

    private static final ColdStartCacheManager instance = new ColdStartCacheManager();

    private EMRequest request;
    private int startCount;
    private boolean hotStart;
    private int startType;

    public static ColdStartCacheManager getInstance() {
        return instance;
    }

    public synchronized EMRequest fetchColdStart() {
        // EventBus throws if the same subscriber registers twice, hence the check before each
        // fetch.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Date now = new Date();
        // If the package lookup fails, firstRunTime stays "" and the request still goes out.
        String firstRunTime = "";
        try {
            // firstInstallTime is in milliseconds since the epoch and is sent as decimal text.
            firstRunTime = String.valueOf(ContextUtil.getContext().getPackageManager()
                    .getPackageInfo(ContextUtil.getPackageName(), 0).firstInstallTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Date and hour are both formatted from the same now, so they agree. The data version is
        // the stored one, or the current version code as text when nothing is stored yet.
        request = QkdApi.getConfigApi().fetchColdStart(firstRunTime,
                new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now),
                SpUtil.getString(BaseSPKey.coldStartDataVersion, AppUtil.getVersionCode() + ""),
                new SimpleDateFormat("HH", Locale.CHINA).format(now));
        // A new fetch replaces the kept request, so only the latest fetch's reply is applied.
        return request;
    }

    /**
     * POSTING runs the handler on whichever thread posted the ConfigEvent.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onConfigEvent(ConfigEvent event) {
        synchronized (this) {
            // Only this check holds the lock. The writes below run unlocked.
            if (event.type != 5 || request == null || event.requestId != request.requestId) {
                return;
            }
        }
        if (!event.success || !(event.data instanceof ColdStartResponse)
                || ((ColdStartResponse) event.data).getData() == null) {
            return;
        }
        ColdStartModel coldStart = ((ColdStartResponse) event.data).getData();
        AbTestManager.getInstance().setConfig(coldStart.getAbTestConfig());
        SpUtil.put(BaseSPKey.shareEnableConfig, coldStart.getmShareEnable());
        // After a good reply, the stored data version becomes the current version code, and the
        // next fetch sends that.
        SpUtil.put(BaseSPKey.coldStartDataVersion, AppUtil.getVersionCode() + "");
        // This must follow the put above, so that the next isShareEnabled() reads the new switch
        // from the preference.
        ShareEnableManager.getInstance().release();
        synchronized (this) {
            startCount++;
        }
        // Posted after every write, so ColdStartEvent subscribers see the new configuration.
        EventBus.getDefault().post(new ColdStartEvent());
    }

    /**
     * How many cold-start configurations arrived since the last clear().
     */
    public synchronized int getStartCount() {
        return startCount;
    }

    public synchronized boolean isHotStart() {
        return hotStart;
    }

    public synchronized void setHotStart(boolean hotStart) {
        this.hotStart = hotStart;
    }

    public synchronized int getStartType() {
        return startType;
    }

    public synchronized void setStartType(int startType) {
        this.startType = startType;
    }

    public synchronized void clear() {
        request = null;
        startCount = 0;
        hotStart = false;
        startType = 0;
    }
}
