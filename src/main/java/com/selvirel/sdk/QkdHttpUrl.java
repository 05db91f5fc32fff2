/*
 * Catalogue of server request paths, grouped by nested class. Each value starts with "/" and has
 * no host, so a full address is formed by appending it to a base from HostConfig; for example, a
 * base with no trailing slash plus "/member/logout" gives exactly one separator. The groups hold
 * only strings, so the service a path goes to is decided by the code that joins it with a base.
 */
package com.selvirel.sdk;

/**
 * 真正的URL地址使用base url（HostConfig里配置）拼接出来
 */
public class QkdHttpUrl {


    /**
     * Paths grouped under Encrypt cover app start, ads, accounts and OAuth, video and album,
     * comments, reports, activities, payment, the relation chain, personal home pages, third-party
     * binding and captcha. Paths in one area share a prefix, such as /video/, /comment/,
     * /pay/order/ and /zfbauth/.
     */
    public static class Encrypt {

        /**
         * Upload of a video file; the other upload paths are in Sign.
         */
        public static final String UPLOAD_VIDEO = "/upload/video";

        //app 冷启动
        public static final String APP_COLD_START = "/app/coldStart";

        //app 热启动
        public static final String APP_START = "/app/start";

        //检查app版本
        public static final String APP_CHECK_VERSION = "/app/checkAppVersion";

        /**
         * Ad configuration and ad-end paths share the /app/ prefix with the start and
         * version-check paths above.
         */
        public static final String APP_AD_CONFIG = "/app/getAdConfig";
        public static final String APP_AD_END = "/app/getAdEnd";

        //文章分享
        public static final String ARTICLE_SHARE = "/api/v1/article_share";

        //用户：退出登陆
        public static final String MEMBER_LOGOUT = "/member/logout";

        //用户：修改用户信息
        public static final String MEMBER_MODIFY = "/member/modify";

        //授权：获取授权
        public static final String OAUTH2_AUTH = "/oauth2/auth";

        //授权：获取令牌
        public static final String OAUTH2_TOKEN = "/oauth2/token";

        //授权：获取用户信息
        public static final String USER_INFO = "/userinfo";

        //绑定yy账号
        public static final String YY_USER_BIND = "/yyapi/user/bind";

        //用户：获取游客信息token
        public static final String GUEST_INFO = "/member/getGuestInfo";

        //用户：获取用户信息token
        public static final String MEMBER_INFO = "/member/getMemberInfo";

        //视频：点赞
        public static final String VIDEO_ADD_THUMBS = "/video/addThumbs";

        //视频：取消点赞
        public static final String VIDEO_CANCEL_THUMBS = "/video/cancelThumbs";

        //视频：不感兴趣
        public static final String VIDEO_UNLIKE = "/video/unlike";

        //视频：收藏
        public static final String VIDEO_FAVORITE = "/video/favorite";

        //视频：取消收藏
        public static final String VIDEO_CANCEL_FAVORITE = "/video/cancelFavorite";

        //视频：获取收藏列表
        public static final String VIDEO_FAVORITE_LIST = "/video/getFavoriteList";

        //视频：获取频道列表
        public static final String VIDEO_CHANNEL_LIST = "/video/getChannelList";

        //视频：获取视频列表
        public static final String VIDEO_LIST = "/video/getList";

        //视频：根据关键字获取视频列表
        public static final String VIDEO_LABEL_LIST = "/video/getLabelList";

        //视频：获取视频详情
        public static final String VIDEO_DETAIL = "/video/detail";

        //视频：获取图集详情
        public static final String ALBUM_DETAIL = "/album/detail";

        //视频：记录视频播放次数
        public static final String VIDEO_VIEW = "/video/view";

        //视频：记录视频已读
        public static final String VIDEO_READ = "/video/read";

        /**
         * Report paths use the /report/ prefix; this one sets junior mode, and later entries under
         * the same prefix cover welfare channel activity, tip feedback, sharing, the app list and
         * shot.
         */
        public static final String REPORT_JUNIOR_MODE = "/report/setJuniorMode";
        //视频：根据当前观看的视频获取推荐视频列表
        public static final String VIDEO_RECOMMEND = "/video/getRecommend";
        //图集：根据当前观看的图集获取推荐视频列表
        public static final String ALBUM_RECOMMEND = "/album/getRecommend";
        //视频：MaskLayer 过滤记录
        public static final String MASK_LAYER_FILTER_LOG = "/masklayer/logFilterForMember";
        /**
         * Reports welfare channel activity; it sits among the video entries but uses the /report/
         * prefix.
         */
        public static final String WELFARE_CHANNEL_ACTIVE = "/report/welfareChannelActive";
        //视频：根据当前观看的视频获取小视频推荐视频列表
        public static final String VIDEO_SMALL_RECOMMEND = "/video/getSmallRecommend";
        //上报不感兴趣反馈
        public static final String REPORT_TIP = "/report/setTip";

        //评论：获取评论列表
        public static final String COMMENT_LIST = "/comment/getList";

        //评论：获取回复列表
        public static final String COMMENT_REPLY = "/comment/getReply";

        //评论：点赞/反对
        public static final String COMMENT_LIKE = "/comment/like";

