package com.welletra.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Stand-in for the serial port (JNI on the device). What the app sends goes to the device path
 * as a file; what the device sends is read from the same path with ".in" added, as it grows. With
 * the system property welletra.serial.dir set, a path under /dev/ is taken from that folder
 * instead, e.g. /dev/ttyS3 becomes &lt;dir&gt;/ttyS3. The baud rate and flags are not used.
 */
public class SerialPort {
    private static final String DEV = "/dev/";

    private final FileOutputStream mFileOutputStream;
    private final RandomAccessFile mDeviceOutput;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        String dir = System.getProperty("welletra.serial.dir");
        String path = device.getPath();
        if (dir != null && path.startsWith(DEV)) {
            device = new File(dir, path.substring(DEV.length()));
        }
        mFileOutputStream = new FileOutputStream(device, true);
        File in = new File(device.getPath() + ".in");
        in.createNewFile();
        mDeviceOutput = new RandomAccessFile(in, "r");
        mDeviceOutput.seek(mDeviceOutput.length());
    }

    /**
     * Reads what the device sent since the port was opened; a read waits up to 100 ms and then
     * returns 0, as a port with a read timeout does.
     */
    public InputStream getInputStream() {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] b = new byte[1];
                // A read that times out gives -1 here, which InputStream callers take as end of
                // stream.
                return read(b, 0, 1) > 0 ? b[0] & 0xff : -1;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                for (int i = 0; i < 10; i++) {
                    int n = mDeviceOutput.read(b, off, len);
                    if (n > 0) {
                        return n;
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return 0;
                    }
                }
                return 0;
            }
        };
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public void close() {
        try {
            mFileOutputStream.close();
            mDeviceOutput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
