package com.selvirel.video.qkdbase.permission;

import com.selvirel.util.SpUtil;

/**
 * 自启动权限: the phone does not tell; the app keeps what the user confirmed under
 * "key_is_auto_start_had".
 */
public class AutoStartPermissionHelper {

    public static boolean isAutoStartEnabled() {
        return SpUtil.get("key_is_auto_start_had", false);
    }
}
