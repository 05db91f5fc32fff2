/*
 * Runs one version check at a time against the config API and passes the outcome to the view.
 * checkVersion keeps the request id of the call. The EventBus subscriber, registered in the
 * constructor, accepts only a type 1 ConfigEvent that carries that id, then clears it so a new
 * check can start. onDestroy drops the view and unregisters, after which answers are ignored.
 */
package com.selvirel.video.qkdbase.presenter.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.config.ConfigEvent;
import com.selvirel.sdk.config.model.VersionCheckResponse;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.presenter.IVersionCheckPresenter;
import com.selvirel.video.qkdbase.view.IVersionCheckView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Asks the server for the newest version and hands the answer (ConfigEvent type 1) to the view.
 */
public class VersionCheckPresenter implements IVersionCheckPresenter {
    /**
     * The app's distribution channel, also handed to H5 pages.
     */
    public static String channel = "official";
    /**
     * Whether H5 pages may use the app's native features.
     */
    public static boolean allowed = true;

    private IVersionCheckView view;
    /**
     * -1 means no request is pending; isUpdating reads it.
     */
    private int requestId = -1;

    public VersionCheckPresenter(IVersionCheckView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void checkVersion() {
        // A call while a request is pending is ignored, so each answer maps to one request.
        if (isUpdating()) {
            return;
        }
        EMRequest request = QkdApi.getConfigApi().checkVersion(String.valueOf(getVersionCode()));
        requestId = request.requestId;
    }

    /**
     * Returns 0 when the package cannot be found, so the server is then asked with version "0".
     */
    private static long getVersionCode() {
        Context context = ContextUtil.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigEvent(ConfigEvent event) {
        // Events of another type, of another request, or arriving after onDestroy are dropped and
        // leave requestId as it is.
        if (event.type != 1 || event.requestId != requestId || view == null) {
            return;
        }
        // Cleared before the view is called, so the view may start a new check from inside its
        // callback.
        requestId = -1;
        if (!event.success) {
            view.onVersionCheckError();
        } else if (event.data instanceof VersionCheckResponse && ((VersionCheckResponse) event.data).success()) {
            // an answer without data means no update
            view.onVersionCheckSuccess(((VersionCheckResponse) event.data).getData());
        } else {
            // Reached when the request succeeded but the data is not a VersionCheckResponse or its
            // success() is false.
            view.onVersionCheckFailed();
        }
    }

    @Override
    public boolean isUpdating() {
        return requestId != -1;
    }

    @Override
    public void onDestroy() {
        view = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
