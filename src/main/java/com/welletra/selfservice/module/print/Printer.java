/*
 * Drives a printer over a TCP socket. The constructor connects and starts a private HandlerThread.
 * Most public methods write a fixed byte command sequence to the socket and flush it, and
 * closeIOAndSocket closes the streams, the socket and the thread. listenStatus or initLabelPrinter
 * posts a runnable that blocks reading printer replies on that thread and appends them to
 * mListenStatus through appendStatus. Callers drain those bytes with getStatus or statusListening,
 * which copy and reset the buffer, or read the tail with get4Bytes; all of these share the lock of
 * the Printer instance. Every command needs the constructor to have succeeded, and writes after
 * closeIOAndSocket throw IOException.
 */
package com.welletra.selfservice.module.print;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.welletra.selfservice.R;
import com.welletra.selfservice.common.utils.MyLog;
import com.welletra.selfservice.common.utils.StringUtil;
import com.welletra.selfservice.common.utils.TimeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

/**
 * 本类处理网口的打印实现
 */

public class Printer {
    // 联系打印机的socket句柄
    private Socket sock = null;
    //向打印机写数据的io
    private OutputStream writer = null;
    //向打印机读数据的io
    private InputStream reader = null;
    //是否进入状态自动监听
    private volatile boolean isListening = false;
    /**
     * Read once when the class loads; printText and barCode encode with it, while qrCode looks the
     * resource up again on each call.
     */
    private static String encoding = StringUtil.getString(R.string.encoding);
    /**
     * Reply bytes gathered by the listener. A lone {0x00} means nothing has arrived in receipt
     * mode, and a lone {-127} means the same in label mode; reads and swaps of the field go
     * through synchronized methods.
     */
    public byte[] mListenStatus = new byte[]{0x00};

    /**
     * Bound to this Printer's own HandlerThread, so posted listeners run one after another, off
     * the caller's thread.
     */
    private Handler listenHandler;

