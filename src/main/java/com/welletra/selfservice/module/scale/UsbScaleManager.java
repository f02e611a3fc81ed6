/*
 * Connects to a USB weighing scale and polls it for a weight. init finds the device described by
 * FileUtil.readScale, either requests USB permission or opens a USBPort at the cached baud rate,
 * and then sends one start byte. scale or startScale posts mScaleRunnable to a private
 * HandlerThread, which calls ReadThread every 300 ms while the volatile isScaling flag is true.
 * The first number parsed from a read goes to OnScaleListener.onSuccess and stops the polling.
 * stopScale clears both the port and the flag. setContext must be called before init.
 */
package com.welletra.selfservice.module.scale;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.welletra.selfservice.Application;
import com.welletra.selfservice.FileUtil;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.utils.CacheUtils;
import com.welletra.selfservice.common.utils.StringUtil;
import com.welletra.selfservice.module.print.BytesUtil;
import com.welletra.selfservice.module.print.USBPort;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UsbScaleManager {
    /**
     * Broadcast action carried by the permission PendingIntent that init builds.
     */
    public static final String ACTION_USB_PERMISSION = "com.usb.printer.USB_PERMISSION";//USB打印机权限广播

    private Context context;
    private OnScaleListener mScaleListener;
    private USBPort mUSBPort;
    /**
     * Volatile because startScale, stopScale and ReadThread write it from different threads, and
     * the handler thread's loops read it.
     */
    private volatile boolean isScaling = false;//判断是否处于读取状态
    private String scaleInfo = "";
    private PendingIntent mPermissionIntent;

    public UsbScaleManager() {

    }

    public UsbScaleManager(USBPort usbPort) {
        this.mUSBPort = usbPort;
    }


    /**
     * 电子秤初始化
     */
    public boolean init() {
        mPermissionIntent = PendingIntent.getBroadcast(Application.getInstance(), 0,
                new Intent(ACTION_USB_PERMISSION), 0);
        initThread();
        // Locks on the class object, so two init calls, even on different instances, cannot scan
        // for and open devices at the same time.
        synchronized (UsbScaleManager.class) {
            Scale mScale = FileUtil.readScale(Application.getInstance());
            try {
                int is_exist = 0;
                // Uses the field set by setContext, not the Application instance used above; if
                // setContext was not called, this throws, and the catch below makes init return
                // false.
                UsbManager mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
                Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
                while (deviceIterator.hasNext()) {
                    UsbDevice mUsbDevice = deviceIterator.next();
                    // First pass: the vendor id, product id and device name must all match the
                    // stored config; with nothing configured, the ids are "0" and the name is
                    // "/00".
                    if (mUsbDevice.getVendorId() == Integer.parseInt(mScale.getVendorId()) && mUsbDevice.getProductId() == Integer.parseInt(mScale.getProductId())
                            && mUsbDevice.getDeviceName().equals(mScale.getUsbName())) {
                        // Only the first interface is checked, and only a vendor-specific class is
                        // opened.
                        if (mUsbDevice.getInterface(0).getInterfaceClass() == UsbConstants.USB_CLASS_VENDOR_SPEC) {
                            // Without permission it only asks for it and keeps scanning, so init
                            // returns false; init has to run again after access is granted before
                            // the port opens.
                            if (!mUsbManager.hasPermission(mUsbDevice)) {//再次出现的情况
                                mUsbManager.requestPermission(mUsbDevice, mPermissionIntent);
                            } else {
                                mUSBPort = new USBPort(mUsbManager);
                                mUSBPort.connect_device(mUsbDevice);
                                // The baud rate comes from the cache key scale_baudrate, default
                                // "9600", not from Scale.getBaudrate; a cached value that is not a
                                // number throws, and init returns false.
                                int baudrate = Integer.parseInt(CacheUtils.getStringData("scale_baudrate", "9600"));
                                mUSBPort.setConfiguration(mUsbDevice, baudrate);
                                // Returns at the first usable device, passing on what sendRecv
                                // reports for the start byte.
                                return init_scale();
                            }
                        }
                        // Counted for every full match, including devices skipped for their class
                        // or waiting for permission, so any of these prevents the fallback pass.
                        is_exist++;
                    }
                }

                // 没有找到同名设备时，按厂商id和产品id匹配
                if (is_exist == 0) {
                    // The fallback matches on vendor and product id only, so with two identical
                    // scales it opens the first one the map yields.
                    Iterator<UsbDevice> idsIterator = deviceList.values().iterator();
                    while (idsIterator.hasNext()) {
                        UsbDevice mUsbDevice = idsIterator.next();
                        if (mUsbDevice.getVendorId() == Integer.parseInt(mScale.getVendorId()) && mUsbDevice.getProductId() == Integer.parseInt(mScale.getProductId())) {
                            if (mUsbDevice.getInterface(0).getInterfaceClass() == UsbConstants.USB_CLASS_VENDOR_SPEC) {
                                if (!mUsbManager.hasPermission(mUsbDevice)) {//再次出现的情况
                                    mUsbManager.requestPermission(mUsbDevice, mPermissionIntent);
                                } else {
                                    mUSBPort = new USBPort(mUsbManager);
                                    mUSBPort.connect_device(mUsbDevice);
                                    int baudrate = Integer.parseInt(CacheUtils.getStringData("scale_baudrate", "9600"));
                                    mUSBPort.setConfiguration(mUsbDevice, baudrate);
                                    return init_scale();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in the scan is only logged, and init falls through to return
                // false.
                Log.i("出错", e.toString());
            }
        }
        return false;
    }

    public void setContext(Context _context) {
        context = _context;
    }

    /**
     * Holder-class idiom: the shared instance is created the first time staticClassLazy is
     * accessed, without explicit locking.
     */
    public static UsbScaleManager getInstance() {
        return UsbScaleManager.staticClassLazy.single;
    }

    /**
     * Builds and initialises a new shared instance only when the holder field is null; otherwise
     * it does nothing.
     */
    public void renewInstance() {
        if (staticClassLazy.single == null) {
            staticClassLazy.single = new UsbScaleManager();
            staticClassLazy.single.init();
        }
    }

    private static class staticClassLazy {
        private static UsbScaleManager single = new UsbScaleManager();
    }

    public boolean isConnected() {
        if (mUSBPort != null) {
            return mUSBPort.isConnected();
        }
        return false;
    }

    /**
     * Marks the port disconnected, drops it and clears isScaling, so both polling loops exit at
     * their next check; queued runs of mScaleRunnable are removed from the handler.
     */
    public void stopScale() {
        Log.e("gary", "******stopScale");
        try {
            if (mUSBPort != null) {
                mUSBPort.SetUSBConnectionFlag(false);
                mUSBPort = null;
            }

            isScaling = false;

            if (scaleHandler != null) {
                scaleHandler.removeCallbacks(mScaleRunnable);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Sends one byte, 0x05, with an empty receive buffer and returns the result of sendRecv; with
     * no port it returns false.
     */
    public boolean init_scale() {
        //提交块数据
        byte[] block_data_send = new byte[1];
        block_data_send[0]=0x05;
        byte[] recv_data=new byte[0];
        if (mUSBPort != null) {
            return mUSBPort.sendRecv(block_data_send, recv_data);
        } else {
            return false;
        }
    }

    private Handler scaleHandler;//称重的handler

    /**
     * 初始化称重线程
     */
    private void initThread() {
        Log.i("green", "scale Thread");
        // Created once per instance and reused, so repeated init calls do not start extra threads.
        if (scaleHandler == null) {
            HandlerThread printHandlerThread = new HandlerThread("scaleHandlerThread");
            printHandlerThread.start();
            scaleHandler = new Handler(printHandlerThread.getLooper());
        }
    }

    /**
     * Needs init to have created scaleHandler first; otherwise post throws, and the catch reports
     * scale_initialize_fail through mScaleListener, which must not be null at that point.
     */
    public void startScale() {
        Log.e("gary", "******startScale");
        try {
            isScaling = true;
            scaleHandler.post(mScaleRunnable);
        } catch (Exception e) {
            e.printStackTrace();
            mScaleListener.onFailed(StringUtil.getString(R.string.scale_initialize_fail));
        }
    }

    /**
     * Only sets the flag and posts nothing, so polling resumes only if mScaleRunnable has not yet
     * left its loop.
     */
    public void refreshScale() {
        isScaling = true;
    }

    public void scale(OnScaleListener mListener) {
        this.mScaleListener = mListener;
        startScale();
    }


    /**
     * 线程，用以接收数据
     */
    Runnable mScaleRunnable = new Runnable() {

        @Override
        public void run() {
            Log.i("green", "scaleThread is OK!");
            // Outer loop: calls ReadThread and then waits 300 ms, until a reading or stopScale
            // clears isScaling; an exception from a read is logged and polling goes on.
            while (isScaling) {
                Log.i("green", "scale is running!");
                try {
                    ReadThread();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * The inner loop reads up to 512 bytes at a time, sleeps 50 ms after each empty read, and
     * stops after the first non-empty read whether or not it holds a number.
     */
    private void ReadThread() {
        scaleInfo = "";
        while (isScaling) {
            byte[] bufferHex = new byte[512];
            if (mUSBPort == null) {
                return;
            }
            try {
                int size = mUSBPort.read(bufferHex);
                if (size > 0) {
                    Log.e("num", "SIZE:  " + size);
                    Log.e("num", "buffer:  " + BytesUtil.getHexStringFromBytes(bufferHex));
                    String scaleMsg = new String(bufferHex, 0, size);
                    // Takes the first signed decimal in the text: for "ST,GS,+ 1.235kg" the '+' is
                    // skipped and "1.235" matches; for "-0.50kg" the minus sign is kept, giving
                    // "-0.50".
                    Pattern pNumber = Pattern.compile("-[0-9]+(\\.[0-9]+)?|[0-9]+(\\.[0-9]+)?");
                    Matcher mNumber = pNumber.matcher(scaleMsg);
                    if (mNumber.find()) {
                        scaleInfo = mNumber.group();
                    }

                    // Breaks after one chunk, so only that chunk is parsed; if it held no number,
                    // the outer loop tries again 300 ms later.
                    break;
                } else {
                    try {
                        //读取失败后等待50ms
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // scaleInfo starts empty on each read, so a frame without a number reports nothing.
        if (!TextUtils.isEmpty(scaleInfo) && scaleInfo.length() > 0) {
            Log.e("num", "final scaleInfo:  " + scaleInfo);
            //获取到数据，停止读取
            isScaling = false;
            // Runs on the handler thread, not the caller's, and only after isScaling is cleared,
            // so no further reads follow.
            mScaleListener.onSuccess(scaleInfo);
        }
        Log.e("num", "The ReadThread already being interrupt");
    }

    public interface OnScaleListener {
        void onSuccess(String weight);

        void onFailed(String errorMsg);
    }
}
