package com.welletra.selfservice.module.print;

import com.welletra.selfservice.Application;

/**
 * The serial ports a printer or scale can be set to, as SerialPortFinder finds them.
 */
public class SerialPortScaleManager {
    private static final SerialPortScaleManager INSTANCE = new SerialPortScaleManager();

    public static SerialPortScaleManager getInstance() {
        return INSTANCE;
    }

    public String[] getSerialPortsName() {
        // Each call lists /dev again, so a port added later shows up on the next call.
        return Application.getInstance().mSerialPortFinder.getAllDevicesPath();
    }
}