    /**
     * Receipt-mode listener posted by listenStatus; it treats {0x00} as the empty buffer and logs
     * the whole buffer after each read.
     */
    Runnable mListenRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("num", "The statusListening is Runing");
            try {
                // Loops until listenStatus(false) or initLabelPrinter(false) clears isListening,
                // the socket stops being readable or the stream ends.
                while (isListening && isReadable()) {
                    byte[] result = new byte[64];
                    // The inner loop tests only isReadable, so isListening is checked again only
                    // after the socket stops being readable; until then read keeps blocking on the
                    // HandlerThread.
                    while (isReadable()) {
                        // Closing the socket from another thread makes this read throw, and the
                        // empty catch turns that into a silent end of the listener.
                        int len = reader.read(result);//等待读返回
                        // End of stream: the printer has closed its end.
                        if (len == -1) {
                            return;
                        }
                        appendStatus(result, len, new byte[]{0x00});
                        MyLog.iPrint("现在的状态为" + Arrays.toString(mListenStatus) + "读取到的时间为" + TimeUtils.getTimeMill());
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Same loop as mListenRunnable, posted by initLabelPrinter, but it treats {-127} as the empty
     * buffer and does not log each read.
     */
    Runnable mListenLabelPrinterRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("num", "The statusListening is Runing");
            try {
                while (isListening && isReadable()) {
                    byte[] result = new byte[64];
                    while (isReadable()) {
                        int len = reader.read(result);//等待读返回
                        if (len == -1) {
                            return;
                        }
                        appendStatus(result, len, new byte[]{-127});
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Adds the first len bytes of result to mListenStatus, or replaces it when it holds only the
     * empty marker. Bytes accumulate until a caller takes them, e.g. a stored 4 bytes plus a 2-byte
     * read gives 6 bytes. The field is swapped under the same lock that callers take to read and
     * reset it.
     */
    private synchronized void appendStatus(byte[] result, int len, byte[] emptyMarker) {
        mListenStatus = joinStatus(mListenStatus, result, len, emptyMarker);
    }

    /**
     * The first len bytes of result after status, or alone when status is only the empty marker.
     * PrintUtilNew's listener joins its bytes the same way.
     */
    static byte[] joinStatus(byte[] status, byte[] result, int len, byte[] emptyMarker) {
        byte[] addResult = null;
        // e.g. status {0x00} with marker {0x00} and a 3-byte read gives just those 3 bytes, while
        // status {0x01, 0x02} gives 5 bytes with the old ones first.
        if (Arrays.equals(status, emptyMarker)) {
            addResult = new byte[len];
            System.arraycopy(result, 0, addResult, 0, len);
        } else {
            int baseLens = status.length;
            addResult = new byte[baseLens + len];
            for (int i = 0; i < baseLens; i++) {
                addResult[i] = status[i];
            }
            for (int i = 0; i < len; i++) {
                addResult[baseLens + i] = result[i];
            }
        }
        return addResult;
    }

    /**
     * 网口打印类的构造函数
     *
     * @param ip   目标打印机连接的ip
     * @param port 目标打印机连接的port
     */
    public Printer(String ip, int port) throws IOException {
        // Connects before anything else; if this throws, no streams or HandlerThread are created.
        sock = new Socket(ip, port);
        reader = sock.getInputStream();
        writer = sock.getOutputStream();
        Log.i("green", "scan Thread");
        // Every Printer starts its own HandlerThread; closeIOAndSocket quits it.
        HandlerThread liveHandlerThread = new HandlerThread("liveHandlerThread");
        liveHandlerThread.start();
        listenHandler = new Handler(liveHandlerThread.getLooper());
    }

    /**
     * 断开同打印机的连接
     */
    public void closeIOAndSocket() throws IOException {
        // If any close throws, the later steps are skipped and the looper is not quit.
        writer.close();
        reader.close();
        sock.close();
        listenHandler.getLooper().quit();
    }

    /**
     * 设置文字大小
     */
    public void setSize(int DH, int DW) throws Exception {
        // 两个参数拼接后按十六进制解析
        int size = Integer.parseInt("" + DH + DW, 16);
        writer.write(0x1D);
        writer.write(0x21);
        // e.g. DH 1, DW 1 gives "11", which is 0x11; DH 0, DW 1 gives 0x01. Multi-digit values add
        // digits, and the byte cast keeps only the low 8 bits.
        writer.write((byte) size);
        writer.flush();
    }

    /**
     * 打印二维码
     */
    public void qrCode(String code) throws IOException {
        // The length counts the three bytes '1', 'P', '0' written before the data; e.g. a 10-byte
        // code gives 13, so pL 13 and pH 0, and a 300-byte code gives 303, so pL 47 and pH 1.
        int codeLen = code.getBytes(StringUtil.getString(R.string.encoding)).length + 3;
        int pL = codeLen % 256;
        int pH = codeLen / 256;
        writer.write(0x1d);
        writer.write('(');
        writer.write('k');
        writer.write(pL);//store  pL+pH*256 bytes in the symbol storage area
        writer.write(pH);
        ////////////////////
        writer.write('1');
        writer.write('P');
        writer.write('0');
        writer.write(code.getBytes("gbk"));// store data in the symbol storage area, e.g. 'HelloWorld'
        //////////////////////
        writer.write(0x1d);
        writer.write('(');
        writer.write('k');
        writer.write(0x03);
        writer.write(0x00);
        writer.write('1');
        writer.write('E');
        writer.write('0');//set error correction level as: error correction level L
        //////////////////////
        writer.write(0x1d);
        writer.write('(');
        writer.write('k');
        writer.write(0x03);
        writer.write(0x00);
        writer.write('1');
        writer.write('C');
        writer.write(0x05);//set  the size of the module as 5 dots
        //////////////////////
        writer.write(0x1d);
        writer.write('(');
        writer.write('k');
        writer.write(0x03);
        writer.write(0x00);
        writer.write('1');
        writer.write('Q');
        writer.write('0');//print the symbol data in the symbol storage area
        writer.flush();
    }

    /**
     * 进纸切纸
     */

    public void feedAndCut() throws IOException {
        writer.write(0x1D);
        writer.write('V');
        writer.write(0x42);
        writer.write(0x14);
        writer.flush();
    }

    /**
     * 打印机发出按键音
     */

    public void Beep() throws IOException {
        writer.write(0x1B);
        writer.write('B');
        writer.write(0x01);
        writer.write(0x02);
        writer.flush();
    }

    /**
     * 指示灯闪烁并发出响声
     */
    public void BeepAndFlash() throws IOException {
        writer.write(0x1B);
        writer.write('C');
        writer.write(0x01);
        writer.write(0x02);
        writer.write(0x03);
        writer.flush();
    }

    /**
     * 打印并进纸num行
     *
     * @param num 进纸的行数
     */
    public void printAndFeedLine(int num) throws IOException {
        writer.write(0x1b);
        writer.write('d');
        // OutputStream.write(int) sends only the low 8 bits, so num counts 0 to 255; 256 sends 0.
        writer.write(num);
        writer.flush();
    }

    /**
     * 打印机头定位
     *
     * @param num 打印的对齐方式
     */
    public void printLocation(int num) throws IOException {
        writer.write(0x1B);
        writer.write('a');
        // Same single-byte rule as printAndFeedLine; num is passed through unchecked.
        writer.write(num);
        writer.flush();
    }

    /**
     * 设置绝对打印位置
     *
     * @param nL 低位
     * @param nH 高位(nH*256)
     */
    public void printLocation(int nL, int nH) throws IOException {
        writer.write(0x1B);
        writer.write('$');
        // The position is nL + nH*256; e.g. 300 means nL 44 and nH 1.
        writer.write(nL);
        writer.write(nH);
        writer.flush();
    }

    /**
     * 打印文字
     */
    public void printText(String msg) throws IOException {
        // Uses the class-wide encoding, and no line feed is appended, so callers add their own.
        byte[] text = msg.getBytes(encoding);
        writer.write(text);
        writer.flush();
    }

    /**
     * 打印LOGO
     *
     * @param num 用户务必保证存在num号的logo
     */
    public void printLogo(int num) throws IOException {
        writer.write(0x1c);
        writer.write('p');
        writer.write(1);
        // num is sent as one byte after the fixed 1, so only 0 to 255 reach the printer.
        writer.write(num);
        writer.flush();
    }

    /**
     * 打印条形码
     */
    public void barCode(String code) throws Exception {
        // Three groups, each flushed on its own: two set one parameter each (100, then 2), and the
        // third writes mode 0x04, the encoded data and a closing zero byte.
        writer.write(0x1D);
        writer.write('h');
        int a = 100;
        writer.write(a);
        writer.flush();

        writer.write(0x1D);
        writer.write('w');
        int b = 2;
        writer.write(b);
        writer.flush();

        writer.write(0x1D);
        writer.write('k');
        // 条码编码方式
        writer.write(0x04);
        byte[] data = code.getBytes(encoding);
        writer.write(data);
        writer.write(0);
        writer.flush();
    }

    /**
     * Only hsType "3" takes the first branch, and it then writes bytes only when isHSSupportLF,
     * otherwise it just flushes; any other type writes 0x1B '@'. A null hsType throws
     * NullPointerException.
     */
    public void initPos(String hsType, boolean isHSSupportLF) throws IOException {
        if (hsType.equals("3")) {
            if (isHSSupportLF) {
                writer.write(0x1b);
                writer.write('A');
            }
        } else {
            writer.write(0x1B);
            writer.write('@');
        }
        writer.flush();
    }

    /**
     * 初始化LabelPrinter打印机
     */
    public void initLabelPrinter(boolean isNeedListening) throws IOException {
        if (isNeedListening) {
            // Set before posting so the listener's loop condition already holds when it starts; if
            // the reply to the request below comes before the runnable runs, it waits in the
            // socket's receive buffer.
            isListening = true;
            listenHandler.post(mListenLabelPrinterRunnable);
            writer.write(new byte[]{0x1B, '!', '?'});
            writer.flush();
        } else {
            // Only clears the flag; a listener already blocked in read keeps running until its
            // inner loop exits.
            isListening = false;
        }
    }

    /**
     * 获取状态
     *
     * @throws IOException
     */
    public void getLabelPrinterStatus() throws IOException {
        // Same request that initLabelPrinter sends; the reply reaches mListenStatus only while a
        // listener is running.
        writer.write(new byte[]{0x1B, '!', '?'});
        writer.flush();
    }

    /**
     * 获取状态
     *
     * @throws IOException
     * @throws InterruptedException
     */
    public synchronized byte[] getStatus() throws IOException, InterruptedException {
        // Copy and reset run under the same lock as appendStatus, so no reply bytes are lost
        // between them; with nothing received the result is {0x00}.
        byte[] status = null;
        int baseLen = mListenStatus.length;
        status = new byte[baseLen];
        for (int i = 0; i < baseLen; i++) {
            status[i] = mListenStatus[i];
        }
        mListenStatus = new byte[]{0x00};
        return status;
    }

    /**
     * 是否监听打印机返回，（实时状态监听）
     *
     * @throws IOException
     */
    public void listenStatus(boolean isNeedListening) throws IOException {
        if (isNeedListening) {
            isListening = true;
            // Posting again while a listener is still blocked queues the new one behind it on the
            // single HandlerThread.
            listenHandler.post(mListenRunnable);
            writer.write(0x1D);
            writer.write('a');
            writer.write(0x0F);
            writer.flush();
        } else {
            isListening = false;
        }
    }

    /**
     * 查看这次端口的连接是否仍可用
     */
    public boolean isReadable() {
        // Checks only local socket state, which stays true after the printer closes its end; that
        // is why the listeners also stop when read returns -1.
        return sock != null && !sock.isClosed() && sock.isConnected()
                && !sock.isInputShutdown();

    }

    /**
     * Logs the first num bytes as two-digit lowercase hex, e.g. {0x0A, (byte) 0xFF} with num 2
     * logs "0a ff "; a num beyond b.length throws.
     */
    public void printHexString(byte[] b, int num) {
        String result = "";
        for (int i = 0; i < num; i++) {
            // The & 0xFF mask turns a negative byte such as -127 into 129, hex 81, instead of a
            // sign-extended value.
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            result = result + hex + " ";
        }
        MyLog.iPrint("result=" + result);
    }

    /**
     * Same copy-and-reset as getStatus.
     */
    public synchronized byte[] statusListening() throws IOException, InterruptedException {
        byte[] status = null;
        int baseLen = mListenStatus.length;
        status = new byte[baseLen];
        for (int i = 0; i < baseLen; i++) {
            status[i] = mListenStatus[i];
        }
        mListenStatus = new byte[]{0x00};
        return status;
    }

    /**
     * Like statusListening() but installs changeNow as the new buffer, stored as is; passing
     * {-127} makes the label listener's next read replace it rather than append to it.
     */
    public synchronized byte[] statusListening(byte[] changeNow) throws IOException, InterruptedException {
        byte[] status = null;
        int baseLen = mListenStatus.length;
        status = new byte[baseLen];
        for (int i = 0; i < baseLen; i++) {
            status[i] = mListenStatus[i];
        }
        mListenStatus = changeNow;
        return status;
    }

    /**
     * Returns the last four accumulated bytes, or fallback unchanged when fewer than four have
     * arrived.
     */
    public synchronized byte[] get4Bytes(byte[] fallback) {
        byte[] result = new byte[4];
        int len = mListenStatus.length;
        // e.g. 6 stored bytes give indices 2 to 5. The buffer is left unchanged, so repeated calls
        // can return the same bytes, and a lone empty marker (length 1) returns fallback.
        if (len >= 4) {
            int startIndex = len - 4;
            for (int i = startIndex; i < len; i++) {
                result[i - startIndex] = mListenStatus[i];
            }
            return result;
        } else {
            return fallback;
        }

    }

    /**
     * 清除未完成的打印数据
     */
    public void CleanNotFinishFlag() throws IOException {
        // Shares its first four bytes with CleanDisableFlag; only the last byte differs, 0x08 here
        // and 0x04 there.
        writer.write(0X10);
        writer.write(0X06);
        writer.write(0X07);
        writer.write(0X08);
        writer.write(0X08);
        writer.flush();

    }

    /**
     * 清除禁用标志
     */
    public void CleanDisableFlag() throws IOException {
        writer.write(0X10);
        writer.write(0X06);
        writer.write(0X07);
        writer.write(0X08);
        writer.write(0X04);
        writer.flush();
    }

    /**
     * 打开钱箱(避免钱箱被意外打开的问题)关闭--开启
     */
    public void openAvoid() throws IOException {
        // openAvoid and closeAvoid differ only in the seventh byte, 0x01 here and 0x00 in
        // closeAvoid.
        writer.write(0X1B);
        writer.write(0X73);
        writer.write(0X42);
        writer.write(0X45);
        writer.write(0X92);
        writer.write(0X9A);
        writer.write(0X01);
        writer.write(0X00);
        writer.write(0X5F);
        writer.write(0X0A);
        writer.flush();
    }

    /**
     * 打开钱箱(避免钱箱被意外打开的问题)开启--关闭
     */
    public void closeAvoid() throws IOException {
        writer.write(0X1B);
        writer.write(0X73);
        writer.write(0X42);
        writer.write(0X45);
        writer.write(0X92);
        writer.write(0X9A);
        writer.write(0X00);
        writer.write(0X00);
        writer.write(0X5F);
        writer.write(0X0A);
        writer.flush();
    }

    /**
     * 打开钱箱
     */
    public void openDrawer() throws IOException {
        writer.write(0x1b);
        writer.write(0x70);
        writer.write(0x00);
        writer.write(0x3C);
        writer.write(0x78);
        writer.flush();
    }

    public void bold(boolean flag) throws IOException {
        // Both branches send the same two bytes; only the third byte, 0x0F or 0x00, changes.
        if (flag) {
            writer.write(0x1B);
            writer.write(0x45);
            writer.write(0x0F);
            writer.flush();
        } else {
            writer.write(0x1B);
            writer.write(0x45);
            writer.write(0x00);
            writer.flush();
        }
    }


}
