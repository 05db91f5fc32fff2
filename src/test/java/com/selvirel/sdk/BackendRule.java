package com.selvirel.sdk;

import com.selvirel.backend.LocalBackend;
import com.selvirel.sdk.account.AccountInstance;
import com.selvirel.sdk.network.BaseNetworkEvent;
import com.selvirel.util.ContextUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;

/**
 * Test helper: starts the local back end and collects what is posted on the EventBus.
 */
public class BackendRule extends ExternalResource {

    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();

    /**
     * Robolectric drops what the last test left in the main looper, also EventBus's message for
     * its main-thread posts; EventBus would wait for that message forever.
     */
    public static void resetMainThreadPoster() {
        ReflectionHelpers.setField(ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster"),
                "handlerActive", false);
    }

    @Override
    protected void before() {
        resetMainThreadPoster();
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        LocalBackend.start();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void after() {
        EventBus.getDefault().unregister(this);
        AccountInstance.signOut();
        LocalBackend.stop();
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /**
     * The next posted event of that class (others are skipped).
     */
    public <T> T await(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Object event;
        do {
            event = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        } while (event != null && !type.isInstance(event));
        assertNotNull("no " + type.getSimpleName() + " posted", event);
        return type.cast(event);
    }

    /**
     * The result event of that request.
     */
    public <T extends BaseNetworkEvent> T await(Class<T> type, com.selvirel.sdk.network.EMRequest request) throws InterruptedException {
        T event;
        do {
            event = await(type);
        } while (event.requestId != request.requestId);
        return event;
    }
}
