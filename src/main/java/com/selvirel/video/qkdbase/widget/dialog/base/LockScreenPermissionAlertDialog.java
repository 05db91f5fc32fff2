/*
 * Fills the shared permission prompt with its fixed lock-screen title. The buttons and listeners
 * behave as in PermissionAlertDialog.
 */
package com.selvirel.video.qkdbase.widget.dialog.base;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Lock-screen permission prompt.
 */
public class LockScreenPermissionAlertDialog extends PermissionAlertDialog {

    public LockScreenPermissionAlertDialog(@NonNull Context context) {
        super(context, "开启【锁屏显示】");
    }
}
