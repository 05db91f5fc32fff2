/*
 * Holds the single A/B experiment configuration that the rest of the app reads through typed
 * accessors. On construction it restores an AbTestConfig from SimpleCache. If that fails it parses
 * a small built-in JSON, and if that also fails it uses a blank AbTestConfig, so the field is
 * non-null once the constructor returns. setConfig swaps in a new config and writes it back under
 * the same cache key, which the next construction reads. Accessors mostly compare a stored flag
 * with 1, and each carries its own fallback for a null config, which differs between them (false,
 * true, 0, -1, 1, 3, "0" or null).
 */
package com.selvirel.video.qkdbase.config;

import android.text.TextUtils;
import android.util.Log;

import com.selvirel.cache.SimpleCache;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.config.model.AbTestConfig;
import com.selvirel.sdk.config.model.FunctionBlackList;
import com.selvirel.util.ContextUtil;

/**
 * AB测试配置管理
 */
public class AbTestManager {
    /**
     * Lazily created shared instance; volatile so the double-checked locking in getInstance
     * publishes a fully constructed object to other threads.
     */
    private static volatile AbTestManager instance;
    /**
     * Current configuration; volatile so a setConfig on one thread is seen by readers on other
     * threads. It is replaced as a whole and never mutated in this class.
     */
    private volatile AbTestConfig config;

