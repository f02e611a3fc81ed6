/*
 * Lists the USB ids of the CDC ACM boards this driver claims, so that ProbeTable.addDriver can
 * register them.
 */
package com.welletra.selfservice.driver;

import android.hardware.usb.UsbDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * USB CDC ACM serial devices (Arduino boards).
 */
public class CdcAcmSerialDriver implements UsbSerialDriver {
    public CdcAcmSerialDriver(UsbDevice device) {
    }

    /**
     * Called through reflection, so it must stay public, static and without parameters; it maps
     * one vendor id to three product ids.
     */
    public static Map<Integer, int[]> getSupportedDevices() {
        Map<Integer, int[]> devices = new HashMap<>();
        devices.put(0x2341, new int[]{0x0001, 0x0010, 0x0043});
        return devices;
    }
}
