package com.norvarel.platform.quid;

import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;

/**
 * The device id kept by QuidUtils, stored as JSON ({"quid":"…"}).
 */
public class QuidInfo {

    String quid;

    public String getQuid() {
        return quid;
    }

    public String serialize() {
        return JSONUtils.toJson(this);
    }

    /**
     * Null for empty or invalid text, and for text without a quid.
     */
    public static QuidInfo parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        QuidInfo info = JSONUtils.fromJson(text, QuidInfo.class);
        return info == null || TextUtils.isEmpty(info.quid) ? null : info;
    }
}
