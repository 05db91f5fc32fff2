/*
 * Defines the string keys that other code uses to name its settings, flags, counters, timestamps
 * and cached configs, as public static final String constants with no logic. The string value, not
 * the field name, identifies an entry, so a field can be renamed freely, while changing a value
 * makes anything saved under the old string unreachable through this key. Most values carry the
 * key_ prefix; two do not.
 */
package com.selvirel.sdk.config;

/**
 * Declares only constants and no constructor, so callers read the fields statically and never need
 * an instance.
 */
public class BaseSPKey {

    public static final String internalPopup = "key_internal_popup";
    // 推送配置
    public static final String pushConfig = "key_push_config";
    //消息推送次数
    public static final String pushLimit = "key_push_limit";
    public static final String smallAutoPlayLimit = "key_small_auto_play_limit";
    public static final String lockScreenLimit = "key_lock_screen_limit";
    public static final String pushTags = "key_push_tags";
    public static final String dislikeConfigList = "key_dislike_config_list";
    public static final String dislikeConfigDetail = "key_dislike_config_detail";
    public static final String configH5Url = "key_config_h5_url";
    public static final String configShareInviteImg = "key_config_share_invite_img";
    public static final String versionIgnoreGray = "key_version_ignore_gray";
    public static final String versionIgnoreOperate = "key_version_ignore_operate";
    public static final String versionUserClicked = "key_version_user_clicked";
    public static final String isFirstStart = "key_is_first_start";
    public static final String dialogMarkTime = "key_dialog_mark_time";
    public static final String lastOpenTime = "key_last_open_time";
    public static final String abGroup = "key_ab_group";
    public static final String abGroupAd = "key_ab_group_ad";
    public static final String memberInfo = "key_member_info";
    // 用于标记注册时间
    public static final String registerTime = "key_register_time";
    public static final String floatConfig = "key_float_config";
    public static final String floatWindowTipClean = "key_float_window_tip_clean";
    public static final String floatWindowTipVideo = "key_float_window_tip_video";
    public static final String floatWindowBallPoint = "key_float_window_ball_point";
    public static final String floatWindowCenterTipClick = "key_float_window_center_tip_click";
    public static final String coldStartDataVersion = "key_cold_start_data_version";
    //分享新闻类型
    public static final String shareNewsWay = "key_share_news_way";
    //小视频引导
    public static final String introSmallGuideShowed = "key_intro_small_guide_showed";
    //深夜频道引导
    public static final String introMainChannelDeepNight = "key_intro_main_channel_deep_night";
    //主界面小红点
    public static final String introMainRedDot = "key_intro_main_red_dot";
    /**
     * Differs from the key above only in its last word, red_day against red_dot, so the two are
     * easy to confuse but never share an entry.
     */
    public static final String introMainRedDay = "key_intro_main_red_day";
    //频道刷新小红点
    public static final String introMainRedRefresh = "key_intro_main_red_refresh";
    //发表预设评论引导
    public static final String sendPresupposeCommentGuide = "key_send_presuppose_comment_guide";
    //视频我的页面下载
    public static final String introOfflineVideoMe = "key_intro_offline_video_me";
    //离线下载小红点
    public static final String introOfflineVideoRedDot = "key_intro_offline_video_red_dot";
    public static final String introVideoListRecommend = "key_intro_video_list_recommend";
    //获取视频列表总数(当天)
    public static final String videoGetListSizeCurday = "key_video_get_list_size_curday";
    public static final String videoDate = "key_video_date";
    public static final String videoAutoRefresh = "key_video_auto_refresh";
    /**
     * The value spells the platform word as platfrom, unlike the field name; because lookups go by
     * the value, it must stay exactly as written for entries saved under it to be found.
     */
    public static final String payPlatform = "key_pay_platfrom";
    //是否已同步历史
    public static final String hasSyncHistory = "key_has_sync_history";
    //是否禁用更换图标
    public static final String isChangeIconDisable = "key_is_change_icon_disable";
    //是否点过推送设置
    public static final String hasClickPushSetting = "key_has_click_push_setting";
    public static final String hasShowAdolescentModel = "key_has_show_adolescent_model";
    public static final String isAdolescentModelOn = "key_is_adolescent_model_on";
    public static final String adolescentModelPassword = "key_adolescent_model_password";
    public static final String appUseTime = "key_app_use_time";
    /**
     * The value's spelling, checkou_peroid, differs from the field name and, as with every key
     * here, must be kept exactly to reach existing entries.
     */
    public static final String adolescentModelCheckoutPeriod = "key_adolescent_model_checkou_peroid";
    /**
     * Compare wxAppId below: key_wx_appid and key_wx_app_id differ by one underscore, so they are
     * two independent entries, and a value written under one is not seen through the other.
     */
    public static final String wxAppIdAlt = "key_wx_appid";
    public static final String isAutoStartHad = "key_is_auto_start_had";
    public static final String speechPlayList = "key_speech_play_list";
    //悬浮窗播放记录
    public static final String floatWindowVideoIndex = "key_float_window_video_index";
    public static final String liveConfig = "key_live_config";
    //奔溃次数
    public static final String crashCount = "key_crash_count";
    public static final String safeModeCrashCount = "key_safe_mode_crash_count";
    /**
     * Unlike the crash counters just above, this value has no key_ prefix and spells extar; adding
     * the prefix or respelling it would produce a different key.
     */
    public static final String extraRestartCrashCount = "extar_restart_crash_count";

