package com.selvirel.video.qkdbase.util;

import com.selvirel.sdk.account.AccountInstance;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's own state: leaving the app and the login state.
 */
public class AppDataUtil {

    /**
     * Closes every screen of the app.
     */
    public static void exitApp() {
        ActivityTaskManager.closeAllActivities();
    }

    /**
     * Setting the state to false signs the member out and tells the screens; signing in goes
     * through the login screen.
     */
    public static void setLoginState(boolean login) {
        if (!login && AccountUtil.getInstance().isLogin(AccountUtil.getInstance().getUser())) {
            AccountInstance.signOut();
            EventBus.getDefault().post(new LoginOrLogoutEvent(LoginOrLogoutEvent.TYPE_LOGOUT));
        }
    }
}
