/*
 * Drives a USB receipt printer through Android's UsbManager. A builder supplies the device and a
 * Context, and init() registers a receiver for permission, attach and detach broadcasts, then
 * either asks for permission or connects at once. Connecting opens a connection, claims the
 * device's first interface and keeps its bulk OUT endpoint. The print, format, cut and drawer
 * calls then pass ESC command bytes or GBK text to write(), which returns false while no
 * connection exists. isOpenPort and mUsbDeviceConnection are shared between the receiver and these
 * calls, and close() ends the connection and the receiver.
 */
package com.welletra.selfservice.module.print;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;

import com.welletra.selfservice.common.utils.MyLog;
import com.welletra.selfservice.common.utils.MyToast;

import java.io.UnsupportedEncodingException;

public class USBPrinter {

    /**
     * Timeout for each bulk transfer in milliseconds, so 100000 allows a single write up to 100
     * seconds before bulkTransfer gives up.
     */
    private static final int TIME_OUT = 100000;

    /**
     * Action carried by the permission PendingIntent; the receiver filters on it to learn the
     * user's answer to the permission dialog.
     */
    public static final String ACTION_USB_PERMISSION = "com.usb.printer.USB_PERMISSION";
    private UsbManager mUsbManager;
    private UsbDevice mUsbDevice;
    private Context mContext;
    private PendingIntent mPermissionIntent;
    private UsbDeviceConnection mUsbDeviceConnection;
    //USB进出端点
    private UsbEndpoint ep;
    // 打印机Interface
    private UsbInterface usbInterface;
    /**
     * Endpoint that every write() sends to; it is set only in connectUsbPrinter(), so writes need
     * a connection made first.
     */
    private UsbEndpoint printerEp;

    /**
     * 设备是否可用
     */
    public boolean isOpenPort;
    /**
     * 查询状态时发送的指令
     */
    public byte[] sendCommand;

    private USBPrinter(Build builder) {
        this.mUsbDevice = builder.usbDevice;
        this.mContext = builder.context;
    }


