/*
 * Encrypts and decrypts byte payloads with AES in CBC mode. The key and IV are strings read from
 * the preference store, and the payload is Base64-wrapped both before encryption and after it. A
 * lazily created singleton loads the key and IV into static fields when it is first built.
 * setKeyAndIv replaces both fields for every caller, but a call made before the first getInstance
 * is overwritten by the stored values. decrypt undoes encrypt's steps in reverse, so both sides
 * need the same key and IV.
 */
package com.raltarel.trade.message;

import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.alrevel.common.storage.PreferenceStore;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /** 算法/模式/填充 **/
    private static  String transformation = "AES/CBC/PKCS5Padding";
    private static String charsetName = "utf-8";

    private static String key;
    private static String iv;

    private static AesCipher instance;
    private AesCipher(){
        key = PreferenceStore.getInstance().getString("aes_key","");
        iv = PreferenceStore.getInstance().getString("aes_iv_parameter","");
    }

    public static AesCipher getInstance(){
        if(instance==null){
            instance  = new AesCipher();
        }
        return instance;
    }

    public static void setKeyAndIv(String value_key,String value_iv){
        key = value_key;
        iv = value_iv;
    }

    // 加密
    public String encrypt(byte[] bytes)  {
        try {
            // The payload is Base64 text before encryption, so the plaintext that decrypt recovers
            // must be Base64-decoded once more.
            String doFinal = Base64.encodeToString(bytes,Base64.DEFAULT);
            Cipher       cipher     = Cipher.getInstance(transformation);
            byte[]       raw        = key.getBytes();
            // The key string's bytes are the raw AES key, so they must be 16, 24 or 32 bytes long
            // or init throws.
            SecretKeySpec skeySpec   = new SecretKeySpec(raw, "AES");
            // CBC needs an IV of exactly 16 bytes.
            IvParameterSpec iv1        = new IvParameterSpec(iv.getBytes());//使用CBC模式，需要一个向量iv，可增加加密算法的强度
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv1);
            byte[]        encrypted  = cipher.doFinal(doFinal.getBytes(charsetName));
            String encode = Base64.encodeToString(encrypted,Base64.DEFAULT);
            return encode;
        } catch (Exception e) {
            // Any failure, such as a bad key length, is logged and turned into a null result
            // instead of being thrown.
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    // 解密
    public byte[] decrypt( String encrypted){
        try {
            byte[] raw      = key.getBytes(charsetName);
            SecretKeySpec skeySpec   = new SecretKeySpec(raw, "AES");
            Cipher cipher      = Cipher.getInstance(transformation);
            IvParameterSpec iv1        = new IvParameterSpec(iv.getBytes());//使用CBC模式，需要一个向量iv，可增加加密算法的强度
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv1);
            byte[] originalBytes = cipher.doFinal(Base64.decode(encrypted,Base64.DEFAULT));
            // This reverses the Base64 step that encrypt applies before encrypting.
            byte[] decode = Base64.decode(originalBytes,Base64.DEFAULT);
            return decode;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

}
