/*
 * Holds one shared USB printer connection and turns lists of PrintDataItem into output for it.
 * initUSBPrinter finds and initialises a matching USB device when no port is open, requestState
 * reports whether that port is open, and closePort releases it. sendReceiptWithResponse streams
 * receipt text line by line with size, alignment, feed, cut and drawer steps. sendLabel instead
 * builds one label command string with getLabelData, whose layout comes from the Label given to
 * setLabel. Both send methods need initUSBPrinter to have created a printer first, and sendLabel
 * also needs setLabel.
 */
package com.welletra.selfservice.module.print;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;

import com.welletra.selfservice.Application;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.utils.MyLog;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.utils.StringUtil;
import com.welletra.selfservice.module.print.entity.PrintDataItem;

import java.util.HashMap;
import java.util.List;

public class PrinterUtil {

    /**
     * Created eagerly when the class loads, so every getInstance caller shares one usbPrinter and
     * one label.
     */
    private static PrinterUtil mPrinterUtil = new PrinterUtil();

    private UsbManager usbManager;

    private USBPrinter usbPrinter;

    private Context mContext;

    private byte[] esc = new byte[]{0x10, 0x04, 0x02};

    private byte[] cpcl = new byte[]{0x1B, (byte) 0x68};

    private byte[] tsc = new byte[]{0x1B, '!', '?'};

    private Label label;

