package com.welletra.selfservice.module.print;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;

/**
 * A USB device's first interface, spoken to through its bulk endpoints: a built-in receipt
 * printer, or a USB-serial scale.
 */
public class USBPort {
    private static final int TIMEOUT = 3000;

    private final UsbManager mUsbManager;
    private UsbDeviceConnection mConnection;
    private UsbInterface mInterface;
    private UsbEndpoint mEndpointOut;
    private UsbEndpoint mEndpointIn;
    private boolean mConnected;

    public USBPort(UsbManager usbManager) {
        mUsbManager = usbManager;
    }

    /**
     * Opens the device and claims its first interface; throws when it can't be opened or has no
     * bulk OUT endpoint.
     */
    public Boolean connect_device(UsbDevice device) throws Exception {
        // Only the first interface is used; of several bulk endpoints in one direction, the last
        // one wins.
        mInterface = device.getInterface(0);
        for (int i = 0; i < mInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = mInterface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    mEndpointOut = endpoint;
                } else {
                    mEndpointIn = endpoint;
                }
            }
        }
        // Checked before openDevice, so no connection is left open for a device without an OUT
        // endpoint.
        if (mEndpointOut == null) {
            throw new IOException("no bulk OUT endpoint on " + device.getDeviceName());
        }
        mConnection = mUsbManager.openDevice(device);
        if (mConnection == null || !mConnection.claimInterface(mInterface, true)) {
            throw new IOException("cannot open " + device.getDeviceName());
        }
        mConnected = true;
        return true;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Marks the port connected or not; false also releases the device.
     */
    public void SetUSBConnectionFlag(boolean connected) {
        mConnected = connected;
        if (!connected && mConnection != null) {
            // The interface is released before close, and mConnection is cleared, so a second
            // false does nothing; true never reopens.
            mConnection.releaseInterface(mInterface);
            mConnection.close();
            mConnection = null;
        }
    }

    /**
     * Sends the data; true when all of it went out.
     */
    public boolean AddData2Printer(byte[] data) {
        // bulkTransfer gives -1 on failure, so a failed or partial send is false; nothing is sent
        // when not connected.
        return mConnected && mConnection.bulkTransfer(mEndpointOut, data, data.length, TIMEOUT) == data.length;
    }

    /**
     * Sets a USB-serial device's line to the baud rate, 8 data bits, 1 stop bit, no parity (CDC
     * SET_LINE_CODING).
     */
    public void setConfiguration(UsbDevice device, int baudrate) {
        // Little-endian baud rate, then 1 stop bit (0), no parity (0), 8 data bits: 9600 gives 80
        // 25 00 00 00 00 08.
        byte[] lineCoding = {(byte) baudrate, (byte) (baudrate >> 8), (byte) (baudrate >> 16), (byte) (baudrate >> 24), 0, 0, 8};
        // Needs the connection from connect_device; 0x21 is a class request to an interface, 0x20
        // SET_LINE_CODING, here to interface 0.
        mConnection.controlTransfer(0x21, 0x20, 0, 0, lineCoding, lineCoding.length, TIMEOUT);
    }

    /**
     * Sends a command, then reads the answer into recv; true when both went through whole.
     */
    public boolean sendRecv(byte[] send, byte[] recv) {
        if (!AddData2Printer(send)) {
            return false;
        }
        // An empty recv only sends; a non-empty one fails when there is no IN endpoint.
        return recv.length == 0 || (mEndpointIn != null
                && mConnection.bulkTransfer(mEndpointIn, recv, recv.length, TIMEOUT) == recv.length);
    }

    /**
     * Reads what the device sent; 0 when nothing came within the timeout.
     */
    public int read(byte[] buffer) throws IOException {
        if (!mConnected || mEndpointIn == null) {
            throw new IOException("USB port not connected");
        }
        // A timeout or failure, a negative result, reads as 0 bytes.
        return Math.max(0, mConnection.bulkTransfer(mEndpointIn, buffer, buffer.length, TIMEOUT));
    }
}
