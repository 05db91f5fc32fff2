/*
 * Non-cancelable dialog asking the user to enable a permission, with a confirm button and a close
 * icon. Each button runs its optional caller-supplied listener first and then dismisses.
 * setPermissions picks the title. It uses floating-window wording when the permission string
 * mentions float_window, with the exact wording chosen by device brand and SDK level. Otherwise it
 * uses a generic wording.
 */
package com.selvirel.video.qkdbase.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvirel.util.DeviceUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

public class FloatPermissionAlertDialog extends BaseDialog {

    private Context mContext;
    TextView mTitleView;
    TextView mTvConfirm;
    ImageView mIvClose;
    /**
     * Optional callbacks set through the setters below. If one is left null, its click or cancel
     * only dismisses.
     */
    private View.OnClickListener mConfirmListener, mCancelListener;
    private DialogInterface.OnCancelListener mOnCancelListener;

    public FloatPermissionAlertDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_float_permission_alert, null);
        mTvConfirm = root.findViewById(R.id.tv_comfirm);
        mIvClose = root.findViewById(R.id.iv_close);
        mTitleView = root.findViewById(R.id.tv_title);
        mTvConfirm.setOnClickListener(v -> {
            if (mConfirmListener != null) {
                mConfirmListener.onClick(v);
            }
            dismiss();
        });
        mIvClose.setOnClickListener(v -> {
            if (mCancelListener != null) {
                mCancelListener.onClick(v);
            }
            dismiss();
        });
        // Because the dialog is made non-cancelable, back presses do not reach this listener; it
        // runs only when cancel() is called in code.
        setOnCancelListener(dialog -> {
            if (mOnCancelListener != null) {
                mOnCancelListener.onCancel(dialog);
            }
            dismiss();
        });
        setContentView(root);
        setCancelable(false);
    }

    /**
     * A null or empty string gives the generic title. Otherwise this is a plain substring test, so
     * "camera,float_window" also selects the floating-window title.
     */
    public void setPermissions(String permissions) {
        mTitleView.setText(!TextUtils.isEmpty(permissions) && permissions.contains("float_window")
                ? getFloatTip()
                : "开启【火火相关权限】");
    }

    private String getFloatTip() {
        return isHuaweiHight(DeviceUtil.getBrand())
                ? "开启【在其他应用上层显示】"
                : "开启【悬浮窗】";
    }

    /**
     * True only for a non-empty brand that matches one of the listed strings on API 23 (M) or
     * later. The first string is compared ignoring case; the other two are case-sensitive
     * substring tests.
     */
    private boolean isHuaweiHight(@NonNull String brand) {
        return !TextUtils.isEmpty(brand)
                && (brand.equalsIgnoreCase("honor") || brand.contains("huawei") || brand.contains("HUAWEI"))
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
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

    /**
     * The listener setters can be called any time before the user taps, since the stored listener
     * is read at click time.
     */
    public void setmCancelListener(View.OnClickListener mCancelListener) {
        this.mCancelListener = mCancelListener;
    }

    public void setmConfirmListener(View.OnClickListener mConfirmListener) {
        this.mConfirmListener = mConfirmListener;
    }

    public void setmOnCancelListener(DialogInterface.OnCancelListener mOnCancelListener) {
        this.mOnCancelListener = mOnCancelListener;
    }
}
