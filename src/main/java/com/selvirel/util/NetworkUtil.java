/*
 * Reads the active network from ConnectivityManager and classifies it. Every query goes through
 * getActiveNetworkInfo and treats a missing or unconnected network as no network. getNetworkType
 * first checks the transport type and then, for mobile, the radio subtype. register and unregister
 * share two static fields, the application context and the receiver, so this class keeps at most
 * one receiver registered; unregister must be called to release it.
 */
package com.selvirel.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Connectivity queries, and the receiver that reports connectivity changes to one listener.
 */
public class NetworkUtil {

    public interface OnNetworkChangedListener {
        /**
         * networkType is a NetworkType name, as getNetworkType gives it.
         */
        void onNetworkChanged(String networkType);
    }

    /**
     * Both fields are set together by register and cleared together by unregister. The context is
     * kept so the receiver is unregistered on the same context it was registered on.
     */
    private static Context registeredContext;
    private static BroadcastReceiver receiver;

    /**
     * Gives null when there is no connectivity service or no active network; every caller checks
     * for null before reading it.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * The name of the current NetworkType: NETWORK_NO without a connection.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO.toString();
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI.toString();
        }
        // Covers a connection that is up but is neither Wi-Fi nor mobile, whatever its transport
        // type.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN.toString();
        }
        // Mobile subtypes are grouped by radio generation. For example, NETWORK_TYPE_HSPAP gives
        // NETWORK_3G and LTE gives NETWORK_4G. Any subtype not listed here, such as NR, falls to
        // NETWORK_UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G.toString();
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G.toString();
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G.toString();
            default:
                return NetworkType.NETWORK_UNKNOWN.toString();
        }
    }

    public static String getNetwork(Context context) {
        return getNetworkType(context);
    }

    /**
     * The Wi-Fi MAC address as the system reports it, "" without a context or Wi-Fi service.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getWifiMacAddress() {
        // Uses the context held by ContextUtil rather than a parameter, so a null there can only
        // give "".
        Context context = ContextUtil.getContext();
        if (context == null) {
            return "";
        }
        // An exception from the Wi-Fi service, such as a permission failure, gives "" instead of
        // reaching the caller.
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Registers the connectivity receiver; each change is handed to listener. A second call
     * replaces the first registration.
     */
    public static void register(Context context, final OnNetworkChangedListener listener) {
        // Runs before the fields are overwritten. Otherwise the earlier receiver would stay
        // registered with no reference left to unregister it.
        unregister();
        // The application context outlives any activity passed in, so the registration does not
        // hold on to that activity.
        registeredContext = context.getApplicationContext();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The listener is captured when register is called. It runs on the thread that
                // delivers the broadcast, which is the main thread for a receiver registered
                // without a handler.
                listener.onNetworkChanged(getNetworkType(context));
            }
        };
        // CONNECTIVITY_ACTION is a sticky broadcast, so the listener may be called right after
        // registering with the current state.
        registeredContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregister() {
        // When nothing is registered this does nothing to the system, so register can call it
        // every time. The fields are cleared either way.
        if (registeredContext != null && receiver != null) {
            registeredContext.unregisterReceiver(receiver);
        }
        registeredContext = null;
        receiver = null;
    }
}
