/*
 * Robolectric test of the cold start: it clears ColdStartCacheManager, fetches from the local back
 * end and waits for ColdStartEvent. It then checks that the A/B and share settings were applied
 * and that the start count is one.
 */
package com.selvirel.sdk.util;

import com.selvirel.sdk.BackendRule;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.video.qkdbase.config.AbTestManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ColdStartCacheManagerTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void coldStartStoresTheAbConfigThenAnnouncesIt() throws Exception {
        // Clearing first is why the start count below is exactly 1.
        ColdStartCacheManager.getInstance().clear();
        ColdStartCacheManager.getInstance().fetchColdStart();
        // Waiting for this event is what orders the checks after the fetched config has been
        // stored.
        backend.await(ColdStartEvent.class);
        assertEquals(2, AbTestManager.getInstance().getCheckInRefreshNum());
        assertTrue(ShareEnableManager.getInstance().isShareEnabled());
        assertEquals(1, ColdStartCacheManager.getInstance().getStartCount());

        // a new start reads the stored A/B config back from the cache
        assertEquals(2, new AbTestManager().getCheckInRefreshNum());
    }
}
