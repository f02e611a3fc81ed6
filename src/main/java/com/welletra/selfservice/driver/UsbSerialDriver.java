package com.welletra.selfservice.driver;

/**
 * A driver for one kind of USB serial device (or USB printer), built on the UsbDevice it serves.
 */
public interface UsbSerialDriver {
}
