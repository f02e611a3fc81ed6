/*
 * Reads barcodes from a serial-port scanner through a process-wide singleton whose constructor
 * opens the port and starts one background HandlerThread. startScan sends a start command, raises
 * isScanning and posts a read loop to that thread; stopScan sends a stop command and lowers the
 * flag. The loop gathers bytes into scanInfo until a CRLF ends a code, then hands the code without
 * its terminator to the listener, empties the buffer and lowers the flag. scan() stores the
 * listener before starting, and both the result and the failure paths call that stored listener.
 */
package com.welletra.selfservice.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.welletra.api.SerialPort;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.utils.StringUtil;
import com.welletra.selfservice.module.print.PrintUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ScanManager {

    private String printerNum = "0";
    private SerialPort scanSerialPort;
    private OutputStream scanOs;
    private InputStream scanIs;
    /**
     * Written by the caller in startScan and stopScan and read by the scan thread, hence volatile;
     * the read loop also clears it when it finishes.
     */
    private volatile boolean isScanning = false;
    /**
     * Collects characters across several reads until a CRLF ends a code.
     */
    private String scanInfo = "";

    private PrintUtil pos;
    private Handler scanHandler;

    private OnScanListener mScanListener;

    private ScanManager() {
        // The port opens before the thread; if opening fails, the streams stay null and startScan
        // then does nothing.
        openSerialPort();
        initThread();
    }

    private static class SingletonHolder {
        private static ScanManager instance = new ScanManager();
    }

    public static ScanManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 扫描串口初始化
     */
    private void openSerialPort() {

        try {
            String absolutePath = "/dev/ttyS3";

            scanSerialPort = new SerialPort(new File(absolutePath), 9600, 0);
            scanOs = scanSerialPort.getOutputStream();
            scanIs = scanSerialPort.getInputStream();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 新建扫描线性
     */
    private void initThread() {
        Log.i("green", "scan Thread");
        HandlerThread scanThread = new HandlerThread("scanHandlerThread");
        scanThread.start();
        // The Handler is bound to the new thread's Looper, so every posted read loop runs there
        // one at a time, in post order.
        scanHandler = new Handler(scanThread.getLooper());

    }


    public void scan(OnScanListener listener) {

        // The listener sits in a shared field, so a later scan call replaces it even for a loop
        // that is already running.
        mScanListener = listener;
        startScan();


    }

    /**
     * 开始扫描结果
     */
    public void startScan() {
        Log.e("gary", "******startScan");
        try {
            if (scanOs != null) {
                scanOs.write(new byte[]{0x1b, 0x31});
                scanOs.flush();
                isScanning = true;
                // Posting while a loop is still running queues another run behind it on the single
                // scan thread.
                scanHandler.post(mScanRunnable);
            }

        } catch (Exception e) {
            e.printStackTrace();
            mScanListener.onFailed(StringUtil.getString(R.string.scan_initialize_fail));
        }
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        Log.e("gary", "******stopScan");
        try {
            if (scanOs != null) {
                scanOs.write(new byte[]{0x1b, 0x30});
                scanOs.flush();
                // The read loop sees the cleared flag only between reads, so it stops after its
                // current read returns.
                isScanning = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫描线程
     */
    Runnable mScanRunnable = new Runnable() {

        @Override
        public void run() {
            Log.i("green", "scanThread is OK!");
            // Each full pass of ReadThread ends by clearing isScanning, so this loop stops after
            // one code or a stop, and the next code needs a new startScan.
            while (isScanning == true) {
                Log.i("green", "scan is running!");
                try {
                    ReadThread();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void ReadThread() {

        Log.e("num", "The ReadThread is Runing");
        while (isScanning) {

            int size;
            byte[] buffer = new byte[64];

            if (scanIs == null) {
                return;
            }
            try {
                size = scanIs.read(buffer);
                Log.e("num", "SIZE:  " + size);
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        // Every 0x06 byte is dropped, and every other byte is cast straight to a
                        // char, one character per byte.
                        if (buffer[i] != 0x06)
                            scanInfo += (char) buffer[i];
                        Log.e("num", "scanInfo:  " + scanInfo);
                    }
                    // For the bytes "AB12\r\n", scanInfo has length 6 and ends in CR LF, so
                    // reading stops and "AB12" is delivered below; a bare "\r\n" is too short to
                    // count.
                    if (scanInfo.length() > 2
                            && scanInfo.charAt(scanInfo.length() - 1) == '\n'
                            && scanInfo.charAt(scanInfo.length() - 2) == '\r') {
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Only a code that ended with its line terminator is reported; a stop mid-code drops it.
        if (scanInfo.length() > 2 && scanInfo.endsWith("\r\n")) {

            scanInfo = scanInfo.substring(0, scanInfo.length() - 2);
            Log.e("num", "final scanInfo:  " + scanInfo);
            mScanListener.onSuccess(scanInfo);
        }
        // Emptied in every case, including a dropped partial code, so the next scan starts clean.
        scanInfo = "";
        Log.e("num", "The ReadThread already being interrupt");
        // onSuccess above runs on the scan HandlerThread, not on the thread that called scan.
        isScanning = false;
    }

    public void clear() {

    }


    public interface OnScanListener {
        void onSuccess(String code);

        void onFailed(String code);
    }
}
