package com.selvirel.util;

import android.os.SystemClock;

import com.renlenor.slog.SLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Logs how long a named step took, from start(name) to end(name).
 */
public class TimeConsumingHelper {

    private static final String TAG = "TimeConsuming";
    private static final TimeConsumingHelper INSTANCE = new TimeConsumingHelper();

    private final Map<String, Long> starts = new ConcurrentHashMap<>();

    public static TimeConsumingHelper getInstance() {
        return INSTANCE;
    }

    public void start(String name) {
        starts.put(name, SystemClock.elapsedRealtime());
    }

    /**
     * Logs the time since start(name); a name that was not started is ignored.
     */
    public void end(String name) {
        Long start = starts.remove(name);
        if (start != null) {
            SLog.d(TAG, name + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
