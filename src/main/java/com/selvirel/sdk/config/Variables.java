package com.selvirel.sdk.config;

/**
 * Values chosen at run time that the requests carry.
 */
public class Variables {
    /**
     * The city the user picked; when set it is sent instead of the located one.
     */
    public static String city;
}
