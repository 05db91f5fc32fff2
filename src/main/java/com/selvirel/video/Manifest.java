/*
 * Groups permission-name strings as compile-time constants in one nested class, so other code
 * refers to them by field instead of repeating the literals.
 */
package com.selvirel.video;

public final class Manifest {

    public static final class permission {
        public static final String c2dMessagePermission = "com.tableau.video.permission.C2D_MESSAGE";
        public static final String pushMessagePermission = "com.tableau.video.push.permission.MESSAGE";
        public static final String miPushReceivePermission = "com.tableau.video.permission.MIPUSH_RECEIVE";
        public static final String getuiServicePermission = "getui.permission.GetuiService.com.tableau.video";
    }
}
