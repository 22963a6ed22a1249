/*
 * Symmetric text cipher: encrypt turns UTF-8 text into single-line Base64 of AES output, and
 * decrypt reverses it. Both go through crypt, which builds a new Cipher with the fixed key on
 * every call.
 */
package com.garrezo.global.minisdk.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request cipher shared with the server: AES (ECB, PKCS5 padding) under KEY, as Base64 text.
 */
public class CipherUtil {

    public static final String KEY = "gZ3kQ8vN1xR5tY7w";
    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String plain) {
        // PKCS5 padding rounds up to whole 16-byte blocks, so 5 bytes of text become 16 bytes and
        // 16 bytes become 32 before encoding.
        byte[] bytes = crypt(Cipher.ENCRYPT_MODE, plain.getBytes(UTF8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted) {
        byte[] bytes = crypt(Cipher.DECRYPT_MODE, Base64.decode(encrypted.trim(), Base64.NO_WRAP));
        return new String(bytes, UTF8);
    }

    public static byte[] crypt(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(KEY.getBytes(UTF8), "AES"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            // Bad padding or a key mismatch during decrypt surfaces as an unchecked
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }
}