    public static final String videoPlayNoWifiNext = "key_video_play_no_wifi_next";
    /**
     * Distinct from noWifiNoticeAlways further down, whose value lacks the video_play part, so the
     * two are separate entries.
     */
    public static final String videoPlayNoWifiNoticeAlways = "key_video_play_no_wifi_notice_always";
    //是否判断过权限
    public static final String isCheckPermission = "key_is_check_permission";
    //是否是测试设备
    public static final String isTestDevice = "key_is_test_device";
    /**
     * Like payPlatform, its value spells platfrom; keep it exactly as written.
     */
    public static final String configSharePlatform = "key_config_share_platfrom";
    public static final String configShareGuest = "key_config_share_guest";
    /**
     * Not the same entry as abTestConfig further down, because this value carries an extra config_
     * segment.
     */
    public static final String configAbTestConfig = "key_config_ab_test_config";
    public static final String configShareBeautifulIcons = "key_config_share_beautiful_icons";

    public static final String introVideoList = "key_intro_video_list";
    public static final String introPersonBanner = "key_intro_person_banner";
    public static final String introPersonTask = "key_intro_person_task";
    public static final String introMainChannelAlbum = "key_intro_main_channel_album";
    public static final String introMainPersonTab = "key_intro_main_person_tab";
    public static final String introSmallVideoScroll = "key_intro_small_video_scroll";
    public static final String introNovelAddBookShelf = "key_intro_novel_add_book_shelf";
    public static final String introNovelAddBookShelfCount = "key_intro_novel_add_book_shelf_count";
    //直播
    public static final String introLiveGuideShowed = "key_intro_live_guide_showed";
    public static final String introLiveRedDotShowHour = "key_intro_live_red_dot_show_hour";
    public static final String introSmallRedDotShowed = "key_intro_small_red_dot_showed";

    public static final String wxShareInfoList = "key_wx_share_info_list";
    public static final String shareConfig = "key_share_config";
    public static final String wxAppId = "key_wx_app_id";
    /**
     * Login and pay each have their own key, separate from wxAppId, so each can hold a different
     * app id.
     */
    public static final String loginWxAppId = "key_login_wx_app_id";
    public static final String wxPayAppId = "key_wx_pay_app_id";
    public static final String wxOpenId = "key_wx_openid";
    public static final String wxSex = "key_wx_sex";
    public static final String wxUnionId = "key_wx_unionid";
    public static final String wxAccessToken = "key_wx_access_token";

    /**
     * The value is spelled telphone, not telephone; lookups must use it as written.
     */
    public static final String telephone = "key_telphone";
    /**
     * Like extraRestartCrashCount, this value has no key_ prefix, so anything that filters entries
     * by that prefix would not include it.
     */
    public static final String shuMengId = "shu_meng_id";
    //非Wifi是否一直提示
    public static final String noWifiNoticeAlways = "key_no_wifi_notice_always";
    public static final String appBackTimestamp = "key_app_back_timestamp";
    public static final String appBackVideoRecomTimestamp = "key_app_back_video_recom_timestamp";
    public static final String appBackVideoRecomIndex = "key_app_back_video_recom_index";

    public static final String isUseTrackerCache = "key_is_use_tracker_cache";

    public static final String iconConfig = "key_icon_config";
    public static final String shareEnableConfig = "key_share_enable_config";
    public static final String abTestConfig = "key_ab_test_config";

    public static final String cacheVideoListContent = "key_cache_video_list_content";

    public static final String playerHardDecode = "key_player_hard_decode";
    //顶部引导展示时间
    public static final String topToolTipShowDate = "key_top_tool_tip_show_date";

    /**
     * Stored apart from topToolTip and the show date above, so these are three separate entries.
     */
    public static final String topToolTipDismissId = "key_top_tool_tip_dismiss_id";
    public static final String topToolTip = "key_top_tool_tip";

    public static final String loginPopup = "key_login_popup";

}
