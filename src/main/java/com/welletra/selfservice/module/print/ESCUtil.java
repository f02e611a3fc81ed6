package com.welletra.selfservice.module.print;

import java.nio.charset.Charset;

/**
 * ESC/POS commands for receipt printers.
 */
public class ESCUtil {
    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;

    // ESC @
    public static byte[] init_printer() {
        return new byte[]{ESC, 0x40};
    }

    // ESC d n: print and feed n lines
    public static byte[] nextLine(int lineNum) {
        // n is one byte, so only the low 8 bits of lineNum are sent: 256 feeds 0 lines.
        return new byte[]{ESC, 0x64, (byte) lineNum};
    }

    // GS ! n: size 0 is normal, 1 double, 2 triple... in both height and width
    public static byte[] setTextSize(int size) {
        // The size goes in both nibbles, width high and height low: size 1 gives 0x11, size 2
        // gives 0x22.
        return new byte[]{GS, 0x21, (byte) ((size << 4) | size)};
    }

    // ESC E n
    public static byte[] boldOn() {
        return new byte[]{ESC, 0x45, 0x01};
    }

    public static byte[] boldOff() {
        return new byte[]{ESC, 0x45, 0x00};
    }

    /**
     * GS h height, GS w width, GS H text position, then GS k m n data (format B).
     */
    public static byte[] getPrintBarCode(String data, int symbology, int height, int width, int textPosition) {
        byte[] content = data.getBytes(Charset.forName("gbk"));
        // Format B takes m from 65 up, so symbology 0 is sent as 65; the length is one byte, so
        // data must be at most 255 GBK bytes.
        byte[] head = {GS, 0x68, (byte) height, GS, 0x77, (byte) width, GS, 0x48, (byte) textPosition,
                GS, 0x6B, (byte) (symbology + 65), (byte) content.length};
        byte[] result = new byte[head.length + content.length];
        System.arraycopy(head, 0, result, 0, head.length);
        System.arraycopy(content, 0, result, head.length, content.length);
        return result;
    }

    // ESC a n
    public static byte[] alignLeft() {
        return new byte[]{ESC, 0x61, 0x00};
    }

    public static byte[] alignCenter() {
        return new byte[]{ESC, 0x61, 0x01};
    }

    public static byte[] alignRight() {
        return new byte[]{ESC, 0x61, 0x02};
    }

    // GS V 66 n: feed and cut
    public static byte[] cutter() {
        return new byte[]{GS, 0x56, 0x42, 0x00};
    }

    // ESC p 0 t1 t2: kick the cash drawer
    public static byte[] openDrawer() {
        return new byte[]{ESC, 0x70, 0x00, 0x3C, 0x78};
    }
}
