/*
 * Exercises Router with activity and fragment targets registered from their @Route URLs. go starts
 * the matching activity, with query parameters and extras readable through RouteParams.
 * getFragment builds the fragment with both as arguments. An unregistered URL neither starts
 * anything nor yields a fragment.
 */
package com.norvarel.framework.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.support.RouteParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * One activity can answer to several URLs; both are used below.
     */
    @Route({"qkan://app/test_page", "qkan://app/test_page_2"})
    public static class TargetActivity extends Activity {
    }

    @Route("qkan://app/fragment/test_fragment")
    public static class TargetFragment extends Fragment {
    }

    @Test
    public void routedUrlStartsItsActivityWithQueryAndExtras() {
        Application app = RuntimeEnvironment.getApplication();
        Router.register(TargetActivity.class, TargetFragment.class);

        // Started from the Application, which has no task of its own, so the intent must carry
        // NEW_TASK.
        assertTrue(Router.build("qkan://app/test_page_2?from=25").with("count", 3).go(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TargetActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("25", RouteParams.getInstance(intent).getString("from"));
        // The int 3 passed to with is read back as the string "3", like the query value.
        assertEquals("3", RouteParams.getInstance(intent).getString("count"));

        // From an activity with a request code it is started for a result, in the same task.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // With a request code and an activity as caller, go must start for a result, which is seen
        // through getNextStartedActivityForResult.
        Router.build("qkan://app/test_page").requestCode(1103).go(caller);
        Intent forResult = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(TargetActivity.class.getName(), forResult.getComponent().getClassName());
        // No NEW_TASK flag, since a result is only delivered to a caller in the same task.
        assertEquals(0, forResult.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void routedFragmentGetsTheExtrasAsArguments() {
        Router.register(TargetFragment.class);
        Bundle extras = new Bundle();
        extras.putString("tab", "video");
        Fragment fragment = (Fragment) Router.build("qkan://app/fragment/test_fragment?id=7")
                .with(extras).getFragment(RuntimeEnvironment.getApplication());
        assertEquals("video", fragment.getArguments().getString("tab"));
        // The query's id joins the Bundle's extras in the arguments, both read as strings.
        assertEquals("7", fragment.getArguments().getString("id"));
    }

    @Test
    public void unknownUrlOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // go returns false when no route matches, and nothing is started.
        assertFalse(Router.build("qkan://app/no_such_page").go(app));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(Router.build("qkan://app/no_such_page").getFragment(app));
    }
}
