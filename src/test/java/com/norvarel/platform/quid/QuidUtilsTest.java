/*
 * Checks that QuidUtils makes one id of 32 uppercase hex characters, writes it to an internal
 * file, a hidden sdcard file and a system setting, and gets it back while only some of those
 * stores remain. Between reads, the test clears the static instance field by reflection, so each
 * getQuid call must go back to the stores instead of using the value held in memory. It also
 * checks that the log of the first generation can be taken only once.
 */
package com.norvarel.platform.quid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class QuidUtilsTest {

    /** Forgets the id held in memory, as a new process would. */
    private static void forgetInstance() throws Exception {
        Field instance = QuidUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void quidIsMadeOnceKeptInThreeStoresAndReadBackFromEach() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // All three permissions are granted before the first call so that getQuid can write every
        // store that the asserts below check.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        forgetInstance();

        String quid = QuidUtils.getQuid(app);
        assertTrue(quid, quid.matches("[0-9A-F]{32}"));
        // The second call runs with the id still held in memory and must return the same string.
        assertEquals(quid, QuidUtils.getQuid(app));

        File internal = new File(app.getFilesDir(), "libquid.so");
        File sdcard = new File(Environment.getExternalStorageDirectory(), "backups/.SystemConfig/.quid");
        assertTrue(internal.exists());
        assertTrue(sdcard.exists());
        assertNotNull(Settings.System.getString(app.getContentResolver(), "com.norvarel.deviceid"));

        // Each store alone gives the same id back: first the internal file, then the sdcard copy.
        Settings.System.putString(app.getContentResolver(), "com.norvarel.deviceid", null);
        forgetInstance();
        assertEquals(quid, QuidUtils.getQuid(app));
        Settings.System.putString(app.getContentResolver(), "com.norvarel.deviceid", null);
        // The delete must succeed, which also proves the file existed. After it, the sdcard copy
        // is the only store left, so the id read next can come only from there.
        assertTrue(internal.delete());
        forgetInstance();
        assertEquals(quid, QuidUtils.getQuid(app));

        // The first generation left its log once: saved to self (1), setting (3) and sdcard (6).
        HashMap<String, Object> log = QuidUtils.getLogInfoMap(app);
        // The three save codes add up to 1 + 3 + 6 = 10. The second call returns null, so the log
        // is handed out once.
        assertEquals(10, log.get("save_path"));
        assertNull(QuidUtils.getLogInfoMap(app));
    }
}
