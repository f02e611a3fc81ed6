package com.welletra.selfservice.driver;

import android.hardware.usb.UsbDevice;

/**
 * USB printers (interface class 7), added per device by UsbSerialProber.
 */
public class UsbPrinterDriver implements UsbSerialDriver {
    /**
     * This class has no getSupportedDevices, so ProbeTable.addDriver would reject it.
     */
    public UsbPrinterDriver(UsbDevice device) {
    }
}
