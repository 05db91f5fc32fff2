/*
 * Checks the splash ad end to end. After CpcAdUtil.init it polls until the splash slot has an id,
 * shows the splash, and polls until the skip view exists. It then checks that the splash dialog is
 * showing, the title and a skip countdown from 3, and that the title was counted as shown. After
 * 3500 ms of fake time the skip view and dialog must be gone and a SplashAdEvent recorded.
 */
package com.selvirel.video.qkdbase.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.elvenor.advlib.core.MaterialAdapter;
import com.selvirel.video.AppStart;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.cpc.util.CpcAdUtil;
import com.selvirel.video.qkdbase.event.SplashAdEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashHelperTest {

    @Rule
    public AppStart app = new AppStart();

    @Test
    public void splashAdOfTheConfiguredSlotCountsDownOverTheMainScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CpcAdUtil.init(activity);
        // Polls for up to ten seconds of wall-clock time, running the main looper every 20 ms,
        // because slot ids arrive asynchronously after init.
        for (long end = System.currentTimeMillis() + 10000; AdManager2.getInstance().getSlotId(AdConstants.AdPlot.SPLASH, 1) == null; Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }

        new SplashHelper().show(activity);
        for (long end = System.currentTimeMillis() + 10000; activity.findViewById(R.id.ads_splash_skip) == null; Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AdManager2.getInstance().isSplashDialogShowing());
        assertEquals("新人专享，首单立减20元", ((TextView) activity.findViewById(R.id.ads_splash_title)).getText().toString());
        assertEquals("跳过 3", ((TextView) activity.findViewById(R.id.ads_splash_skip)).getText().toString());
        assertTrue(MaterialAdapter.getShows().contains("新人专享，首单立减20元"));

        // 3500 ms covers the three-second countdown plus margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(activity.findViewById(R.id.ads_splash_skip));
        assertFalse(AdManager2.getInstance().isSplashDialogShowing());
        assertNotNull(app.last(SplashAdEvent.class));
    }
}
