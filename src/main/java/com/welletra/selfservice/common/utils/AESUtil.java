/*
 * Encrypts and decrypts strings with AES under either a given key or the built-in one. Every call
 * builds a fresh Cipher through cipher(), so calls share no state; plain text is UTF-8 and cipher
 * text travels as Base64.
 */
package com.welletra.selfservice.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with a 16-character key, Base64 text in and out. The default key is used
 * before the server has handed out a key of its own (see LoginActivity).
 */
public class AESUtil {
    private static final String AES = "AES";
    private static final String ECB_PKCS5_PADDING = "AES/ECB/PKCS5Padding";
    private static final String DEFAULT_KEY = "WelletraSelfServ";

    public static String getDefaultKey() {
        return DEFAULT_KEY;
    }

    public static String encrypt(String data) {
        return encrypt(data, DEFAULT_KEY);
    }

    public static String encrypt(String data, String key) {
        try {
            // Any failure, including a key of the wrong length, comes back as an
            // IllegalArgumentException. NO_WRAP keeps the output on one line.
            byte[] enBytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(enBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalArgumentException("AES encrypt failed", e);
        }
    }

    public static String decrypt(String data, String key) {
        try {
            // Base64.DEFAULT also accepts line breaks, so it reads the output of encrypt as well
            // as wrapped text.
            byte[] deBytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(deBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("AES decrypt failed", e);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(ECB_PKCS5_PADDING);
        // The key's UTF-8 bytes are used as they are: 16 bytes give AES-128, and init rejects any
        // length other than 16, 24 or 32.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), AES));
        return cipher;
    }
}
