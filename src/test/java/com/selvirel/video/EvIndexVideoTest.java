/*
 * Checks the generated EventBus subscriber index EvIndexVideo against the classes it lists and
 * against the running app. The first test reads the index map by reflection. For each subscriber
 * class it compares two string sets: the handlers the index lists, and the handlers the class
 * marks with @Subscribe. The second test confirms that the default EventBus's method finder holds
 * the index first. It also checks that CheckInManager, registered during a real launch, switches
 * its dialogDisabled flag as tab events arrive.
 */
package com.selvirel.video;

import android.os.Looper;

import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdcontent.manager.CheckInManager;
import com.selvirel.video.qkdcontent.view.fragment.VideoFragmentTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EvIndexVideoTest {
    @Rule
    public AppStart app = new AppStart();

    /**
     * EventBus resolves every entry of the index in its class, and each class declares no other
     * handler (with the index installed, one left out would never be called).
     */
    @Test
    public void everyIndexedClassDeclaresExactlyTheListedHandlers() {
        // The index is a private static map keyed by subscriber class, so it is read by
        // reflection.
        Map<Class<?>, SubscriberInfo> index = ReflectionHelpers.getStaticField(EvIndexVideo.class, "SUBSCRIBER_INDEX");
        // Pins the count at 28 classes, so adding or removing a subscriber class means changing
        // this number.
        assertEquals(28, index.size());
        for (SubscriberInfo info : index.values()) {
            Set<String> listed = new HashSet<>();
            // Each listed handler becomes "name(eventType) threadMode", the same form built below
            // from the annotations, so the two sets compare as plain strings.
            for (SubscriberMethod method : info.getSubscriberMethods()) {
                // the fields are package-private in EventBus
                listed.add(ReflectionHelpers.<Method>getField(method, "method").getName() + "("
                        + ReflectionHelpers.<Class<?>>getField(method, "eventType").getName() + ") "
                        + ReflectionHelpers.getField(method, "threadMode"));
            }
            Set<String> declared = new HashSet<>();
            // getDeclaredMethods returns only the class's own methods, not inherited ones, which
            // matches an index entry describing one class.
            for (Method method : info.getSubscriberClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null) {
                    // The first parameter type is taken as the event type, since a @Subscribe
                    // method takes exactly one parameter.
                    declared.add(method.getName() + "(" + method.getParameterTypes()[0].getName() + ") " + subscribe.threadMode());
                }
            }
            // Using the class name as the message points a failure at the subscriber whose
            // handlers differ from its index entry.
            assertEquals(info.getSubscriberClass().getName(), listed, declared);
        }
    }

    /**
     * The application installs the index; the running app's check-in manager registers through it
     * and gets the tab changes.
     */
    @Test
    public void theRunningAppRegistersThroughTheIndex() {
        Object finder = ReflectionHelpers.getField(EventBus.getDefault(), "subscriberMethodFinder");
        // subscriberInfoIndexes holds the installed indexes, so EvIndexVideo at position 0 shows
        // that the application added it.
        List<?> indexes = ReflectionHelpers.getField(finder, "subscriberInfoIndexes");
        assertTrue(indexes.get(0) instanceof EvIndexVideo);

        // Launching and feeding the video screen is what brings CheckInManager into registration
        // before the isRegistered check.
        VideoFragmentTest.feed(app.launch());
        CheckInManager manager = CheckInManager.getInstance();
        assertTrue(EventBus.getDefault().isRegistered(manager));
        // Each post is followed by an idle of the main looper so that main-thread handlers run
        // before the flag is read: SMALL_VIDEO sets dialogDisabled, HOME clears it.
        EventBus.getDefault().post(new CheckTabEvent(BottomTabType.SMALL_VIDEO));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ReflectionHelpers.<Boolean>getField(manager, "dialogDisabled"));
        EventBus.getDefault().post(new CheckTabEvent(BottomTabType.HOME));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ReflectionHelpers.<Boolean>getField(manager, "dialogDisabled"));
    }
}
