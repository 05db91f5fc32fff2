/*
 * Shows short toasts from any thread by posting the work to the UI thread, using the stored
 * application context.
 */
package com.selvirel.share.util;

import android.content.Context;
import android.widget.Toast;

import com.norvarel.framework.core.utils.ThreadUtil;
import com.selvirel.util.ContextUtil;

/**
 * Short toasts on the application context, from any thread.
 */
public class ToastUtil {

    public static void show(final String msg) {
        // The context is read when the posted task runs, not at call time; if it is still null
        // then, nothing shows.
        ThreadUtil.runOnUiThread(() -> {
            Context context = ContextUtil.getContext();
            if (context != null) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(int resId) {
        // Resolves the text on the calling thread, then goes through show(String). With no
        // context, the call does nothing.
        Context context = ContextUtil.getContext();
        if (context != null) {
            show(context.getString(resId));
        }
    }
}
