/*
 * Stand-in for the player engine's view (com.qukan.media.player, not served by any registry): it
 * decodes nothing. It keeps the state of one play (url, playing or paused, position by the clock,
 * mute) and calls its listeners as the engine does: prepared and render start after play, and
 * completion when the position reaches the length. The length is the one given in QkmPlayOption;
 * without one the media is loaded first (through the app's HTTP client, so the service hosts go to
 * the app's server): buffering start, buffering end with the answer, whose X-Content-Duration
 * header (seconds) is the length, and the share of the media loaded so far as buffering updates.
 */
package com.qukan.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qukan.media.player.renderview.TextureRenderView;
import com.qukan.media.player.utils.IQkmPlayer;
import com.selvirel.sdk.network.HttpConnector;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class QkmPlayerView extends FrameLayout {

    public static final String VERSION = "1.0.0";

    /**
     * The error given for a play without a url, or whose media does not load.
     */
    public static final int ERROR_NO_SOURCE = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private IQkmPlayer.OnInfoListener infoListener;
    private IQkmPlayer.OnErrorListener errorListener;
    private IQkmPlayer.OnRenderClickListener renderClickListener;
    private QkmPlayData playData = new QkmPlayData();
    private boolean hardwareDecode;
    private boolean reportPlayData;
    private String url;
    private boolean playing;
    private boolean mute;
    private long position;
    private long duration;
    private long startedAt;
    private Call load;

    public QkmPlayerView(Context context) {
        super(context);
        TextureRenderView renderView = new TextureRenderView(context);
        renderView.setOnClickListener(v -> {
            if (renderClickListener != null) {
                renderClickListener.onRenderClick();
            }
        });
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnRenderClickListener(IQkmPlayer.OnRenderClickListener listener) {
        renderClickListener = listener;
    }

    public void setOnInfoListener(IQkmPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(IQkmPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setHardwareDecode(boolean hardwareDecode) {
        this.hardwareDecode = hardwareDecode;
    }

    /**
     * Whether the play data goes to onReportPlayData when a play ends (stop or completion).
     */
    public void setReportPlayData(boolean reportPlayData) {
        this.reportPlayData = reportPlayData;
    }

    /**
     * Ends the current play and starts this one at option.startTime.
     */
    public void play(String url, QkmPlayOption option) {
        stop();
        if (TextUtils.isEmpty(url)) {
            handler.post(() -> {
                if (errorListener != null) {
                    errorListener.onError(ERROR_NO_SOURCE);
                }
            });
            return;
        }
        this.url = url;
        playData = new QkmPlayData();
        playData.mPlayUrl = url;
        playData.mUsingAVCHWDec = hardwareDecode;
        position = option != null ? option.startTime : 0;
        duration = option != null ? option.duration : 0;
        if (duration <= 0) {
            load(url);
            return;
        }
        start();
        handler.post(() -> {
            if (infoListener != null && playing) {
                infoListener.onPrepared();
                infoListener.onRenderStart();
            }
        });
    }

    private void load(String url) {
        Call call = HttpConnector.InstanceHolder.client.newCall(new Request.Builder().url(url).build());
        load = call;
        post(call, () -> {
            if (infoListener != null) {
                infoListener.onBufferingStart(0);
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(call, () -> {
                    end();
                    if (errorListener != null) {
                        errorListener.onError(ERROR_NO_SOURCE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, null);
                    return;
                }
                String seconds = response.header("X-Content-Duration");
                post(call, () -> {
                    duration = seconds == null ? 0 : (long) (Double.parseDouble(seconds) * 1000);
                    start();
                    if (infoListener != null) {
                        infoListener.onBufferingEnd(0);
                        infoListener.onPrepared();
                        infoListener.onRenderStart();
                    }
                });
                try (ResponseBody body = response.body()) {
                    InputStream in = body.byteStream();
                    long read = 0;
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        read += n;
                        int percent = (int) (read * 100 / body.contentLength());
                        post(call, () -> {
                            if (infoListener != null) {
                                infoListener.onBufferingUpdate(percent);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs a step of this load on the main thread, unless its play has ended since.
     */
    private void post(Call call, Runnable step) {
        handler.post(() -> {
            if (load == call) {
                step.run();
            }
        });
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    /**
     * Continues a paused play; a stopped or completed one stays ended.
     */
    public void resume() {
        if (url != null && !playing) {
            start();
        }
    }

    /**
     * The stand-in holds no decoder, so releasing only pauses; resume continues.
     */
    public void release() {
        pause();
    }

    public void stop() {
        if (url != null) {
            pause();
            end();
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getDuration() {
        return duration;
    }

    public QkmPlayData getPlayData() {
        return playData;
    }

    private void start() {
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (duration > 0) {
            handler.postDelayed(completion, Math.max(0, duration - position));
        }
    }

    private void complete() {
        position = duration;
        playing = false;
        end();
        if (infoListener != null) {
            infoListener.onCompletion(false, 0);
        }
    }

    private void end() {
        url = null;
        if (load != null) {
            load.cancel();
            load = null;
        }
        playData.mPlayedTime = position;
        if (reportPlayData && infoListener != null) {
            infoListener.onReportPlayData(playData);
        }
    }
}
