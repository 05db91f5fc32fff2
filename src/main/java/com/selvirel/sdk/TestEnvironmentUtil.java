package com.selvirel.sdk;

/**
 * Which server environment the build talks to. A debug build is the test environment: its
 * requests go out as plain parameters with a sign; a release build sends them DES-encrypted.
 */
public class TestEnvironmentUtil {

    public static final String ENV_ONLINE = "online";
    public static final String ENV_TEST = "test";

    /**
     * Sent with every request as "permissionEnable" (1 or 0).
     */
    public static boolean permissionEnable;

    public static String getEnvironment() {
        return BuildConfig.DEBUG ? ENV_TEST : ENV_ONLINE;
    }

    public static boolean isTestEnvironment() {
        return ENV_TEST.equals(getEnvironment());
    }
}
