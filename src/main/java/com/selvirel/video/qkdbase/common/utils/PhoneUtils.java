/*
 * Copies text to the system clipboard as a plain-text clip with no label, replacing whatever the
 * primary clip held.
 */
package com.selvirel.video.qkdbase.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class PhoneUtils {

    public static void copyToClipboard(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
    }
}