        //评论：添加评论
        public static final String COMMENT_ADD = "/comment/add";

        //评论：添加评论
        public static final String COMMENT_FREE_ADD = "/comment/freeadd";

        //支付宝授权参数
        public static final String ZFB_AUTH_PARAMS = "/zfbauth/params";

        //上报分享信息
        public static final String REPORT_SHARE = "/report/share";

        //判断是否属于中奖范围
        public static final String RANDOM_ACT_CHECK = "/act/random/check";

        //开奖（中奖、领取红包）
        public static final String RANDOM_ACT_OPEN = "/act/random/open";

        //获取强制入口和提示信息
        public static final String HEART = "/heart/getHeart";

        //上报应用列表
        public static final String REPORT_APP_LIST = "/report/applist";

        /**
         * Another /report/ path, placed next to the app-list report.
         */
        public static final String REPORT_SHOT = "/report/shot";


        /**
         * The popup paths for general content and for quitting share the /popup/ prefix.
         */
        public static final String POPUP = "/popup/get";
        public static final String POPUP_QUIT = "/popup/getQuit";

        //签到首页
        public static final String CHECKIN_INDEX = "/act/checkin/index";

        //领取签到红包
        public static final String CHECKIN_CHECK = "/act/checkin/check";

        // 获取历史记录
        public static final String HISTORY_LIST = "/history/list";

        // 删除历史记录
        public static final String HISTORY_CLEAR = "/history/clear";

        //视频：举报
        public static final String ALLEGE_ADD = "/allege/add";

        // 领取收徒红包接口
        public static final String PUSH_RED_PACKET_OPEN = "/act/pushredpacket/open";

        // 创建微信支付接口
        public static final String PAY_WX_CREATE = "/pay/order/wxcreate";

        // 创建阿里支付订单接口
        public static final String PAY_ALI_CREATE = "/pay/order/alicreate";

        // 阿里充值获取凯子币结果同步
        public static final String PAY_ALI_NOTIFY_SYNC = "/pay/order/alinotifysyn";

        // 微信订单查询
        public static final String PAY_WX_QUERY = "/pay/order/wxquery";

        //支付渠道和凯子币充值配置
        public static final String PAY_CHANNELS = "/pay/config/channels";

        //订单列表
        public static final String PAY_ORDER_LIST = "/pay/order/list";

        //关系链:注册
        public static final String RELATION_REGISTER_OPEN = "/v1/relationRegister/open";

        //关系链:绑定别名
        public static final String RELATION_ALIAS_BIND = "/v1/relationAlias/bind";

        // 关系链:重置标签
        public static final String RELATION_TAG_RESET = "/v1/relationTag/reset";

        //个人主页-我的
        public static final String HOME_INFO = "/home/info";

        //个人主页-我的关注
        public static final String HOME_FOLLOW = "/home/follow";

        // 个人主页-TA的视频列表
        public static final String HOME_VIDEO = "/home/video";

        // 声音识别令牌
        public static final String VOICE_TOKEN = "/voice/getToken";
        // 支付宝登录绑定
        public static final String ZFB_AUTH_BIND = "/zfbauth/bind";

        // 支付宝解绑
        public static final String ZFB_AUTH_UNBIND = "/zfbauth/unBind";

        // 支付宝切换绑定
        public static final String ZFB_AUTH_CHANGE_BIND = "/zfbauth/changeBind";

        // 获取微信accessToken
        public static final String WECHAT_ACCESS_TOKEN = "/sns/oauth2/access_token";

        // 获取微信用户信息
        public static final String WECHAT_USER_INFO = "/sns/userinfo";

        // 微信解绑
        public static final String MEMBER_UNBIND_WX = "/member/unbindWx";

        // 微信绑定
        public static final String MEMBER_BIND_WX = "/member/bindWx";

        /**
         * Binds a phone number to the current member; it uses /memberoauth/ rather than the
         * /member/ prefix of the nearby bind paths.
         */
        public static final String MEMBER_BIND_TEL = "/memberoauth/bindTelByMember";

        // 获取sms验证码
        public static final String SMS_CAPTCHA = "/captcha/getSmsCaptcha";

        //获取img验证码
        public static final String IMG_CAPTCHA = "/captcha/getImgCaptcha";

        //手机号登录
        public static final String MEMBER_STRICT_LOGIN = "/member/strictLogin";
    }


    /**
     * A second group, holding four paths for uploads and speech recognition, kept apart from
     * Encrypt.
     */
    public static class Sign {

        /**
         * Generic file upload; it shares the /upload/ prefix with the avatar and voice uploads
         * here and with UPLOAD_VIDEO in Encrypt.
         */
        public static final String UPLOAD_FILE_PATH = "/upload/uploadFile";
        public static final String AVATAR_PATH = "/upload/avatar";
        public static final String VOICE_PATH = "/upload/voice";
        /**
         * Speech recognition stream path, the only versioned entry in this group.
         */
        public static final String ASR_PATH = "/stream/v1/asr";
    }

    /**
     * Holds a path that belongs to neither of the two groups above; it has one entry.
     */
    public static class Other {
        /**
         * The one path here is a single segment with an underscore rather than several
         * slash-separated segments.
         */
        public static final String HUOHUO_REPORT="/huohuo_report";
    }
}
