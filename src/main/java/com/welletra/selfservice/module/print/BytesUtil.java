package com.welletra.selfservice.module.print;

public class BytesUtil {

    /**
     * The bytes as upper-case hex, two digits each, e.g. {0x1b, 0x40} gives "1B40".
     */
    public static String getHexStringFromBytes(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking gives 0..255, so (byte) 0xF0, which is -16, prints as F0; an empty array
            // gives "".
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
