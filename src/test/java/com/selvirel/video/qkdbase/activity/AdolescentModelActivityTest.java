/*
 * Walks the adolescent-mode flow from launch to switch-off. With the junior_mode A/B value set on
 * the local back end, the first launch shows an AdolescentModelAlertDialog whose button starts
 * AdolescentModelActivity. On that page, the password field and button switch the mode, and the
 * state label is read back after each click. A second launch then checks that a wrong password is
 * refused and that the password which switched the mode on turns it off.
 */
package com.selvirel.video.qkdbase.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.selvirel.backend.LocalBackend;
import com.selvirel.video.AppStart;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.util.AdolescentModelManager;
import com.selvirel.video.qkdbase.widget.dialog.base.AdolescentModelAlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdolescentModelActivityTest {
    @Rule
    public AppStart app = new AppStart();

    /**
     * Types the password, clicks the button and returns the state label, so each call yields the
     * mode after that one attempt.
     */
    private static String enter(Activity page, String password) {
        ((EditText) page.findViewById(R.id.adolescent_password)).setText(password);
        page.findViewById(R.id.adolescent_btn).performClick();
        return ((TextView) page.findViewById(R.id.adolescent_state)).getText().toString();
    }

    @Test
    public void theDialogOpensTheModePageWhereAPasswordSwitchesTheModeOnAndOnlyItSwitchesItOff() {
        // Sets the junior_mode experiment on the local back end before launching; the dialog wait
        // below depends on it.
        LocalBackend.abTest("junior_mode", 1);
        MainActivity first = app.launch();
        AppStart.waitFor("the adolescent dialog", () -> ShadowDialog.getLatestDialog() instanceof AdolescentModelAlertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_goto).performClick();
        // The page is started from the intent that the dialog's button fired, and through
        // AppStart, so after() also closes it.
        Activity page = app.start(AdolescentModelActivity.class, shadowOf(first).getNextStartedActivity());
        // An empty password leaves the mode off and shows a toast asking for a password; "1234"
        // then switches it on.
        assertEquals("青少年模式未开启", enter(page, ""));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals("青少年模式已开启", enter(page, "1234"));
        assertTrue(AdolescentModelManager.getInstance().isOpen());
        // Both screens are closed before relaunching, so the next launch stands for a new process
        // with the mode still stored as on.
        app.close(page);
        app.close(first);

        MainActivity next = app.launch();
        page = app.start(AdolescentModelActivity.class, shadowOf(next).getNextStartedActivity());
        // A different password is refused with an error toast and leaves the mode on; only "1234"
        // then switches it off.
        assertEquals("青少年模式已开启", enter(page, "4321"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("青少年模式未开启", enter(page, "1234"));
        assertFalse(AdolescentModelManager.getInstance().isOpen());
    }
}
