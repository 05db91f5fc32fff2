package com.selvirel.video.qkdbase.model;

import android.text.TextUtils;

import com.selvirel.cache.util.JsonUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.config.AbTestManager;

/**
 * The launcher icon state, kept as JSON in the preferences: the icon in use (localIcon), the one
 * the server asks for (the A/B "app_icon"), when it last changed and how often.
 */
public class IconConfigModel {
    /**
     * Icon ids that have a launcher alias: "0" is JumpActivity, n is JumpActivity_n.
     */
    private static final String[] ICON_IDS = {"0", "1", "2"};
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private String localIcon = "0";
    private long lastChangeIconTimeStamp;
    private int usedAmount;

    public static IconConfigModel getModelFromSp(String key) {
        IconConfigModel model = null;
        try {
            model = JsonUtil.fromJson(SpUtil.getString(key, ""), IconConfigModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model == null ? new IconConfigModel() : model;
    }

    public static boolean isIconIdLegal(String id) {
        for (String legal : ICON_IDS) {
            if (TextUtils.equals(legal, id)) {
                return true;
            }
        }
        return false;
    }

    public void saveModelToSp(String key) {
        SpUtil.put(key, JsonUtil.toJson(this));
    }

    public String getLocalIcon() {
        return localIcon;
    }

    public void setLocalIcon(String localIcon) {
        this.localIcon = localIcon;
    }

    public String getServerIcon() {
        return AbTestManager.getInstance().getAppIcon();
    }

    public void setLastChangeIconTimeStamp(long lastChangeIconTimeStamp) {
        this.lastChangeIconTimeStamp = lastChangeIconTimeStamp;
    }

    public void increaseUsedAmount() {
        usedAmount++;
    }

    public boolean isChangeAmountExceedLimit() {
        return usedAmount >= AbTestManager.getInstance().getAppIconChangeLimit();
    }

    /**
     * True once the icon has been in use for the A/B change period (in days).
     */
    public boolean isIconOverdue() {
        return System.currentTimeMillis() - lastChangeIconTimeStamp
                >= AbTestManager.getInstance().getAppIconChangePeriod() * DAY_MS;
    }

    /**
     * The icon after the one in use, in id order, the first after the last.
     */
    public String getNextIconIndex() {
        for (int i = 0; i < ICON_IDS.length; i++) {
            if (TextUtils.equals(ICON_IDS[i], localIcon)) {
                return ICON_IDS[(i + 1) % ICON_IDS.length];
            }
        }
        return ICON_IDS[0];
    }
}
