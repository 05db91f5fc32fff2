/*
 * Plays voice clips through one shared MediaPlayer and remembers which paths were played. play()
 * and playWithSensor() create or reset the static player, prepare it synchronously and start it;
 * failures end in the listener's onCompletion(null), as does an empty path in play().
 * playWithSensor also registers a proximity listener that pauses, reroutes audio between
 * loudspeaker and earpiece, and resumes. Played paths go into a 50-entry LruCache that init()
 * reloads from preferences and saveCache() writes back as JSON. When the storage directory holds
 * more than 50 files, init() also deletes the oldest by the timestamp in their names, on a
 * background executor. release() frees the player and sensor, and the next play builds a new
 * player.
 */
package com.selvirel.video.qkdcontent.manager;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.google.gson.reflect.TypeToken;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.SDUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.util.CrashHelper;
import com.renlenor.slog.SLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import selvirel.thread.QTThreadFactory;
import selvirel.thread.ThreadPriority;

/**
 * 使用media player播放语音
 */

public class SpeechPlayManager {
    private static final String TAG = "SpeechPlayManager";
    /**
     * Caps both the in-memory play list and the number of files kept in the storage directory.
     */
    private static final int MAX_CACHE_COUNT = 50;
    private boolean initialized = false;

    /**
     * Maps a played path to a marker value; only the key's presence matters to isCached.
     */
    private LruCache<String, Object> playCache = new LruCache<>(MAX_CACHE_COUNT);

    /**
     * Static, so every caller shares one player; pause, resume and the sensor callback all act on
     * it.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Set by a pause() that actually paused and cleared by resume(); resume() starts the player
     * only while it is set.
     */
    private static boolean paused;
    static AudioManager audioManager;
    static SensorManager sensorManager;
    static Sensor sensor;
    static SensorEventListener sensorListener;
    private static Context context;

    /**
     * Names are the current time in milliseconds plus .mp3, the form SpeechFileComparator parses
     * to order files oldest first.
     */
    public String generateFileName(){
        return System.currentTimeMillis() + ".mp3";
    }

    /**
     * Holder is loaded on the first getInstance() call, so the class loader builds the instance
     * lazily and once.
     */
    private static class Holder {
        private static SpeechPlayManager instance = new SpeechPlayManager();
    }

    public static SpeechPlayManager getInstance() {
        return Holder.instance;
    }

    private SpeechPlayManager() {
    }

    /**
     * Synchronized together with the flag, so concurrent or repeated calls restore and clean up
     * only once.
     */
    public synchronized void init() {
        if (!initialized) {
            restorePlayCache();
            cleanupCacheFiles();
            initialized = true;
        }
    }

    private void cleanupCacheFiles() {
        QTThreadFactory.getExecutor(ThreadPriority.IMMEDIATE).execute(new Runnable() {
            @Override
            public void run() {
                List<File> list = new ArrayList<>();
                File dir = new File(SDUtil.getStorageDir(ContextUtil.getContext()));
                if (!dir.exists() || !dir.isDirectory()) {
                    return;
                }
                File[] files = dir.listFiles();
                // Nothing is deleted until the directory holds more than 50 entries; then the list
                // is sorted oldest first by the timestamp in each name.
                if (files != null && files.length > MAX_CACHE_COUNT) {
                    Collections.addAll(list, files);
                    Collections.sort(list, new SpeechFileComparator());
                    deleteExcessFiles(list);
                }
            }
        });
    }

    private void deleteExcessFiles(@NonNull List<File> list) {
        SLog.d(TAG, "list:" + list.toString());
        if (list.size() <= MAX_CACHE_COUNT) {
            return;
        }
        // Deletion runs from the front, the oldest end; e.g. with 52 files, two are removed and
        // deleted, then a size of 50 stops the loop.
        Iterator<File> it = list.iterator();
        while (it.hasNext()) {
            File file = it.next();
            if (list.size() <= MAX_CACHE_COUNT) {
                break;
            }
            it.remove();
            if (file != null && file.exists()) {
                SLog.d(TAG, "delete:" + file.getName());
                file.delete();
            }
        }
    }

