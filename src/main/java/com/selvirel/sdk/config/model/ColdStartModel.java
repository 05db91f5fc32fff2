/*
 * Gson target for one JSON object that holds many independent configuration sections. Each section
 * has its own key and maps to its own model type, or to a plain string, int or list. Nothing here
 * is computed: each getter hands back the stored reference. So a key missing from the JSON leaves
 * its getter returning null, or 0 for the int field. Unlike most sibling models it does not
 * implement Serializable. Only the player and float sections have setters, so they are the only
 * parts a caller can replace after parsing.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.share.model.ShareGuestInfoBody;
import com.selvirel.sdk.share.model.ShareInviteBody;
import com.selvirel.sdk.share.model.ShareSceneBody;

import java.util.List;

public class ColdStartModel {

    @SerializedName("icon_config")
    private IconConfig iconConfig;

    /**
     * Two separate lists of the same element type. "unlike_video_list" and "unlike_video_detail"
     * are parsed independently, so one can be present while the other is null.
     */
    @SerializedName("unlike_video_list")
    private List<UnlikeConfigModel> unlikeConfigList;

    @SerializedName("unlike_video_detail")
    private List<UnlikeConfigModel> unlikeConfigDetail;

    @SerializedName("tips_config")
    private HobbyModel hobbyConfig;

    @SerializedName("float_config")
    private FloatConfigModel floatConfig;

    /**
     * Share settings: a list of ShareSceneBody under "share_config", plus the guest profile, icon
     * strings and the two app-id bodies declared below.
     */
    @SerializedName("share_config")
    private List<ShareSceneBody> shareConfig;

    @SerializedName("guest_nickname_avatar")
    private ShareGuestInfoBody shareGuestInfoBody;

    @SerializedName("share_beautiful_icons")
    private List<String> shareBeautifulIcons;

    @SerializedName("wx_app_id")
    private ShareAppIdBody wxAppId;

    @SerializedName("qq_app_id")
    private ShareAppIdBody qqAppId;

    @SerializedName("h5_url")
    private H5UrlBody h5Url;

    @SerializedName("act")
    private ActModel act;

    /**
     * The field type is AdConfigModel2, so the "ad_config" JSON is read against that class's
     * shape.
     */
    @SerializedName("ad_config")
    private AdConfigModel2 adConfig;

    @SerializedName("push_config")
    private PushConfig pushConfig;

    /**
     * Kept as one raw string; this class does no splitting or parsing of the tags.
     */
    @SerializedName("push_tags")
    private String pushTags;

    @SerializedName("player_config")
    private PlayerConfig mPlayerConfig;

    @SerializedName("player_hard_decode")
    private PlayerHardDecode mPlayerHardDecode;

    @SerializedName("internal_invite")
    private InternalConfig internalConfig;

    @SerializedName("home_red_config")
    private HomeRedConfig homeRedConfig;

    /**
     * Two A/B group strings come from different keys, "ab_group" and "ab_group1", and each getter
     * returns its own raw value.
     */
    @SerializedName("ab_group")
    private String abGroup;

    @SerializedName("ab_group1")
    private String abGroupAd;

    @SerializedName("invite_share_guide")
    private ShareInviteBody mShareInviteBody;

    /**
     * Stored as the raw JSON string; no date parsing is done here.
     */
    @SerializedName("register_time")
    private String registerTime;

    @SerializedName("top_tooltip")
    private TopToolTip mTopToolTip;

    @SerializedName("login_popup")
    private LoginPopup loginPopup;

    @SerializedName("ab_test_config")
    private AbTestConfig abTestConfig;

    @SerializedName("ad_float_layer")
    private AdFloatLayer mAdFloatLayer;

    /**
     * A missing "share_enable" key leaves this at 0. getmShareEnable returns the raw int and does
     * not map it to a boolean.
     */
    @SerializedName("share_enable")
    private int mShareEnable;

    public IconConfig getIconConfig() {
        return iconConfig;
    }

    public PlayerConfig getmPlayerConfig() {
        return mPlayerConfig;
    }

    /**
     * Replaces the parsed player section in place, so any code holding this same ColdStartModel
     * sees the new value.
     */
    public void setmPlayerConfig(PlayerConfig mPlayerConfig) {
        this.mPlayerConfig = mPlayerConfig;
    }

    public List<UnlikeConfigModel> getUnlikeConfigList() {
        return unlikeConfigList;
    }

    public List<UnlikeConfigModel> getUnlikeConfigDetail() {
        return unlikeConfigDetail;
    }

    public ActModel getAct() {
        return act;
    }

    public H5UrlBody getH5Url() {
        return h5Url;
    }

    public List<ShareSceneBody> getShareConfig() {
        return shareConfig;
    }

    public ShareGuestInfoBody getShareGuestInfoBody() {
        return shareGuestInfoBody;
    }

    public List<String> getShareBeautifulIcons() {
        return shareBeautifulIcons;
    }

    public ShareAppIdBody getWxAppId() {
        return wxAppId;
    }

    public ShareAppIdBody getQqAppId() {
        return qqAppId;
    }

    public AdConfigModel2 getAdConfig() {
        return adConfig;
    }

    public ShareInviteBody getmShareInviteBody() {
        return mShareInviteBody;
    }

    public String getAbGroup() {
        return abGroup;
    }

    public String getAbGroupAd() {
        return abGroupAd;
    }

    public PushConfig getPushConfig() {
        return pushConfig;
    }

    public String getPushTags() {
        return pushTags;
    }

    public TopToolTip getmTopToolTip() {
        return mTopToolTip;
    }

    public LoginPopup getLoginPopup() {
        return loginPopup;
    }

    public AbTestConfig getAbTestConfig() {
        return abTestConfig;
    }

    public PlayerHardDecode getmPlayerHardDecode() {
        return mPlayerHardDecode;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public AdFloatLayer getmAdFloatLayer() {
        return mAdFloatLayer;
    }

    public int getmShareEnable() {
        return mShareEnable;
    }

    public HobbyModel getHobbyConfig() {
        return hobbyConfig;
    }

    public FloatConfigModel getFloatConfig() {
        return floatConfig;
    }

    public void setFloatConfig(FloatConfigModel floatConfig) {
        this.floatConfig = floatConfig;
    }

    public InternalConfig getInternalConfig() {
        return internalConfig;
    }

    public HomeRedConfig getHomeRedConfig() {
        return homeRedConfig;
    }
}
