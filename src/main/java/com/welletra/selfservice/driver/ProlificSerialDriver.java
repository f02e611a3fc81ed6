/*
 * Lists the USB id of the PL2303 bridge this driver claims, so that ProbeTable.addDriver can
 * register it.
 */
package com.welletra.selfservice.driver;

import android.hardware.usb.UsbDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * Prolific PL2303 USB-serial bridges.
 */
public class ProlificSerialDriver implements UsbSerialDriver {
    public ProlificSerialDriver(UsbDevice device) {
    }

    /**
     * Called through reflection, so it must stay public, static and without parameters; it maps
     * one vendor id to one product id.
     */
    public static Map<Integer, int[]> getSupportedDevices() {
        Map<Integer, int[]> devices = new HashMap<>();
        devices.put(0x067B, new int[]{0x2303});
        return devices;
    }
}
