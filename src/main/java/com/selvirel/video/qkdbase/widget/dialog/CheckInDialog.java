/*
 * Shows a seven-slot daily check-in card over the whole screen and animates the current day's slot
 * when the user checks in. setData must run first. It stores the CheckInConfig, reports the
 * dialog, and marks earlier slots done and the current slot selected, using a day count that wraps
 * to 0 at seven. The check-in button then leads to checkIn, which flips that same slot, swaps its
 * icon, and after a delay calls the OnCheckInListener and dismisses. The close icon and backdrop
 * taps only report and dismiss, each with its own action code and the raw day count as source.
 */
package com.selvirel.video.qkdbase.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.config.model.CheckInConfig;
import com.selvirel.sdk.config.model.CheckInModel;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DensityUtil;
import com.selvirel.util.ListUtils;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.NetworkType;
import com.selvirel.util.NetworkUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.util.RotateYAnimation;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

import java.util.ArrayList;
import java.util.List;

import statistic.report.ReportUtil;

/**
 * Seven-day check-in dialog.
 */
public class CheckInDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Preference key under which onClick stores System.currentTimeMillis() when a check-in tap
     * finds no network.
     */
    public static final String KEY_CHECK_IN_SHOW_TIME = "key_check_in_show_time";
    /**
     * Day slots in layout order: index 0 is day one and index 6 is day seven. mTvCheckInList is
     * filled the same way, so one index addresses a day's image and its label together.
     */
    private List<SimpleDraweeView> mImgCheckInList;
    private List<TextView> mTvCheckInList;
    private OnCheckInListener mListener;
    /**
     * Set only by setData. checkIn reads it without a null check, so setData has to be called
     * before the check-in button is used.
     */
    private CheckInConfig mCheckInConfig;

    public CheckInDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent);
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_check_in, null);
        // The root is sized to the full screen, so the backdrop listener below receives any tap
        // that no child view consumes.
        setContentView(view, new ViewGroup.LayoutParams(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight()));
        view.findViewById(R.id.img_check_in_close).setOnClickListener(this);
        view.findViewById(R.id.btn_check_in).setOnClickListener(this);
        view.setOnClickListener(v -> onOutSideClose());
        mImgCheckInList = new ArrayList<>();
        mImgCheckInList.add(view.findViewById(R.id.img_check_in_1));
        mImgCheckInList.add(view.findViewById(R.id.img_check_in_2));
        mImgCheckInList.add(view.findViewById(R.id.img_check_in_3));
        mImgCheckInList.add(view.findViewById(R.id.img_check_in_4));
        mImgCheckInList.add(view.findViewById(R.id.img_check_in_5));
        mImgCheckInList.add(view.findViewById(R.id.img_check_in_6));
        mImgCheckInList.add(view.findViewById(R.id.img_check_in_7));

        mTvCheckInList = new ArrayList<>();
        mTvCheckInList.add(view.findViewById(R.id.tv_check_in_1));
        mTvCheckInList.add(view.findViewById(R.id.tv_check_in_2));
        mTvCheckInList.add(view.findViewById(R.id.tv_check_in_3));
        mTvCheckInList.add(view.findViewById(R.id.tv_check_in_4));
        mTvCheckInList.add(view.findViewById(R.id.tv_check_in_5));
        mTvCheckInList.add(view.findViewById(R.id.tv_check_in_6));
        mTvCheckInList.add(view.findViewById(R.id.tv_check_in_7));
    }

    public void setData(CheckInConfig checkInConfig) {
        mCheckInConfig = checkInConfig;
        // Reported before the wrap below, so a count of 7 goes out as "7" even though the slots
        // are drawn as day 0.
        ReportUtil.reportCheckInDialog(new ReportInfo().setAction("0").setSource(String.valueOf(mCheckInConfig.getConsecutiveDays())));
        List<CheckInModel> config = checkInConfig.getCheckInConfig();
        int consecutiveDays = checkInConfig.getConsecutiveDays();
        // The cycle starts over after seven consecutive days
        if (consecutiveDays >= 7) {
            consecutiveDays = 0;
        }
        // Inclusive bound. For a count of 3, slots 0 to 2 get the checked-in icon, text and a
        // disabled label, and slot 3, today's, is only selected; a count of 7 wraps to 0 and
        // leaves just slot 0 selected.
        for (int i = 0; i <= consecutiveDays; i++) {
            final CheckInModel model;
            // A day past the end of the config list reuses entry 0. With a null or empty list the
            // slot is skipped and keeps its layout defaults.
            if (ListUtils.isValidIndex(i, config)) {
                model = config.get(i);
            } else {
                if (config == null || config.size() == 0) {
                    continue;
                }
                model = config.get(0);
            }

            SimpleDraweeView view = mImgCheckInList.get(i);
            TextView textView = mTvCheckInList.get(i);
            if (i < consecutiveDays) {
                setIcon(view, model.getIconCheckIn());
                textView.setText("已签到");
                textView.setEnabled(false);
            } else {
                textView.setSelected(true);
            }
        }
    }

    /**
     * Requests the image resized to 51 by 65 dp. It is shared by the checked-in icons from setData
     * and the icon revealed after the flip.
     */
    private void setIcon(SimpleDraweeView img, String iconUrl) {
        LoadImageUtil.loadImage(img, LoadImageUtil.getResizedImage(iconUrl, DensityUtil.dp2px(51.0F), DensityUtil.dp2px(65.0F)), DensityUtil.dp2px(65.0F));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_check_in_close) {
            ReportUtil.reportCheckInDialog(new ReportInfo().setAction("1").setSource(mCheckInConfig != null ? String.valueOf(mCheckInConfig.getConsecutiveDays()) : "0"));
            dismiss();
        } else if (v.getId() == R.id.btn_check_in) {
            // With no network the tap only shows a toast and records the time; the dialog stays
            // open, nothing is reported and checkIn does not run.
            if (TextUtils.equals(NetworkUtil.getNetworkType(ContextUtil.getContext()), NetworkType.NETWORK_NO.toString())) {
                ToastUtil.show("签到失败，当前无网络，请检查网络");
                SpUtil.putLong(KEY_CHECK_IN_SHOW_TIME, System.currentTimeMillis());
                return;
            }
            ReportUtil.reportCheckInDialog(new ReportInfo().setAction("3").setSource(mCheckInConfig != null ? String.valueOf(mCheckInConfig.getConsecutiveDays()) : "0"));
            checkIn();
        }
    }

    private void checkIn() {
        // Same wrap as setData, so the slot animated here is the one setData marked as selected.
        int consecutiveDays = mCheckInConfig.getConsecutiveDays();
        if (consecutiveDays >= 7) {
            consecutiveDays = 0;
        }
        if (ListUtils.isValidIndex(consecutiveDays, mImgCheckInList)) {
            SimpleDraweeView img = mImgCheckInList.get(consecutiveDays);
            TextView textView = mTvCheckInList.get(consecutiveDays);
            List<CheckInModel> config = mCheckInConfig.getCheckInConfig();
            // A day without its own entry uses the first one, as setData does.
            CheckInModel model = config.get(ListUtils.isValidIndex(consecutiveDays, config) ? consecutiveDays : 0);
            RotateYAnimation rotateYAnimation = new RotateYAnimation();
            // One repeat means two 300 ms passes, about 600 ms of rotation. With fillAfter false
            // the view returns to its unrotated state at the end.
            rotateYAnimation.setRepeatCount(1);
            rotateYAnimation.setDuration(300);
            rotateYAnimation.setFillAfter(false);
            img.startAnimation(rotateYAnimation);
            rotateYAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Runs once both passes finish: the label is selected and the image switches
                    // to the model's show icon.
                    if (textView != null) {
                        textView.setSelected(true);
                    }
                    if (img != null && model != null) {
                        setIcon(img, model.getIconShow());
                    }
                    // The Handler uses the main looper the callback runs on. The 800 ms delay
                    // keeps the new icon visible before the listener fires and the dialog closes,
                    // about 1.4 s after the tap.
                    new Handler().postDelayed(() -> {
                        if (mListener != null) {
                            mListener.onCheckIn();
                        }
                        dismiss();
                    }, 800);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    private void onOutSideClose() {
        ReportUtil.reportCheckInDialog(new ReportInfo().setAction("2").setSource(mCheckInConfig != null ? String.valueOf(mCheckInConfig.getConsecutiveDays()) : "0"));
        dismiss();
    }

    /**
     * The listener is called only after a completed check-in, just before dismiss. With none set,
     * the dialog simply closes.
     */
    public void setOnCheckInListener(OnCheckInListener listener) {
        mListener = listener;
    }

    public interface OnCheckInListener {
        void onCheckIn();
    }

    @Override
    public int getPriority() {
        return 5;
    }

    /**
     * Accepts every target view; the argument is not read.
     */
    @Override
    public boolean checkCanShow(QKPageConfig.TargetView view) {
        return true;
    }

    @Override
    public DialogConstraintImp buildReal(Context context) {
        return null;
    }
}
