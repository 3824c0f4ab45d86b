/*
 * Hashes bytes with MD5 and writes each of the 16 digest bytes as two hex digits, giving 32
 * characters.
 */
package com.talranix.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as lower-case hex text. */
public class Md5Hasher {

    public static String hash(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask drops sign extension: byte 0xFF is -1, -1 >> 4 is -1, and & 0xF makes
                // 15, written 'f'.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
