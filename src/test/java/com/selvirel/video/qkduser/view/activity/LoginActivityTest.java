/*
 * Checks the phone-number login screen. An 11-digit number signs the member in, returns RESULT_OK
 * and finishes the screen, while a short number leaves it open. Closing the screen posts a
 * LoginClosedEvent and leaves the member signed out. Each test starts the activity with an
 * explicit intent through the AppStart rule and reads the posted events from it.
 */
package com.selvirel.video.qkduser.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.video.AppStart;
import com.selvirel.video.qkdbase.event.LoginClosedEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkduser.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public AppStart app = new AppStart();

    private LoginActivity open() {
        // The activity is started directly with its own intent, so no other screen is open behind
        // it.
        return app.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    @Test
    public void aPhoneNumberSignsTheMemberIn() {
        LoginActivity activity = open();
        ((EditText) activity.findViewById(R.id.login_phone_et)).setText("13800001234");
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The login event of type TYPE_LOGIN is what other screens listen to, so the test checks
        // it alongside the stored user.
        assertEquals(LoginOrLogoutEvent.TYPE_LOGIN, app.last(LoginOrLogoutEvent.class).type);
        UserModel user = AccountUtil.getInstance().getUser();
        assertTrue(AccountUtil.getInstance().isLogin(user));
        // The nickname ends with the last four digits of the number: 13800001234 gives 1234.
        assertEquals("趣看用户1234", user.getNickname());
    }

    @Test
    public void aWrongNumberStaysAndClosingSaysSo() {
        LoginActivity activity = open();
        ((EditText) activity.findViewById(R.id.login_phone_et)).setText("1380000");
        activity.findViewById(R.id.login_btn).performClick();
        assertFalse(activity.isFinishing());
        assertNull(app.last(LoginOrLogoutEvent.class));

        // The close button is tapped after the failed attempt, and must post the closed event
        // without signing anyone in.
        activity.findViewById(R.id.login_close).performClick();
        assertNotNull(app.last(LoginClosedEvent.class));
        assertFalse(AccountUtil.getInstance().isLogin(AccountUtil.getInstance().getUser()));
    }
}
