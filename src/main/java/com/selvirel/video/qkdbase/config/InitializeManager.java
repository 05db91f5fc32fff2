/*
 * init stores the activity, registers the single instance on the default EventBus and asks the
 * config API for a heartbeat. The answer comes back as a ConfigEvent to onConfigEvent, which posts
 * a PersonDotEvent only while the stored activity is alive and not finishing. Calling init again
 * swaps the stored activity.
 */
package com.selvirel.video.qkdbase.config;

import android.app.Activity;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.config.ConfigEvent;
import com.selvirel.sdk.config.model.HeartModel;
import com.selvirel.sdk.config.model.HeartResponse;
import com.selvirel.video.qkdbase.event.PersonDotEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.SoftReference;

/**
 * Start-up work that needs the main screen: the heartbeat, whose red-dot counts turn into a
 * PersonDotEvent for the "我的" tab.
 */
public class InitializeManager {
    private static final InitializeManager instance = new InitializeManager();
    private SoftReference<Activity> activityRef;

    public static void init(SoftReference<Activity> activityRef) {
        instance.activityRef = activityRef;
        // Registering before the heartbeat is sent means the answer finds a subscriber; the check
        // keeps a repeated init from registering twice, which EventBus refuses.
        if (!EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().register(instance);
        }
        QkdApi.getConfigApi().sendHeartbeat();
    }

    @Subscribe
    public void onConfigEvent(ConfigEvent event) {
        // A cleared soft reference or a finishing activity drops the event.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (event.type == 6 && event.success && event.data instanceof HeartResponse
                && activity != null && !activity.isFinishing()) {
            HeartModel model = ((HeartResponse) event.data).getData();
            if (model != null && model.getRedSpot() != null) {
                EventBus.getDefault().post(new PersonDotEvent(false, model));
            }
        }
    }
}
