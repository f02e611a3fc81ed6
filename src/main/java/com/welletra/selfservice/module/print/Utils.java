/*
 * Static helpers for the print module that look up an attached USB device by its name, reduce an
 * IPv4 address to its /24 network and map bits of a status byte to numeric codes.
 */
package com.welletra.selfservice.module.print;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.HashMap;

public class Utils {
    public static UsbDevice getUsbDeviceFromName(Context context, String usbName) {
        //通过USB设备管理器获取USB设备集合，format：[USBName,UsbDevice]
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // getDeviceList is keyed by device name, so an unknown name yields null.
        HashMap<String, UsbDevice> deviceHashMap = usbManager.getDeviceList();
        return deviceHashMap.get(usbName);
    }

    /**
     * The /24 network of an IPv4 address, e.g. "192.168.1.23" gives "192.168.1.0"; "" when the
     * address is empty or not of that form.
     */
    public static String getIPContainZero(String ip) {
        if (ip == null || !ip.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            return "";
        }
        return ip.substring(0, ip.lastIndexOf('.')) + ".0";
    }

    /**
     * Type 2 counts bits 3, 5 and 6. All three give 9. Two give 6 for bits 3 and 5 (0x28), 7 for
     * bits 3 and 6, and 8 for bits 5 and 6. One alone gives 1 for bit 5, 2 for bit 6 and 3 for bit
     * 3, and none gives 0.
     */
    public static int changeCode(int num, int type) {
        int result = 0;
        switch (type) {
            case 2:
                int a = (num >> 3) & 1;
                int b = (num >> 5) & 1;
                int c = (num >> 6) & 1;
                int state = a + b + c;
                switch (state) {
                    case 3:
                        result = 9;
                        break;
                    case 2:
                        if (a == b) {
                            result = 6;
                        } else if (a == c) {
                            result = 7;
                        } else if (b == c) {
                            result = 8;
                        }
                        break;
                    case 1:
                        if (b == 1) {
                            result = 1;
                        } else if (c == 1) {
                            result = 2;
                        } else {
                            result = 3;
                        }
                        break;
                }
                break;

            // Type 3 returns 4 when bit 6 is set, for example 0x40, and 0 otherwise.
            case 3:
                if (((num >> 6) & 1) == 1) {
                    result = 4;
                }
                break;
            case 4:
                // Type 4 returns 5 only when bits 5 and 6 are both set, as in 0x60; 0x20 alone
                // gives 0.
                if ((((num >> 5) & 1) & ((num >> 6) & 1)) == 1) {
                    result = 5;
                }
                break;
            // Any other type returns num unchanged.
            default:
                result = num;
                break;
        }
        return result;
    }

}
