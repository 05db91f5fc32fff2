/*
 * Builds a salted SHA-256 digest as a hex string.
 */
package com.norvarel.framework.push.support.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Sha256Utils {

    /**
     * Lower-case hex SHA-256 of data followed by salt (UTF-8).
     */
    public static String sha256(String data, String salt) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // Salt is appended with no separator, so ("ab", "c") and ("a", "bc") hash alike.
        byte[] hash = digest.digest((data + salt).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) {
            // %02x prints each byte, negative ones included, as two lower-case digits: 32 bytes
            // give 64 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
