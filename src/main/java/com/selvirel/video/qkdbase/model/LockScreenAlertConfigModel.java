package com.selvirel.video.qkdbase.model;

import com.selvirel.cache.util.JsonUtil;
import com.selvirel.util.SpUtil;

/**
 * The lock-screen permission prompt's state, kept as JSON in the preferences. The phone does not
 * tell whether the app may show on the lock screen; the app counts it on (status 3) for a week
 * after the prompt sent the user to the setting page.
 */
public class LockScreenAlertConfigModel {
    private static final String KEY = "key_lock_screen_alert_config";
    public static final int STATUS_GOTO_SETTING = 3;
    private static final long PERIOD_MS = 7 * 24 * 60 * 60 * 1000L;

    private int configStatus;
    private long gotoSettingTimeStamp;
    private long checkStatusTimeStamp;

    public static LockScreenAlertConfigModel getModelFromSp() {
        LockScreenAlertConfigModel model = null;
        try {
            model = JsonUtil.fromJson(SpUtil.getString(KEY, ""), LockScreenAlertConfigModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model == null ? new LockScreenAlertConfigModel() : model;
    }

    private void save() {
        SpUtil.put(KEY, JsonUtil.toJson(this));
    }

    public int getConfigStatus() {
        return configStatus;
    }

    public void saveGotoSettingTimeStamp() {
        configStatus = STATUS_GOTO_SETTING;
        gotoSettingTimeStamp = System.currentTimeMillis();
        save();
    }

    public boolean isGotoSettingStatusOverdue() {
        return System.currentTimeMillis() - gotoSettingTimeStamp > PERIOD_MS;
    }

    /**
     * True when the last status check is more than a week old.
     */
    public boolean isOpenStatusOverdue() {
        return System.currentTimeMillis() - checkStatusTimeStamp > PERIOD_MS;
    }

    public boolean isLockScreenOpen() {
        return configStatus == STATUS_GOTO_SETTING && !isGotoSettingStatusOverdue();
    }

    public void updateCheckStatusTime() {
        checkStatusTimeStamp = System.currentTimeMillis();
        save();
    }
}
