/*
 * Robolectric tests for PermissionPageUtils.jumpPermissionPage. Each test sets Build's
 * manufacturer, registers activities in the shadow package manager and reads back the intent the
 * call started. With checkActivities on, an intent that no registered activity resolves fails to
 * start, so the result shows which target was reachable. The app-details settings screen for this
 * package is the fallback.
 */
package com.selvirel.util.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PermissionPageUtilsTest {

    private Application app;
    private ShadowPackageManager packageManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        packageManager = shadowOf(app.getPackageManager());
        // Only installed screens open; the settings app answers the app details action.
        shadowOf(app).checkActivities(true);
        // The settings details screen resolves ACTION_APPLICATION_DETAILS_SETTINGS with a package:
        // URI in the default category, the form of the fallback intent checked below.
        ComponentName details = new ComponentName("com.android.settings", "com.android.settings.AppDetails");
        packageManager.addActivityIfNotPresent(details);
        IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        packageManager.addIntentFilterForActivity(details, filter);
    }

    /**
     * getNextStartedActivity consumes the started intent, so each jump reads only what that call
     * started.
     */
    private Intent jump() {
        new PermissionPageUtils(app).jumpPermissionPage();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void makersPageOpensWhenInstalledElseAppDetails() {
        // With HUAWEI set but no Huawei screen registered, the maker's intent cannot start, and
        // the call ends on the app-details screen.
        ShadowBuild.setManufacturer("HUAWEI");
        Intent fallback = jump();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, fallback.getAction());
        assertEquals("package:" + app.getPackageName(), fallback.getDataString());

        ComponentName huawei = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
        packageManager.addActivityIfNotPresent(huawei);
        // Robolectric also matches the action (the app's package name) of an explicit intent.
        packageManager.addIntentFilterForActivity(huawei, new IntentFilter(app.getPackageName()));
        // Once the Huawei permission screen is registered and resolvable, the same manufacturer
        // opens it directly.
        assertEquals(huawei, jump().getComponent());
    }

    @Test
    public void coolpadOpensItsSecurityApp() {
        ShadowBuild.setManufacturer("Coolpad");
        ComponentName security = new ComponentName("com.yulong.android.security", "com.yulong.android.security.Main");
        packageManager.addActivityIfNotPresent(security);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The Coolpad security screen resolves only through a main and launcher filter, so the
        // component is reachable once this filter is registered.
        packageManager.addIntentFilterForActivity(security, launcher);
        assertEquals(security, jump().getComponent());
    }
}
