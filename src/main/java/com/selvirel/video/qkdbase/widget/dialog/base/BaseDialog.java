package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

/**
 * A dialog that DialogManager queues: the one with the highest priority shows first, the next
 * one when it is dismissed.
 */
public abstract class BaseDialog extends Dialog {
    private DialogInterface.OnDismissListener dismissListener;

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        super.setOnDismissListener(dialog -> {
            DialogManager.getInstance().onDismissed(this);
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
            DialogManager.getInstance().showNext();
        });
    }

    /**
     * The listener runs after the queue has let this dialog go, before the next one shows.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public abstract int getPriority();

    /**
     * Whether the dialog may show on the page it was queued for.
     */
    public abstract boolean checkCanShow(QKPageConfig.TargetView view);

    public abstract DialogConstraintImp buildReal(Context context);
}
