/*
 * Drives MainActivity through AppStart launches against the local back end. Its behaviour is
 * checked through fragments, dialogs, toasts, popups, the EventBus events the rule captures,
 * shared preferences and the reports the back end received. The tests cover tab switching and
 * reload, routing, back-key handling, the video detail overlay, the cold-start dialog chain,
 * version checks, session time-out, connectivity events and screenshot reports. Time-dependent
 * steps either advance Robolectric's main looper clock or poll with AppStart.waitFor.
 * MediaProvider answers media queries with one screenshot row, so that a content-change
 * notification leads to a report.
 */
package com.selvirel.video.qkdbase.activity;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;

import com.norvarel.framework.router.Router;
import com.selvirel.backend.LocalBackend;
import com.selvirel.sdk.account.AccountInstance;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.event.EBSessionTimeOutEvent;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.config.BaseSPKey;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.config.ConfigEvent;
import com.selvirel.sdk.http.BizConfig;
import com.selvirel.util.SpUtil;
import com.selvirel.video.AppStart;
import com.selvirel.video.qkdbase.config.AbTestManager;
import com.selvirel.video.qkdbase.event.NotificationDialogEvent;
import com.selvirel.video.qkdbase.permission.activity.ContinuePermissionActivity;
import com.selvirel.video.qkdbase.widget.dialog.FloatPermissionAlertDialog;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.event.ListDetailSwitchEvent;
import com.selvirel.video.qkdbase.event.LoadTabEvent;
import com.selvirel.video.qkdbase.event.NetWorkChangeEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.event.RemoveVideoDetailEvent;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdcontent.view.fragment.SmallVideoFragment;
import com.selvirel.video.qkdcontent.view.fragment.VideoDetailFragment;
import com.selvirel.video.qkdcontent.view.fragment.VideoFragmentTest;
import com.selvirel.video.qkdcontent.view.fragment.VideoSimpleMenuFragment;
import com.selvirel.video.qkduser.view.fragment.PersonFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public AppStart app = new AppStart();

    /**
     * Reads a dialog's TextView by id; findViewById returning null makes this throw, so callers
     * use it only on dialogs known to have that view or check for null first.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSwitchFragmentsShowTheirCardAndARepeatClickReloads() {
        MainActivity activity = app.launch();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The launched screen opens on the home tab, whose fragment is the VideoSimpleMenuFragment
        // tagged fragment_video.
        assertTrue(fragments.findFragmentByTag("fragment_video") instanceof VideoSimpleMenuFragment);
        View personTab = activity.getPersonTabView();
        // The dot turns visible only after a heartbeat answer reports unread messages, so this
        // wait needs the local back end answering.
        AppStart.waitFor("the heartbeat's unread messages light the person dot",
                () -> personTab.findViewById(R.id.bottom_tab_dot).getVisibility() == View.VISIBLE);

        // The first click switches tabs. The person fragment is added and the video fragment
        // hidden, a CheckTabEvent for PERSON is posted and the dot clears, but no LoadTabEvent is
        // posted yet.
        personTab.performClick();
        // The tab's card is a dialog shown only after a back-end answer, so it is polled until its
        // title holds the expected text.
        AppStart.waitFor("the person tab's card", () -> ShadowDialog.getLatestDialog() != null
                && "邀请好友".equals(text(ShadowDialog.getLatestDialog(), R.id.tv_title)));
        assertTrue(fragments.findFragmentByTag("fragment_person") instanceof PersonFragment);
        assertTrue(fragments.findFragmentByTag("fragment_video").isHidden());
        assertEquals(BottomTabType.PERSON, app.last(CheckTabEvent.class).getType());
        assertEquals(View.GONE, personTab.findViewById(R.id.bottom_tab_dot).getVisibility());
        assertNull(app.last(LoadTabEvent.class));

        // A click on the already selected tab posts a LoadTabEvent for it instead of switching.
        personTab.performClick();
        assertEquals(BottomTabType.PERSON, app.last(LoadTabEvent.class).getType());

        // The route fires an intent for MainActivity; started as a fresh screen through AppStart,
        // that screen opens on the SmallVideoFragment.
        Router.build("qkan://app/main_small_video").go(activity);
        MainActivity routed = app.start(MainActivity.class, shadowOf(activity).getNextStartedActivity());
        assertTrue(routed.getSupportFragmentManager().findFragmentByTag("fragment_small_video") instanceof SmallVideoFragment);
    }

    @Test
    public void aRouteToTheRunningScreenSwitchesItsTab() {
        MainActivity activity = app.launch();
        Router.build("qkan://app/main_small_video").go(activity);
        // Here the routed intent goes to the existing activity via onNewIntent, and the idle runs
        // the posted work. This switches the shown fragment and selects the small-video tab rather
        // than starting another screen.
        activity.onNewIntent(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("fragment_small_video").isHidden());
        assertTrue(BottomTabManager.getInstance().getBottomTabItem(BottomTabType.SMALL_VIDEO).isSelected());
    }

    @Test
    public void aSecondTapSpinsTheHomeIconUntilTheReloadEndsWithDataOrAnError() {
        MainActivity activity = app.launch();
        // feed fills the video list, so a tap on the already selected home tab has a list to
        // reload.
        VideoFragmentTest.feed(activity);
        View home = BottomTabManager.getInstance().getBottomTabItem(BottomTabType.HOME);
        View icon = home.findViewById(R.id.bottom_tab_icon);
        // Home is already selected, so this tap reloads; the icon's animation is the spin, present
        // until the reload ends.
        home.performClick();
        assertNotNull(icon.getAnimation());
        AppStart.waitFor("the reload", () -> icon.getAnimation() == null);

        // the server is gone: the reload fails
        String server = SpUtil.getString(BizConfig.KEY_SERVER_URL, "");
        // The stored server URL is saved before the back end stops and written back after, so the
        // next reload targets the same address, where nothing now answers.
        LocalBackend.stop();
        SpUtil.put(BizConfig.KEY_SERVER_URL, server);
        home.performClick();
        assertNotNull(icon.getAnimation());
        // The spin must also stop when the reload fails, not only when it brings data.
        AppStart.waitFor("the failed reload", () -> icon.getAnimation() == null);
    }

    @Test
    public void theFirstStartShowsTheVideoListIntroAndTheNextOneOffersTheNewerVersion() throws Exception {
        MainActivity first = app.launch();
        // The intro popup's shown-flag appearing in SpUtil is the signal that the popup went up.
        AppStart.waitFor("the video list's intro", () -> SpUtil.contains(BaseSPKey.introVideoList));
        PopupWindow intro = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("再点一次首页，刷新视频列表", ((TextView) intro.getContentView()).getText().toString());
        assertTrue(intro.isShowing());

        // Reads the served version from the back end's bundled JSON (version.version), so the
        // expected dialog text follows the data file.
        int served = JsonParser.parseReader(new InputStreamReader(LocalBackend.class.getResourceAsStream(
                "backend-data.json"), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("version").get("version").getAsInt();
        // Precondition: the served version must exceed the installed versionCode, or no update
        // would be offered.
        assertTrue(served > first.getPackageManager().getPackageInfo(first.getPackageName(), 0).versionCode);
        // Closing the first screen and launching again gives a second start, on which a shown
        // dialog must name the served version.
        app.close(first);
        app.launch();
        AppStart.waitFor("the update dialog", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> ("新版本 " + served + " 已发布，更新后体验更流畅").equals(text(dialog, R.id.tv_content))));
    }

    @Test
    public void connectivityChangesGoOutAsNetWorkChangeEvents() {
        MainActivity activity = app.launch();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each pair gives a network type to make active (-1 means none, set as null network info)
        // and the state the resulting NetWorkChangeEvent must carry.
        int[][] changes = {{ConnectivityManager.TYPE_MOBILE, 1003}, {ConnectivityManager.TYPE_WIFI, 1001}, {-1, 1002}};
        for (int[] change : changes) {
            shadowOf(connectivity).setActiveNetworkInfo(change[0] < 0 ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, change[0], 0, true, NetworkInfo.State.CONNECTED));
            // The connectivity broadcast is what the app listens to; idling delivers it and lets
            // the event be posted before it is read.
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(change[1], app.last(NetWorkChangeEvent.class).getState());
        }
    }

    @Test
    public void backGoesToTheDetailFirstThenReloadsThenExits() {
        MainActivity activity = app.launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A back callback that returns true consumes the key: onKeyDown reports it handled, and no
        // LoadTabEvent follows.
        activity.setBackPressedCallback(() -> true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertNull(app.last(LoadTabEvent.class));

        activity.setBackPressedCallback(null);
        // Without a callback, the first back press reloads the home tab and keeps the activity;
        // only the second finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(BottomTabType.HOME, app.last(LoadTabEvent.class).getType());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoDetailCoversTheListUntilItIsRemoved() {
        MainActivity activity = app.launch();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The 120 passed here comes back in the ListDetailSwitchEvent's getTransLateY.
        activity.showVideoDetail(new Bundle(), 120);
        // Idling 600 ms of looper time lets the half-second step finish before the detail fragment
        // and the hidden tab bar are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(fragments.findFragmentByTag("fragment_detail") instanceof VideoDetailFragment);
        assertTrue(activity.isDetailShowing());
        // The switch state is 2 while the detail shows and 1 after it is removed.
        assertEquals(2, app.last(ListDetailSwitchEvent.class).getSwitchState());
        assertEquals(120, app.last(ListDetailSwitchEvent.class).getTransLateY());
        assertEquals(View.GONE, activity.mBottomTabBar.getVisibility());

        // Removal comes by event rather than a direct call; the idle runs the handler, which drops
        // the fragment and shows the tabs again.
        EventBus.getDefault().post(new RemoveVideoDetailEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isDetailShowing());
        assertEquals(1, app.last(ListDetailSwitchEvent.class).getSwitchState());
        assertNull(fragments.findFragmentByTag("fragment_detail"));
        assertEquals(View.VISIBLE, activity.mBottomTabBar.getVisibility());

        // a detail left within half a second leaves the tabs shown
        activity.showVideoDetail(new Bundle(), 120);
        EventBus.getDefault().post(new RemoveVideoDetailEvent());
        // Idling past the half second after an early removal checks that no delayed step hides the
        // tab bar afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, activity.mBottomTabBar.getVisibility());
    }

    @Test
    public void coldStartRunsThePermissionDialogThenTheVersionCheck() {
        // the A/B interval of the back end is 3 days; the last startup dialogs were 4 days ago
        SpUtil.put("key_dialog_mark_time", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);
        // Presets the intro flag, as if an earlier start had shown the video-list intro.
        SpUtil.put("key_intro_video_list", true);
        MainActivity activity = app.launch();
        AppStart.waitFor("the cold start", () -> app.last(ColdStartEvent.class) != null);
        // Sets the continue-permission list to float_window after the cold start; the float
        // permission dialog that follows is built from it.
        AbTestManager.getInstance().getConfig().setContinuePermissions("float_window");
        AppStart.waitFor("the float permission dialog",
                () -> ShadowDialog.getLatestDialog() instanceof FloatPermissionAlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("开启【悬浮窗】", text(dialog, R.id.tv_title));

        // Confirming starts ContinuePermissionActivity for a result, with the permission list as
        // the "permissions" extra and request code 2801.
        dialog.findViewById(R.id.tv_comfirm).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ContinuePermissionActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("float_window", next.intent.getStringExtra("permissions"));
        assertEquals(2801, next.requestCode);
        shadowOf(Looper.getMainLooper()).idle();
        // After the confirm, a NotificationDialogEvent of type 1 is posted, and the update dialog
        // then appears as a different dialog from the permission one.
        assertEquals(1, app.last(NotificationDialogEvent.class).type);
        AppStart.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != dialog
                && "发现新版本".equals(text(ShadowDialog.getLatestDialog(), R.id.tv_title)));

        // Cancelling the update dialog stores 3 under key_version_ignore_operate, read back with 0
        // as the default.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3L, (long) SpUtil.get("key_version_ignore_operate", 0L));
    }

    @Test
    public void anAppAsNewAsTheServedVersionGetsNoUpdateDialog() {
        SpUtil.put("key_intro_video_list", true);
        Context context = RuntimeEnvironment.getApplication();
        // Raises the installed long version code to 14300 before launch, so by the test's premise
        // nothing newer is served.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).setLongVersionCode(14300);
        app.launch();
        // A ConfigEvent of type 1 marks the version check's answer; the following idle lets any
        // dialog it triggers show before the dialogs are inspected.
        AppStart.waitFor("the version check", () -> app.events.stream()
                .anyMatch(e -> e instanceof ConfigEvent && ((ConfigEvent) e).type == 1));
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The null check skips dialogs without a tv_title, since text() would throw on them.
            assertFalse(dialog.findViewById(R.id.tv_title) != null && "发现新版本".equals(text(dialog, R.id.tv_title)));
        }
        // Also rules out the failure toast of a download attempt.
        assertFalse(context.getString(R.string.downloading_file_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sessionTimeOutSignsTheMemberOutAndSaysSo() {
        // A member is signed in before launch, so the time-out has someone to sign out.
        AccountInstance.signIn(new UserModel("7", "token-7", "小明", "", "13800000007"));
        app.launch();
        // the dialog comes at most once a minute of the device's uptime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        EventBus.getDefault().post(new EBSessionTimeOutEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AccountUtil.getInstance().isLogin(AccountUtil.getInstance().getUser()));
        assertEquals(LoginOrLogoutEvent.TYPE_LOGOUT, app.last(LoginOrLogoutEvent.class).type);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录已过期，请重新登录", text(dialog, R.id.tv_content));

        // A second time-out right away leaves the same dialog as the latest, because a minute of
        // uptime has not passed again.
        EventBus.getDefault().post(new EBSessionTimeOutEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }

    /**
     * Takes a screenshot on the started app; returns the report the server received.
     */
    private Map<String, Object> screenshotReport() {
        // Registers MediaProvider under the "media" authority, which MediaStore URIs use, so the
        // app's query after the change notification gets the one row.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        MainActivity activity = app.launch();
        // reports come at most once in ten seconds of the device's uptime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Everything the back end recorded is searched, and the report is matched on its path
        // /report/shot.
        AppStart.waitFor("the screenshot report", () -> LocalBackend.reports().stream()
                .anyMatch(report -> "/report/shot".equals(report.get("path"))));
        // Returns the first matching report, whose fields the location test reads.
        return LocalBackend.reports().stream().filter(report -> "/report/shot".equals(report.get("path"))).findFirst().get();
    }

    @Test
    public void aScreenshotIsReportedToTheServer() {
        screenshotReport();
    }

    @Test
    public void aRequestAfterTheLocationGrantCarriesTheLocation() {
        // Coarse location is granted and a network fix simulated before the launch, so the report
        // carries lat and lon as strings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.125);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Map<String, Object> report = screenshotReport();
        assertEquals("30.25", report.get("lat"));
        assertEquals("120.125", report.get("lon"));
    }

    /**
     * The media store holding one screenshot.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes whatever projection the caller asks for, but the row always has a
            // path then a time; addRow throws unless the projection has exactly two columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The current time as the second value makes the image look just taken.
            cursor.addRow(new Object[]{"/sdcard/Pictures/Screenshots/Screenshot_20240101.png", System.currentTimeMillis()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
