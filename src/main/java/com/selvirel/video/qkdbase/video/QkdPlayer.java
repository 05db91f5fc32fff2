package com.selvirel.video.qkdbase.video;

import android.view.ViewGroup;

import com.qukan.media.player.QkmPlayData;
import com.qukan.media.player.QkmPlayOption;
import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.utils.IQkmPlayer;

/**
 * The app's player over the engine's QkmPlayerView. Only resume depends on the active flag: a
 * player made inactive (e.g. after a reset) is not woken by a resume until it plays again.
 */
public class QkdPlayer {

    private QkmPlayerView playerView;
    private boolean active;

    /**
     * @param hardwareDecode decode with the hardware decoder
     * @param reportPlayData hand the play data to the info listener when a play ends
     */
    public QkdPlayer(QkmPlayerView playerView, boolean hardwareDecode, boolean reportPlayData) {
        this.playerView = playerView;
        playerView.setHardwareDecode(hardwareDecode);
        playerView.setReportPlayData(reportPlayData);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setOnInfoListener(IQkmPlayer.OnInfoListener listener) {
        playerView.setOnInfoListener(listener);
    }

    public void setOnErrorListener(IQkmPlayer.OnErrorListener listener) {
        playerView.setOnErrorListener(listener);
    }

    public void play(String url, QkmPlayOption option) {
        active = true;
        playerView.play(url, option);
    }

    public void setMute(boolean mute) {
        playerView.setMute(mute);
    }

    public boolean isPlaying() {
        return playerView.isPlaying();
    }

    public long getCurrentPosition() {
        return playerView.getCurrentPosition();
    }

    public long getDuration() {
        return playerView.getDuration();
    }

    public QkmPlayData getPlayData() {
        return playerView.getPlayData();
    }

    public void pause() {
        playerView.pause();
    }

    public void resume() {
        if (active) {
            playerView.resume();
        }
    }

    public void stop() {
        playerView.stop();
    }

    /**
     * Ends the play; the player view stays where it is shown, for the next play.
     */
    public void reset() {
        playerView.stop();
    }

    public void release() {
        playerView.release();
    }

    /**
     * Ends the play and takes the player view out of the container it was shown in.
     */
    public void destroy() {
        reset();
        if (playerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        playerView.setOnInfoListener(null);
        playerView.setOnErrorListener(null);
        active = false;
    }
}
