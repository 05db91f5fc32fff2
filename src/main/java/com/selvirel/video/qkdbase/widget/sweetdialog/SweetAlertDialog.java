/*
 * Builds a fixed-layout prompt whose text setters return the dialog, so they can be chained after
 * construction. Cancel always dismisses. Confirm dismisses only when no listener is set; a set
 * listener is handed the dialog and decides when to close it.
 */
package com.selvirel.video.qkdbase.widget.sweetdialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.selvirel.video.qkdbase.R;

/**
 * A prompt with a title, a confirm and a cancel button; cancel closes it.
 */
public class SweetAlertDialog extends Dialog {

    private final TextView titleView;
    private final TextView confirmView;
    private final TextView cancelView;
    private OnSweetClickListener confirmClickListener;

    public SweetAlertDialog(Context context) {
        super(context, R.style.AdsDialog);
        // The content must be set before the lookups below, or they would find no views.
        setContentView(R.layout.ads_dialog_sweet_alert);
        titleView = findViewById(R.id.ads_alert_title);
        confirmView = findViewById(R.id.ads_alert_confirm);
        cancelView = findViewById(R.id.ads_alert_cancel);
        confirmView.setOnClickListener(v -> {
            if (confirmClickListener != null) {
                // The dialog stays open here; the listener must dismiss it if it should close.
                confirmClickListener.onClick(this);
            } else {
                dismiss();
            }
        });
        cancelView.setOnClickListener(v -> dismiss());
    }

    public SweetAlertDialog setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmView.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelView.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }
}
