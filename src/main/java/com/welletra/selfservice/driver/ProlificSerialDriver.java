package com.welletra.selfservice.driver;

import android.hardware.usb.UsbDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * Prolific PL2303 USB-serial bridges.
 */
public class ProlificSerialDriver implements UsbSerialDriver {
    private final UsbDevice mDevice;

    public ProlificSerialDriver(UsbDevice device) {
        mDevice = device;
    }

    public static Map<Integer, int[]> getSupportedDevices() {
        Map<Integer, int[]> devices = new HashMap<>();
        devices.put(0x067B, new int[]{0x2303});
        return devices;
    }
}
