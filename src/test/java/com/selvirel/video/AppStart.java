package com.selvirel.video;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.elvenor.advlib.core.MaterialAdapter;
import com.norvarel.framework.core.utils.ClickUtil;
import com.selvirel.backend.LocalBackend;
import com.selvirel.sdk.BackendRule;
import com.selvirel.sdk.account.AccountInstance;
import com.selvirel.util.AppInitializeHelper;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.config.PostCardManager;
import com.selvirel.video.qkdcontent.manager.CheckInManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the local back end up, and the app started the way the launcher starts it: its
 * MAIN/LAUNCHER entry (an alias of JumpActivity), which routes to MainActivity. Each launch stands
 * for a new process, so the start-up work (the cold-start request) runs again. It also collects
 * what is posted on the EventBus and closes the screens it started.
 */
public class AppStart extends ExternalResource {
    public final List<Object> events = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Override
    protected void before() {
        BackendRule.resetMainThreadPoster();
        LocalBackend.start();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already closed by the test
            }
        }
        EventBus.getDefault().unregister(this);
        AccountInstance.signOut();
        LocalBackend.stop();
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    public MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setField(AppInitializeHelper.getInstance(), "initialized", false);
        ReflectionHelpers.setField(AppInitializeHelper.getInstance(), "delayInitialized", false);
        // a new process reads the ad configuration that the last start stored
        ReflectionHelpers.setField(AdManager2.getInstance(), "config", null);
        // and its ad SDK hands out each slot's ads in turn from the first again
        ((Map<?, ?>) ReflectionHelpers.getStaticField(MaterialAdapter.class, "turns")).clear();
        // A tab left on the small videos by an earlier test has the check-in dialog off.
        ReflectionHelpers.setField(CheckInManager.getInstance(), "dialogDisabled", false);
        // a card that an earlier start showed went with its screen
        ReflectionHelpers.setField(PostCardManager.getInstance(), "showing", null);
        // and no click has passed yet
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(launcher, 0).activityInfo;
        try {
            Class<? extends Activity> jump = Class.forName(info.targetActivity).asSubclass(Activity.class);
            Activity jumpActivity = start(jump, launcher);
            return start(MainActivity.class, shadowOf(jumpActivity).getNextStartedActivity());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Closes a screen it started, as the system does once it has finished.
     */
    public void close(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
    }

    /**
     * The last posted event of that class, or null.
     */
    public <T> T last(Class<T> type) {
        T found = null;
        for (Object event : events) {
            if (type.isInstance(event)) {
                found = type.cast(event);
            }
        }
        return found;
    }

    /**
     * Runs the main looper (and waits for the back end's answers) until the condition holds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(what, condition.getAsBoolean());
    }
}
