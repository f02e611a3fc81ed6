/*
 * Hashes a string to its MD5 digest in uppercase hex.
 */
package com.welletra.selfservice.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtil {

    /**
     * MD5 of the UTF-8 bytes, as 32 hex digits.
     */
    public static String Md5(String str) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking turns the signed byte into 0 to 255, so -85 prints as AB; %02X pads each
            // byte to two digits, giving 32 digits in all.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
