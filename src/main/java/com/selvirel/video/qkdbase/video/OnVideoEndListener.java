/*
 * Adapter for the player's info listener. Every event method here is empty, so a subclass
 * overrides only the events it needs and supplies the interface methods this abstract class leaves
 * unimplemented.
 */
package com.selvirel.video.qkdbase.video;

import com.qukan.media.player.QkmPlayData;
import com.qukan.media.player.utils.IQkmPlayer;

/**
 * A player listener for the end of a video (onCompletion); the player's other events pass.
 */
public abstract class OnVideoEndListener implements IQkmPlayer.OnInfoListener {

    @Override
    public void onInfo(int info) {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onRenderStart() {
    }

    @Override
    public void onBufferingStart(int what) {
    }

    @Override
    public void onBufferingEnd(int what) {
    }

    @Override
    public void onSeekStart(int what) {
    }

    @Override
    public void onSeekLoadComplete(int what) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
    }

    @Override
    public void onReportPlayData(QkmPlayData data) {
    }

    @Override
    public void onReplay(boolean plotStatus) {
    }
}
