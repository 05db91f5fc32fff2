package com.selvirel.video;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.norvarel.framework.router.Router;
import com.norvarel.qu.open.QApp;
import com.norvarel.qukan.web.QWebActivity;
import com.norvarel.qukan.web.QuLocalBridge;
import com.renlenor.slog.SLog;
import com.selvirel.sdk.BuildConfig;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.util.AppInitializeHelper;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.log.SwitchConsolePrinter;
import com.selvirel.video.qkdbase.activity.AdolescentModelActivity;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.activity.WebActivity;
import com.selvirel.video.qkdbase.config.AppRestartManager;
import com.selvirel.video.qkdcontent.manager.SpeechPlayManager;
import com.selvirel.video.qkdcontent.view.activity.LabelVideoListActivity;
import com.selvirel.video.qkdcontent.view.fragment.SmallVideoDetailFragment;
import com.selvirel.video.qkdcontent.view.fragment.SmallVideoFragment;
import com.selvirel.video.qkdcontent.view.fragment.VideoDetailFragment;
import com.selvirel.video.qkdcontent.view.fragment.VideoSimpleMenuFragment;
import com.selvirel.video.qkduser.view.activity.LoginActivity;
import com.selvirel.video.qkduser.view.activity.VideoRecordActivity;
import com.selvirel.video.qkduser.view.fragment.PersonFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The application: sets the app context, the log's context and console printer, Fresco and the
 * crash restart, registers the routed pages, sets up the web bridge and hands the start-up work
 * (the cold-start request) to AppInitializeHelper.
 */
public class VideoApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            EventBus.builder().addIndex(new EvIndexVideo()).installDefaultEventBus();
        } catch (EventBusException e) {
            // installed by an earlier start of the application in this process (tests)
        }
        ContextUtil.setContext(this);
        SLog.getSettings().setContext(this).addPrinter(new SwitchConsolePrinter(BuildConfig.DEBUG));
        ActivityTaskManager.init(this);
        Fresco.initialize(this);
        AppRestartManager.getInstance().init();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(current));
        }
        Router.register(MainActivity.class, VideoSimpleMenuFragment.class, SmallVideoFragment.class,
                VideoDetailFragment.class, PersonFragment.class, LoginActivity.class, VideoRecordActivity.class,
                QWebActivity.class, WebActivity.class, SmallVideoDetailFragment.class, LabelVideoListActivity.class,
                AdolescentModelActivity.class);
        QApp.getInstance().init(new QuLocalBridge());
        SpeechPlayManager.getInstance().init();
        AppInitializeHelper.getInstance().setInitializer(new AppInitializeHelper.Initializer() {
            @Override
            public void onInitialize(int from) {
                ColdStartCacheManager.getInstance().fetchColdStart();
            }

            @Override
            public void onDelayInitialize() {
                // nothing waits for the main screen to show yet
            }
        });
    }

    /**
     * Counts each crash and restarts the app, unless it crashed more than crashThreshold times
     * since the user last started it; then hands the crash on.
     */
    static class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler next;

        CrashHandler(Thread.UncaughtExceptionHandler next) {
            this.next = next;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            AppRestartManager manager = AppRestartManager.getInstance();
            manager.increaseCrashCount();
            if (manager.getSafeModeCrashCount() <= AppRestartManager.crashThreshold) {
                manager.restartApp();
            }
            if (next != null) {
                next.uncaughtException(thread, e);
            }
        }
    }
}