    public AbTestManager() {
        //先读取缓存的配置, 没有时使用默认配置
        SimpleCache cache = SimpleCache.get(ContextUtil.getContext());
        try {
            // The cast throws if the cached value has another type; the catch leaves config null,
            // so initConfig supplies a default instead of the constructor failing.
            config = (AbTestConfig) cache.getAsObject("key_config_ab_test_config");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run after the cache read, because it only fills config when the cache gave nothing.
        initConfig();
        Log.e("--showme", "AbTestManager init");
    }

    /**
     * 设置默认值
     */
    private void initConfig() {
        // Parse errors are swallowed so the last-resort branch below still runs.
        try {
            if (config == null) {
                config = JsonUtil.fromJson(getDefaultConfigJson(), AbTestConfig.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the cache and the built-in JSON both produced nothing, so config is
        // guaranteed non-null from here on.
        if (config == null) {
            config = new AbTestConfig();
        }
    }

    public static AbTestManager getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AbTestManager.class) {
                if (instance == null) {
                    instance = new AbTestManager();
                }
            }
        }
        return instance;
    }

    public void setConfig(AbTestConfig config) {
        // A null argument is ignored, keeping the previous config both in memory and in the cache.
        if (config != null) {
            this.config = config;
            // Persisted under the key the constructor reads, so the config survives a process
            // restart.
            SimpleCache.get(ContextUtil.getContext()).put("key_config_ab_test_config", config);
        }
    }

    public AbTestConfig getConfig() {
        return config;
    }

    public int getLockScreenFeed() {
        return config == null ? 0 : config.getLockScreenFeed();
    }

    public int getFeedRefreshCache() {
        return config == null ? 0 : config.getFeedRefreshCache();
    }

    /**
     * 是否属于实验组
     */
    public boolean isPositive(int type) {
        // Any positive experiment value counts as the test group, e.g. 2 gives true while 0 or -1
        // gives false.
        return type > 0;
    }

    public boolean isRefreshCacheEnabled() {
        // Enabled only when the feed refresh cache value is positive, e.g. 0 or -1 means disabled.
        return getRefreshCacheCount() > 0;
    }

    /**
     * 时间转换
     */
    public int minutesToSeconds(int timeMinutes) {
        // For example 5 minutes gives 300 seconds; the arithmetic is int, so inputs above
        // Integer.MAX_VALUE / 60 overflow.
        return  timeMinutes * 60;
    }


    /**
     * 获取刷新缓存配置
     */
    public int getRefreshCacheCount() {
        // Returns the same number as getFeedRefreshCache, so the two are interchangeable.
        return getFeedRefreshCache();
    }

    private String getDefaultConfigJson() {
        // Built-in fallback, used only when no cached config could be read.
        return "{\"feed_only_wechat\": 1}";
    }


    public boolean isLiveGuideValid() {
        return config == null ? false : config.liveGuideValid();
    }

    public int getLiveRedDotTimeInterval() {
        return config == null ? -1 : config.getLiveRedDotTimeInterval();
    }

    public boolean isVideoAutoPlayV2() {
        // Defaults to true when there is no config; otherwise only the value 1 turns it on.
        return config == null || config.getVideoAutoPlayV2() == 1;
    }

    public boolean isInsertUsable() {
        return config == null ? false : config.isInsertUsable();
    }

    public int getInsertRelatedVideo() {
        return config == null ? -1 : config.getInsertRelatedVideo();
    }

    public boolean isSmallAutoPlay() {
        return config != null && config.getSmallAutoPlay() == 1;
    }

    public int getSmallAutoPlayLimit() {
        return config == null ? 1 : config.getSmallAutoPlayLimit();
    }

    public boolean isHideLayoutTypeOneOrThree(int type) {
        // Matches the tab-only and tab-and-gap layouts, while isHideLayoutTypeTwoOrThree matches
        // gap-only and tab-and-gap, so tab-and-gap satisfies both checks.
        return type == AbTestConfig.HIDE_LAYOUT_TAB_ONLY || type == AbTestConfig.HIDE_LAYOUT_TAB_AND_GAP;
    }

    public boolean isHideLayoutEnabled() {
        // True for a hide layout that hides the tab, either alone or together with the gap.
        return config != null && isHideLayoutTypeOneOrThree(getHideLayout());
    }


    public int getHideLayout() {
        return config == null ? 0 : config.getHideLayout();
    }

    public boolean isHideLayoutTypeTwoOrThree(int type) {
        //判断显示类型是否命中2/3
        return type == AbTestConfig.HIDE_LAYOUT_GAP_ONLY || type == AbTestConfig.HIDE_LAYOUT_TAB_AND_GAP;
    }

    /**
     * Gives the same result as isHideLayoutTypeTwoOrThree(getHideLayout()), but logs when the
     * config is missing.
     */
    public boolean isVideoGapShouldHide() {
        // Starts false, so a missing config leaves the gap shown.
        boolean isHide = false;
        if (config == null) {
            Log.e("--showme", "isVideoGapShouleHide mAbTestConfig == null");
        } else {
            //隐藏类型命中2/3
            isHide =  getHideLayout() == AbTestConfig.HIDE_LAYOUT_GAP_ONLY || getHideLayout() == AbTestConfig.HIDE_LAYOUT_TAB_AND_GAP;
        }
        return isHide;
    }

    /*兴趣呈现配置，*/
    public boolean isHobbyPreferred() {
        if (config != null) {
            String hobbyConfig = config.getHobbyConfig();
            // True only for the exact strings "sex" or "perfer"; null, empty or any other value,
            // including a differently cased one, gives false.
            if (!TextUtils.isEmpty(hobbyConfig) && (TextUtils.equals(hobbyConfig, "sex") || TextUtils.equals(hobbyConfig, "perfer"))) {
                return true;
            }
        }
        return false;
    }


    /*兴趣呈现配置，*/
    public String getHobbyConfig() {
        return config == null ? null : config.getHobbyConfig();
    }

    /*是否启动缓存*/
    public int getTrackerUseCache() {
        return config == null ? 0 : config.getIsTrackerUseCache();

    }
    public boolean isSpeechV2() {
        return config != null && config.getIsSpeechV2() == 1;
    }

    public boolean isContinueSkipShare() {
        // Unlike most flags here, this defaults to true without a config.
        return config == null ? true : config.isContinueSkipShare();
    }

    public int getAppMaintenanceMode() {
        return config == null ? 0 : config.getAppMaintenanceMode();
    }

    public String getContinuePermissions() {
        return config == null ? null : config.getContinuePermissions();
    }

    public boolean isShowFloatWindow() {
        return config == null ? false : config.isShowFloatWindow();
    }

    public boolean isShowFloatWindowTip() {
        return config == null ? false : config.isShowFloatWindowTip();
    }

    public boolean isLockAlertOn() {
        // A stored value other than 0 or 1, e.g. 2, makes both isLockAlertOn and isLockAlertOff
        // return false, so the two are not simple opposites.
        return config != null && config.getIsLockAlertOn() == 1;
    }

    public boolean isLockAlertOff() {
        return config != null && config.getIsLockAlertOn() == 0;
    }

    public boolean isHomeRedDot() {
        return config == null ? false : config.isHomeRedDot();
    }

    public boolean isHomeRedDotV2ForDay() {
        return config == null ? false : config.isHomeRedDotV2ForDay();
    }

    public boolean isHomeRedDotV2ForRefresh() {
        return config == null ? false : config.isHomeRedDotV2ForRefresh();
    }

    public int getHomeRedForDay() {
        return config == null ? -1 : config.getHomeRedForDay();
    }

    public int getHomeRedForRefresh() {
        return config == null ? -1 : config.getHomeRedForRefresh();
    }

    public boolean isAutoRefresh() {
        return config == null ? false : config.isAutoRefresh();
    }

    public boolean isAutoRefreshNewUser() {
        return config == null ? true : config.isAutoRefreshNewUser();
    }

    public boolean isAutoRefreshRemoveAd() {
        return config == null ? true : config.isAutoRefreshRemoveAd();
    }

    public int getAutoRefreshTimeInterval() {
        // Falls back to 3 rather than 0 when there is no config.
        return config == null ? 3 : config.getAutoRefreshTimeInterval();
    }

    public int getAutoPlayAfterLock() {
        return config == null ? 0 : config.getAutoPlayAfterLock();
    }

    public boolean isGifImageOn() {
        return config != null && config.getIsGifImageOn() == 1;
    }

    public boolean isCloseNotifyRestartApp() {
        return config != null && config.getIsCloseNotifyRestartApp() == 1;
    }

    public int getShowFloatWithRefresh() {
        return config == null ? 0 : config.getIsShowFloatWithRefresh();
    }

    public String getAppIcon() {
        // Returns the string "0" rather than null when there is no config.
        return config == null ? "0" : config.getAppIcon();
    }

    public boolean isInsideIncrementOn() {
        return config != null && config.getIsInsideIncrementOn() == 1;
    }

    public boolean isCleanMemorySplash() {
        return config != null && config.getIsCleanMemorySplash() == 1;
    }

    public boolean isFloatNotifyEnable() {
        return config != null && config.getIsFloatNotifyEnable() == 1;
    }

    public boolean is4gPreload() {
        // Both 4G flags default to true without a config, and otherwise need exactly 1.
        return config == null || config.getIs4gPreload() == 1;
    }

    public boolean is4gFake() {
        return config == null || config.getIs4gFake() == 1;
    }

    public boolean isSmallVideoDanmakuOpen() {
        return config == null ? false : config.isSmallVideoDanmakuOpen();
    }

    public boolean isSmallVideoDanmakuGuideOpen() {
        return config == null ? false : config.isSmallVideoDanmakuGuideOpen();
    }

    public int getCheckInRefreshNum() {
        return config == null ? -1 : config.getCheckInRefreshNum();
    }

    public boolean hasCheckInRefresh() {
        // True only for a positive count, so getCheckInRefreshNum's -1 fallback counts as having
        // none.
        return config != null && config.getCheckInRefreshNum() > 0;
    }

    public boolean isFakeCommentEnable() {
        return config != null && config.getIsFakeCommentEnable() == 1;
    }

    public boolean hasVideoDetailCache() {
        return config != null && config.getVideoDetailCacheSize() > 0;
    }

    public int getVideoDetailCacheSize() {
        return config == null ? 0 : config.getVideoDetailCacheSize();
    }

    public boolean isOldAppIconConfigOff() {
        // Off means the stored value is 0; a missing config also counts as off.
        return config == null || config.getIsUseOldAppIconConfig() == 0;
    }

    public int getAppIconChangePeriod() {
        return config == null ? 1 : config.getAppIconChangePeriod();
    }

    public FunctionBlackList.ChangeIcon getChangeIconList() {
        // Null when either the config or its function black list is missing, so callers must
        // handle null.
        return config == null || config.getFunctionBlackList() == null ? null : config.getFunctionBlackList().getChangeIconList();
    }

    public boolean isPushRedDotEnable() {
        return config != null && config.getIsPushRedDotEnable() == 1;
    }

    public boolean isReallyClosePush() {
        return config != null && config.getIsReallyClosePush() == 1;
    }

    public boolean isCategoryLabelOn() {
        return config != null && config.getIsCategoryLabelOn() == 1;
    }

    public boolean isOfflineVideoScanner() {
        return config != null && config.getIsOfflineVideoScanner() == 1;
    }

    public int getAppIconChangeLimit() {
        return config == null ? 1 : config.getAppIconChangeLimit();
    }

    public boolean isJuniorMode() {
        return config != null && config.getJuniorMode() == 1;
    }

    public boolean isLockScreenAnimOn() {
        // Defaults to true without a config; otherwise only 1 turns the animation on.
        return config == null || config.getIsLockScreenAnimOn() == 1;
    }

    public boolean isVideoFeedPreload() {
        return config != null && config.getIsVideoFeedPreload() == 1;
    }

    public int getScreenShot() {
        return config == null ? 0 : config.getScreenShot();
    }

    public boolean isUploadVideo() {
        return config == null ? false : config.isUploadVideo();
    }

    public boolean isShowLockScreenTip() {
        return config == null || config.getIsShowLockScreenTip() == 1;
    }

    public int getCpc4gDownload() {
        return config == null ? 0 : config.getCpc4gDownload();
    }

    public int getDialogShowDelayInterval() {
        return config == null ? 0 : config.getDialogShowDelayInterval();
    }

    public boolean isFloatWindowDefault() {
        return config != null && config.getIsFloatWindowDefault() == 1;
    }

    public boolean isOfflineVideo() {
        return config != null && config.getIsOfflineVideo() == 1;
    }

    public int getJuniorModeCheckEveryday() {
        return config == null ? 0 : config.getJuniorModeCheckEveryday();
    }

    public boolean isColdStartTestEnabled() {
        return config != null && config.getIsColdStartTest() == 1;
    }

    public boolean isNotificationDialogEnabled() {
        return config != null && config.getIsNotificationDialog() == 1;
    }
}
