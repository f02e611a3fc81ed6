/*
 * A plain holder for one printer's settings, with a getter and setter per field. The setters store
 * whatever they are given: nothing checks ranges, parses text or rejects null, so a bad value only
 * shows up where it is used. A new Device starts with type "0", copies 1, every other number 0 and
 * every other string empty.
 */
package com.welletra.selfservice.module.print;

/**
 * One configured printer, as kept in the printer config file (see FileUtil).
 * <device>
 * <type>0</type>                  index into printer_type_array
 * <portname>/dev/ttyS1</portname> serial port (COM)
 * <baudrate>9600</baudrate>
 * <ipaddr>192.168.1.100</ipaddr>  network printer
 * <dataport>9100</dataport>
 * <statusport>4000</statusport>
 * <papertype>0</papertype>        0 = 80 mm, 1 = 58 mm
 * <connmethod>WIFI</connmethod>   WIFI, USB or COM
 * <usb-name>/dev/bus/usb/001/002</usb-name>
 * <vendor-id>1155</vendor-id>     decimal
 * <product-id>22304</product-id>  decimal
 * <copies>1</copies>
 * <feedlines>3</feedlines>
 * </device>
 */
public class Device {
    /**
     * Kept as text, not as a number, so compare it with equals, e.g. "0".equals(getType()).
     */
    private String type = "0";
    private String portName = "";
    /**
     * Baud rate, data port and status port stay 0 until a setter gives them a value.
     */
    private int baudrate;
    private String ipaddr = "";
    private int dataport;
    private int statusport;
    /**
     * A value other than 0 or 1 is stored as given.
     */
    private int papertype;
    /**
     * Matched as text; the empty default means no method was set.
     */
    private String connMethod = "";
    private String usbName = "";
    /**
     * Vendor and product ids are decimal text, so matching them against an int id needs a
     * conversion on one side, e.g. 1155 against "1155".
     */
    private String vendorId = "";
    private String productId = "";
    /**
     * The only number that does not start at 0: a Device whose copies are never set reports one
     * copy.
     */
    private int copies = 1;
    private int feedLines;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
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

    public int getPapertype() {
        return papertype;
    }

    public void setPapertype(int papertype) {
        this.papertype = papertype;
    }

    public String getConnMethod() {
        return connMethod;
    }

    public void setConnMethod(String connMethod) {
        this.connMethod = connMethod;
    }

    public String getUsbName() {
        return usbName;
    }

    public void setUsbName(String usbName) {
        this.usbName = usbName;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getCopies() {
        return copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public int getFeedLines() {
        return feedLines;
    }

    public void setFeedLines(int feedLines) {
        this.feedLines = feedLines;
    }
}
