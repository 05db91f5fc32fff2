package com.selvirel.util;

/**
 * The kinds of connection NetworkUtil.getNetworkType tells apart, by their names.
 */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
