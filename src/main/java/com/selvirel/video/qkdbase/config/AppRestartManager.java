/*
 * Tracks crash counts persisted through SpUtil and relaunches the app after a crash. init must run
 * first: it turns safe mode on and loads both counters, which increaseCrashCount then bumps and
 * writes back. restartApp calls ActivityTaskManager.closeAllActivities and schedules the package's
 * launch activity through AlarmManager shortly afterwards, passing the crash count as an intent
 * extra.
 */
package com.selvirel.video.qkdbase.config;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selvirel.util.ActivityTaskManager;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.SpUtil;
import com.renlenor.slog.SLog;

/**
 * 重启APP Alarm管理
 */
public class AppRestartManager {
    private static final String tag = AppRestartManager.class.getSimpleName();
    private static AppRestartManager instance;
    public static int crashThreshold = 2;
    /**
     * Counts only crashes recorded while safe mode is enabled, and is cleared separately from
     * crashCount.
     */
    private int safeModeCrashCount;
    private int crashCount;
    private boolean safeModeEnabled;

    private AppRestartManager() {
    }

    public static AppRestartManager getInstance() {
        if (instance == null) {
            instance = new AppRestartManager();
        }
        return instance;
    }

    public void init() {
        safeModeEnabled = true;
        safeModeCrashCount = SpUtil.getInt("key_safe_mode_crash_count", 0);
        crashCount = SpUtil.getInt("key_crash_count", 0);
        SLog.d(tag, "init safeModeCrashCount:" + safeModeCrashCount + " crashCount:" + crashCount);
    }

    public void increaseCrashCount() {
        // The total always increments, but the safe-mode counter does so only while safe mode is
        // on. For example, with safe mode off two crashes raise crashCount by 2 and leave
        // safeModeCrashCount unchanged.
        ++crashCount;
        if (safeModeEnabled) {
            ++safeModeCrashCount;
            SpUtil.put("key_safe_mode_crash_count", safeModeCrashCount);
        }
        SpUtil.put("key_crash_count", crashCount);
        SLog.d(tag, "updateCount safeModeCrashCount:" + safeModeCrashCount + " crashCount:" + crashCount);
    }

    public void restartApp() {
        restartApp(crashCount);
    }

    public void restartApp(int currentCrashCount) {
        SLog.d(tag, "restartApp crashCount:" + currentCrashCount);
        ActivityTaskManager.closeAllActivities();
        startRestartAlarm(ContextUtil.getContext(), currentCrashCount);
    }

    public void startRestartAlarm(Context ctx, int crashCount) {
        // Uses the package's launch intent, so the relaunch goes through the normal entry
        // activity.
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        intent.putExtra("extar_restart_crash_count", crashCount);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the
        // extra carries the latest crash count.
        PendingIntent restartIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // RTC fires about 500 ms from now by wall-clock time and does not wake a sleeping device.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent);
    }

    public boolean isSafeModeEnabled() {
        return safeModeEnabled;
    }

    public void setSafeModeEnabled(boolean safeModeEnabled) {
        this.safeModeEnabled = safeModeEnabled;
    }

    public void clearSafeModeCrashCount() {
        safeModeCrashCount = 0;
        SpUtil.remove("key_safe_mode_crash_count");
    }

    public void clearCrashCount() {
        crashCount = 0;
        SpUtil.remove("key_crash_count");
    }

    public int getSafeModeCrashCount() {
        return safeModeCrashCount;
    }

    public void setCrashCount(int crashCount) {
        // Positive values are kept only in memory, not persisted; zero or a negative value clears
        // the field and removes the stored key.
        if (crashCount > 0) {
            this.crashCount = crashCount;
        } else {
            clearCrashCount();
        }
    }
}