    public static PrinterUtil getInstance() {
        return mPrinterUtil;
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    public void closePort() {
        if (usbPrinter != null) {
            // Clears isOpenPort first, so requestState and initUSBPrinter then see the port as
            // closed; the usbPrinter object itself is kept.
            usbPrinter.isOpenPort = false;
            usbPrinter.releaseInterface();
            usbPrinter.close();
        }
    }

    public void initUSBPrinter(Device device) {
        // Does nothing while a port is open, so a different device argument has no effect until
        // closePort.
        if (usbPrinter == null || !usbPrinter.isOpenPort) {
            boolean isConnect = false;
            mContext = Application.getInstance();
            usbManager = ((UsbManager) mContext.getSystemService(Context.USB_SERVICE));
            HashMap<String, UsbDevice> usbDeviceMap = usbManager.getDeviceList();
            for (UsbDevice usbDevice : usbDeviceMap.values()) {
                // Ids from Device are parsed as decimal, so a non-numeric id throws
                // NumberFormatException; each match overwrites usbPrinter, so with several matches
                // the last one iterated is kept.
                if (usbDevice.getVendorId() == Integer.parseInt(device.getVendorId())
                        && usbDevice.getProductId() == Integer.parseInt(device.getProductId())
                        && usbDevice.getDeviceName().equals(device.getUsbName())) {
                    usbPrinter = new USBPrinter.Build().setUsbDevice(usbDevice).setContext(mContext).build();
                    usbPrinter.init();
                    isConnect = true;
                }
            }
            // Fallback when no device also matched by name: vendor and product alone decide. If
            // nothing matches, usbPrinter stays as it was, possibly null.
            if (!isConnect) {
                for (UsbDevice usbDevice : usbDeviceMap.values()) {
                    if (usbDevice.getVendorId() == Integer.parseInt(device.getVendorId())
                            && usbDevice.getProductId() == Integer.parseInt(device.getProductId())) {
                        usbPrinter = new USBPrinter.Build().setUsbDevice(usbDevice).setContext(mContext).build();
                        usbPrinter.init();
                    }
                }
            }
        }
    }

    /**
     * command is not used; the answer depends only on whether the port is open, and a closed port
     * also shows a toast.
     */
    public boolean requestState(PrinterCommand command) {
        if (usbPrinter != null && usbPrinter.isOpenPort) {
            return true;
        } else {
            MyLog.iPrint("打印端口还没有打开");
            MyToast.makeText("打印端口还没有打开");
            return false;
        }
    }

    public boolean sendLabel(List<PrintDataItem> params, boolean openDrawer) {
        String text = getLabelData(params, openDrawer);
        // Sends the whole label as one text string; without an earlier initUSBPrinter and setLabel
        // this throws NullPointerException.
        return usbPrinter.printText(text);
    }

    public boolean sendReceiptWithResponse(List<PrintDataItem> params, boolean openDrawer, int height) {
        usbPrinter.initPrinter();
        for (int i = 0; i < params.size(); i++) {
            PrintDataItem data = params.get(i);
            String text = data.printMsg;
            // fontSize must parse as an int, or NumberFormatException ends the whole receipt; the
            // results of setTextSize and of the alignment sends are not checked.
            usbPrinter.setTextSize(Integer.parseInt(params.get(i).fontSize));
            if (!TextUtils.isEmpty(data.location)) {
                // A location longer than one character is sent as raw text, a single character is
                // parsed as an alignment number, and an empty or null location uses alignment 1.
                if (data.location.length() > 1) {
                    usbPrinter.printText(data.location);
                } else {
                    int alignCmd = Integer.parseInt(data.location);
                    usbPrinter.printText(PrintUtils.getAlignCmd(alignCmd));
                }
            } else {
                usbPrinter.printText(PrintUtils.getAlignCmd(1));
            }
            // split drops trailing empty strings, e.g. "A\nB\n" sends "A\n" then "B\n"; the first
            // failed send returns false at once, skipping feed, cut and drawer.
            String[] lines = text.split("\n");
            for (int j = 0; j < lines.length; j++) {
                boolean result = usbPrinter.printText(lines[j].toString() + "\n");
                if (!result) {
                    return false;
                }
            }
        }
        // Feed and cut follow only a non-empty list, but the drawer step below runs either way.
        if (params.size() > 0) {
            usbPrinter.printAndLineFeed(height);
            usbPrinter.cutPaper();
        }
        if (openDrawer) {
            usbPrinter.openDrawer();
        }
        return true;
    }

    public String getLabelData(List<PrintDataItem> params, boolean openDrawer) {
        String labelTemplate = "";
        //设置纸张大小
        labelTemplate += "SIZE " + label.getWidth() + " mm," + label.getHeight() + " mm\r\n";
        //设置间隙类型
        labelTemplate += "GAP " + label.getGap() + " mm\r\n";
        //标签内容在标签纸上打印的方向
        labelTemplate += "DIRECTION 0,0\r\n";
        //设置打印机执行状态回传
        labelTemplate += "SET RESPONSE ON\r\n";
        //标签内容横向打印的原点坐标
        labelTemplate += "REFERENCE " + label.getReferenceX() + "," + label.getReferenceY() + "\r\n";
        //撕离模式开启 1启用 0禁用
        labelTemplate += "SET TEAR 1\r\n";
        labelTemplate += "CLS\r\n";
        // The y position grows by the label line height before each line, and all items share this
        // counter, e.g. line height "30" and three lines give y 30, 60, 90.
        int heightIndex = 0;
        for (int i = 0; i < params.size(); i++) {
            PrintDataItem data = params.get(i);
            String text = data.printMsg;
            String[] lines = text.split("\n");
            for (int j = 0; j < lines.length; j++) {
                heightIndex += Integer.parseInt(label.getLineHeight());
                // Each double quote inside a line is written as \["], so the only plain quotes in
                // the TEXT line are the two around the text.
                labelTemplate +=
                        "TEXT "
                                + label.getMarginLeft()
                                + ","
                                + heightIndex
                                + ",\""
                                + StringUtil.getString(R.string.label_command_font_type)
                                + "\",0,1,1,\""
                                + lines[j].toString().replace("\"", "\\[\"]")
                                + "\"\r\n";
            }
        }
        // PRINT and SOUND always close the label; CASHDRAWER is added only when openDrawer is set.
        labelTemplate += "PRINT 1,1\r\n";
        labelTemplate += "SOUND 2,100\r\n";
        if (openDrawer) {
            labelTemplate += "CASHDRAWER 1,255,255\r\n";
        }
        return labelTemplate;
    }

}