    private void restorePlayCache() {
        // The stored value is the JSON map saveCache wrote; an absent or empty value leaves the
        // cache untouched.
        String history = SpUtil.getString("key_speech_play_list", "");
        if (TextUtils.isEmpty(history)) {
            return;
        }
        try {
            Map<String, Object> map = JsonUtil.fromJsonWithType(history, new TypeToken<Map<String, Object>>() {
            }.getType());
            if (map == null || map.size() == 0) {
                return;
            }
            // The cache is evicted only after a non-empty map has parsed, so an unparsable stored
            // value keeps whatever the cache already held.
            playCache.evictAll();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry == null || entry.getKey() == null || !(entry.getKey() instanceof String)) {
                    continue;
                }
                // Entries go in by the map's iteration order; past 50 entries, the earliest
                // inserted are evicted.
                playCache.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
        }
    }

    public void saveCache() {
        // An empty cache writes nothing, so an earlier stored list stays as it was.
        if (playCache == null || playCache.snapshot() == null || playCache.snapshot().size() <= 0) {
            return;
        }
        try {
            SpUtil.put("key_speech_play_list", JsonUtil.toJson(playCache.snapshot()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any non-null value marks a path; 1 serves as the marker.
     */
    private void addToCache(String path) {
        if (TextUtils.isEmpty(path) || playCache == null) {
            return;
        }
        playCache.put(path, 1);
    }

    public boolean isCached(String path) {
        return playCache != null && !TextUtils.isEmpty(path) && playCache.get(path) != null;
    }

    /**
     * hasCached decides whether this path is recorded for isCached; recording happens only after
     * start() has returned.
     */
    public void play(String path, boolean hasCached, OnSpeechPlayListener listener) {
        if (TextUtils.isEmpty(path)) {
            if (listener != null) {
                listener.onCompletion(null);
            }
            return;
        }
        CrashHelper.log("start speech play");
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Resetting on error returns the player to idle so the next call can set a
                        // new source; returning false makes MediaPlayer also invoke the completion
                        // listener.
                        mediaPlayer.reset();
                        return false;
                    }
                });
            } else {
                // A player that already had a source must be reset before setDataSource accepts a
                // new one.
                mediaPlayer.reset();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The listener is the completion callback itself, so it receives the player on natural
            // completion and null on failure.
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setDataSource(path);
            // prepare() blocks the calling thread until the clip is ready to start.
            mediaPlayer.prepare();
            mediaPlayer.start();
            if (listener != null) {
                listener.onPlayStart(path);
            }
            if (hasCached) {
                addToCache(path);
            }
        } catch (IllegalArgumentException e) {
            notifyFailed(e, listener);
        } catch (SecurityException e) {
            notifyFailed(e, listener);
        } catch (IllegalStateException e) {
            notifyFailed(e, listener);
        } catch (Throwable e) {
            notifyFailed(e, listener);
        }
    }

    /**
     * Unlike play(), this never records the path in the play cache.
     */
    public void playWithSensor(String path, OnSpeechPlayListener listener, Context context) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mediaPlayer.reset();
                    return false;
                }
            });
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Completion first removes the proximity listener, so route switching stops when the
            // clip ends.
            mediaPlayer.setOnCompletionListener(mp -> {
                unregisterProximitySensor();
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            });
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The proximity listener is registered only after playback starts; it replaces the
            // one an earlier call registered, and goes at completion or release().
            registerProximitySensor(context);
        } catch (IllegalArgumentException e) {
            notifyFailed(e, listener);
        } catch (SecurityException e) {
            notifyFailed(e, listener);
        } catch (IllegalStateException e) {
            notifyFailed(e, listener);
        } catch (Throwable e) {
            notifyFailed(e, listener);
        }
    }

    /**
     * A voice that cannot be played ends at once, as one without a path does.
     */
    private void notifyFailed(Throwable e, OnSpeechPlayListener listener) {
        e.printStackTrace();
        if (listener != null) {
            listener.onCompletion(null);
        }
    }

    /**
     * context must be an Activity, because switchAudioRoute casts it to set the volume control
     * stream.
     */
    private void registerProximitySensor(Context context) {
        unregisterProximitySensor();
        SpeechPlayManager.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManager.registerListener(sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                try {
                    // A reading at or beyond the sensor's maximum range counts as nothing near and
                    // selects the loudspeaker; anything closer routes to the earpiece.
                    if (event.values[0] >= sensor.getMaximumRange()) {
                        switchAudioRoute(true);
                    } else {
                        switchAudioRoute(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        }, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void unregisterProximitySensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        // Lets go of the Activity that registerProximitySensor kept.
        context = null;
        audioManager = null;
        sensorManager = null;
    }

    public void pause() {
        // Only a playing player is paused, so a call while idle leaves paused false.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public void resume() {
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;
        }
    }

    /**
     * Synchronized so concurrent releases do not interleave; the field is nulled in finally even
     * when release() throws.
     */
    public synchronized void release() {
        unregisterProximitySensor();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                mediaPlayer = null;
            }
        }
    }

    private void switchAudioRoute(boolean loudSpeaker) {
        ((Activity) context).setVolumeControlStream(AudioManager.STREAM_SYSTEM);
        // Playback is paused around the route change and resumed after it; if nothing was playing,
        // resume() does nothing.
        pause();
        if (loudSpeaker) {
            audioManager.setMicrophoneMute(false);
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            Log.e(TAG, "changeAdapterType: 当前为扩音模式");
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMicrophoneMute(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            Log.e(TAG, "changeAdapterType: 当前为耳麦模式");
        }
        resume();
    }

    /**
     * onPlayStart comes after start() succeeded; onCompletion(null) reports an empty path in
     * play() or a failure.
     */
    public interface OnSpeechPlayListener extends MediaPlayer.OnCompletionListener {
        void onPlayStart(String path);
    }

    public class SpeechFileComparator implements Comparator<File> {

        @Override
        public int compare(File o1, File o2) {
            return compareFiles(o1, o2);
        }

        public int compareFiles(File o1, File o2) {
            // Ascending order: smaller timestamps, meaning older files, come first.
            return Long.compare(parseTimestamp(o1), parseTimestamp(o2));
        }

        private long parseTimestamp(File file) {
            // Names without .mp3 count as 0 and sort first, so they are deleted before timestamped
            // files; e.g. 123.mp3 parses to 123, while abc.mp3 fails parsing and stays 0.
            if (file == null || TextUtils.isEmpty(file.getName()) || !file.getName().contains(".mp3")) {
                return 0;
            }
            long timestamp = 0;
            try {
                timestamp = Long.parseLong(file.getName().replace(".mp3", ""));
            } catch (Exception e) {

            }
            return timestamp;
        }
    }
}
