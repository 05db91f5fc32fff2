package com.selvirel.video.qkdbase.widget.dialog.base;

import android.content.Context;

/**
 * 弹窗页面配置
 */
public class QKPageConfig {

    /**
     * The page a queued dialog is about to show on.
     */
    public static class TargetView {
        private final Context context;

        public TargetView(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }
    }
}
