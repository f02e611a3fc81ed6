/*
 * Builds ESC/POS command byte sequences for a USB receipt printer and writes each one, as it is
 * built, to a USBPort when one is connected. A constructor finds the matching Android USB device
 * and opens the port. The command methods each build one sequence, hand it to AddData2Printer and
 * return it, so callers can also keep the bytes. sendReceiptWithResponse drives a whole receipt
 * from a list of items. It sets the printerType field, which decides whether the size commands use
 * GS or ESC. The last constructed object is also kept in a static field for global access.
 */
package com.welletra.selfservice.module.print;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;
import android.util.Log;

import com.welletra.selfservice.module.print.entity.PrintDataItem;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ESC_POS_EPSON_ANDROID {
    /**
     * Single control bytes named after their ASCII codes; the command methods write literal hex
     * values rather than these constants.
     */
    public static final byte CAN = 0x18;
    public static final byte CR = 0x0D;
    public static final byte DLE = 0x10;
    public static final byte ENQ = 0x05;
    public static final byte EOT = 0x04;
    public static final byte ESC = 0x1B;
    public static final byte FF = 0x0C;
    public static final byte FS = 0x1C;
    public static final byte GS = 0x1D;
    public static final byte HT = 0x09;
    public static final byte LF = 0x0A;
    public static final byte SP = 0x20;

    /**
     * Stays null when no permitted matching device was found; every write checks for that and
     * returns false.
     */
    private USBPort mUSBPort;
    /**
     * Fixed timestamp pattern used by print_sample for its print-time line.
     */
    private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static ESC_POS_EPSON_ANDROID instance;
    /**
     * Returns whichever object was constructed last, or null if none has been built yet.
     */
    public static ESC_POS_EPSON_ANDROID getInstance(){
        return instance;
    }

    /**
     * Wraps a port that is already open; no device lookup is done here.
     */
    public ESC_POS_EPSON_ANDROID(USBPort mUSBPort) {
        this.mUSBPort = mUSBPort;
        instance = this;
    }

    /**
     * Code-page numbers passed as the n argument of select_code_tab.
     */
    public static class CodePage {
        public static final byte PC437 = 0x00;
        public static final byte KATAKANA = 0x01;
        public static final byte PC850 = 0x02;
        public static final byte PC860 = 0x03;
        public static final byte PC863 = 0x04;
        public static final byte PC865 = 0x05;
        public static final byte WPC1252 = 0x10;
        public static final byte PC866 = 0x11;
        public static final byte PC852 = 0x12;
        public static final byte PC858 = 0x13;
    }
    /**
     * Compared against both the parsed printerType string and the USB interface class; 7 is the
     * standard USB printer interface class.
     */
    public static final int PRINTER_TYPE_J_MODEL = 5;
    public static final int PRINTER_TYPE_STANDART = 7;

    /**
     * Type bytes for GS k; the two larger values use the length-prefixed form handled in
     * print_bar_code.
     */
    public static class BarCode {
        public static final byte UPC_A = 0x00;
        public static final byte UPC_E = 0x01;
        public static final byte EAN13 = 0x02;
        public static final byte EAN8 = 0x03;
        public static final byte CODE39 = 0x04;
        public static final byte ITF = 0x05;
        public static final byte NW7 = 0x06;

        public static final byte CODE93 = 0x48;
        public static final byte CODE128 = 0x49;
    }

    /**
     * Zero until sendReceiptWithResponse parses it, so size commands sent before then take the ESC
     * branch.
     */
    private int printerType;

    public boolean isConnected() {
        if(mUSBPort==null) {
            return false;
        }
        return mUSBPort.isConnected();
    }

    /**
     * Locks on the class so two threads building printers at once don't open the same device
     * together.
     */
    public ESC_POS_EPSON_ANDROID(Context con, Device selectPrinter) {
        synchronized (ESC_POS_EPSON_ANDROID.class) {
            try {
                UsbManager manager = (UsbManager) con.getSystemService(Context.USB_SERVICE);
                HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
                Iterator<UsbDevice> iterator = deviceList.values().iterator();
                UsbDevice device;
                while (iterator.hasNext()) {
                    device = iterator.next();
                    // First pass needs vendor id, product id and the device path name all to
                    // match, so a chosen port wins over an identical printer elsewhere.
                    if (device.getVendorId() == Integer.parseInt(selectPrinter.getVendorId()) && device.getProductId() == Integer.parseInt(selectPrinter.getProductId())
                            && device.getDeviceName().equals(selectPrinter.getUsbName())) {
                        // Only interface 0 is inspected, and a device is opened only if the app
                        // already holds USB permission for it.
                        if (device.getInterface(0).getInterfaceClass() == ESC_POS_EPSON_ANDROID.PRINTER_TYPE_STANDART) {
                            if (manager.hasPermission(device)) {
                                mUSBPort = new USBPort(manager);
                                mUSBPort.connect_device(device);
                                break;
                            }
                        }
                    }
                }
                // Fallback pass runs only when the first left mUSBPort null, and it drops the
                // device-name check to take any printer with the same ids.
                iterator = deviceList.values().iterator();//检查一下能不能找到兼容设备
                while (mUSBPort == null && iterator.hasNext()) {
                    device = iterator.next();
                    if (device.getVendorId() == Integer.parseInt(selectPrinter.getVendorId()) && device.getProductId() == Integer.parseInt(selectPrinter.getProductId())
                            && device.getInterface(0).getInterfaceClass() == ESC_POS_EPSON_ANDROID.PRINTER_TYPE_STANDART) {
                        if (manager.hasPermission(device)) {
                            mUSBPort = new USBPort(manager);
                            mUSBPort.connect_device(device);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Log.i("", e.toString());
            }
        }
        // Set even when no device was opened.
        instance = this;
    }

    /**
     * Single write point for every command; returns the port's result, or false when no port
     * exists.
     */
    boolean AddData2Printer(byte[] data) {
        if(mUSBPort!=null) {
            return mUSBPort.AddData2Printer(data);
        }
        return false;
    }

    public byte[] print_linefeed() {
        byte[] b = {0x0A};
        AddData2Printer(b);
        return b;
    }

    public byte[] underline_1dot_on() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    public byte[] underline_2dot_on() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    public byte[] underline_off() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    /**
     * ESC @ resets the printer's modes to their power-on defaults.
     */
    public byte[] init_printer() {
        byte[] b = {0x1B, 0x40};
        AddData2Printer(b);
        return b;
    }

    public byte[] emphasized_on() {
        byte[] b = {};
        AddData2Printer(b);
        return b;

    }

    public byte[] emphasized_off() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    public byte[] double_strike_on() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    public byte[] double_strike_off() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    public byte[] select_fontA() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    public byte[] select_fontB() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    public byte[] select_fontC() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    /**
     * For the standard type this is GS ! with width and height both doubled (0x11). Otherwise it
     * is ESC ! with bits 0x10 and 0x20 for double height and width, plus 0x08.
     */
    public byte[] double_height_width_on() {
        byte[] b = new byte[3];
        if (printerType == PRINTER_TYPE_STANDART) {
            b[0] = 0x1D;
            b[1] = 0x21;
            b[2] = 0x11;
        } else {
            b[0] = 0x1B;
            b[1] = 0x21;
            b[2] = 0x38;
        }
        AddData2Printer(b);
        return b;
    }

    /**
     * A zero n clears the enlargement in both the GS ! and ESC ! forms.
     */
    public byte[] double_height_width_off() {
        byte[] b = new byte[3];
        if (printerType == PRINTER_TYPE_STANDART) {
            b[0] = 0x1D;
            b[1] = 0x21;
            b[2] = 0x00;
        } else {
            b[0] = 0x1B;
            b[1] = 0x21;
            b[2] = 0x00;
        }
        AddData2Printer(b);
        return b;
    }

    /**
     * With GS !, 0x22 sets three times width and height; the ESC ! branch sends the same byte as
     * double_height_width_on.
     */
    public byte[] triple_height_width_on(){
        byte[] b = new byte[3];
        if (printerType == PRINTER_TYPE_STANDART) {
            b[0] = 0x1D;
            b[1] = 0x21;
            b[2] = 0x22;
        } else {
            b[0] = 0x1B;
            b[1] = 0x21;
            b[2] = 0x38;
        }
        AddData2Printer(b);
        return b;
    }
    /**
     * GS ! 0x01 doubles only the height (low nibble); in the ESC ! form 0x10 is the double-height
     * bit.
     */
    public byte[] double_height_on() {
        byte[] b = new byte[3];
        if (printerType == PRINTER_TYPE_STANDART) {
            b[0] = 0x1D;
            b[1] = 0x21;
            b[2] = 0x01;
        } else {
            b[0] = 0x1B;
            b[1] = 0x21;
            b[2] = 0x10;
        }
        AddData2Printer(b);
        return b;
    }

    public byte[] double_height_off() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    /**
     * Static and not sent; it only returns ESC 2, the printer's default line spacing, for the
     * caller to write.
     */
    public static byte[] printLineNormalHeight(){
        byte[] b = {0x1B, 0x32};
        return b;
    }

    public byte[] justification_left() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    public byte[] justification_center() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    public byte[] justification_right() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    /**
     * ESC d n prints the buffer and then feeds n lines, for example (byte)2 gives two blank lines.
     */
    public byte[] print_and_feed_lines(byte lines) {
        byte[] b = {0x1B, 0x64, lines};
        AddData2Printer(b);
        return b;
    }

    /**
     * ESC e n is the reverse-feed form of the same command.
     */
    public byte[] print_and_reverse_feed_lines(byte lines) {
        byte[] b = {0x1B, 0x65, lines};
        AddData2Printer(b);
        return b;
    }

    public byte[] drawer_kick() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    public byte[] select_color1() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    public byte[] select_color2() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    /**
     * ESC t selects the character table, with n taken from CodePage.
     */
    public byte[] select_code_tab(byte code) {
        byte[] b = {0x1B, 0x74, code};
        AddData2Printer(b);
        return b;
    }

    public byte[] white_printing_on() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    public byte[] white_printing_off() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    public byte[] feedpapercut() {
        return  feedpapercut(0);
    }

    /**
     * GS V 65 n feeds the paper by n before cutting. The int is cast to a byte, so only its low 8
     * bits survive, and 300 becomes 44.
     */
    public byte[] feedpapercut(int feedEnters) {
        byte[] b = {0x1D,0x56,0x41,(byte) feedEnters};//增加向前走纸
        AddData2Printer(b);
        return b;
    }

    public byte[] feedpapercut_partial() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    /**
     * GS h sets the bar code height in dots for later print_bar_code calls.
     */
    public byte[] barcode_height(byte height) {
        byte[] b = {0x1D, 0x68, height};
        AddData2Printer(b);
        return b;
    }

    public byte[] select_font_hri(byte font) {
        byte[] b = {0x1D, 0x66, font};
        AddData2Printer(b);
        return b;
    }

    public byte[] select_position_hri(byte position) {
        byte[] b = {0x1D, 0x48, position};
        AddData2Printer(b);
        return b;
    }

    /**
     * The value is encoded with the platform default charset, not gbk as text is.
     */
    public byte[] print_bar_code(byte barcode, String value) {
        byte[] valueChar = value.getBytes();
        // CODE93 and CODE128 take the data's length before it; the other types end it with 0.
        boolean counted = barcode == BarCode.CODE93 || barcode == BarCode.CODE128;
        // Sized for the 3-byte header plus the data plus one byte, which is either the length
        // prefix or the trailing zero. CODE128 "AB" gives 1D 6B 49 02 41 42. EAN13 "123" gives 1D
        // 6B 02 31 32 33 00.
        byte[] b = new byte[valueChar.length + 3 + 1];
        b[0] = 0x1D;
        b[1] = 0x6b;
        b[2] = barcode;
        int offset = 3;
        if (counted) {
            // The length is cast to a byte, so data over 255 bytes wraps the count.
            b[offset] = (byte) valueChar.length;
            offset++;
        }
        for (int i = 0; i < valueChar.length; i++) {
            b[offset] = valueChar[i];
            offset++;
        }
        if (!counted) {
            b[offset] = 0x00;
        }
        AddData2Printer(b);
        return b;
    }

    /**
     * ESC D sets one tab stop at column p; the trailing 0 ends the list of stops.
     */
    public byte[] set_HT_position(byte p) {
        byte[] b = {0x1B, 0x44, p, 0x00};
        AddData2Printer(b);
        return b;
    }

    public byte[] openBox() {
        byte[] b = {};
        AddData2Printer(b);
        return b;
    }

    public byte[] setIpAddress() {
        byte[] b = {};
        return b;
    }

    /**
     * Empty input writes nothing and returns false. The line feed goes out only after the text
     * write succeeds, so a failed write returns false with no feed.
     */
    public boolean print_line(String line) {
        if (line.isEmpty()) return false;
        if (!AddData2Printer(line.getBytes(Charset.forName("gbk")))) {
            return false;
        }
        print_linefeed();
        return true;
    }

    /**
     * Same gbk encoding as print_line, but without a line feed or any result.
     */
    public void print_text(String line) {
        if (line.isEmpty()) return;
        AddData2Printer(line.getBytes(Charset.forName("gbk")));
    }
    /**
     * Returns false only when the printer is not connected on entry. Once writing starts it
     * returns true whatever each write returns.
     */
    public boolean sendReceiptWithResponse(List<PrintDataItem> _textToPrint, boolean openCashBoxAfterPrint,String printerType,int feedRow) {
        if (!isConnected()) return false;
        // A non-numeric printerType throws NumberFormatException here, before any byte is sent.
        this.printerType = Integer.parseInt(printerType);
        init_printer();
        select_fontA();
        select_code_tab(ESC_POS_EPSON_ANDROID.CodePage.WPC1252);
        for (int i = 0; i < _textToPrint.size(); i++) {
            PrintDataItem item = _textToPrint.get(i);
            String msg = item.printMsg;
            // fontSize "0" is normal size, "1" is double height and "2" is double width and
            // height. Any other value, including null, takes the triple branch.
            if ("0".equals(_textToPrint.get(i).fontSize)) {
                double_height_width_off();
            }else if("1".equals(_textToPrint.get(i).fontSize)){
                double_height_on();
            }else if("2".equals(_textToPrint.get(i).fontSize)){
                double_height_width_on();
            }else{
                triple_height_width_on();
            }
            if(!TextUtils.isEmpty(item.location)){

                // A location longer than one character is sent as raw gbk bytes, not as a
                // justification code.
                if(item.location.length()>1){
                    byte[] datas = new byte[0];
                    try {
                        datas = item.location.getBytes("gbk");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    AddData2Printer(datas);
                }else {
                    // A single digit other than 0, 1 or 2 matches no case and leaves the alignment
                    // unchanged. A single non-digit throws NumberFormatException.
                    switch (Integer.parseInt(item.location)) {
                        case 0:
                            justification_left();
                            break;
                        case 1:
                            justification_center();
                            break;
                        case 2:
                            justification_right();
                            break;
                    }
                }

            }else justification_center();
            // Each piece is printed as its own line. Empty pieces are skipped by print_line, so
            // "a\n\nb" prints only two lines, and trailing newlines are dropped by split.
            String[] msgs = msg.split("\n");
            for (int index = 0; index < msgs.length; index++)
                print_line(msgs[index].toString());

        }
        // An empty list sends the reset and font setup but no cut.
        if (_textToPrint.size() > 0) {
            feedpapercut(feedRow);
        }
        if (openCashBoxAfterPrint) {
            drawer_kick();
        }

        return true;
    }

    public void print_sample1(){
        init_printer();      //初始化打印机
        select_fontA();      //设置打印字体
        select_code_tab(ESC_POS_EPSON_ANDROID.CodePage.WPC1252);    //选择代码控制页

        underline_1dot_on();
        justification_center();
        print_line("Sample Receipt 1");
        print_line("");

        double_height_width_on();
        print_line("");
        double_height_width_off();
        feedpapercut();
    }

    /**
     * Each field is sent as text with its own "\n", then print_linefeed adds one more feed. The
     * static fontSizeSetBig results are not sent.
     */
    public void print_sample(String Title,String item,String item2,String item3){
        init_printer();      //初始化打印机
        select_fontA();      //设置打印字体
        double_height_on();
        justification_center();
        fontSizeSetBig(1);
        print_line("");
        print_linefeed();
        fontSizeSetBig(0);
        justification_left();
        double_height_off();
        print_text("" + Title + "\n");
        print_linefeed();
        print_text("" + item + "\n");
        print_linefeed();
        print_text("" + item2 + "\n");
        print_linefeed();
        print_text("" + item3 + "\n");
        print_linefeed();
        print_text("");
        print_linefeed();
        //打印打印时间
        print_text("" + df.format(new Date()) + "\n");
        print_linefeed();
        print_text("");
        print_linefeed();
        feedpapercut();
    }

    /**
     * print_and_feed_lines((byte) 2) feeds two lines; the empty print_text call then returns
     * without writing.
     */
    public void printTest(){
        print_and_feed_lines((byte)2);
        print_text("");
    }
    /**
     * 设置打印字体大小（GS ! n）
     *
     * @param code 1-7 对应宽高同时放大 2-8 倍；其他值为正常大小
     */
    public static byte[] fontSizeSetBig(int code) {
        // Codes outside 1 to 7, including 0, leave multiple at 0, so GS ! 0 restores normal size.
        // Code 3 gives 0x33: width nibble 3 and height nibble 3, so both are four times normal.
        int multiple = 0;
        switch (code) {
            case 1:
                multiple = 0x11;
                break;
            case 2:
                multiple = 0x22;
                break;
            case 3:
                multiple = 0x33;
                break;
            case 4:
                multiple = 0x44;
                break;
            case 5:
                multiple = 0x55;
                break;
            case 6:
                multiple = 0x66;
                break;
            case 7:
                multiple = 0x77;
                break;
        }
        byte[] result = new byte[3];
        result[0] = 0x1D;
        result[1] = 0x21;
        result[2] = (byte) multiple;
        return result;
    }
    // 打印行间距命令
    public static byte[] printLineHeight(byte height){
        // ESC 3 n sets line spacing to n motion units; like printLineNormalHeight it only returns
        // the bytes.
        byte[] b = {0x1B, 0x33, height};
        return b;
    }

}
