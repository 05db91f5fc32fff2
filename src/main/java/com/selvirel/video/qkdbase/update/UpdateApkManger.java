/*
 * Shows the new-version dialog and records the user's choice in the preferences. Confirming stores
 * the version as clicked and opens the store page. Cancelling stores what to skip: the version
 * name for a gray release, the operate count otherwise. However the dialog closes, the view is
 * told through onUpdateDismissed.
 */
package com.selvirel.video.qkdbase.update;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selvirel.sdk.config.model.VersionCheckBody;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.view.IVersionCheckView;
import com.selvirel.video.qkdbase.widget.dialog.DialogHelper;

/**
 * The update dialog. "立即更新" opens the app's page in the app store; closing it with back
 * ignores this version, so the next check does not offer it again.
 */
public class UpdateApkManger {
    private final Context context;

    private UpdateApkManger(Context context) {
        this.context = context;
    }

    /**
     * Holds only the context; build returns a manager bound to it.
     */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public UpdateApkManger build() {
            return new UpdateApkManger(context);
        }
    }

    public void showUpdate(VersionCheckBody body, IVersionCheckView view) {
        Dialog dialog = new DialogHelper.Builder()
                .setContext(context)
                .setTitleText("发现新版本")
                .setContentText("新版本 " + body.getVersion() + " 已发布，更新后体验更流畅")
                .setConfirmText("立即更新")
                .setConfirmListener(v -> {
                    // Stored before the store opens, so it is kept even when no store app can be
                    // started.
                    SpUtil.put("key_version_user_clicked", body.getVersion());
                    openStore();
                })
                .setOnCancelListener(d -> {
                    // A gray release is skipped by its version name, any other release by its
                    // operate count.
                    if (body.isVersionGray()) {
                        SpUtil.put("key_version_ignore_gray", body.getVersion());
                    } else {
                        SpUtil.put("key_version_ignore_operate", body.getOperateCountLong());
                    }
                })
                .create();
        // Set on the built dialog, so it runs on every dismissal, whichever button or action
        // caused it.
        dialog.setOnDismissListener(d -> view.onUpdateDismissed());
        dialog.show();
    }

    private void openStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            // Needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without an app that handles market links, the click only logs the exception.
            e.printStackTrace();
        }
    }
}
