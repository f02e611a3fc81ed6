/*
 * Holds scale settings in the same layout as the config.xml sample in the class comment: an enable
 * flag, connection method, vendor, serial port and baud rate, a network address with data and
 * status ports, and a USB name, vendor id and product id. The getters and setters store and return
 * the fields as they are. Only the three USB getters put in defaults when their field is null, so
 * the USB lookup can parse and compare them without a null check.
 */
package com.welletra.selfservice.module.scale;

public class Scale {
    /**
     * <scale>
     * <enable>0</enable>
     * <connmethod>0</connmethod>
     * <scalevendor>0</scalevendor>
     * <portname>/dev/ttyS1</portname>
     * <dataport>5001</dataport>
     * <baudrate>9600</baudrate>
     * <ipaddr>192.168.8.183</ipaddr>
     * <statusport>5002</statusport>
     * </scale>
     *
     *  如下是usb连接的config.xml的配置格式
     *   <usb-name>/00</usb-name>
     *   <vendor-id>0</vendor-id>
     *   <product-id>0</product-id>
     */

    private int enable;
    /**
     * Connection method and vendor are kept as strings, unlike the numeric enable, port and baud
     * rate fields.
     */
    private String connmethod;
    private String scalevendor;
    private String portname;
    private int dataport;
    private int baudrate;
    private String ipaddr;
    private int statusport;

    private String usbName;
    private String vendorId;
    private String productId;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getConnMethod() {
        return connmethod;
    }

    public void setConnMethod(String connMethod) {
        this.connmethod = connMethod;
    }

    public String getScaleVendor() {
        return scalevendor;
    }

    public void setScaleVendor(String scaleVendor) {
        this.scalevendor = scaleVendor;
    }

    public String getPortName() {
        return portname;
    }

    public void setPortName(String portName) {
        this.portname = portName;
    }

    public int getBaudrate() {
        return baudrate;
    }

    public void setBaudrate(int baudrate) {
        this.baudrate = baudrate;
    }

    public String getIpaddr() {
        return ipaddr;
    }

    public void setIpaddr(String ipaddr) {
        this.ipaddr = ipaddr;
    }

    public int getDataport() {
        return dataport;
    }

    public void setDataport(int dataport) {
        this.dataport = dataport;
    }

    public int getStatusport() {
        return statusport;
    }

    public void setStatusport(int statusport) {
        this.statusport = statusport;
    }

    /**
     * Returns "/00" when no USB name was set, the same value as the config sample, so a
     * device-name comparison always gets a non-null string.
     */
    public String getUsbName() {
        if (usbName == null) {
            return "/00";
        }
        return usbName;
    }

    public void setUsbName(String usbName) {
        this.usbName = usbName;
    }

    /**
     * Falls back to "0" when unset, so Integer.parseInt in the USB lookup gets a number and not
     * null; an unset id then matches only a device that reports id 0.
     */
    public String getVendorId() {
        if (vendorId == null) {
            return "0";
        }
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    /**
     * Same fallback as getVendorId: "0" when the product id was never set.
     */
    public String getProductId() {
        if (productId == null) {
            return "0";
        }
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "Scale{" +
                "enable=" + enable +
                ", connmethod='" + connmethod + '\'' +
                ", scalevendor='" + scalevendor + '\'' +
                ", portname='" + portname + '\'' +
                ", dataport=" + dataport +
                ", baudrate=" + baudrate +
                ", ipaddr='" + ipaddr + '\'' +
                ", dataport=" + dataport +
                ", statusport=" + statusport +
                ", usb-name=" + usbName +
                ", vendor-id=" + vendorId +
                ", product-id=" + productId +
                '}';
    }
}