    /**
     * Registered in init() and unregistered in close(); it only acts on broadcasts whose device
     * has the same vendor and product ID as mUsbDevice.
     */
    private final BroadcastReceiver mUsbDeviceReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            MyLog.iPrint("USBPrinter action:" + action);
            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // Devices are matched by vendor and product ID rather than by object, so a replugged
            // printer with the same IDs is treated as this one.
            if (mUsbDevice.getVendorId() == usbDevice.getVendorId() && mUsbDevice.getProductId() == usbDevice.getProductId()) {
                if (ACTION_USB_PERMISSION.equals(action)) {
                    synchronized (this) {
                        boolean permissionGranted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                        if (permissionGranted && usbDevice != null) {
                            // When permission had to be asked for, init() returns without
                            // connecting, so this is where the connection is opened.
                            connectUsbPrinter();
                        } else {
                            MyToast.makeText("USB设备请求被拒绝");
                        }
                    }
                } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    if (mUsbDevice != null) {
                        // close() unregisters this receiver and clears mContext, so after a detach
                        // this instance gets no more broadcasts and cannot be initialised again.
                        close();
                    }
                } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                    if (mUsbDevice != null) {
                        // 获取设备接口
                        usbInterface = mUsbDevice.getInterface(0);
                        // 判断是否为打印机接口
                        if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                            // 判断是否有权限
                            if (!mUsbManager.hasPermission(mUsbDevice)) {
                                mUsbManager.requestPermission(mUsbDevice, mPermissionIntent);
                            }
                        }
                        // Set whether or not permission was already held, which makes any later
                        // init() return early.
                        isOpenPort = true;
                    }
                }
            }
        }
    };

    /**
     * Returns early when isOpenPort is already true, so repeated calls do not register the
     * receiver twice.
     */
    public void init() {
        if (isOpenPort) {
            MyLog.iPrint("Printer already opened");
            return;
        }
        mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        IntentFilter intentFilter = new IntentFilter(ACTION_USB_PERMISSION);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        mContext.registerReceiver(mUsbDeviceReceiver, intentFilter);
        // 获取设备接口
        usbInterface = mUsbDevice.getInterface(0);
        // 判断是否为打印机接口
        if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
            if (!mUsbManager.hasPermission(mUsbDevice)) {
                // The user's answer comes back as an ACTION_USB_PERMISSION broadcast to
                // mUsbDeviceReceiver, which then calls connectUsbPrinter().
                mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
                mUsbManager.requestPermission(mUsbDevice, mPermissionIntent);
            } else {
                connectUsbPrinter();
            }
        }
    }

    /**
     * Unregisters the receiver and clears mContext, so init() cannot be called again on this
     * instance without a NullPointerException. A second close does nothing.
     */
    public void close() {
        if (mContext == null) {
            return;
        }
        if (mUsbDeviceConnection != null) {
            mUsbDeviceConnection.close();
            mUsbDeviceConnection = null;
        }
        mContext.unregisterReceiver(mUsbDeviceReceiver);
        mContext = null;
        mUsbManager = null;
        isOpenPort = false;
    }

    /**
     * 使用UsbDeviceConnection 实际连接通讯
     */
    public void connectUsbPrinter() {
        // Uses usbInterface set by init() or the attach branch. Each bulk OUT endpoint found opens
        // a connection, so with several such endpoints printerEp ends up as the last one.
        if (mUsbDevice != null) {
            // 取设备接口的端点类型,我们取输出端点
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                ep = usbInterface.getEndpoint(i);
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                    // 打开设备，获取 UsbDeviceConnection 对象，连接设备，用于后面的通讯
                    mUsbDeviceConnection = mUsbManager.openDevice(mUsbDevice);
                    printerEp = ep;
                    if (mUsbDeviceConnection != null) {
                        MyLog.iPrint("USB设备已连接");
                        isOpenPort = true;
                        // Passing true forces the claim, detaching any kernel driver bound to the
                        // interface.
                        mUsbDeviceConnection.claimInterface(usbInterface, true);
                    }
                }
            }
        } else {
            MyToast.makeText("未发现可用的打印机");
        }
    }

    /**
     * 初始化打印机
     */
    public void initPrinter() {
        write(ESCUtil.init_printer());
    }

    /**
     * 获取设备状态
     */
    public void requestState() {
        if (mUsbDeviceConnection != null) {
            write(sendCommand);
        }
    }

    public static final class Build {
        private UsbDevice usbDevice;
        private Context context;

        public Build setUsbDevice(UsbDevice usbDevice) {
            this.usbDevice = usbDevice;
            return this;
        }

        public Build setContext(Context val) {
            context = val;
            return this;
        }

        public USBPrinter build() {
            return new USBPrinter(this);
        }
    }

    /**
     * bulkTransfer returns the number of bytes sent or a negative value on failure, so true means
     * the transfer went through.
     */
    private boolean write(byte[] bytes) {
        if (mUsbDeviceConnection != null) {
            int b = mUsbDeviceConnection.bulkTransfer(printerEp, bytes, bytes.length, TIME_OUT);
            return b >= 0;
        }
        return false;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyToast.makeText("未发现可用的打印机");
        }
    };

    /**
     * Text is encoded as GBK for Chinese output; if the encoding is unavailable an empty array is
     * sent instead.
     */
    public boolean printText(String text) {
        byte[] send = new byte[0];
        try {
            send = text.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return write(send);
    }

    /**
     * Only the line-feed result is returned; whether the text itself was written is not reported.
     */
    public boolean printTextNewLine(String text) {
        byte[] send = new byte[0];
        try {
            send = text.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        write(send);
        return write(ESCUtil.nextLine(1));
    }

    public boolean printAndLineFeed(int line) {
        return write(ESCUtil.nextLine(line));
    }

    /**
     * Sends one "\n" per line as separate transfers; zero or a negative count sends nothing.
     */
    public void printLine(int line) {
        for (int i = 0; i < line; i++) {
            printText("\n");
        }
    }

    /**
     * 设置字体大小
     */
    public void setTextSize(int index) {
        write(ESCUtil.setTextSize(index));
    }

    public void bold(boolean isBold) {
        if (isBold) {
            write(ESCUtil.boldOn());
        } else {
            write(ESCUtil.boldOff());
        }
    }

    public void printBarCode(String data) {
        write(ESCUtil.getPrintBarCode(data, 0x05, 90, 0x05, 0x02));
    }

    /**
     * 0 selects left, 1 center and 2 right alignment.
     */
    public void setAlign(int align) {
        byte[] cmd = null;
        switch (align) {
            case 0:
                cmd = ESCUtil.alignLeft();
                break;
            case 1:
                cmd = ESCUtil.alignCenter();
                break;
            case 2:
                cmd = ESCUtil.alignRight();
                break;
        }
        write(cmd);
    }

    /**
     * 切纸
     */
    public void cutPaper() {
        write(ESCUtil.cutter());
    }

    /**
     * 打开钱箱
     */
    public void openDrawer() {
        write(ESCUtil.openDrawer());
    }

    /**
     * 释放接口
     */
    public void releaseInterface() {
        // Counterpart of claimInterface in connectUsbPrinter(); the connection itself stays open
        // until close().
        mUsbDeviceConnection.releaseInterface(usbInterface);
    }

}
