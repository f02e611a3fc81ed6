package com.welletra.selfservice.module.print;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the serial ports of the device: the "serial" drivers in /proc/tty/drivers and the device
 * files under /dev that belong to them.
 */
public class SerialPortFinder {

    /**
     * The device paths, e.g. /dev/ttyS1; empty when the drivers can't be read.
     */
    public String[] getAllDevicesPath() {
        List<String> paths = new ArrayList<>();
        File[] files = new File("/dev").listFiles();
        // listFiles gives null when /dev can't be listed; then there are no ports and the drivers
        // aren't read.
        if (files == null) {
            return new String[0];
        }
        // Paths come grouped by driver, in the order of /proc/tty/drivers; the match is a plain
        // prefix, so /dev/ttyS takes ttyS0, ttyS1 and so on.
        for (String root : getSerialDriverRoots()) {
            for (File file : files) {
                if (file.getAbsolutePath().startsWith(root)) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths.toArray(new String[0]);
    }

    /**
     * Lines of /proc/tty/drivers look like "serial /dev/ttyS 4 64-111 serial"; the device root is
     * the second column of the lines whose last column is "serial".
     */
    private List<String> getSerialDriverRoots() {
        List<String> roots = new ArrayList<>();
        try (LineNumberReader reader = new LineNumberReader(new FileReader("/proc/tty/drivers"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] columns = line.trim().split(" +");
                if (columns.length >= 5 && "serial".equals(columns[columns.length - 1])) {
                    // Counted from the end, so a driver name with spaces still gives the device
                    // root column.
                    roots.add(columns[columns.length - 4]);
                }
            }
        } catch (IOException e) {
            // A failed read keeps the roots found before it.
            e.printStackTrace();
        }
        return roots;
    }
}
