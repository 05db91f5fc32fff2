/*
 * Drives push registration end to end under Robolectric. The AppStart rule launches the app, the
 * main looper is drained so the registration started by MainActivity can run, and the device token
 * is read from PushAgent. Each test then polls LocalBackend's record for that token until the
 * expected key holds the expected value. The tests cover the key name, the member alias after
 * sign-in, full tag lists after each setTags call, and delivery switched off and back on.
 */
package com.norvarel.framework.push;

import android.app.Application;
import android.os.Looper;

import com.norvarel.framework.push.umeng.ChannelManager;
import com.selvirel.backend.LocalBackend;
import com.selvirel.sdk.account.AccountInstance;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.video.AppStart;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @Rule
    public AppStart start = new AppStart();

    private Application app;
    private String token;

    /**
     * The app starts from its launcher on a push ROM, where MainActivity registers push.
     */
    @Before
    public void register() {
        app = RuntimeEnvironment.getApplication();
        // Makes the device report an EMUI build string through system properties before launch.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_4.1");
        start.launch();
        // Runs the main-thread work that launch posted, including push registration, before the
        // token is read.
        shadowOf(Looper.getMainLooper()).idle();
        token = PushAgent.getInstance(app).getRegistrationId();
    }

    @Test
    public void registerReportsTheDeviceTokenToTheBackend() throws Exception {
        assertFalse(token.isEmpty());
        awaitRelation("keyname", "umeng_android");
    }

    @Test
    public void signInBindsTheMemberAliasAndTagsAreSyncedInFull() throws Exception {
        awaitRelation("keyname", "umeng_android");
        AccountInstance.signIn(new UserModel("m42", "tk42", "n", "", ""));
        // Posting the login event after signIn is the step this test relies on to bind "m42" as
        // the alias.
        EventBus.getDefault().post(new LoginOrLogoutEvent(LoginOrLogoutEvent.TYPE_LOGIN));
        awaitRelation("alias", "m42");
        assertTrue("the stand-in knows the alias", PushAgent.deliver("m42", "{}"));

        PushManager.setTags(app, new ArrayList<>(Arrays.asList("a", "b")));
        // The back end must hold exactly this list in this order, since List equality compares
        // position by position.
        awaitRelation("tags", Arrays.asList("a", "b"));
        PushManager.setTags(app, new ArrayList<>(Arrays.asList("b", "c")));
        shadowOf(Looper.getMainLooper()).idle();
        // the back end gets the whole list, though ChannelManager narrows it to the added tag
        awaitRelation("tags", Arrays.asList("b", "c"));
        List<List<String>> standIn = new ArrayList<>();
        PushAgent.getInstance(app).getTagManager().getTags((success, tags) -> standIn.add(tags));
        shadowOf(Looper.getMainLooper()).idle();
        // Sets ignore order, so only the content of PushAgent's tag list is checked here.
        assertEquals(new HashSet<>(Arrays.asList("b", "c")), new HashSet<>(standIn.get(0)));
        List<List<String>> read = new ArrayList<>();
        ChannelManager.getTags(app, (success, tags) -> read.add(tags));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(standIn, read);
    }

    @Test
    public void turningPushOffStopsDeliveryAndOnResumesIt() {
        PushManager.turnOffPush(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PushAgent.deliver(token, "{}"));
        PushManager.turnOnPush(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PushAgent.deliver(token, "{}"));
    }

    private void awaitRelation(String key, Object expected) throws InterruptedException {
        // Polls every 20 ms for at most ten seconds, draining the main looper each time so
        // callbacks posted to it can run.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Map<String, Object> relation = LocalBackend.relation(token);
            // Objects.equals matches a list only against one with the same elements in the same
            // order, and a missing key never matches a non-null expectation.
            if (relation != null && Objects.equals(expected, relation.get(key))) {
                return;
            }
            Thread.sleep(20);
        }
        // The message carries the last record seen, or null if the back end never had one for the
        // token.
        fail("back end never had " + key + "=" + expected + ": " + LocalBackend.relation(token));
    }
}
