package com.selvirel.sdk;

/**
 * Hosts of the services that are called with a host of their own. The HTTP client sends every
 * *.example host to the server that BizConfig names.
 */
public class UrlConstants {
    public static String shareHost = "http://share.example";
    public static String pushHost = "http://relation-push.example";
}
