package com.selvirel.video.qkdbase.widget.dialog.base;

/**
 * A constraint that a queued dialog builds for itself with BaseDialog.buildReal; the app's dialogs
 * build none and return null.
 */
public interface DialogConstraintImp {
}
