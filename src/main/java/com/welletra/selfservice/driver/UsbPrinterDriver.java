package com.welletra.selfservice.driver;

import android.hardware.usb.UsbDevice;

/**
 * USB printers (interface class 7), added per device by UsbSerialProber.
 */
public class UsbPrinterDriver implements UsbSerialDriver {
    private final UsbDevice mDevice;

    public UsbPrinterDriver(UsbDevice device) {
        mDevice = device;
    }
}
