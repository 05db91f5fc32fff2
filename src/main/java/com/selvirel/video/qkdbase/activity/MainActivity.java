/*
 * Runs the app's main screen: a bottom tab bar switches among the home, small-video and person
 * fragments, and a video-detail fragment can be laid over them, each fragment found by tag or
 * built through the router. The base-class hooks initData and initSplash set things up (start
 * reports, network and screenshot listeners, splash, first tab, push). A ColdStartEvent then
 * starts a chain in which at most one permission dialog leads to the adolescent-mode dialog, then
 * the version check and login popup. currentTab, detailShowing and weakHandler are shared across
 * these paths, and most signals to and from other components travel over EventBus; onDestroy
 * releases the managers and may switch the launcher icon alias.
 */
package com.selvirel.video.qkdbase.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.push.PushManager;
import com.norvarel.framework.push.support.common.PushUtil;
import com.norvarel.framework.router.IRouter;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.router.support.RouteParams;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.config.model.FunctionBlackList;
import com.selvirel.sdk.config.model.HeartModel;
import com.selvirel.sdk.config.model.VersionCheckBody;
import com.selvirel.sdk.event.EBSessionTimeOutEvent;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.util.ShareEnableManager;
import com.selvirel.sdk.video.HighLightEvent;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.util.AppInitializeHelper;
import com.selvirel.util.DensityUtil;
import com.selvirel.util.DeviceUtil;
import com.selvirel.util.ListUtils;
import com.selvirel.util.LocaleTimeTask;
import com.selvirel.util.NetworkType;
import com.selvirel.util.NetworkUtil;
import com.selvirel.util.NotchScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.util.TimeConsumingHelper;
import com.selvirel.util.WeakHandler;
import com.selvirel.util.location.LocationItem;
import com.selvirel.util.location.LocationResolver;
import com.selvirel.util.widget.MsgUtilsWrapper;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.activity.qqshare.BaseQQShareActivity;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.cpc.util.CpcAdUtil;
import com.selvirel.video.qkdbase.ad.splash.SplashHelper;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.config.AbTestManager;
import com.selvirel.video.qkdbase.config.InitializeManager;
import com.selvirel.video.qkdbase.config.LoginPopupManager;
import com.selvirel.video.qkdbase.config.OS;
import com.selvirel.video.qkdbase.config.PostCardManager;
import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.event.ListDetailSwitchEvent;
import com.selvirel.video.qkdbase.event.LoadFinishEvent;
import com.selvirel.video.qkdbase.event.LoadTabEvent;
import com.selvirel.video.qkdbase.event.NetWorkChangeEvent;
import com.selvirel.video.qkdbase.event.NotificationDialogEvent;
import com.selvirel.video.qkdbase.event.PersonDotEvent;
import com.selvirel.video.qkdbase.event.RemoveVideoDetailEvent;
import com.selvirel.video.qkdbase.event.ShowLockScreenTipEvent;
import com.selvirel.video.qkdbase.event.TaskToastEvent;
import com.selvirel.video.qkdbase.event.WindowFocusChangedEvent;
import com.selvirel.video.qkdbase.floatball.service.StartFloatBallService;
import com.selvirel.video.qkdbase.model.IconConfigModel;
import com.selvirel.video.qkdbase.model.LockScreenAlertConfigModel;
import com.selvirel.video.qkdbase.permission.AutoStartPermissionHelper;
import com.selvirel.video.qkdbase.permission.FloatPermissionHalper;
import com.selvirel.video.qkdbase.permission.activity.ContinuePermissionActivity;
import com.selvirel.video.qkdbase.presenter.IVersionCheckPresenter;
import com.selvirel.video.qkdbase.presenter.impl.VersionCheckPresenter;
import com.selvirel.video.qkdbase.update.UpdateApkManger;
import com.selvirel.video.qkdbase.util.AdolescentModelManager;
import com.selvirel.video.qkdbase.util.AppDataUtil;
import com.selvirel.video.qkdbase.util.CrashHelper;
import com.selvirel.video.qkdbase.util.LastDateHelper;
import com.selvirel.video.qkdbase.util.LockScreenAmountUtil;
import com.selvirel.video.qkdbase.util.MainTabIntroManager;
import com.selvirel.video.qkdbase.util.NotificationPageHelper;
import com.selvirel.video.qkdbase.util.OpenPermissionPageUtils;
import com.selvirel.video.qkdbase.util.PushHelper;
import com.selvirel.video.qkdbase.util.RedDotManager;
import com.selvirel.video.qkdbase.util.ScreenShotListenManager;
import com.selvirel.video.qkdbase.util.ScreenShotUtil;
import com.selvirel.video.qkdbase.util.TimeStampUtils;
import com.selvirel.video.qkdbase.util.VideoHistoryManager;
import com.selvirel.video.qkdbase.view.IVersionCheckView;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabLayout;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdbase.widget.dialog.DialogHelper;
import com.selvirel.video.qkdbase.widget.dialog.FloatPermissionAlertDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.AdolescentModelAlertDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkdbase.widget.dialog.base.LockScreenPermissionAlertDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.NotificationPermissionAlertDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.StatisticsUtil;
import statistic.report.Report;
import statistic.report.ReportParam;
import statistic.report.ReportUtil;

/**
 * Nothing here branches on which of these four URIs opened the activity; the starting tab comes
 * from the extra_main_tab_index extra read in initSplash and the "type" extra read in
 * handleJumpIntent.
 */
