/*
 * Lists the requested permissions that are still missing and sends the user to the setting page of
 * the first one. The list is rebuilt in each onResume, so coming back from a setting page
 * refreshes it. Once nothing is missing, the screen finishes with RESULT_OK. The close button
 * finishes without setting a result. Both the list and the button ask
 * LastDateHelper.getMissingPermissions with the permissions extra.
 */
package com.selvirel.video.qkdbase.permission.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.selvirel.util.setting.PermissionPageUtils;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.util.LastDateHelper;
import com.selvirel.video.qkdbase.util.NotificationPageHelper;

/**
 * Walks the user through the permissions of the "permissions" extra (float_window, usage_stats,
 * notification) that are still missing: "去开启" opens the setting page of the first one. The
 * screen closes with RESULT_OK once none is missing.
 */
public class ContinuePermissionActivity extends AppCompatActivity {
    private String permissions;
    private TextView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_permission);
        // May be null; getMissingPermissions then returns "" and the first onResume closes the
        // screen at once.
        permissions = getIntent().getStringExtra("permissions");
        listView = findViewById(R.id.continue_permission_list);
        findViewById(R.id.continue_permission_go).setOnClickListener(v -> openSetting());
        findViewById(R.id.continue_permission_close).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked here rather than in onCreate so that returning from a setting page re-reads the
        // grants.
        String missing = LastDateHelper.getMissingPermissions(this, permissions);
        if (TextUtils.isEmpty(missing)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        StringBuilder names = new StringBuilder();
        for (String name : missing.split(",")) {
            // Builds one bullet line per name, e.g. "float_window,notification" becomes "· 悬浮窗"
            // and "· 通知" on two lines.
            names.append(names.length() > 0 ? "\n" : "").append("· ").append(getTitle(name));
        }
        listView.setText(names);
    }

    private static String getTitle(String name) {
        switch (name) {
            case "float_window":
                return "悬浮窗";
            case "usage_stats":
                return "使用情况访问";
            // Any other name, including "notification", is shown as 通知.
            default:
                return "通知";
        }
    }

    private void openSetting() {
        // Recomputed on each click; when nothing is missing, split yields "", which falls to the
        // maker's permission page.
        String first = LastDateHelper.getMissingPermissions(this, permissions).split(",")[0];
        try {
            // The overlay settings page needs API 23, so below it float_window also falls through
            // to the maker's permission page.
            if ("float_window".equals(first) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            } else if ("usage_stats".equals(first)) {
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            } else if ("notification".equals(first)) {
                NotificationPageHelper.openNotificationSetting(this);
            } else {
                new PermissionPageUtils(this).jumpPermissionPage();
            }
        } catch (Exception e) {
            // Any failure to start a setting page, such as no activity for the intent, falls back
            // to the maker's permission page.
            new PermissionPageUtils(this).jumpPermissionPage();
        }
    }
}
