/*
 * A queued dialog whose three buttons share one click handler. The listeners are fields that can
 * be set at any time before the user acts, since each is read only when its event fires. It
 * reports a fixed priority, may show on any page, and its dismissal goes through BaseDialog, which
 * frees the queue.
 */
package com.selvirel.video.qkdbase.widget.dialog.base;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.selvirel.video.qkdbase.R;

/**
 * Adolescent-mode prompt. "Go" opens the mode and confirm and close acknowledge it; each runs its
 * optional listener first, then dismisses. Back cancels it.
 */
public class AdolescentModelAlertDialog extends BaseDialog {
    private View.OnClickListener mGotoListener, mConfirmListener, mCancelListener;
    private DialogInterface.OnCancelListener mOnCancelListener;

    public AdolescentModelAlertDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_adolescent_model_alert, null);
        root.findViewById(R.id.tv_goto).setOnClickListener(v -> onClick(mGotoListener, v));
        root.findViewById(R.id.tv_comfirm).setOnClickListener(v -> onClick(mConfirmListener, v));
        root.findViewById(R.id.iv_close).setOnClickListener(v -> onClick(mCancelListener, v));
        // The wrapper reads the field when cancel fires, so setmOnCancelListener works after
        // construction; a cancel also dismisses the dialog, which moves the queue on.
        setOnCancelListener(dialog -> {
            if (mOnCancelListener != null) {
                mOnCancelListener.onCancel(dialog);
            }
        });
        setContentView(root);
        setCanceledOnTouchOutside(false);
    }

    private void onClick(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        // Dismissing after any button hands control back to DialogManager through BaseDialog's
        // dismiss listener.
        dismiss();
    }

    @Override
    public int getPriority() {
        // DialogManager inserts a dialog after every queued one of equal or higher priority, so
        // this one goes ahead of lower ones but behind equal ones already waiting.
        return 65536;
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView view) {
        // No page check: it shows on any page whose activity is still alive when its turn comes.
        return true;
    }

    @Override
    public DialogConstraintImp buildReal(Context context) {
        return null;
    }

    public void setmGotoListener(View.OnClickListener mGotoListener) {
        this.mGotoListener = mGotoListener;
    }

    public void setmConfirmListener(View.OnClickListener mConfirmListener) {
        this.mConfirmListener = mConfirmListener;
    }

    public void setmCancelListener(View.OnClickListener mCancelListener) {
        this.mCancelListener = mCancelListener;
    }

    public void setmOnCancelListener(DialogInterface.OnCancelListener mOnCancelListener) {
        this.mOnCancelListener = mOnCancelListener;
    }
}
