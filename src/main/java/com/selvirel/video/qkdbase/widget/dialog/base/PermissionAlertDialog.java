/*
 * Builds a permission prompt on a transparent dialog style from one layout. The constructor sets
 * the title and wires the confirm and close views. The listeners can be set at any time before a
 * click, because each click handler reads its field only when it runs. The dialog is not
 * cancelable, so only those two views close it.
 */
package com.selvirel.video.qkdbase.widget.dialog.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvirel.video.qkdbase.R;

/**
 * A permission prompt with its title. Confirm and close each run their optional listener first, then dismiss.
 */
public class PermissionAlertDialog extends BaseDialog {
    private View.OnClickListener mConfirmListener, mCancelListener;

    public PermissionAlertDialog(@NonNull Context context, String title) {
        super(context, R.style.DialogTransparent);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_float_permission_alert, null);
        ((TextView) root.findViewById(R.id.tv_title)).setText(title);
        root.findViewById(R.id.tv_comfirm).setOnClickListener(v -> {
            if (mConfirmListener != null) {
                mConfirmListener.onClick(v);
            }
            dismiss();
        });
        root.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (mCancelListener != null) {
                mCancelListener.onClick(v);
            }
            dismiss();
        });
        setContentView(root);
        // Back presses and outside touches are ignored, so every close goes through a button and
        // its listener.
        setCancelable(false);
    }

    @Override
    public int getPriority() {
        return 65537;
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView view) {
        return true;
    }

    @Override
    public DialogConstraintImp buildReal(Context context) {
        return null;
    }

    public void setmConfirmListener(View.OnClickListener mConfirmListener) {
        this.mConfirmListener = mConfirmListener;
    }

    public void setmCancelListener(View.OnClickListener mCancelListener) {
        this.mCancelListener = mCancelListener;
    }
}
