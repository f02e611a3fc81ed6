/*
 * Lists the USB ids of the CP210x bridges this driver claims, so that ProbeTable.addDriver can
 * register them.
 */
package com.welletra.selfservice.driver;

import android.hardware.usb.UsbDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * Silicon Labs CP210x USB-serial bridges.
 */
public class Cp21xxSerialDriver implements UsbSerialDriver {
    public Cp21xxSerialDriver(UsbDevice device) {
    }

    /**
     * Called through reflection, so it must stay public, static and without parameters; it maps
     * one vendor id to three product ids.
     */
    public static Map<Integer, int[]> getSupportedDevices() {
        Map<Integer, int[]> devices = new HashMap<>();
        devices.put(0x10C4, new int[]{0xEA60, 0xEA70, 0xEA71});
        return devices;
    }
}
