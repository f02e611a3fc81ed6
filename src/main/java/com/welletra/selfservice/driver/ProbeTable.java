/*
 * Maps vendor and product id pairs to driver classes. Entries come one at a time from addProduct,
 * or in bulk from addDriver, which reads the driver's own id list. findDriver then looks a device
 * up and returns null for a pair that was never registered.
 */
package com.welletra.selfservice.driver;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Which driver serves which USB device, by vendor and product id.
 */
public class ProbeTable {
    private final Map<Long, Class<? extends UsbSerialDriver>> mProbeTable = new LinkedHashMap<>();

    public ProbeTable addProduct(int vendorId, int productId, Class<? extends UsbSerialDriver> driverClass) {
        // Adding a pair again replaces the earlier driver, so the last registration wins.
        mProbeTable.put(key(vendorId, productId), driverClass);
        return this;
    }

    /**
     * Adds every device the driver lists in its static getSupportedDevices(): vendor id to
     * product ids.
     */
    @SuppressWarnings("unchecked")
    public ProbeTable addDriver(Class<? extends UsbSerialDriver> driverClass) {
        try {
            Method method = driverClass.getMethod("getSupportedDevices");
            // Passing null works because getSupportedDevices is static; a driver class without the
            // method ends in the IllegalArgumentException below.
            Map<Integer, int[]> devices = (Map<Integer, int[]>) method.invoke(null);
            for (Map.Entry<Integer, int[]> entry : devices.entrySet()) {
                for (int productId : entry.getValue()) {
                    addProduct(entry.getKey(), productId, driverClass);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no supported devices in " + driverClass.getName(), e);
        }
        return this;
    }

    public Class<? extends UsbSerialDriver> findDriver(int vendorId, int productId) {
        return mProbeTable.get(key(vendorId, productId));
    }

    private static long key(int vendorId, int productId) {
        // The vendor fills the high 32 bits and the product is masked into the low 32 so a
        // negative int can't spill over: 0x0403 and 0x6001 give 0x0000040300006001.
        return ((long) vendorId << 32) | (productId & 0xffffffffL);
    }
}