@Route({"qkan://app/main", "qkan://app/main_video", "qkan://app/main_small_video", "qkan://app/main_person"})
public class MainActivity extends BaseQQShareActivity
        implements IVersionCheckView, BottomTabManager.OnTabClickListener {

    // Matched in isScreenshotPath as substrings of the lower-cased file path, so
    // "/sdcard/DCIM/Screenshots/a.png" becomes ".../screenshots/a.png" and matches "screenshot";
    // the loop stops at the first hit, so the order only changes how many checks run.
    private static final String[] screenshotKeywords = new String[]{
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
    };
    // Columns queryLatestScreenshot asks for; it looks each one up by name afterwards, so
    // reordering this array does not change the result.
    private static final String[] mediaProjection = new String[]{
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN
    };
    // These four tags are the only handles to the fragments: switchTab and showVideoDetail reuse
    // an instance found by tag before creating one, and hideAllFragments finds each by tag to hide
    // or remove it, so a tab keeps a single instance.
    private final String videoFragmentTag = "fragment_video";
    private final String smallVideoFragmentTag = "fragment_small_video";
    private final String personFragmentTag = "fragment_person";
    private final String detailFragmentTag = "fragment_detail";
    // The tab last passed to switchTab; it starts as HOME, can be replaced from the launch intent
    // in initSplash, and names the tab reloaded through LoadTabEvent on back press and after a
    // long stay in the background.
    private BottomTabType currentTab = BottomTabType.HOME;
    PermissionManager permissionManager;
    private IVersionCheckPresenter versionCheckPresenter;
    // Wall-clock millis of the back press that armed the exit; a second press within 2000 ms of it
    // exits the app.
    private long lastBackPressTime;
    private Context activityContext;
    private UpdateApkManger updateApkManager;
    @BindView(R.id.bottom_tab)
    public BottomTabLayout mBottomTabBar;
    // True from setDetailMode(true) in showVideoDetail until setDetailMode(false) in
    // restoreMainLayout; the delayed tab-bar hide and the RemoveVideoDetailEvent handler both
    // check it.
    private boolean detailShowing;
    // Keeps the session-timeout dialog to one at a time; the dialog's confirm and cancel listeners
    // clear it, and onDestroy sets it so showSessionTimeOutDialog does nothing afterwards.
    private AtomicBoolean sessionDialogShowing = new AtomicBoolean(false);
    // elapsedRealtime of the later of the last onStop and onResume; it is 0 only before the first
    // onResume, which makes that resume skip the background check.
    private long lastPauseTime = 0;
    // 30 * 60 * 1000 = 1,800,000 ms, thirty minutes; onResume reloads the current tab when at
    // least this much time has passed since lastPauseTime.
    private final long backgroundTimeoutMs = 30 * 60 * 1000;
    // Offset handed to showVideoDetail and sent in every ListDetailSwitchEvent; the close event
    // from restoreMainLayout reuses the value from the last open.
    private int detailTranslateY;
    // Fade length in ms for the tab bar in showVideoDetail; it is public, static and not final, so
    // a change anywhere applies to every instance.
    public static long DETAIL_ANIM_DURATION = 200;
    private ContentObserver internalImageObserver;
    private ContentObserver externalImageObserver;
    // Background thread and handler on which both content observers receive onChange, so the
    // MediaStore query in queryLatestScreenshot runs off the main thread; the thread is quit in
    // unregisterScreenshotObservers.
    private HandlerThread screenshotThread;
    private Handler screenshotHandler;
    // elapsedRealtime of the last reported screenshot, read and written on the observer thread by
    // handleScreenshot to allow one report per 10 seconds.
    private long lastScreenshotTime;
    // Cleared in onDestroy; onKeyDown consumes a back press and does nothing more when this holds
    // no activity.
    private SoftReference<Activity> activityRef;
    // Runs the delayed startup work (deferred init, startup dialog, adolescent dialog); onDestroy
    // drops its pending messages and sets it to null, and showAdolescentModelDialog builds a new
    // one if it finds null.
    private WeakHandler weakHandler = new WeakHandler();
    private FragmentManager fragmentManager;
    // While true, initSplash reads the launch extras; it turns false once an intent carries a
    // non-empty start_mode together with a positive start_timestamp.
    private boolean coldStart = true;
    // Read from shared preferences in initSplash; when true, showRedDotIfNeeded does not show the
    // person tab's dot.
    private boolean hasClickedPushSetting = false;
    // elapsedRealtime of the last session timeout that passed the 60-second gate, so repeated
    // timeouts inside that window only log the user out.
    private long lastSessionTimeOutTime = 0;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.top_line)
    View mLine;
    private ScreenShotListenManager screenShotListenManager;
    // Set by a child screen through setBackPressedCallback and asked first in onKeyDown;
    // onEventRemoveDetail clears it when the detail view closes.
    private BackPressedCallback backPressedCallback;
    private SplashHelper splashHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            finishOnError();
        }
    }

    @Override
    protected void initData() {
        reportColdStart();
        overridePendingTransition(0, 0);
        super.initData();
        TimeConsumingHelper.getInstance().start("MainActivity_onCreate");
        TimeConsumingHelper.getInstance().start("MainActivity_onResume");
        initWindow();
        activityContext = this;
        versionCheckPresenter = new VersionCheckPresenter(this);
        updateApkManager = new UpdateApkManger.Builder(this).build();
        registerEventBus();
        // Connectivity changes go out as NetWorkChangeEvent (1001 Wi-Fi, 1002 none, 1003 mobile);
        // onDestroy unregisters.
        NetworkUtil.register(this, networkType -> EventBus.getDefault().post(new NetWorkChangeEvent(
                NetworkType.NETWORK_WIFI.toString().equals(networkType) ? 1001
                        : NetworkType.NETWORK_NO.toString().equals(networkType) ? 1002 : 1003)));
        activityRef = new SoftReference<>(this);
        TimeConsumingHelper.getInstance().start("CpcAdUtil");
        CpcAdUtil.init(this);
        TimeConsumingHelper.getInstance().end("CpcAdUtil");
        // Reset on each creation; checkVersionUpdate sets it to true on the path where the
        // video-list intro key is missing.
        PostCardManager.isCardPopped = false;

        // Initialization is requested only when it has not happened yet, so creating the activity
        // again does not repeat it.
        if (!AppInitializeHelper.getInstance().isInitialized()) {
            AppInitializeHelper.getInstance().initialize(1);
        }
        // Two screenshot paths run side by side: the content observers feed handleScreenshot,
        // while ScreenShotListenManager reports through the listener set below; onDestroy stops
        // both.
        registerScreenshotObservers();
        screenShotListenManager = ScreenShotListenManager.create(this);
        screenShotListenManager.startListening();

        // onShot is left empty; only onNewMedia does anything, and only when the AbTestManager
        // screenshot value is 1.
        screenShotListenManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String screenShotPath) {
            }

            @Override
            public void onNewMedia(Uri uri) {
                if (screenShotListenManager != null && AbTestManager.getInstance().getScreenShot() == 1) {
                    // Storage permission is requested for each new media item before the manager
                    // may handle it; on denial a report with result "2" names the page, "1" for
                    // HOME and "2" for the small-video feed, while other pages or a null page send
                    // nothing.
                    requestStoragePermission(new PermissionManager.OnPermissionListener() {
                        @Override
                        public void onGranted() {
                            screenShotListenManager.handleNewMedia(uri);
                        }

                        @Override
                        public void onDenied() {
                            ScreenShotUtil.Page page = ScreenShotUtil.getInstance().getCurrentPage();
                            if (page != null) {
                                switch (page) {
                                    case HOME:
                                        ReportUtil.reportScreenshotPermission(new ReportInfo().setResult("2").setPage("1"));
                                        break;
                                    case SMALL_VIDEO_FEED:
                                        ReportUtil.reportScreenshotPermission(new ReportInfo().setResult("2").setPage("2"));
                                        break;
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    // A stored start count above zero marks this as a hot start; otherwise it is a cold start with
    // start type 1. The app-start report is sent in both cases, with action "1" when the
    // cold-start test is enabled and "0" otherwise.
    private void reportColdStart() {
        if (ColdStartCacheManager.getInstance().getStartCount() > 0) {
            ColdStartCacheManager.getInstance().setHotStart(true);
        } else {
            ColdStartCacheManager.getInstance().setHotStart(false);
            ColdStartCacheManager.getInstance().setStartType(1);
        }

        ReportUtil.reportAppStart(new ReportInfo().setAction((AbTestManager.getInstance().isColdStartTestEnabled() ? "1" : "0")));
    }

    private void registerScreenshotObservers() {
        // The thread is started before getLooper, which waits for the looper to exist; the handler
        // built on it delivers both observers' callbacks.
        screenshotThread = new HandlerThread("Screenshot_Observer");
        screenshotThread.start();
        screenshotHandler = new Handler(screenshotThread.getLooper());
        internalImageObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, screenshotHandler);
        externalImageObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, screenshotHandler);
        // Both the internal and the external image tables are watched, so a new image in either
        // store reaches queryLatestScreenshot.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalImageObserver);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalImageObserver);
    }

    // Remembers the table URI it watches, so each change triggers a query for the newest row of
    // that same table; callbacks run on screenshotHandler's thread.
    private class MediaContentObserver extends ContentObserver {
        private Uri uri;

        public MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            uri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Log.d("--show--", uri.toString());
            queryLatestScreenshot(uri);
        }
    }

    // Returns early when the views are not bound; otherwise it hides the intro and drops the
    // container's bottom margin so content covers the tab bar's space, which restoreMainLayout
    // sets back to 50 dp.
    public void showVideoDetail(Bundle bundle, int translateY) {
        if (mContainer == null || mBottomTabBar == null) {
            return;
        }
        MainTabIntroManager.getInstance().hideIntro();
        resetStatusBar();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        detailTranslateY = translateY;
        // The tab bar fades out over DETAIL_ANIM_DURATION, and the view is set GONE 500 ms later,
        // after the fade, unless restoreMainLayout has shown them again. setDetailMode below
        // disables tab clicks right away, and the delayed runnable re-enables them.
        mBottomTabBar.animate().alpha(0.0f).setDuration(DETAIL_ANIM_DURATION);
        mBottomTabBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBottomTabBar != null && detailShowing) {
                    mBottomTabBar.setVisibility(View.GONE);
                    mLine.setVisibility(View.GONE);
                    BottomTabManager.getInstance().setTabClickable(true);
                }
            }
        }, 500);
        // The bundle is used only when a new fragment is built; an instance still found under the
        // detail tag keeps the arguments it was created with.
        Fragment fragment = fragmentManager.findFragmentByTag(detailFragmentTag);
        if (fragment == null) {
            fragment = createFragment("qkan://app/fragment/video_detail_fragment", bundle);
        }
        // A fragment not yet attached is added to main_fragment_container, one already added is
        // only shown, and a null from the router skips both.
        if (fragment != null && !fragment.isAdded()) {
            fragmentManager.beginTransaction().add(R.id.main_fragment_container, fragment, detailFragmentTag).commitAllowingStateLoss();
        } else if (fragment != null) {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        // Tab clicks are disabled and detail mode broadcast before HighLightEvent type 4 and the
        // VIDEO_DETAIL screenshot page are set.
        setDetailMode(true);
        EventBus.getDefault().post(new HighLightEvent().type(4));
        ScreenShotUtil.getInstance().setCurrentPage(ScreenShotUtil.Page.VIDEO_DETAIL);
    }

    // Reverses showVideoDetail: 50 dp bottom margin, line and tab bar visible with alpha set to 1
    // at once, detail mode off and the status bar refreshed.
    public void restoreMainLayout() {
        if (mContainer == null || mLine == null || mBottomTabBar == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, DensityUtil.dp2px(50.0f));
        mLine.setVisibility(View.VISIBLE);
        mBottomTabBar.setVisibility(View.VISIBLE);
        mBottomTabBar.animate().alpha(1.0f).setDuration(0);
        // switchTab calls hideAllFragments, which removes the detail fragment, so closing the
        // detail lands on HOME whichever tab it was opened from, with no post card.
        switchTab(BottomTabType.HOME, false, false);
        setDetailMode(false);
        refreshStatusBar();
    }

    // Tab clicks are allowed only outside detail mode, and ListDetailSwitchEvent carries state 2
    // for open and 1 for close, plus detailTranslateY.
    private void setDetailMode(boolean enable) {
        BottomTabManager.getInstance().setTabClickable(!enable);
        detailShowing = enable;
        ListDetailSwitchEvent event = new ListDetailSwitchEvent();
        event.setSwitchState((enable ? 2 : 1));
        event.setTransLateY(detailTranslateY);
        EventBus.getDefault().post(event);
        // Fullscreen is toggled only on devices without a notch. Entering posts fullScreenRunnable
        // so it runs after the current message; leaving clears the flag, shows the status bar and
        // removes a still-pending runnable so it cannot turn fullscreen back on after the close.
        if (!NotchScreenUtil.hasNotch(this)) {
            if (enable) {
                if (weakHandler != null) {
                    weakHandler.post(fullScreenRunnable);
                }
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setStatusBarVisible(true);
                if (weakHandler != null) {
                    weakHandler.removeCallbacks(fullScreenRunnable);
                }
            }
        }
    }

    // Skips the window change when the activity is finishing.
    Runnable fullScreenRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setStatusBarVisible(false);
            }
        }
    };

    @Override
    protected void initBottomTab() {
        // fragmentManager is first assigned here; switchTab, showVideoDetail and hideAllFragments
        // dereference it, so they depend on this hook having run.
        fragmentManager = getSupportFragmentManager();
        BottomTabManager.getInstance().setBottomTab(this, mBottomTabBar)
                .addItem(BottomTabType.HOME, true)
                .addItem(BottomTabType.SMALL_VIDEO, true)
                .addItem(BottomTabType.PERSON, false)
                .setDefaultPosition(BottomTabType.HOME)
                .setOnTabClickListener(this)
                .initialise();
    }

    @Override
    protected void initSplash() {
        // Launch extras are read only while coldStart is true. When start_mode is non-empty and
        // start_timestamp is positive, both extras are removed and coldStart turns false; a
        // missing timestamp reads as -1, so a non-empty start_mode without one leaves both extras
        // in place.
        if (coldStart && getIntent() != null) {
            RouteParams params = RouteParams.getInstance(getIntent());
            String startMode = params.getString("start_mode");
            long startTimeStamp = getIntent().getLongExtra("start_timestamp", -1);
            if (!TextUtils.isEmpty(startMode) && startTimeStamp > 0) {
                getIntent().removeExtra("start_mode");
                getIntent().removeExtra("start_timestamp");
                coldStart = false;
            }
            // A serialized BottomTabType under extra_main_tab_index replaces currentTab and checks
            // that tab in the bar; initStartupComponents then opens it through
            // switchTab(currentTab, ...).
            BottomTabType type = (BottomTabType) getIntent().getSerializableExtra("extra_main_tab_index");
            if (type != null) {
                currentTab = type;
                BottomTabManager.getInstance().checkBottomTab(currentTab);
            }
        }
        splashHelper = new SplashHelper();
        splashHelper.show(this);
        initStartupComponents();
        initPushManager(this);
        hasClickedPushSetting = SpUtil.get("key_has_click_push_setting", false);
        TimeConsumingHelper.getInstance().end("MainActivity_onCreate");
    }

    // All four must hold: the push setting was never clicked, the AbTestManager flag is on,
    // notifications are off, and this is not the first start. key_is_first_start defaults to true
    // and reportStartupStatus sets it to false, so the dot cannot appear before that has run once.
    private void showRedDotIfNeeded() {
        if (!hasClickedPushSetting && AbTestManager.getInstance().isPushRedDotEnable()
                && !PushHelper.getInstance().isNotificationEnabled(this)
                && !SpUtil.get("key_is_first_start", true)) {
            BottomTabManager.getInstance().setRedDotVisibility(BottomTabType.PERSON, View.VISIBLE);
        }
    }

    // Registers push only on a push-capable ROM whose version parses to at least 4.1; for example
    // "4.0" parses to 4.0 and skips, while "5" becomes 5.0 and registers.
    private static void initPushManager(Activity activity) {
        if (DeviceUtil.isPushRom() && parseOsVersion(DeviceUtil.getRomVersion()) >= 4.1f) {
            PushManager.register(activity);
        }
    }

    private static float parseOsVersion(String version) {
        // An empty or non-numeric version maps to 0.0, which is below 4.1, so such ROMs skip push
        // registration instead of reaching parseFloat.
        return TextUtils.isEmpty(version) || !PushUtil.isNumeric(version) ? 0.0f : Float.parseFloat(version);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Broadcasts HighLightEvent type 7 each time the screen pauses.
        EventBus.getDefault().post(new HighLightEvent().type(7));
    }

    // Runs only below Android 9 (API 28). The switch is allowed when the stored disable flag is
    // not 1 and either no black list exists, or the device model is absent from a non-empty model
    // list (or the list is empty) and its OS version is absent from the OS list (or that list is
    // empty). For example, a model list ["A1"] with device model "A1" fails the test and takes the
    // reset branch.
    private void changeLauncherIcon() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            CrashHelper.log("--changeLauncherIcon--begin");
            try {
                boolean disabled = SpUtil.get("key_is_change_icon_disable", 0) == 1;
                FunctionBlackList.ChangeIcon changeIcon = AbTestManager.getInstance().getChangeIconList();
                if (!disabled && (changeIcon == null || (ListUtils.isEmpty(changeIcon.getModelList())
                        || !changeIcon.getModelList().contains(DeviceUtil.getModel()))
                        && (ListUtils.isEmpty(changeIcon.getOsVersionList())
                        || !changeIcon.getOsVersionList().contains(DeviceUtil.getOsVersion())))) {
                    if (!AbTestManager.getInstance().isOldAppIconConfigOff()) {
                        changeIconOldWay();
                    } else {
                        changeIconNewWay();
                    }
                } else {
                    // A blocked or disabled device is moved back to the default alias "0" unless
                    // it is already there.
                    IconConfigModel model = IconConfigModel.getModelFromSp("key_icon_config");
                    CrashHelper.log("--changeLauncherIcon--reset");
                    if (!TextUtils.equals(model.getLocalIcon(), "0")) {
                        doChangeIcon(model, model.getLocalIcon(), "0");
                    }
                }
            } catch (Exception e) {
                // A failure while switching is printed and posted to the crash reporter, and
                // onDestroy continues.
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }

    // Switches to the server icon only when both ids pass isIconIdLegal and differ; equal ids
    // leave the launcher untouched.
    private void changeIconOldWay() {
        IconConfigModel model = IconConfigModel.getModelFromSp("key_icon_config");
        if (IconConfigModel.isIconIdLegal(model.getServerIcon())
                && IconConfigModel.isIconIdLegal(model.getLocalIcon())) {
            CrashHelper.log("--changeLauncherIcon--changeIconInOldWay");
            if (!TextUtils.equals(model.getServerIcon(), model.getLocalIcon())) {
                doChangeIcon(model, model.getLocalIcon(), model.getServerIcon());
            }
        }
    }

    // A negative period turns rotation off. A period of 0 rotates on every call, and a positive
    // period rotates only once the model reports the icon as overdue. Both ids must be legal and
    // the stored change count must not exceed its limit; the target comes from getNextIconIndex.
    private void changeIconNewWay() {
        if (AbTestManager.getInstance().getAppIconChangePeriod() >= 0) {
            IconConfigModel model = IconConfigModel.getModelFromSp("key_icon_config");
            if (!model.isChangeAmountExceedLimit()
                    && IconConfigModel.isIconIdLegal(model.getServerIcon())
                    && IconConfigModel.isIconIdLegal(model.getLocalIcon())) {
                CrashHelper.log("--changeLauncherIcon--changeIconInNewWay");
                if (AbTestManager.getInstance().getAppIconChangePeriod() == 0 || model.isIconOverdue()) {
                    doChangeIcon(model, model.getLocalIcon(), model.getNextIconIndex());
                }
            }
        }
    }


    // Icon id "0" maps to the JumpActivity alias and any other id n to JumpActivity_n under the
    // package name. For old "0" and new "2" it disables <package>.qkdbase.activity.JumpActivity
    // and enables <package>.qkdbase.activity.JumpActivity_2. DONT_KILL_APP keeps the process alive
    // through both changes.
    private void doChangeIcon(IconConfigModel model, String oldIcon, String newIcon) {
        CrashHelper.log("--changeLauncherIcon--doChangeIcon--begin--" + oldIcon + "--" + newIcon);
        PackageManager pm = getPackageManager();
        String active = getPackageName() + (TextUtils.equals(oldIcon, "0") ? ".qkdbase.activity.JumpActivity" :
                (".qkdbase.activity.JumpActivity_" + oldIcon));
        pm.setComponentEnabledSetting(new ComponentName(this, active), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        String enable = getPackageName() + (TextUtils.equals(newIcon, "0") ? ".qkdbase.activity.JumpActivity" :
                (".qkdbase.activity.JumpActivity_" + newIcon));
        pm.setComponentEnabledSetting(new ComponentName(this, enable), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        ReportUtil.reportChangeIcon(new ReportInfo().setType(newIcon));
        // The new id, time and usage count are saved under key_icon_config, so the next comparison
        // in changeIconOldWay or changeIconNewWay starts from the alias that is now enabled.
        model.setLocalIcon(newIcon);
        model.setLastChangeIconTimeStamp(System.currentTimeMillis());
        model.increaseUsedAmount();
        model.saveModelToSp("key_icon_config");
        CrashHelper.log("--changeLauncherIcon--doChangeIcon--end--" + oldIcon + "--" + newIcon);
    }

    // Pending handler work is dropped and weakHandler nulled so delayed startup runnables cannot
    // run after teardown. The managers are released and the observers removed, and the launcher
    // icon switch runs last before super.onDestroy.
    @Override
    protected void onDestroy() {
        if (versionCheckPresenter != null) {
            versionCheckPresenter.onDestroy();
        }
        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
            weakHandler = null;
        }
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (!ListUtils.isEmpty(fragments)) {
                fragments.clear();
            }
            fragmentManager = null;
        }
        // Setting the flag blocks showSessionTimeOutDialog for the rest of this instance's life.
        sessionDialogShowing.set(true);
        MainTabIntroManager.getInstance().release();
        BottomTabManager.getInstance().onDestroy();
        AdManager2.getInstance().release();
        LoginPopupManager.getInstance().release();
        NetworkUtil.unregister();
        ShareEnableManager.getInstance().release();
        ColdStartCacheManager.getInstance().clear();
        PushHelper.getInstance().resetPermanentNotificationStatus();
        screenShotListenManager.stopListening();
        StatisticsUtil.flush();
        activityRef.clear();
        unregisterScreenshotObservers();
        changeLauncherIcon();
        super.onDestroy();
    }

    // Observers are unregistered before the thread they deliver on is quit; each step is skipped
    // when its object was never created.
    private void unregisterScreenshotObservers() {
        if (internalImageObserver != null) {
            getContentResolver().unregisterContentObserver(internalImageObserver);
        }
        if (externalImageObserver != null) {
            getContentResolver().unregisterContentObserver(externalImageObserver);
        }
        if (screenshotThread != null) {
            screenshotThread.quit();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the new extras visible to handleJumpIntent and to switchTab, which reads
        // getIntent().getExtras() for HOME when fromGoto is true.
        setIntent(intent);
        handleJumpIntent(true);
    }

    @Override
    public void onTabClick(BottomTabType type) {
        EventBus.getDefault().post(new CheckTabEvent(type));
        switchTab(type, true, false);
        switch (type) {
            case HOME:
                break;
            case SMALL_VIDEO:
                BottomTabManager.getInstance().setRedDotVisibility(BottomTabType.SMALL_VIDEO, View.GONE);
                RedDotManager.getInstance().clearSmallVideoDot();
                break;
            case PERSON:
                BottomTabManager.getInstance().setRedDotVisibility(BottomTabType.PERSON, View.GONE);
                RedDotManager.getInstance().clearPersonDot();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRepeatClick(BottomTabType type) {
        switch (type) {
            case HOME:
                RedDotManager.getInstance().clearVideoDot();
                RedDotManager.getInstance().clearChannelDot();
                RedDotManager.getInstance().clearFeedDot();
                break;
            case SMALL_VIDEO:
                BottomTabManager.getInstance().setRedDotVisibility(BottomTabType.SMALL_VIDEO, View.GONE);
                RedDotManager.getInstance().clearSmallVideoDot();
                break;
        }
        EventBus.getDefault().post(new LoadTabEvent(type));
    }

    // Sets currentTab, marks the screenshot page and sends report 119 with menu_key "1", "2" or
    // "3" for HOME, SMALL_VIDEO and PERSON, before finding or creating the fragment.
    private void switchTab(BottomTabType type, boolean showPostCard, boolean fromGoto) {
        currentTab = type;
        Fragment targetFragment = null;
        String targetTag = null;
        switch (type) {
            case HOME:
                ScreenShotUtil.getInstance().setCurrentPage(ScreenShotUtil.Page.HOME);
                reportTabClick("1");
                targetTag = videoFragmentTag;
                targetFragment = fragmentManager.findFragmentByTag(videoFragmentTag);
                if (targetFragment == null) {
                    targetFragment = createFragment("qkan://app/fragment/video_fragment", null);
                }
                // Only HOME takes arguments from a jump: with fromGoto true it receives the
                // current intent's extras, or null when there is no intent.
                if (fromGoto) {
                    Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
                    targetFragment.setArguments(bundle);
                }
                break;
            case SMALL_VIDEO:
                ScreenShotUtil.getInstance().setCurrentPage(ScreenShotUtil.Page.SMALL_VIDEO_FEED);
                reportTabClick("2");
                targetTag = smallVideoFragmentTag;
                targetFragment = fragmentManager.findFragmentByTag(smallVideoFragmentTag);
                if (targetFragment == null) {
                    targetFragment = createFragment("qkan://app/fragment/small_video_fragment", null);
                }
                break;
            case PERSON:
                ScreenShotUtil.getInstance().setCurrentPage(ScreenShotUtil.Page.PERSON);
                // The person tab saves video history first and tells the intro manager it is
                // showing.
                VideoHistoryManager.getInstance().save();
                reportTabClick("3");
                targetTag = personFragmentTag;
                targetFragment = fragmentManager.findFragmentByTag(personFragmentTag);
                if (targetFragment == null) {
                    targetFragment = createFragment("qkan://app/fragment/person_fragment", null);
                }
                MainTabIntroManager.getInstance().onPersonTabShown();
                break;
        }
        // Every tab fragment is hidden and the detail fragment removed before the target is added
        // or shown; each of these is its own transaction, committed with state loss allowed.
        hideAllFragments();
        if (targetFragment != null && !targetFragment.isAdded()) {
            fragmentManager.beginTransaction().add(R.id.main_fragment_container, targetFragment, targetTag).commitAllowingStateLoss();
        } else if (targetFragment != null) {
            fragmentManager.beginTransaction().show(targetFragment).commitAllowingStateLoss();
        }

        showTabPostCard(type, showPostCard);
    }

    // Only PERSON and HOME have a page card: PERSON uses "PersonFragment" each time, HOME uses
    // "VideoSimpleMenuFragment" only when key_intro_video_list is stored, and SMALL_VIDEO gets
    // none.
    private void showTabPostCard(BottomTabType type, boolean showPostCard) {
        if (showPostCard) {
            String cardName = null;
            switch (type) {
                case PERSON:
                    cardName = "PersonFragment";
                    break;
                case HOME:
                    cardName = SpUtil.contains("key_intro_video_list") ? "VideoSimpleMenuFragment" : null;
                    break;
            }
            if (!TextUtils.isEmpty(cardName)) {
                PostCardManager.getInstance().showPageCard(this, cardName);
            }
        }
    }

    // Tab fragments are hidden, which keeps their instances and state, while the detail fragment
    // is removed, so the next showVideoDetail builds a new one with its new bundle.
    private void hideAllFragments() {
        Fragment videoFragment = fragmentManager.findFragmentByTag(videoFragmentTag);
        Fragment smallVideoFragment = fragmentManager.findFragmentByTag(smallVideoFragmentTag);
        Fragment personFragment = fragmentManager.findFragmentByTag(personFragmentTag);
        Fragment detailFragment = fragmentManager.findFragmentByTag(detailFragmentTag);
        if (videoFragment != null) {
            fragmentManager.beginTransaction().hide(videoFragment).commitAllowingStateLoss();
        }
        if (smallVideoFragment != null) {
            fragmentManager.beginTransaction().hide(smallVideoFragment).commitAllowingStateLoss();
        }
        if (personFragment != null) {
            fragmentManager.beginTransaction().hide(personFragment).commitAllowingStateLoss();
        }
        if (detailFragment != null && fragmentManager != null) {
            fragmentManager.beginTransaction().remove(detailFragment).commitAllowingStateLoss();
        }
    }

    // Builds a router request for the URL, attaches extras when given, and casts the router's
    // result to a support Fragment; callers skip the transaction when this comes back null.
    private Fragment createFragment(String url, Bundle extras) {
        IRouter router = Router.build(url);
        if (extras != null) {
            router.with(extras);
        }
        return (Fragment) router.getFragment(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        EventBus.getDefault().post(new WindowFocusChangedEvent(hasFocus));
    }

    // A null body means no update to offer and goes straight to the login popup. An ignored
    // version also gets the login popup, plus the menu page card. Otherwise the update dialog is
    // shown, and onUpdateDismissed brings the login popup later.
    @Override
    public void onVersionCheckSuccess(VersionCheckBody body) {
        if (body == null) {
            showLoginPopup();
        } else if (isVersionIgnored(body)) {
            showLoginPopup();
            PostCardManager.getInstance().showPageCard(this, "VideoSimpleMenuFragment");
        } else {
            if (updateApkManager != null) {
                updateApkManager.showUpdate(body, this);
            }
        }
    }

    @Override
    public void onUpdateDismissed() {
        showLoginPopup();
    }

    // Shown only when LoginPopupManager allows it; any Throwable from showing it is dropped so the
    // startup chain carries on.
    private void showLoginPopup() {
        if (LoginPopupManager.getInstance().canShow(this)) {
            try {
                LoginPopupManager.getInstance().show(this, LoginPopupManager.Type.USE_DAYS);
            } catch (Throwable ignored) {
            }
        }
    }

    // Both failure callbacks show the same toast and keep the loading view while the presenter is
    // still updating.
    @Override
    public void onVersionCheckError() {
        ToastUtil.show(R.string.downloading_file_failed);
        if (!versionCheckPresenter.isUpdating()) {
            hideLoading();
        }
    }

    @Override
    public void onVersionCheckFailed() {
        ToastUtil.show(R.string.downloading_file_failed);
        if (!versionCheckPresenter.isUpdating()) {
            hideLoading();
        }
    }

    // Gray releases compare the stored ignored version with body.getVersion(); others compare the
    // stored operate count. The offer counts as ignored when the stored value is at least the
    // offered one. With the default of 0, version 5 is not ignored, while a stored 5 ignores
    // version 5 but not 6.
    private boolean isVersionIgnored(@NonNull VersionCheckBody body) {
        if (body.isVersionGray()) {
            int lastGrayVersion = SpUtil.get("key_version_ignore_gray", 0);
            return lastGrayVersion >= body.getVersion();
        } else {
            long lastOperateCount = SpUtil.get("key_version_ignore_operate", 0L);
            return lastOperateCount >= body.getOperateCountLong();
        }
    }

    // Implemented by a child screen; returning true consumes the back press so onKeyDown stops
    // there.
    public interface BackPressedCallback {
        boolean handleBackPressed();
    }

    public void setBackPressedCallback(BackPressedCallback backPressedCallback) {
        this.backPressedCallback = backPressedCallback;
    }

    // Back presses pass a fixed order of checks: child callback, lost activity, page card, then
    // the double-press exit. With lastBackPressTime 0, a press at 10,000 ms is over 2000 ms later,
    // so it stores 10,000 and reloads the tab; a press at 11,500 ms is only 1,500 ms later and
    // exits. An exception falls through to super.onKeyDown.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (backPressedCallback != null && backPressedCallback.handleBackPressed()) {
                    return true;
                }
                if (activityRef == null || activityRef.get() == null) {
                    return true;
                }
                // A page card that consumed the back press also triggers a reload of the current
                // tab.
                if (PostCardManager.getInstance().handleBackPressed(this)) {
                    EventBus.getDefault().post(new LoadTabEvent(currentTab));
                    return true;
                }
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    lastBackPressTime = System.currentTimeMillis();
                    EventBus.getDefault().post(new LoadTabEvent(currentTab));
                    // The back card is tried at most once per 24 hours (86,400,000 ms) of
                    // LocaleTimeTask time. The timestamp is saved only when tryShowCard reports a
                    // card shown, so a failed try is repeated on the next qualifying press.
                    if (LocaleTimeTask.getInstance().getCurrentTime() >= SpUtil.get("key_app_back_timestamp", 0L) + (24 * 60 * 60 * 1000)) {
                        if (PostCardManager.getInstance().tryShowCard(this, "main_back")) {
                            SpUtil.save("key_app_back_timestamp", LocaleTimeTask.getInstance().getCurrentTime());
                        }
                    }
                } else {
                    AppDataUtil.exitApp();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PersonDotEvent event) {
        // A remove request hides the person dot and clears the stored flag. Otherwise, when person
        // dots are enabled, a message count above 0 or a set collect, offline or bookshelf flag
        // turns the dot on; this branch does not hide it.
        if (event.isRemoveTabRedDot()) {
            BottomTabManager.getInstance().setRedDotVisibility(BottomTabType.PERSON, View.GONE);
            RedDotManager.getInstance().setPersonDot(false);
        } else {
            if (RedDotManager.getInstance().isPersonDotEnabled()) {
                HeartModel.RedSpotEntity entity = event.getmHeartModel().getRedSpot();
                int message = entity.getMessage();
                boolean collect = entity.isCollect();
                boolean offline = entity.isOffline();
                boolean bookshelf = entity.isBookshelf();
                if (message > 0 || collect || offline || bookshelf) {
                    RedDotManager.getInstance().setPersonDot(true);
                    BottomTabManager.getInstance().setRedDotVisibility(BottomTabType.PERSON, View.VISIBLE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRemoveDetail(RemoveVideoDetailEvent event) {
        // Acts only while the detail is showing, and drops the child's back callback together with
        // the overlay.
        if (detailShowing) {
            backPressedCallback = null;
            restoreMainLayout();
        }
    }

    public boolean isDetailShowing() {
        return detailShowing;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskToastEvent(TaskToastEvent event) {
        String toast = event.getToastMessage();
        if (!TextUtils.isEmpty(toast)) {
            MsgUtilsWrapper.showSuccess(this, toast);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadFinishEvent event) {
        BottomTabManager.getInstance().cancelAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHighLightEvent(HighLightEvent event) {
        // Type 8 shows the person-tab intro anchored on that tab's view, unless isPersonIntroShown
        // already reports it shown.
        if (event.type == 8 && !MainTabIntroManager.getInstance().isPersonIntroShown()) {
            MainTabIntroManager.getInstance().showPersonIntro(this, BottomTabManager.getInstance().getBottomTabItem(BottomTabType.PERSON));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBSessionTimeOutEvent event) {
        // The login state is cleared on each timeout, but the dialog is attempted at most once per
        // 60,000 ms of elapsedRealtime; the time is stored even when showSessionTimeOutDialog
        // returns early.
        AppDataUtil.setLoginState(false);
        if (SystemClock.elapsedRealtime() - lastSessionTimeOutTime > 60 * 1000) {
            showSessionTimeOutDialog();
            lastSessionTimeOutTime = SystemClock.elapsedRealtime();
        }
    }

    private void showSessionTimeOutDialog() {
        if (isFinishing() || sessionDialogShowing.get()) {
            return;
        }
        // The dialog uses the top activity as context when one is known, so it appears over
        // whatever screen is in front; the flag is set after show and cleared by confirm or
        // cancel.
        new DialogHelper.Builder()
                .setContext(ActivityTaskManager.getTopActivity() == null ? this : ActivityTaskManager.getTopActivity())
                .setTitleText(getString(R.string.str_tip))
                .setContentText(getString(R.string.str_session_time_out_tip))
                .setConfirmText(getString(R.string.str_confirm))
                .setOnCancelListener(dialog -> sessionDialogShowing.set(false))
                .setConfirmListener(view -> sessionDialogShowing.set(false))
                .create().show();
        sessionDialogShowing.set(true);
    }

    private void reportTabClick(String type) {
        Report.report(119, ReportParam.create("menu_key", type).build());
    }

    @Override
    public void onRefreshRequested() {
        reload(false);
    }

    private void handleJumpIntent(boolean newIntent) {
        if (getIntent() != null) {
            String type = getIntent().getStringExtra("type");
            // Acts only for a non-empty "type" extra on a new intent with the tab bar bound.
            // "person" and "small_video" pick those tabs, and any other value picks HOME.
            // switchTab gets fromGoto true so HOME receives the extras, and checkBottomTab then
            // highlights the tab.
            if (!TextUtils.isEmpty(type) && newIntent && mBottomTabBar != null) {
                BottomTabType tabType;
                switch (type) {
                    case "person":
                        tabType = BottomTabType.PERSON;
                        break;
                    case "small_video":
                        tabType = BottomTabType.SMALL_VIDEO;
                        break;
                    default:
                        tabType = BottomTabType.HOME;
                        break;
                }
                switchTab(tabType, true, true);
                BottomTabManager.getInstance().checkBottomTab(tabType);
            }
        }
    }

    public View getPersonTabView() {
        return BottomTabManager.getInstance().getBottomTabItem(BottomTabType.PERSON);
    }

    @Override
    public void onPageReady() {

    }

    @Override
    public void onPopupDismissed(boolean showVersionDialog) {
        // The menu page card is shown only when no version dialog is about to follow.
        if (!showVersionDialog) {
            PostCardManager.getInstance().showPageCard(this, "VideoSimpleMenuFragment");
        }
    }

    @Override
    protected void onStop() {
        // The lock-screen amount is recorded before super.onStop. Afterwards history is saved, the
        // stop time is stored for onResume's background check, and the splash is released.
        LockScreenAmountUtil.record();
        super.onStop();
        VideoHistoryManager.getInstance().save();
        lastPauseTime = android.os.SystemClock.elapsedRealtime();
        MainTabIntroManager.getInstance().hideIntro();
        if (splashHelper != null) {
            splashHelper.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Deferred initialization is scheduled 1000 ms after each resume until it reports done.
        if (!AppInitializeHelper.getInstance().isDelayInitialized()) {
            weakHandler.postDelayed(() -> AppInitializeHelper.getInstance().delayInitialize(), 1000);
        }
        // For example, stopped at 1,000,000 ms and resumed at 2,900,000 ms gives 1,900,000, at
        // least 1,800,000, so the current tab reloads. Because lastPauseTime is reset here, a
        // pause without onStop measures from the previous resume.
        if (lastPauseTime != 0 && (android.os.SystemClock.elapsedRealtime() - lastPauseTime) >= backgroundTimeoutMs) {
            EventBus.getDefault().post(new LoadTabEvent(currentTab));
        }
        lastPauseTime = android.os.SystemClock.elapsedRealtime();
        // Once location permission is granted, the requests carry where the device is.
        if (PermissionManager.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LocationItem location = LocationResolver.getBestLocation();
            if (location != null) {
                // The three parts returned by getRegion are stored along with the coordinates.
                String[] region = LocationResolver.getRegion();
                LocationResolver.saveLocation(location.latitude, location.longitude, region[0], region[1], region[2]);
            }
        }
        TimeConsumingHelper.getInstance().end("MainActivity_onResume");
        TimeConsumingHelper.getInstance().end("App");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2801 is the request code the float-permission dialog uses for
        // ContinuePermissionActivity. The float ball starts only if the AbTestManager flag is on
        // and permission is granted, and the permission status is reported in both cases.
        if (requestCode == 2801) {
            if (AbTestManager.getInstance().isShowFloatWindow() && FloatPermissionHalper.hasFloatPermission(this)) {
                try {
                    startService(new Intent(this, StartFloatBallService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ReportUtil.reportPermissionStatus(new ReportInfo().setName("name_float").setIsOpen((AbTestManager.getInstance().isShowFloatWindow()
                    && FloatPermissionHalper.hasFloatPermission(this)) ? "1" : "0"));
        }
    }

    // Shows at most one permission dialog, each at most once per day via LastDateHelper: the
    // notification dialog when its AbTestManager flag is on, else the lock-screen dialog when that
    // alert is on, else the float-permission dialog. When a flag is on but its dialog is skipped,
    // the later kinds are not tried. A skip posts NotificationDialogEvent type 2 and continues
    // with showNextDialog(false); a shown dialog continues the chain from its dismiss listener
    // with type 1.
    private void showStartupDialog() {
        if (AbTestManager.getInstance().isNotificationDialogEnabled()) {
            if (LastDateHelper.isNewDay("notification_show_time_stamp")
                    && !PushHelper.getInstance().isNotificationEnabled(this)) {
                LastDateHelper.markDate("notification_show_time_stamp");
                showNotificationPermissionDialog();
            } else {
                EventBus.getDefault().post((new NotificationDialogEvent()).type(2));
                showNextDialog(false);
            }
        } else if (AbTestManager.getInstance().isLockAlertOn()) {
            if (!isLockScreenEnabled()) {
                boolean lockScreenMarked = SpUtil.get("lock_screen", true);
                if (LastDateHelper.isNewDay("lock_screen_show_time_stamp")
                        && AbTestManager.getInstance().getLockScreenFeed() > 0 && lockScreenMarked) {
                    LastDateHelper.markDate("lock_screen_show_time_stamp");
                    showLockScreenDialog("1");
                } else {
                    EventBus.getDefault().post((new NotificationDialogEvent()).type(2));
                    showNextDialog(false);
                }
            } else {
                EventBus.getDefault().post((new NotificationDialogEvent()).type(2));
                showNextDialog(false);
            }
        } else {
            String permissions;
            if (LastDateHelper.isNewDay("float_permission_show_time_stamp")
                    && !TextUtils.isEmpty(permissions = LastDateHelper.getMissingPermissions(this))) {
                LastDateHelper.markDate("float_permission_show_time_stamp");
                showFloatPermissionDialog(permissions);
            } else {
                EventBus.getDefault().post((new NotificationDialogEvent()).type(2));
                showNextDialog(false);
            }
        }

        // Status reporting runs right after the dialog decision and does not wait for any dialog
        // to close.
        reportStartupStatus();
    }

    private void reportStartupStatus() {
        // Marks the first start done, which lets showRedDotIfNeeded act on later starts. It then
        // creates the permanent notification and reports notification, lock-screen, float,
        // usage-stats and auto-start status. Float is "1" only with permission granted and either
        // float flag on; usage stats needs the show flag and its own permission.
        SpUtil.put("key_is_first_start", false);
        PushHelper.getInstance().createPermanentNotification(7);
        ReportUtil.reportNotifyStatus(new ReportInfo().setIsNotifyOpen(PushHelper.getInstance().isNotificationEnabled(this) ? "1" : "0")
                .setFromAppVersion("" + SpUtil.get("key_version_user_clicked", 0)));
        reportLockScreenStatus();
        LockScreenAlertConfigModel.getModelFromSp().updateCheckStatusTime();
        ReportUtil.reportPermissionStatus(new ReportInfo().setName("name_float")
                .setIsOpen(((!AbTestManager.getInstance().isShowFloatWindow()
                        && !AbTestManager.getInstance().isFloatWindowDefault())
                        || !FloatPermissionHalper.hasFloatPermission(this)) ? "0" : "1"));
        ReportUtil.reportPermissionStatus(new ReportInfo().setName("name_used_stats")
                .setIsOpen((AbTestManager.getInstance().isShowFloatWindow() && FloatPermissionHalper.hasUsageStatsPermission(this)) ? "1" : "0"));
        ReportUtil.reportPermissionStatus(new ReportInfo().setName("name_auto_start")
                .setIsOpen(AutoStartPermissionHelper.isAutoStartEnabled() ? "1" : "0"));
        if (!SpUtil.get("user_setting_float_window", true)) {
            ReportUtil.reportFloatWindowSetting(new ReportInfo().setAction("6"));
        }
    }

    private void showFloatPermissionDialog(String permissions) {
        if (TextUtils.isEmpty(permissions)) {
            showNextDialog(false);
        }
        // Confirm opens ContinuePermissionActivity with the permission string for result 2801.
        // Reports use action "0" for shown, "1" for confirm and "2" for cancel, all with from "1".
        // Dismissal posts type 1 and moves on to showNextDialog(false).
        if (!isFinishing()) {
            MainTabIntroManager.waitForPermissionDialog = false;
            FloatPermissionAlertDialog dialog = new FloatPermissionAlertDialog(this);
            dialog.setPermissions(permissions);
            dialog.setmConfirmListener(v -> {
                Intent intent = new Intent(this, ContinuePermissionActivity.class);
                intent.putExtra("permissions", permissions);
                startActivityForResult(intent, 2801);
                ReportUtil.reportFloatPermissionDialog(new ReportInfo().setAction("1")
                        .setSource(AbTestManager.getInstance().getContinuePermissions())
                        .setFrom("1"));
            });
            dialog.setmCancelListener(v -> ReportUtil.reportFloatPermissionDialog(new ReportInfo().setAction("2")
                    .setSource(AbTestManager.getInstance().getContinuePermissions())
                    .setFrom("1")));
            dialog.setOnDismissListener(dismissedDialog -> {
                EventBus.getDefault().post((new NotificationDialogEvent()).type(1));
                showNextDialog(false);
            });
            DialogManager.showDialog(activityContext, dialog);
            ReportUtil.reportFloatPermissionDialog(new ReportInfo().setAction("0")
                    .setSource(AbTestManager.getInstance().getContinuePermissions())
                    .setFrom("1"));
        }
    }

    private void reportLockScreenStatus() {
        boolean lockScreenMarked = SpUtil.get("lock_screen", true);
        LockScreenAlertConfigModel model = LockScreenAlertConfigModel.getModelFromSp();
        // Status codes: 0 when the lock-screen feed value is at most 0, and 1 when the lock_screen
        // mark is off. Config status 3 gives 3, or 4 once the go-to-setting time is overdue.
        // Config status 4 gives 5, or 6 once the open status is overdue. Anything else gives 2.
        int status = AbTestManager.getInstance().getLockScreenFeed() <= 0 ? 0 :
                !lockScreenMarked ? 1 :
                        (model.getConfigStatus() == 3 ?
                                (model.isGotoSettingStatusOverdue() ? 4 : 3) :
                                model.getConfigStatus() == 4 ?
                                        (model.isOpenStatusOverdue() ? 6 : 5) :
                                        2);
        ReportUtil.reportLockScreenStatus(new ReportInfo().setStatus(status + ""));
    }

    private void showLockScreenDialog(String scene) {
        MainTabIntroManager.waitForPermissionDialog = false;
        if (!isFinishing()) {
            LockScreenPermissionAlertDialog dialog = new LockScreenPermissionAlertDialog(this);
            // The scene string goes into every report from this dialog. Confirm opens the
            // lock-screen settings and stores the go-to-setting time that reportLockScreenStatus
            // later checks for being overdue; fast repeat clicks are ignored. Dismissal continues
            // with showNextDialog(true) before posting type 1, the reverse order of the float
            // dialog.
            dialog.setmConfirmListener(v -> {
                if (!ClickUtil.isFastClick()) {
                    OpenPermissionPageUtils.openLockScreenSetting(this);
                    LockScreenAlertConfigModel.getModelFromSp().saveGotoSettingTimeStamp();
                    ReportUtil.reportLockScreenDialog(new ReportInfo().setAction("1").setScene(scene));
                }
            });
            dialog.setmCancelListener(v -> ReportUtil.reportLockScreenDialog(new ReportInfo().setAction("2").setScene(scene)));
            dialog.setOnDismissListener(dismissedDialog -> {
                showNextDialog(true);
                EventBus.getDefault().post((new NotificationDialogEvent()).type(1));
            });
            DialogManager.showDialog(activityContext, dialog);
            ReportUtil.reportLockScreenDialog(new ReportInfo().setAction("0").setScene(scene));
        }
    }

    private void showNotificationPermissionDialog() {
        MainTabIntroManager.waitForPermissionDialog = false;
        if (!isFinishing()) {
            NotificationPermissionAlertDialog dialog = new NotificationPermissionAlertDialog(this);
            // Same shape as the lock-screen dialog with from "0": confirm opens notification
            // settings, and dismissal continues the chain with fromNotification true.
            dialog.setmConfirmListener(v -> {
                if (!ClickUtil.isFastClick()) {
                    NotificationPageHelper.openNotificationSetting(activityContext);
                    ReportUtil.reportNotificationDialog(new ReportInfo().setAction("1").setFrom("0"));
                }
            });
            dialog.setmCancelListener(v -> ReportUtil.reportNotificationDialog(new ReportInfo().setAction("2").setFrom("0")));
            dialog.setOnDismissListener(dismissedDialog -> {
                showNextDialog(true);
                EventBus.getDefault().post((new NotificationDialogEvent()).type(1));
            });
            DialogManager.showDialog(activityContext, dialog);
            ReportUtil.reportNotificationDialog(new ReportInfo().setAction("0").setFrom("0"));
        }
    }

    private boolean isLockScreenEnabled() {
        return LockScreenAlertConfigModel.getModelFromSp().isLockScreenOpen();
    }

    private void showNextDialog(boolean fromNotification) {
        // The adolescent-mode dialog is the only next step; fromNotification is passed through to
        // checkVersionUpdate.
        showAdolescentModelDialog(fromNotification);
    }

    private void checkVersionUpdate(boolean fromNotification) {
        // With key_intro_video_list stored, the version check runs and its result arrives in
        // onVersionCheckSuccess. Without it, HighLightEvent type 3 carries fromNotification and
        // the card is marked as popped.
        if (SpUtil.contains("key_intro_video_list")) {
            versionCheckPresenter.checkVersion();
        } else {
            EventBus.getDefault().post((new HighLightEvent()).type(3).data(fromNotification));
            PostCardManager.isCardPopped = true;
        }
    }

    private void showAdolescentModelDialog(boolean fromNotification) {
        boolean hasShowAdolescentModel = SpUtil.get("key_has_show_adolescent_model", true);
        int modelType = AbTestManager.getInstance().getJuniorModeCheckEveryday();
        boolean isAdolescentModelOpen = SpUtil.get("key_is_adolescent_model_on", false);
        String checkOutPeriod = SpUtil.get("key_adolescent_model_checkou_peroid", "");
        // Shown when the first-show flag is still true (its default), or when the daily check mode
        // is 1, adolescent mode is off and today is not the stored check day; the AbTestManager
        // junior-mode flag must also be on. On first install the flag defaults to true, so the
        // dialog appears and the flag is cleared. The next day, with daily mode 1, the stored day
        // differs and it appears again.
        if (hasShowAdolescentModel ||
                (modelType == 1 && !isAdolescentModelOpen
                        && !TextUtils.equals(checkOutPeriod, TimeStampUtils.getInstance().getToday()))) {
            if (AbTestManager.getInstance().isJuniorMode()) {
                if (weakHandler == null) {
                    weakHandler = new WeakHandler();
                }
                // Built and shown 1000 ms later. Reports use action "0" shown, "1" cancel or back,
                // "2" confirm and "3" for opening the adolescent home. Closing the dialog
                // continues to checkVersionUpdate through the dismiss listener.
                weakHandler.postDelayed(() -> {
                    AdolescentModelAlertDialog dialog = new AdolescentModelAlertDialog(this);
                    dialog.setmGotoListener(view -> {
                        if (!ClickUtil.isFastClick()) {
                            Router.build("qkan://app/adolescent_model_home").go(this);
                            ReportUtil.reportAdolescentDialog(new ReportInfo().setAction("3"));
                        }
                    });
                    dialog.setmConfirmListener(v -> {
                        if (!ClickUtil.isFastClick()) {
                            ReportUtil.reportAdolescentDialog(new ReportInfo().setAction("2"));
                        }
                    });
                    dialog.setmCancelListener(v -> ReportUtil.reportAdolescentDialog(new ReportInfo().setAction("1")));
                    dialog.setmOnCancelListener(cancelledDialog -> ReportUtil.reportAdolescentDialog(new ReportInfo().setAction("1")));
                    dialog.setOnDismissListener(dismissedDialog -> checkVersionUpdate(fromNotification));
                    DialogManager.showDialog(activityContext, dialog);
                    ReportUtil.reportAdolescentDialog(new ReportInfo().setAction("0"));

                    // Stored right after showing, so the next decision sees the first-show flag as
                    // spent and today as the last check day.
                    SpUtil.put("key_has_show_adolescent_model", false);
                    SpUtil.put("key_adolescent_model_checkou_peroid", TimeStampUtils.getInstance().getToday());
                }, 1000);
            } else {
                checkVersionUpdate(fromNotification);
            }
        } else {
            checkVersionUpdate(fromNotification);
        }
    }

    private void initStartupComponents() {
        // Predicts whether the notification dialog will appear: notifications are off and it has
        // not been shown today. Each of the three dialog methods sets it back to false when
        // called.
        MainTabIntroManager.waitForPermissionDialog = !PushHelper.getInstance().isNotificationEnabled(this)
                && LastDateHelper.isNewDay("notification_show_time_stamp");
        // Opens the starting tab with post cards and fromGoto true, so HOME receives the launch
        // intent's extras.
        switchTab(currentTab, true, true);
        refreshStatusBar();
        InitializeManager.init(new SoftReference<Activity>(this));
        PushHelper.getInstance().registerCloseBroadcastReceiver();
        if (AdolescentModelManager.getInstance().isOpen()) {
            AdolescentModelManager.getInstance().start(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionManager != null) {
            permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults, true, true);
        }
    }

    private void queryLatestScreenshot(Uri uri) {
        Cursor cursor = null;
        try {
            // Runs on the observer thread. The sort clause "date_added desc limit 1" returns only
            // the newest row, whose path and DATE_TAKEN go to handleScreenshot. Any exception,
            // including one thrown inside handleScreenshot, is printed and dropped, and the cursor
            // is closed in finally.
            cursor = getContentResolver().query(uri, mediaProjection, null, null,
                    "date_added desc limit 1");
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
                handleScreenshot(cursor.getString(dataIndex), cursor.getLong(dateTakenIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void handleScreenshot(String path, long dateTaken) {
        if (isScreenshotPath(path, dateTaken)) {
            Log.d("--show--", path + " " + dateTaken);
            // Reports go out only when OS.isReportEnabled and more than 10,000 ms of
            // elapsedRealtime have passed since the last one; for example, a report at 50,000
            // blocks another until after 60,000. Both the API call and the analytics event are
            // sent.
            if (OS.isReportEnabled() && SystemClock.elapsedRealtime() - lastScreenshotTime > 10000L) {
                QkdApi.getInstance().reportScreenshot();
                ReportUtil.reportScreenshot();
                lastScreenshotTime = SystemClock.elapsedRealtime();
            }
        } else {
            Log.d("--show--", "Not screenshot event");
        }
    }

    private boolean isScreenshotPath(String path, long dateTaken) {
        boolean isScreenshot = false;
        // Lower-cased with the default locale before the keyword scan; a null path throws here,
        // and queryLatestScreenshot's catch drops that change.
        String lowerPath = path.toLowerCase();
        for (String keyword : screenshotKeywords) {
            if (lowerPath.contains(keyword)) {
                isScreenshot = true;
                break;
            }
        }
        return isScreenshot;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColdStartEvent(ColdStartEvent event) {
        // Starts the float ball when either float flag is on and permission is granted, then
        // handles the red dot and the lock-screen tip, and finally chooses the startup dialog path
        // by interval.
        if ((AbTestManager.getInstance().isShowFloatWindow() || AbTestManager.getInstance().isFloatWindowDefault())
                && FloatPermissionHalper.hasFloatPermission(this)) {
            try {
                startService(new Intent(this, StartFloatBallService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showRedDotIfNeeded();
        if (AbTestManager.getInstance().isShowLockScreenTip()) {
            EventBus.getDefault().post(ShowLockScreenTipEvent.newInstance());
        }
        // Interval in days between startup permission dialogs; negative disables them, zero shows them every start
        int delay = AbTestManager.getInstance().getDialogShowDelayInterval();
        // With an interval of 3 days, a first run finds markTime 0, skips the dialogs and stores
        // now; a start 4 days later is past 3 * 86,400,000 ms and shows the startup dialog after
        // 1000 ms. The 24L keeps the product in long arithmetic. markTime is written only when it
        // is 0, so once the interval has passed later starts keep taking the dialog path, and
        // showStartupDialog's per-day checks limit repeats.
        if (delay < 0) {
            // Skipping the dialogs still posts type 2, continues the chain and reports status, as
            // showStartupDialog does when it shows nothing.
            EventBus.getDefault().post(new NotificationDialogEvent().type(2));
            showNextDialog(false);
            reportStartupStatus();
        } else if (delay == 0) {
            weakHandler.postDelayed(() -> showStartupDialog(), 1000);
        } else if (delay > 0) {
            long markTime = SpUtil.get("key_dialog_mark_time", 0L);
            if (markTime == 0) {
                EventBus.getDefault().post(new NotificationDialogEvent().type(2));
                showNextDialog(false);
                reportStartupStatus();
                SpUtil.put("key_dialog_mark_time", System.currentTimeMillis());
            } else if (System.currentTimeMillis() - markTime > delay * 24L * 60 * 60 * 1000) {
                weakHandler.postDelayed(() -> showStartupDialog(), 1000);
            } else {
                EventBus.getDefault().post(new NotificationDialogEvent().type(2));
                showNextDialog(false);
                reportStartupStatus();
            }
        }
    }
}
