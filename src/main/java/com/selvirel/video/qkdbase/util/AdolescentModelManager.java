package com.selvirel.video.qkdbase.util;

import android.app.Activity;

import com.norvarel.framework.router.Router;
import com.selvirel.util.SpUtil;

/**
 * 青少年模式: while it is on, the app starts on the adolescent-mode home page.
 */
public class AdolescentModelManager {
    private static final AdolescentModelManager instance = new AdolescentModelManager();

    public static AdolescentModelManager getInstance() {
        return instance;
    }

    public boolean isOpen() {
        return SpUtil.get("key_is_adolescent_model_on", false);
    }

    public void start(Activity activity) {
        Router.build("qkan://app/adolescent_model_home").go(activity);
    }
}
