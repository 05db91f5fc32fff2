/*
 * canShow lets the popup through only for a live activity, a guest user and a day not yet marked
 * under key_login_popup. show does not call canShow itself, so callers check first. show marks the
 * day, builds the dialog and keeps it in a field until it is dismissed. The confirm button routes
 * to the login page with the Type's name as "from".
 */
package com.selvirel.video.qkdbase.config;

import android.app.Activity;
import android.app.Dialog;

import com.norvarel.framework.router.Router;
import com.selvirel.video.qkdbase.activity.qqshare.BaseQQShareActivity;
import com.selvirel.video.qkdbase.util.LastDateHelper;
import com.selvirel.video.qkdbase.widget.dialog.DialogHelper;

/**
 * The login popup that asks a guest to sign in, at most once a day.
 */
public class LoginPopupManager {
    private static final LoginPopupManager instance = new LoginPopupManager();
    private static final String KEY = "key_login_popup";
    private Dialog dialog;

    public enum Type {
        /**
         * Offered on the days the app is used.
         */
        USE_DAYS
    }

    public static LoginPopupManager getInstance() {
        return instance;
    }

    public boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing() && !OS.isLogin(activity)
                && LastDateHelper.isNewDay(KEY);
    }

    /**
     * Shows the popup; when it closes, a BaseQQShareActivity hears onPopupDismissed(false).
     */
    public void show(Activity activity, Type type) {
        // Marking before showing counts the day as used even when the dialog is closed at once.
        LastDateHelper.markDate(KEY);
        dialog = new DialogHelper.Builder()
                .setContext(activity)
                .setTitleText("登录领取更多福利")
                .setContentText("登录后可同步观看历史和收藏")
                .setConfirmText("立即登录")
                .setConfirmListener(v -> Router.build("qkan://app/account_login").with("from", type.name()).go(activity))
                .create();
        // Clearing the field here tells release that no popup is open.
        dialog.setOnDismissListener(d -> {
            dialog = null;
            if (activity instanceof BaseQQShareActivity) {
                ((BaseQQShareActivity) activity).onPopupDismissed(false);
            }
        });
        dialog.show();
    }

    public void release() {
        if (dialog != null) {
            // The listener is removed first, so a popup closed by release does not call back into
            // the activity.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }
}
