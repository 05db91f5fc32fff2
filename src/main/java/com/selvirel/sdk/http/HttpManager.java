/*
 * Holds static helpers with no shared state: encrypt and sign read only the map passed in, and get
 * uses HttpConnector's shared client, so its requests also pass the server interceptor. Any
 * failure in encrypt yields an empty string and any failure in get yields null. sign yields an
 * empty string only when MD5 fails.
 */
package com.selvirel.sdk.http;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.selvirel.sdk.network.HttpConnector;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * The request protocol: "qdata" is the parameters as JSON, DES-encrypted with the configured key
 * and Base64-encoded; "sign" is the MD5 of the parameters sorted by name, as k=v joined by &.
 */
public class HttpManager {

    public static String encrypt(Map<String, Object> params, String key) {
        try {
            // PKCS5 pads the data to whole 8-byte blocks, so 20 bytes of JSON become 24 encrypted
            // bytes.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // A key shorter than 8 bytes makes DESKeySpec throw, which ends in an empty string.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            byte[] bytes = cipher.doFinal(new Gson().toJson(params).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String sign(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        // Sorting by key in a TreeMap fixes the order: for {b=2, sign=x, a=1, c=null} the signed
        // text is a=1&b=2. A null key throws a NullPointerException here.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null || "sign".equals(entry.getKey())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Formatting a byte with %02x gives its unsigned two-digit value, so -1 becomes ff
                // and 10 becomes 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A blocking GET; a relative url is taken from baseUrl. Returns the body, or null on failure.
     */
    public static String get(String url, String baseUrl) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = baseUrl + (url.startsWith("/") ? "" : "/") + url;
        }
        try (okhttp3.Response response = HttpConnector.InstanceHolder.client
                .newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            return response.isSuccessful() && body != null ? body.string() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
