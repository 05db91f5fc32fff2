/*
 * Stand-in for the player engine's callback interfaces (com.qukan.media.player, not served by any
 * registry): the listeners QkmPlayerView calls.
 */
package com.qukan.media.player.utils;

import com.qukan.media.player.QkmPlayData;

public interface IQkmPlayer {

    interface OnErrorListener {
        void onError(int err);
    }

    interface OnInfoListener {
        void onInfo(int info);

        void onPrepared();

        void onRenderStart();

        void onBufferingStart(int what);

        void onBufferingEnd(int what);

        void onSeekStart(int what);

        void onSeekLoadComplete(int what);

        void onBufferingUpdate(int percent);

        void onCompletion(boolean plotStatus, int endReason);

        void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);

        void onReportPlayData(QkmPlayData data);

        void onReplay(boolean plotStatus);
    }

    interface OnRenderClickListener {
        void onRenderClick();
    }
}
