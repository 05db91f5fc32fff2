/*
 * Fills the shared permission prompt with its fixed notification title. The buttons and listeners
 * behave as in PermissionAlertDialog.
 */
package com.selvirel.video.qkdbase.widget.dialog.base;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Notification permission prompt.
 */
public class NotificationPermissionAlertDialog extends PermissionAlertDialog {

    public NotificationPermissionAlertDialog(@NonNull Context context) {
        super(context, "开启【通知】");
    }
}
