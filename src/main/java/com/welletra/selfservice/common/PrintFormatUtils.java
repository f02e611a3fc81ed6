package com.welletra.selfservice.common;

/**
 * ESC/POS formatting as text, for printers that are sent strings.
 */
public class PrintFormatUtils {

    /**
     * The GS ( k commands that store the data as a QR code (error level L, 5-dot modules) and print
     * it, one char per byte.
     */
    public static String getQrCodeCmd(String qr) {
        int len = qr.length() + 3;
        StringBuilder sb = new StringBuilder();
        sb.append("\u001d(k").append((char) (len % 256)).append((char) (len / 256)).append("1P0").append(qr);
        sb.append("\u001d(k\u0003\u00001E0");
        sb.append("\u001d(k\u0003\u00001C\u0005");
        sb.append("\u001d(k\u0003\u00001Q0");
        return sb.toString();
    }
}
