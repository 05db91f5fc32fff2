/*
 * Robolectric test that drives NetworkUtil through a shadowed ConnectivityManager. The active
 * network is set to none, then LTE mobile, then Wi-Fi, and the reported type string plus the
 * isWifi and isMobile answers are checked. A listener registered through NetworkUtil.register
 * collects the types reported on connectivity broadcasts, and after unregister a further broadcast
 * must add nothing.
 */
package com.selvirel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    @Test
    public void networkTypeFollowsTheActiveConnectionAndIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<String> changes = new ArrayList<>();
        // changes::add receives each reported type string. Broadcasts reach it only once the main
        // looper is idled.
        NetworkUtil.register(app, changes::add);

        shadowOf(manager).setActiveNetworkInfo(null);
        // A null active network reads as NETWORK_NO.
        assertEquals(NetworkType.NETWORK_NO.toString(), NetworkUtil.getNetworkType(app));
        assertFalse(NetworkUtil.isWifi(app));

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // TYPE_MOBILE with NETWORK_TYPE_LTE maps to NETWORK_4G.
        assertEquals(NetworkType.NETWORK_4G.toString(), NetworkUtil.getNetworkType(app));
        assertTrue(NetworkUtil.isMobile(app));

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtil.isWifi(app));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric queues the broadcast on the main looper, so idling runs the receiver before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetworkType.NETWORK_WIFI.toString(), changes.get(changes.size() - 1));

        NetworkUtil.unregister();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Only one change was ever reported. Setting the active network alone triggers nothing,
        // and the broadcast after unregister is not delivered.
        assertEquals(1, changes.size());
    }
}
