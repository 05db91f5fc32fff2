/*
 * Holds the switches for server-driven experiments, read from JSON by Gson and Serializable so it
 * can be passed around whole. Most settings are int codes whose initializers act as defaults when
 * a key is missing. Some accessors return the raw code, while others turn it into a boolean by
 * comparing with 1, checking for a positive value, or checking membership in a small set.
 * getInsertRelatedVideo and getCommentStyle derive their results: the first prefers a version-2
 * field over version 1, and the second narrows the stored value to 0, 1 or 2. The setters
 * overwrite fields directly with no checks.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AbTestConfig implements Serializable {

    public static final int ICON_ONLY = 0;
    public static final int TEXT_ONLY = 1;
    public static final int ICON_AND_TEXT = 2;

    /**
     * These codes are the values of hideLayout, matching its inline comment. Code 3 combines code
     * 1 (tab) and code 2 (gap).
     */
    public static final int HIDE_LAYOUT_NO_HIDE = 0;
    public static final int HIDE_LAYOUT_TAB_ONLY = 1;
    public static final int HIDE_LAYOUT_GAP_ONLY = 2;
    public static final int HIDE_LAYOUT_TAB_AND_GAP = 3;

    /**
     * 0:不展示
     * 1:展示为 小视频未读激励推送数
     */

    public static final int SMALL_VIDEO_RED_DOT_1 = 1;

    /**
     * The default of 1 means a config without "feed_only_wechat" still makes isFeedOnlyWechat
     * return true.
     */
    @SerializedName("feed_only_wechat")
    private int feedOnlyWechat = 1;

    @SerializedName("continue_play")
    private int continuePlay;

    /**
     * The three auto-play fields have package access rather than private access. Each defaults to
     * 0 when its key is absent, and getters expose the raw codes.
     */
    @SerializedName("auto_play")
    int videoAutoPlay = 0;

    @SerializedName("auto_play_v2")
    int videoAutoPlayV2 = 0;

    @SerializedName("auto_play_after_lock")
    int autoPlayAfterLock = 0;

    /**
     * Neither insert field is read on its own. getInsertRelatedVideo, isInsertUsable and
     * isInsertV2Type combine the two, and -1 marks a field as off.
     */
    @SerializedName("insert_related_video")
    private int insertRelatedVideo = -1; // -1:不启用插入相关视频 0:type1 1:type2 2:type3

    @SerializedName("insert_related_video_v2")
    private int insertRelatedVideoV2 = -1; // -1:不启用插入相关视频 0:type1 1:type2 2:type3

    @SerializedName("small_auto_play")
    private int smallAutoPlay = 0;

    /**
     * The default is 1, unlike most limits here, which default to 0.
     */
    @SerializedName("small_auto_play_limit")
    private int smallAutoPlayLimit = 1;

    @SerializedName("lock_screen_feed")
    private int lockScreenFeed = 0;

    @SerializedName("hide_layout")
    private int hideLayout = 0; // 0不隐藏，1隐藏子tab的布局(标题栏和按钮)，2隐藏子tab下方的视窗布局 3隐藏二者兼具

    @SerializedName("is_gif_image_on")
    private int isGifImageOn;

    @SerializedName("feed_refresh_cache")
    private int feedRefreshCache;

    @SerializedName("small_video_red_dot")          //小视频Tab红点 0:不展示 1:展示为 小视频未读激励推送数
    private int smallVideoRedDot;

    @SerializedName("live_guide")
    private int liveGuideValid;                     //默认： 0 ，不需要引导

    @SerializedName("live_red_dot_time_interval")   //直播红点间隔,数据为分钟
    private int liveRedDotTimeInterval;

    @SerializedName("is_speech_v2")                 //语音搜索 0 关闭  1 开启
    private int isSpeechV2 = 0;

    /**
     * This stays null when "lock_screen_time" is absent, and getLockScreenConfig returns it
     * unchanged, so callers must check for null.
     */
    @SerializedName("lock_screen_time")             //锁屏时长统计配置
    private LockScreenConfig lockScreenConfig;

    @SerializedName("is_tracker_use_cache")
    private int isTrackerUseCache;

    @SerializedName("is_continue_skip_share")
    private int isContinueSkipShare = 1;

    /**
     * The JSON key is "user_tips", but the value is stored as a raw string under this name.
     * HOBBY_SEX and HOBBY_PERFER further down name string keys that relate to it.
     */
    @SerializedName("user_tips")
    private String hobbyConfig;

    @SerializedName("app_maintenance_mode")      //应用维护模式开关
    private int appMaintenanceMode = 0;

    /**
     * The field starts as an empty string, so it is only null if the JSON gives an explicit null.
     */
    @SerializedName("continue_permissions")   //继续按钮权限控制
    private String continuePermissions = "";

    @SerializedName("feed_comment_style")
    private int feedCommentStyle;

    @SerializedName("is_float_window_tip")
    private int isFloatWindowTip = 0;        //悬浮窗 0:不要 1:有 2:只首页有 3:视频页可以有

    @SerializedName("is_lock_alert_on")
    private int isLockAlertOn = 0;         // 0,不弹窗 1,旧样式 2,新样式

    @SerializedName("home_red_dot")
    private int homeRedDot = 0;

    /**
     * isHomeRedDotV2ForDay and isHomeRedDotV2ForRefresh treat codes 1 and 2 alike. The getters
     * keep the difference for callers that need it.
     */
    @SerializedName("home_red_day")
    private int homeRedForDay = 0;    // 0，不开启 1，登录 2，所有

    @SerializedName("home_red_fresh")
    private int homeRedForRefresh = 0; // 0，不开启 1，登录 2，所有

    /**
     * Both auto-refresh codes default to 0, which makes isAutoRefreshNewUser and
     * isAutoRefreshRemoveAd return true when the keys are missing.
     */
    @SerializedName("auto_refresh_type")
    private int autoRefreshType = 0;

    @SerializedName("auto_refresh_ad")
    private int autoRefreshAd = 0;

    /**
     * This single int acts as both switch and interval. getAutoRefreshTimeInterval returns it, and
     * isAutoRefresh is true for any positive value.
     */
    @SerializedName("auto_refresh")
    private int autoRefresh;

    @SerializedName("is_show_float_with_refresh")
    private int isShowFloatWithRefresh = 0;

    /**
     * This is a string, not an int like its neighbours, and it defaults to "0".
     */
    @SerializedName("app_icon")
    private String appIcon = "0";

    @SerializedName("is_close_notify_restart_app")
    private int isCloseNotifyRestartApp;

    @SerializedName("is_use_old_app_icon_config")
    private int isUseOldAppIconConfig = 0;

    @SerializedName("app_icon_change_period")
    private int appIconChangePeriod = 1;

    @SerializedName("app_icon_change_limit")
    private int appIconChangeLimit = 1;

    @SerializedName("is_inside_increment_on")
    private int isInsideIncrementOn = 0;

    @SerializedName("is_clean_memory_splash")
    private int isCleanMemorySplash = 0;

    @SerializedName("is_float_notify_enable")
    private int isFloatNotifyEnable = 0;

    @SerializedName("is_4g_preload")
    private int is4gPreload = 1;

    @SerializedName("is_4g_fake")
    private int is4gFake = 1;

    @SerializedName("small_video_danmaku_v2")
    private int smallVideoDanmakuV2 = 0;

    @SerializedName("small_video_danmaku_guide")
    private int smallVideoDanmakuGuide = 0;

    /**
     * This stays null when "function_blacklist" is absent.
     */
    @SerializedName("function_blacklist")
    private FunctionBlackList functionBlackList;

    /**
     * The default is -1 rather than 0, so a caller can tell a missing key apart from a server
     * value of 0.
     */
    @SerializedName("checkin_refresh_num")
    private int checkInRefreshNum = -1;

    @SerializedName("is_fake_comment_enable")
    private int isFakeCommentEnable = 0;

    @SerializedName("video_detail_cache_size")
    private int videoDetailCacheSize = 0;

    @SerializedName("is_push_red_dot_enable")
    private int isPushRedDotEnable = 0;

    @SerializedName("is_really_close_push")
    private int isReallyClosePush = 0;

    @SerializedName("is_category_label_on")
    private int isCategoryLabelOn = 0;

    @SerializedName("is_offline_video_scanner")
    private int isOfflineVideoScanner = 0; //扫描频道和小视频是否不缓存

    @SerializedName("junior_mode")
    private int juniorMode = 0;

    @SerializedName("junior_mode_check_everyday")
    private int juniorModeCheckEveryday = 0;

    @SerializedName("is_lock_screen_anim_on")
    private int isLockScreenAnimOn = 1; //锁屏页面的动画效果

    @SerializedName("is_show_lock_screen_tip")
    private int isShowLockScreenTip = 1; //显示锁屏或通知栏通知

    @SerializedName("is_video_feed_preload")
    private int isVideoFeedPreload = 0; //是否预加载视频

    @SerializedName("screen_shot")
    private int screenShot = 0; // 快捷截图入口

    @SerializedName("upload_video")
    private int uploadVideo = 0; // 投稿功能

    @SerializedName("cpc_4g_download")
    private int cpc4gDownload = 0; // 4g下载cpc开屏广告

    @SerializedName("dialog_show_delay_interval")
    private int dialogShowDelayInterval = 0; // 监听锁屏后弹窗延时多少分钟

    @SerializedName("is_float_window_default")
    private int isFloatWindowDefault = 0; // 首页中初始化显示悬浮窗

    @SerializedName("is_offline_video")
    private int isOfflineVideo = 0; // 启动应用后是否赠送离线视频任务

    public int getIsGifImageOn() {
        return isGifImageOn;
    }

    public int getIsTrackerUseCache() {
        return isTrackerUseCache;
    }

    public int getHideLayout() {
        return hideLayout;
    }

    public void setHideLayout(int hideLayout) {
        this.hideLayout = hideLayout;
    }

    public int getFeedOnlyWechat() {
        return feedOnlyWechat;
    }

    public void setFeedOnlyWechat(int feedOnlyWechat) {
        this.feedOnlyWechat = feedOnlyWechat;
    }

    public boolean isFeedOnlyWechat() {
        return feedOnlyWechat == 1;
    }

    public int getContinuePlay() {
        return continuePlay;
    }

    public void setContinuePlay(int continuePlay) {
        this.continuePlay = continuePlay;
    }

    public boolean isFeedContinuePlay() {
        return continuePlay == 1;
    }

    public int getFeedRefreshCache() {
        return feedRefreshCache;
    }

    public void setFeedRefreshCache(int feedRefreshCache) {
        this.feedRefreshCache = feedRefreshCache;
    }

    public int getSmallVideoRedDot() {
        return smallVideoRedDot;
    }

    public boolean liveGuideValid() {
        return liveGuideValid == 1;
    }

    public int getLiveRedDotTimeInterval() {
        return liveRedDotTimeInterval;
    }

    public int getVideoAutoPlay() {
        return videoAutoPlay;
    }

    public void setVideoAutoPlay(int videoAutoPlay) {
        this.videoAutoPlay = videoAutoPlay;
    }

    public int getLockScreenFeed() {
        return lockScreenFeed;
    }

    public void setLockScreenFeed(int lockScreenFeed) {
        this.lockScreenFeed = lockScreenFeed;
    }

    /**
     * Only 1 and 2 pass through unchanged. Anything else becomes 0, so a stored 5 or -1 reads as
     * style 0.
     */
    public int getCommentStyle() {
        switch (feedCommentStyle) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * The version-2 value wins whenever it is 0 or more. For example, v2 = 0 and v1 = 2 gives 0,
     * while v2 = -1 and v1 = 2 gives 2. When both are -1, the result is -1.
     */
    public int getInsertRelatedVideo() {
        if (insertRelatedVideoV2 >= 0) {
            return insertRelatedVideoV2;
        } else {
            return insertRelatedVideo;
        }
    }

    /**
     * This is true if either field is 0 or more. It is false only when both are negative, which is
     * the default for both.
     */
    public boolean isInsertUsable() {
        return insertRelatedVideoV2 >= 0 || insertRelatedVideo >= 0;
    }

    /**
     * This tells the caller which field getInsertRelatedVideo has read. The test is the same one
     * that method uses.
     */
    public boolean isInsertV2Type() {
        return insertRelatedVideoV2 >= 0;
    }

    public int getVideoAutoPlayV2() {
        return videoAutoPlayV2;
    }

    public void setVideoAutoPlayV2(int videoAutoPlayV2) {
        this.videoAutoPlayV2 = videoAutoPlayV2;
    }

    public int getSmallAutoPlay() {
        return smallAutoPlay;
    }

    public void setSmallAutoPlay(int smallAutoPlay) {
        this.smallAutoPlay = smallAutoPlay;
    }

    public String getHobbyConfig() {
        return hobbyConfig;
    }

    public int getIsSpeechV2() {
        return isSpeechV2;
    }

    public LockScreenConfig getLockScreenConfig() {
        return lockScreenConfig;
    }

    public boolean isContinueSkipShare() {
        return isContinueSkipShare == 1;
    }

    public int getSmallAutoPlayLimit() {
        return smallAutoPlayLimit;
    }

    public static final String HOBBY_SEX = "sex";
    public static final String HOBBY_PERFER = "perfer";

    public int getAppMaintenanceMode() {
        return appMaintenanceMode;
    }

    public String getContinuePermissions() {
        return continuePermissions;
    }

    public void setContinuePermissions(String continuePermissions) {
        this.continuePermissions = continuePermissions;
    }

    public int getIsFloatWindowTip() {
        return isFloatWindowTip;
    }

    public void setIsFloatWindowTip(int isFloatWindowTip) {
        this.isFloatWindowTip = isFloatWindowTip;
    }

    /**
     * Any positive code shows the window, while isShowFloatWindowTip accepts only 1. For example,
     * code 2 shows the window but gives false for the tip.
     */
    public boolean isShowFloatWindow() {
        return isFloatWindowTip > 0;
    }

    public boolean isShowFloatWindowTip() {
        return isFloatWindowTip == 1;
    }

    public int getIsLockAlertOn() {
        return isLockAlertOn;
    }

    public boolean isHomeRedDot() {
        return homeRedDot == 1;
    }

    /**
     * Codes 1 and 2 both give true. Code 0 and any other value give false.
     */
    public boolean isHomeRedDotV2ForDay() {
        return homeRedForDay == 1 || homeRedForDay == 2;
    }

    public boolean isHomeRedDotV2ForRefresh() {
        return homeRedForRefresh == 1 || homeRedForRefresh == 2;
    }

    public int getHomeRedForDay() {
        return homeRedForDay;
    }

    public int getHomeRedForRefresh() {
        return homeRedForRefresh;
    }

    /**
     * This returns the raw autoRefresh field. When isAutoRefresh is false, the value is 0 or
     * negative.
     */
    public int getAutoRefreshTimeInterval() {
        return autoRefresh;
    }

    public boolean isAutoRefresh() {
        return autoRefresh > 0;
    }

    public int getAutoPlayAfterLock() {
        return autoPlayAfterLock;
    }

    public int getIsCloseNotifyRestartApp() {
        return isCloseNotifyRestartApp;
    }

    public int getIsShowFloatWithRefresh() {
        return isShowFloatWithRefresh;
    }

    public void setIsShowFloatWithRefresh(int isShowFloatWithRefresh) {
        this.isShowFloatWithRefresh = isShowFloatWithRefresh;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public int getIsInsideIncrementOn() {
        return isInsideIncrementOn;
    }

    public void setIsInsideIncrementOn(int isInsideIncrementOn) {
        this.isInsideIncrementOn = isInsideIncrementOn;
    }

    public int getIsCleanMemorySplash() {
        return isCleanMemorySplash;
    }

    public void setIsCleanMemorySplash(int isCleanMemorySplash) {
        this.isCleanMemorySplash = isCleanMemorySplash;
    }

    public int getIsFloatNotifyEnable() {
        return isFloatNotifyEnable;
    }

    public int getIs4gPreload() {
        return is4gPreload;
    }

    public int getIs4gFake() {
        return is4gFake;
    }

    /**
     * Only 1 switches danmaku or its guide on. The default of 0 and any other value read as off.
     */
    public boolean isSmallVideoDanmakuOpen() {
        return smallVideoDanmakuV2 == 1;
    }

    public boolean isSmallVideoDanmakuGuideOpen() {
        return smallVideoDanmakuGuide == 1;
    }

    public int getCheckInRefreshNum() {
        return checkInRefreshNum;
    }

    public int getIsFakeCommentEnable() {
        return isFakeCommentEnable;
    }

    public int getVideoDetailCacheSize() {
        return videoDetailCacheSize;
    }

    public int getIsUseOldAppIconConfig() {
        return isUseOldAppIconConfig;
    }

    public int getAppIconChangePeriod() {
        return appIconChangePeriod;
    }

    public FunctionBlackList getFunctionBlackList() {
        return functionBlackList;
    }

    public int getIsPushRedDotEnable() {
        return isPushRedDotEnable;
    }

    public int getIsReallyClosePush() {
        return isReallyClosePush;
    }

    public int getIsCategoryLabelOn() {
        return isCategoryLabelOn;
    }

    public int getIsOfflineVideoScanner() {
        return isOfflineVideoScanner;
    }

    public void setIsOfflineVideoScanner(int isOfflineVideoScanner) {
        this.isOfflineVideoScanner = isOfflineVideoScanner;
    }

    public int getAppIconChangeLimit() {
        return appIconChangeLimit;
    }

    public int getJuniorMode() {
        return juniorMode;
    }

    public int getIsLockScreenAnimOn() {
        return isLockScreenAnimOn;
    }

    /**
     * This is true for type 0, including the default when the key is absent. Any other type gives
     * false.
     */
    public boolean isAutoRefreshNewUser() {
        return autoRefreshType == 0;
    }

    /**
     * Like the method above, this is true when the code is 0, so a missing "auto_refresh_ad" key
     * means true.
     */
    public boolean isAutoRefreshRemoveAd() {
        return autoRefreshAd == 0;
    }

    public int getIsVideoFeedPreload() {
        return isVideoFeedPreload;
    }

    public void setIsVideoFeedPreload(int isVideoFeedPreload) {
        this.isVideoFeedPreload = isVideoFeedPreload;
    }

    public int getScreenShot() {
        return screenShot;
    }

    /**
     * Only 1 enables upload. 0 and other codes return false.
     */
    public boolean isUploadVideo() {
        return uploadVideo == 1;
    }

    public int getIsShowLockScreenTip() {
        return isShowLockScreenTip;
    }

    public int getCpc4gDownload() {
        return cpc4gDownload;
    }

    public int getDialogShowDelayInterval() {
        return dialogShowDelayInterval;
    }

    public int getIsFloatWindowDefault() {
        return isFloatWindowDefault;
    }

    public void setIsFloatWindowDefault(int isFloatWindowDefault) {
        this.isFloatWindowDefault = isFloatWindowDefault;
    }

    public int getIsOfflineVideo() {
        return isOfflineVideo;
    }

    public void setIsOfflineVideo(int isOfflineVideo) {
        this.isOfflineVideo = isOfflineVideo;
    }

    public int getJuniorModeCheckEveryday() {
        return juniorModeCheckEveryday;
    }

    public void setJuniorModeCheckEveryday(int juniorModeCheckEveryday) {
        this.juniorModeCheckEveryday = juniorModeCheckEveryday;
    }

    /**
     * These fields are declared after the methods, but Gson maps them in the same way as the
     * others.
     */
    @SerializedName("is_cold_start_test")
    private int isColdStartTest = 0; // 冷启动实验组

    @SerializedName("is_notification_dialog")
    private int isNotificationDialog = 0; // 启动时弹通知权限弹窗

    public int getIsColdStartTest() {
        return isColdStartTest;
    }

    public int getIsNotificationDialog() {
        return isNotificationDialog;
    }
}
