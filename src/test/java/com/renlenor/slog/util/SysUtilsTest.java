/*
 * Checks that SysUtils.getDevInfo returns an empty string while SLog has no context. Once the
 * application context is set, it returns lines beginning with the app version name, each ending in
 * SLogConstants.LINE_SEPARATOR.
 */
package com.renlenor.slog.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.renlenor.slog.SLog;
import com.renlenor.slog.SLogConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SysUtilsTest {

    @Test
    public void devInfoDescribesAppAndDeviceOnceSLogHasAContext() {
        SLog.getSettings().setContext(null);
        assertEquals("", SysUtils.getDevInfo());

        SLog.getSettings().setContext(RuntimeEnvironment.getApplication());
        String info = SysUtils.getDevInfo();
        String separator = SLogConstants.LINE_SEPARATOR;
        assertTrue(info, info.startsWith("App version name: "));
        assertTrue(info, info.contains("OS version code: " + Build.VERSION.SDK_INT + separator));
        assertTrue(info, info.contains("Model: " + Build.MODEL + separator));
        // The manufacturer line is last and is followed by one more separator, which leaves a
        // blank line at the end.
        assertTrue(info, info.endsWith("Manufacturer: " + Build.MANUFACTURER + separator + separator));
    }
}
