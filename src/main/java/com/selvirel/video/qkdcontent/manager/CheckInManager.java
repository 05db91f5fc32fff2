/*
 * Decides when to show the daily check-in dialog. requestCheckInConfig asks the config API for the
 * check-in configuration, at most once until release. The reply arrives as a ConfigEvent on the
 * main thread, where the config is stored and, if today is not yet checked, every entry's icons
 * are prefetched. tryShowDialog shows the dialog once enough calls have been counted, provided the
 * day is not already checked or shown and tab events have not disabled dialogs. The singleton
 * registers itself with EventBus in getInstance and unregisters in release, which also resets its
 * state.
 */
package com.selvirel.video.qkdcontent.manager;

import android.app.Activity;

import com.facebook.imagepipeline.request.ImageRequest;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.config.ConfigEvent;
import com.selvirel.sdk.config.model.CheckInConfig;
import com.selvirel.sdk.config.model.CheckInModel;
import com.selvirel.sdk.config.model.CheckInResponse;
import com.selvirel.util.DensityUtil;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.config.AbTestManager;
import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.widget.dialog.CheckInDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckInManager {

    private CheckInConfig config;
    private boolean requested;
    // 是否签到过
    private boolean todayChecked;
    // 通用次数
    private int showCount;
    // 是否禁止弹窗
    private boolean dialogDisabled;

    /**
     * Holder-class idiom: the instance is created when getInstance first touches Holder.
     */
    private static class Holder {
        static CheckInManager instance = new CheckInManager();
    }

    /**
     * Registration is checked on every call, so after release the next getInstance subscribes the
     * same instance again.
     */
    public static CheckInManager getInstance() {
        try {
            if (!EventBus.getDefault().isRegistered(Holder.instance)) {
                EventBus.getDefault().register(Holder.instance);
            }
        } catch (Throwable ex) {
            // 捕获已经注册过等异常
        }
        return Holder.instance;
    }

    public void refresh() {
        requestCheckInConfig();
    }

    public void requestCheckInConfig() {
        // requested blocks repeat requests whether or not the reply succeeds; only release clears
        // it.
        if (AbTestManager.getInstance().hasCheckInRefresh() && !requested) {
            requested = true;
            QkdApi.getConfigApi().requestCheckInConfig();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigEvent(ConfigEvent event) {
        switch (event.type) {
            // Only event type 12 is handled; a failed or empty reply leaves any earlier config in
            // place.
            case 12:
                if (event.success && event.data != null) {
                    CheckInResponse checkInResponse = (CheckInResponse) event.data;
                    if (checkInResponse.getData() != null) {
                        config = checkInResponse.getData();
                        todayChecked = config.isTodayChecked();
                        if (!todayChecked) {
                            List<CheckInModel> models = config.getCheckInConfig();
                            if (models != null && models.size() != 0) {
                                // Both icons of each entry are prefetched at a resized 51 by 65
                                // dp.
                                for (CheckInModel model : models) {
                                    // 提前缓存
                                    LoadImageUtil.prefetchImage(LoadImageUtil.getResizedImage(model.getIconShow(), DensityUtil.dp2px(51.0F), DensityUtil.dp2px(65.0F)), DensityUtil.dp2px(65.0F), ImageRequest.RequestLevel.FULL_FETCH);
                                    LoadImageUtil.prefetchImage(LoadImageUtil.getResizedImage(model.getIconCheckIn(), DensityUtil.dp2px(51.0F), DensityUtil.dp2px(65.0F)), DensityUtil.dp2px(65.0F), ImageRequest.RequestLevel.FULL_FETCH);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void tryShowDialog(Activity activity, CheckInDialog.OnCheckInListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Every call with a live activity is counted, even one that shows nothing. With a
        // threshold of 3, the first two calls only count and the third may show the dialog.
        showCount++;
        if (config != null && showCount >= AbTestManager.getInstance().getCheckInRefreshNum() && !todayChecked) {
            List<CheckInModel> models = config.getCheckInConfig();
            if (models != null && models.size() != 0) {
                // The stored value is the time the dialog was last shown; 0 means never.
                long checkInTime = SpUtil.getLong("key_check_in_show_time", 0L);
                if (checkInTime > 0) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                    // Formatting both times as yyyyMMdd and parsing them gives numbers that order
                    // like calendar days. A dialog already shown today, or a stored time later
                    // than now, therefore marks the day as checked without showing the dialog
                    // again.
                    if (Long.parseLong(simpleDateFormat.format(new Date(System.currentTimeMillis()))) <= Long.parseLong(simpleDateFormat.format(new Date(checkInTime)))) {
                        todayChecked = true;
                        return;
                    }
                }
                // While dialogs are disabled nothing is recorded, so the same day's dialog can
                // still show on a later call once the home tab enables it.
                if (!dialogDisabled) {
                    CheckInDialog checkInDialog = new CheckInDialog(activity);
                    checkInDialog.setData(config);
                    // The check-in request and the caller's callback run from the dialog's
                    // OnCheckInListener, not at show time.
                    checkInDialog.setOnCheckInListener(() -> {
                        QkdApi.getConfigApi().checkIn();
                        if (listener != null) {
                            listener.onCheckIn();
                        }
                    });
                    DialogManager.showDialog(activity, checkInDialog);
                    // Showing marks the day as checked, both in memory and in the stored time,
                    // whether or not the user then checks in.
                    todayChecked = true;
                    SpUtil.putLong("key_check_in_show_time", System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Undoes one increment from tryShowDialog; there is no lower bound, so the count can go
     * negative.
     */
    public void decrementShowCount() {
        showCount--;
    }

    public void setDialogEnabled(boolean enable) {
        dialogDisabled = !enable;
    }

    /**
     * The home tab enables the dialog, the person and small-video tabs disable it, and other tabs
     * leave the setting unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckTabEvent(CheckTabEvent event) {
        switch (event.getType()) {
            case HOME:
                dialogDisabled = false;
                break;
            case PERSON:
            case SMALL_VIDEO:
                dialogDisabled = true;
                break;
            default:
                break;
        }
    }

    /**
     * Resets the request, count, check and config state but leaves dialogDisabled as it was. The
     * stored show time is also kept, so a dialog already shown today stays suppressed.
     */
    public void release() {
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Throwable ex) {
            // 捕获已经注册过等异常
        }
        showCount = 0;
        todayChecked = false;
        requested = false;
        config = null;
    }

}
