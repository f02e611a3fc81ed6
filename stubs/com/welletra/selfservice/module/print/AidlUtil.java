package com.welletra.selfservice.module.print;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stand-in for the built-in printer (on the device, a system print service bound over AIDL). It
 * prints a plain-text transcript to the file named by the system property
 * welletra.builtin.printer (default builtin-printer.txt in the temp folder): each text, each
 * blank line, "[QR ...]", "[CUT]" and "[DRAWER]".
 */
public class AidlUtil {
    private static final AidlUtil INSTANCE = new AidlUtil();

    public static AidlUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Size and alignment are not used here; the transcript keeps only the text.
     */
    public void printText(String text, float size, int align) {
        write(text);
    }

    public void printLine(int lines) {
        for (int i = 0; i < lines; i++) {
            write("");
        }
    }

    public void printQr(String data, int moduleSize, int errorLevel) {
        write("[QR " + data + "]");
    }

    public void cupPaper() {
        write("[CUT]");
    }

    public void openDrawer() {
        write("[DRAWER]");
    }

    private synchronized void write(String line) {
        File file = new File(System.getProperty("welletra.builtin.printer",
                new File(System.getProperty("java.io.tmpdir"), "builtin-printer.txt").getPath()));
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
