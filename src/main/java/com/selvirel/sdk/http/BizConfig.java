package com.selvirel.sdk.http;

import android.text.TextUtils;

import com.selvirel.sdk.HostConfig;
import com.selvirel.util.SpUtil;

import okhttp3.HttpUrl;

/**
 * The business configuration: the API host, the key of the request encryption, and the server
 * the app is set to (preference "key_server_url"). With a server set, the service hosts (every
 * *.example host and the speech gateway) are sent to it.
 */
public class BizConfig {

    public static final String KEY_SERVER_URL = "key_server_url";

    private static final BizConfig instance = new BizConfig();

    public final Config config = new Config();
    public final UrlConfig urlConfig = new UrlConfig();

    public static class Config {
        /**
         * DES key of the "qdata" parameter.
         */
        public String encryptKey = "QkdApiV1";
    }

    public static class UrlConfig {
        public String baseUrl = "http://api.example";
    }

    public static BizConfig getInstance() {
        return instance;
    }

    public String getServerUrl() {
        return SpUtil.getString(KEY_SERVER_URL, "");
    }

    /**
     * http(s)://host.example/path?query becomes server/path?query; other URLs, and all URLs while
     * no server is set, come back unchanged.
     */
    public String resolveUrl(String url) {
        String server = getServerUrl();
        HttpUrl target = url == null ? null : HttpUrl.parse(url);
        HttpUrl serverUrl = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
        if (target == null || serverUrl == null || !isServiceHost(target.host())) {
            return url;
        }
        return target.newBuilder()
                .scheme(serverUrl.scheme())
                .host(serverUrl.host())
                .port(serverUrl.port())
                .build()
                .toString();
    }

    private static boolean isServiceHost(String host) {
        return host.endsWith(".example") || host.equals(HttpUrl.get(HostConfig.AliServer.GATEWAY_URL).host());
    }
}
