/*
 * Carries a flag telling the "我的" tab to drop its red dot, together with the heartbeat model, both
 * set once. InitializeManager posts it with false and a model whose red spot is present.
 */
package com.selvirel.video.qkdbase.event;

import com.selvirel.sdk.config.model.HeartModel;

/**
 * "我的"tab红点事件
 */
public class PersonDotEvent {
    private boolean removeTabRedDot;
    private HeartModel mHeartModel;

    public PersonDotEvent(boolean removeTabRedDot, HeartModel heartModel) {
        this.removeTabRedDot = removeTabRedDot;
        this.mHeartModel = heartModel;
    }

    public boolean isRemoveTabRedDot() {
        return removeTabRedDot;
    }

    public HeartModel getmHeartModel() {
        return mHeartModel;
    }
}
