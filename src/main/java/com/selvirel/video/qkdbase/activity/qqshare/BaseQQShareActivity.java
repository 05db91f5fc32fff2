package com.selvirel.video.qkdbase.activity.qqshare;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's screens: sets the layout of getLayoutId(), binds its views, then runs
 * initData, initBottomTab, initSplash and initListener in that order. It also holds the EventBus
 * registration, the status bar helpers and the storage permission request.
 */
public abstract class BaseQQShareActivity extends AppCompatActivity {
    private Unbinder unbinder;
    private PermissionManager permissionManager;

    protected abstract int getLayoutId();

    /**
     * Whether the screen closes with a swipe from the edge.
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putRouteTab(getIntent());
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initData();
        initBottomTab();
        initSplash();
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        putRouteTab(intent);
    }

    /**
     * A route that names a tab (qkan://app/main_small_video …) opens the screen on that tab: a
     * new screen reads it from "extra_main_tab_index", a running one from "type".
     */
    private static void putRouteTab(Intent intent) {
        BottomTabType routeTab = BottomTabType.fromRoute(intent.getData());
        if (routeTab != null && !intent.hasExtra("extra_main_tab_index")) {
            intent.putExtra("extra_main_tab_index", routeTab);
            intent.putExtra("type", routeTab.getType());
        }
    }

    protected void initData() {
        permissionManager = new PermissionManager(this);
    }

    protected void initBottomTab() {
    }

    protected void initSplash() {
    }

    protected void initListener() {
    }

    protected void finishOnError() {
        finish();
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Draws the content under a transparent status bar.
     */
    protected void initWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Dark status bar for full screen content such as a video detail.
     */
    protected void resetStatusBar() {
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Light status bar with dark icons for the tab pages.
     */
    protected void refreshStatusBar() {
        getWindow().setStatusBarColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected void setStatusBarVisible(boolean visible) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(visible ? flags & ~View.SYSTEM_UI_FLAG_FULLSCREEN
                : flags | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    protected void requestStoragePermission(PermissionManager.OnPermissionListener listener) {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        permissionManager.requestPermissions(new String[]{permission}, listener);
    }

    /**
     * Hides the loading state of the page; this base shows none.
     */
    protected void hideLoading() {
    }

    /**
     * Builds the page again.
     */
    protected void reload(boolean showLoading) {
        recreate();
    }

    /**
     * Called when the page asks to be loaded again.
     */
    public void onRefreshRequested() {
    }

    /**
     * Called when the page's content is ready.
     */
    public void onPageReady() {
    }

    /**
     * Called when the login popup is closed; showVersionDialog tells whether an update dialog
     * follows.
     */
    public void onPopupDismissed(boolean showVersionDialog) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionManager != null) {
            permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults, true, true);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
