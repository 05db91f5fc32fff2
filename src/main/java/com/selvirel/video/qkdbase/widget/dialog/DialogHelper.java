/*
 * The Builder collects texts and listeners through chained setters. Each call to create inflates
 * the alert layout into a new transparent-themed Dialog and wires the confirm button and the
 * cancel listener.
 */
package com.selvirel.video.qkdbase.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvirel.video.qkdbase.R;

/**
 * Builds the app's plain alert: a title, a text and one confirm button. Confirm runs its listener,
 * then dismisses; back cancels.
 */
public class DialogHelper {

    public static class Builder {
        /**
         * Needed by create, which builds the dialog and inflates its layout with it.
         */
        private Context context;
        private String titleText;
        private String contentText;
        private String confirmText;
        private DialogInterface.OnCancelListener cancelListener;
        private View.OnClickListener confirmListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * Each call makes a new Dialog. The texts are copied in now, while the confirm listener is
         * read from the builder when the button is clicked.
         */
        public Dialog create() {
            Dialog dialog = new Dialog(context, R.style.DialogTransparent);
            // Inflated with no parent, since the layout becomes the dialog's content view below.
            View root = LayoutInflater.from(context).inflate(R.layout.dialog_common_alert, null);
            ((TextView) root.findViewById(R.id.tv_title)).setText(titleText);
            ((TextView) root.findViewById(R.id.tv_content)).setText(contentText);
            TextView confirm = root.findViewById(R.id.tv_comfirm);
            confirm.setText(confirmText);
            // The listener runs before dismiss, so it can still use the dialog's views. Confirming
            // dismisses without cancelling, so the cancel listener does not run.
            confirm.setOnClickListener(v -> {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                dialog.dismiss();
            });
            // A null listener leaves cancellation with no callback; back still cancels, as the
            // dialog stays cancelable.
            dialog.setOnCancelListener(cancelListener);
            dialog.setContentView(root);
            // Outside touches do nothing, so only confirm or back closes the alert.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
