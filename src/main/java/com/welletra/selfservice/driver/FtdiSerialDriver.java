/*
 * Lists the USB ids of the FTDI bridges this driver claims, so that ProbeTable.addDriver can
 * register them.
 */
package com.welletra.selfservice.driver;

import android.hardware.usb.UsbDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * FTDI USB-serial bridges.
 */
public class FtdiSerialDriver implements UsbSerialDriver {
    public FtdiSerialDriver(UsbDevice device) {
    }

    /**
     * Called through reflection, so it must stay public, static and without parameters; it maps
     * one vendor id to five product ids.
     */
    public static Map<Integer, int[]> getSupportedDevices() {
        Map<Integer, int[]> devices = new HashMap<>();
        devices.put(0x0403, new int[]{0x6001, 0x6010, 0x6011, 0x6014, 0x6015});
        return devices;
    }
}
