/*
 * Builds the JSON text of an auth2 request: a fixed secret is appended to the given code, the
 * result is MD5-hashed, and the lowercase hex digest is stored with the message id.
 */
package com.teldetra.socket.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.alrevel.common.utils.JsonUtils2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RspAuth {
    private static  String SECRET = "YOUR_SECRET";
    private static MessageDigest sMD5 = null;
    private String cmd = "auth2";
    private int msg_id;
    private String authCode;

    private RspAuth(int msgId, String authCode) {
        this.msg_id = msgId;
        this.authCode = authCode;
    }

    public static String gen(int msgId, String code) {
        String base = code + SECRET;
        if (sMD5 == null) {
            try {
                sMD5 = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e1) {
                ThrowableExtension.printStackTrace(e1);
                // Without MD5 no digest can be made, so gen returns null instead of JSON.
                return null;
            }
        }
        char[] p = base.toCharArray();
        byte[] bytes = new byte[p.length];
        for (int i = 0; i < p.length; i++) {
            // Each char is cast to a byte, keeping only its low 8 bits.
            bytes[i] = (byte) p[i];
        }
        byte[] mds = sMD5.digest(bytes);
        StringBuffer buffer = new StringBuffer();
        for (byte b : mds) {
            int bt = 255 & b;
            // Pads values under 16 so every byte gives two hex digits, e.g. 10 becomes 0a; the
            // 16-byte digest thus yields 32 characters.
            if (bt < 16) {
                buffer.append("0");
            }
            buffer.append(Integer.toHexString(bt));
        }
        RspAuth rspAuth = new RspAuth(msgId, buffer.toString());
        return JsonUtils2.toJson(rspAuth);
    }
}
