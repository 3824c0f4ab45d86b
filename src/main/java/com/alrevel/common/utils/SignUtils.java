/*
 * Stateless: sign builds the sorted parameter text in a StringBuilder and hashes its UTF-8 bytes.
 */
package com.alrevel.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature: MD5 (lower-case hex) of the parameters sorted by name and joined as
 * "a=1&b=2", followed directly by the key.
 */
public final class SignUtils {

    private SignUtils() {
    }

    public static String sign(String key, Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy orders keys in case-sensitive String order, and a null key throws
        // NullPointerException. For {b=2, a=1} and key "k", the hashed text is "a=1&b=2k".
        for (Map.Entry<String, ?> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte non-negative so it prints as two hex digits,
                // 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
