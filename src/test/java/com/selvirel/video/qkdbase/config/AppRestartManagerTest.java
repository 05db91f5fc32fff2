/*
 * Checks crash counting and automatic restart. The default uncaught-exception handler is called
 * directly, and the saved crash count and the alarm it schedules are read back. The first crash
 * stores count 1 and schedules the launcher activity with that count as an extra. Relaunching
 * JumpActivity with that intent forwards to MainActivity and keeps the count. A second crash
 * schedules a restart with count 2, and a third schedules none. A plain start of JumpActivity
 * resets both counts to zero, and restartApp passes its argument as the extra.
 */
package com.selvirel.video.qkdbase.config;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.selvirel.util.SpUtil;
import com.selvirel.video.AppStart;
import com.selvirel.video.qkdbase.activity.JumpActivity;
import com.selvirel.video.qkdbase.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppRestartManagerTest {
    @Rule
    public AppStart app = new AppStart();

    /**
     * Returns the intent behind the next scheduled alarm, or null if there is none. It clears
     * every scheduled alarm so the next call sees only alarms set after this one.
     */
    private static Intent nextRestart() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        shadowOf(alarms).getScheduledAlarms().clear();
        return alarm == null ? null : shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void aCrashIsCountedAndTheLauncherRestartsTheApp() {
        // The sequence below depends on the order of calls, since the saved count carries from
        // each step to the next.
        Application application = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        assertEquals(1, SpUtil.getInt("key_crash_count", 0));
        Intent restart = nextRestart();
        // The extra key is read exactly as the code under test writes it.
        assertEquals(1, restart.getIntExtra("extar_restart_crash_count", 0));
        assertEquals(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()).getComponent(),
                restart.getComponent());

        JumpActivity jump = app.start(JumpActivity.class, restart);
        assertEquals(MainActivity.class.getName(), shadowOf(jump).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, SpUtil.getInt("key_crash_count", 0));

        // crashes after a restart: the third in a row is not restarted again
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        assertEquals(2, nextRestart().getIntExtra("extar_restart_crash_count", 0));
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        assertNull(nextRestart());

        // a start by the user begins the count again
        app.start(JumpActivity.class, new Intent(application, JumpActivity.class));
        assertEquals(0, SpUtil.getInt("key_crash_count", 0));
        assertEquals(0, AppRestartManager.getInstance().getSafeModeCrashCount());
        AppRestartManager.getInstance().restartApp(5);
        assertEquals(5, nextRestart().getIntExtra("extar_restart_crash_count", 0));
    }
}
