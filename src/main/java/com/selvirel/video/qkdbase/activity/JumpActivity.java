package com.selvirel.video.qkdbase.activity;

import android.app.Activity;
import android.os.Bundle;

import com.norvarel.framework.router.Router;
import com.selvirel.video.qkdbase.config.AppRestartManager;

/**
 * The launcher. A start by the user clears the crash counts; a restart after a crash carries the
 * count in "extar_restart_crash_count" and keeps it. Then it opens the main screen.
 */
public class JumpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int crashCount = getIntent().getIntExtra("extar_restart_crash_count", 0);
        AppRestartManager.getInstance().setCrashCount(crashCount);
        if (crashCount <= 0) {
            AppRestartManager.getInstance().clearSafeModeCrashCount();
        }
        Router.build("qkan://app/main").go(this);
        finish();
    }
}
