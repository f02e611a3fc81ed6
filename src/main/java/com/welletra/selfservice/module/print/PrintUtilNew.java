/*
 * Drives a network printer over one TCP socket and can collect the printer's replies on a
 * background thread. The constructor connects, keeps both streams and starts a HandlerThread whose
 * Handler later runs mListenRunnable. Command methods write byte sequences and flush before
 * returning. listenStatus(true) posts the read loop and sends a command, and the loop merges each
 * chunk it reads into mListenStatus under this object's monitor. getStatus or statusListening,
 * synchronized on the same monitor, return a copy and reset the buffer to {0}. closeIOAndSocket
 * closes the streams and the socket, which ends the loop's reads, and then quits the looper.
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

public class PrintUtilNew {
    private Socket sock = null;
    /**
     * Resolved once, when the class loads, from the encoding string resource. printText, barCode
     * and the data bytes of qrCode use it.
     */
    private static String encoding = StringUtil.getString(R.string.encoding); //默认编码
    private OutputStream writer = null; //io输出流
    private InputStream reader = null; //io输入流

    /**
     * Volatile because listenStatus writes it on the caller's thread while the handler thread
     * reads it. Only the outer loop of mListenRunnable checks it.
     */
    private volatile boolean isListening = false;
    /**
     * Collected reply bytes. The array starts as {0} and is reset to {0} after every read-out. The
     * listener replaces the array rather than changing it in place, and does so while holding this
     * object's lock.
     */
    public byte[] mListenStatus = new byte[]{0};

    private Handler listenHandler; // 打印机状态监听

    public PrintUtilNew(String ip, int port) throws IOException {
        sock = new Socket(ip, port);
        reader = sock.getInputStream();
        writer = sock.getOutputStream();
        Log.i("green", "scan Thread");
        // A new looper thread is started for each instance; closeIOAndSocket quits it.
        HandlerThread handlerThread = new HandlerThread("liveHandlerThread");
        handlerThread.start();
        listenHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Closing either socket stream also closes the socket. An IOException from any close skips the
     * looper quit and leaves the handler thread running.
     */
    public void closeIOAndSocket() throws IOException {
        this.writer.close();
        this.reader.close();
        this.sock.close();
        listenHandler.getLooper().quit();
    }

    public void setSize(int widthOffset, int heightOffset) throws Exception {
        // The decimal text is read as hex, so single digits become the nibbles. For example, 2 and
        // 1 give "21", which is 0x21 = 33. A negative height throws NumberFormatException.
        String bin = "" + widthOffset + heightOffset;
        int val = Integer.parseInt(bin, 16);
        writer.write(0x1d);
        writer.write(0x21);
        writer.write((byte) val);
        writer.flush();
    }

    /**
     * 二维码打印
     *
     * @param content 二维码内容
     * @throws IOException
     */
    public void qrCode(String content) throws IOException {
        byte[] bLabelText = content.getBytes("gbk");
        // nBytes counts the payload plus the three bytes cn, fn and m written after nH. For
        // example, 20 content bytes give 23, sent as nL 23 and nH 0. 300 bytes give 303, sent as
        // nL 47 and nH 1.
        int nBytes = 3 + bLabelText.length;
        int nL = nBytes % 256; //存储的数据余数
        int nH = nBytes / 256; //存储的数据除数
        writer.write(0x1D);
        writer.write(0x28);
        writer.write(0x6B); // 功能1
        writer.write(nL); // QR Code: 存储的数据余数
        writer.write(nH); // QR Code: 存储的数据除数
        writer.write(0x31); // cn(49)
        writer.write(0x50); // fn(80)
        writer.write(0x30); // m(48) 存储的数据
        writer.write(content.getBytes(encoding)); // QR Code: 存储的数据
        // Each of the three remaining blocks has the fixed length 3 (nL 3, nH 0). That matches the
        // cn byte, the fn byte and the one parameter byte that follow.
        writer.write(0x1D);
        writer.write(0x28);
        writer.write(0x6B); // 功能2
        writer.write(0x03); // QR Code: 存储的数据余数
        writer.write(0x00); // QR Code: 存储的数据除数
        writer.write(0x31); // cn(49)
        writer.write(0x45); // fn(69)
        writer.write(0x30); // n=48,控制二维码的纠错等级
        writer.write(0x1D);
        writer.write(0x28);
        writer.write(0x6B); // 功能3
        writer.write(0x03); // QR Code: 存储的数据余数
        writer.write(0x00); // QR Code: 存储的数据除数
        writer.write(0x31); // cn(49)
        writer.write(0x43); // fn(67)
        writer.write(0x05); // QR Code: 模块大小
        writer.write(0x1D);
        writer.write(0x28);
        writer.write(0x6B); // 功能4
        writer.write(0x03); // QR Code: 存储的数据余数
        writer.write(0x00); // QR Code: 存储的数据除数
        writer.write(0x31); // cn(49)
        writer.write(0x51); // fn(81)
        writer.write(0x30); // m(48) 打印二维码
        writer.flush();
    }


    public void feedAndCut() throws IOException {

        writer.write(29);
        writer.write(86);
        writer.write(66);
        writer.write(20);
        writer.flush();
    }

    public void Beep() throws IOException {
        writer.write(27);
        writer.write(66);
        writer.write(5);
        writer.write(6);
        writer.flush();
    }

    public void BeepAndFlash() throws IOException {
        writer.write(27);
        writer.write(67);
        writer.write(5);
        writer.write(5);
        writer.write(12);
        writer.flush();
    }

    //走纸的行数
    public void printAndFeedLine(int lines) throws IOException {
        // Only the low eight bits of lines are sent, so 256 goes out as 0.
        writer.write(27);
        writer.write(100);
        writer.write(lines);
        writer.flush();
    }

    //设置打印位置 (小票打印机)
    public void printLocation(int X) throws IOException {
        writer.write(27);
        writer.write(97);
        writer.write(X);
        writer.flush();
    }

    //设置打印位置 (标签打印机)
    public void printLocation(int nL, int nH) throws IOException {
        writer.write(27);
        writer.write(36);
        writer.write(nL);
        writer.write(nH);
        writer.flush();
    }

    //普通文本打印
    public void printText(String str) throws IOException {
        // An empty string writes nothing but still flushes. A null string throws
        // NullPointerException.
        byte[] data = str.getBytes(encoding);
        writer.write(data);
        writer.flush();
    }

    /**
     * 打印logo图
     * id logo图片的下标
     *
     * @throws IOException
     */

    public void printLogo(int id) throws IOException {
        writer.write(28);
        writer.write(112);
        writer.write(1);
        // Only the low eight bits of id are sent.
        writer.write(id);
        writer.flush();
    }

    /**
     * 打印条形码
     *
     * @param content
     * @throws Exception
     */
    public void barCode(String content) throws Exception {

        //条形码_设置条码高度为100点
        writer.write(29);
        writer.write(104);
        writer.write(100);
        writer.flush();

        //条形码_设置条码宽度
        writer.write(29);
        writer.write(119);
        writer.write(2);
        writer.flush();

        //条形码_打印CODE39格式条形码
        writer.write(29);
        writer.write(107);
        writer.write(4);
        // The content bytes go out with no length field, followed by a single 0 byte.
        writer.write(content.getBytes(encoding));
        writer.write(0);
        writer.flush();
    }

    /**
     * 初始化POS机
     *
     * @throws IOException
     */
    public void initPos(String type, boolean isRotateReset) throws IOException {
        //类型3不发送初始化指令,仅在需要时发送ESC A
        if (type.equals("3")) {
            if (isRotateReset) {
                writer.write(27);
                writer.write(65);
            }
        } else {
            // Any other type, including an empty string, sends 27 64. A null type throws
            // NullPointerException at equals before anything is written.
            writer.write(27);
            writer.write(64);
        }
        // This flush runs even when type 3 without a rotate reset has written nothing.
        writer.flush();
    }

    /**
     * 获取状态改变时的状态码
     *
     * @return
     * @throws IOException
     * @throws InterruptedException
     */

    public synchronized byte[] getStatus() throws IOException, InterruptedException {
        // Copies and clears the buffer the listener thread fills, under the lock the listener
        // takes to append.
        byte[] newArray = new byte[mListenStatus.length];
        for (int i = 0; i < newArray.length; i++) {
            newArray[i] = mListenStatus[i];
        }
        // The buffer is reset to {0} rather than emptied, so a second call with no read in between
        // returns {0}.
        mListenStatus = new byte[]{0};
        return newArray;
    }

    /**
     * 监听打印机的状态
     *
     * @param enable
     * @throws IOException
     */

    public void listenStatus(boolean enable) throws IOException {
        // Each enable posts another run of the loop. If one is still running, the looper holds the
        // new one until the first returns, because a looper handles its messages one at a time.
        // The command bytes are written right after the post, on the caller's thread.
        if (enable) {
            isListening = true;
            listenHandler.post(mListenRunnable);
            writer.write(0x1d);
            writer.write(0x61);
            writer.write(0x0f);
            writer.flush();
        } else {
            // This only clears the flag. A run already inside the inner read loop does not check
            // the flag, so it keeps reading until the socket stops being readable or the stream
            // ends.
            isListening = false;
        }
    }


    public boolean isReadable() {
        // Socket.isConnected stays true after a close, so isClosed is what detects a closed
        // socket.
        return sock != null && !sock.isClosed() && sock.isConnected() && !sock.isInputShutdown();
    }

    /**
     * 清除错误及指示灯刷新标记
     * @throws IOException
     */

    public void CleanNotFinishFlag() throws IOException {
        // This shares its first four bytes with CleanDisableFlag and differs only in the fifth
        // byte: 8 here, 4 there.
        writer.write(16);
        writer.write(6);
        writer.write(7);
        writer.write(8);
        writer.write(8);

        writer.flush();

    }

    /**
     * 清除指示灯残影
     * @throws IOException
     */

    public void CleanDisableFlag() throws IOException {
        writer.write(16);
        writer.write(6);
        writer.write(7);
        writer.write(8);
        writer.write(4);
        writer.flush();


    }

    public void openAvoid() throws IOException {

        writer.write(27);
        writer.write(115);
        writer.write(66);
        writer.write(69);
        writer.write(146);
        writer.write(154);
        // This byte is the only one that differs from closeAvoid: 1 here, 0 there.
        writer.write(1);
        writer.write(0);
        writer.write(95);
        writer.write(10);

        writer.flush();

    }

    public void closeAvoid() throws IOException {

        writer.write(27);
        writer.write(115);
        writer.write(66);
        writer.write(69);
        writer.write(146);
        writer.write(154);
        // This byte is the only one that differs from openAvoid: 0 here, 1 there.
        writer.write(0);
        writer.write(0);
        writer.write(95);
        writer.write(10);


        writer.flush();

    }

    /**
     * 设置加粗模式
     *
     * @throws IOException
     */
    public void bold(boolean isBold) throws IOException {

        if (isBold) {
            writer.write(27);
            writer.write(69);
            writer.write(15);

            writer.flush();
        } else {
            writer.write(27);
            writer.write(69);
            writer.write(0);
            writer.flush();
        }
    }


    /**
     * Runs on the handler thread started in the constructor each time listenStatus(true) posts it.
     */
    Runnable mListenRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("num", "The statusListening is Runing");
            try {
                // Ends when listening stops, the socket stops being readable or the stream ends.
                while (isListening && isReadable()) {
                    // The buffer is reused for every read in the inner loop, and only its first
                    // len bytes are new. That is why len is passed with it to joinStatus.
                    byte[] buffer = new byte[64];
                    // 循环读取输入流中的数据
                    for (; isReadable(); ) {
                        // 读取输入流
                        int len = reader.read(buffer);
                        // 若读到输入流结尾则结束监听
                        if (len == -1) {
                            return;
                        }
                        // Takes the same monitor as the synchronized getStatus and
                        // statusListening. Without it, an append could land between a read-out's
                        // copy and its reset and drop or repeat bytes.
                        synchronized (PrintUtilNew.this) {
                            mListenStatus = Printer.joinStatus(mListenStatus, buffer, len, new byte[]{0});
                        }
                        MyLog.iPrint("现在的状态为" + Arrays.toString(mListenStatus) + "读取到的时间为" + TimeUtils.getTimeMill());
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Logs the first length bytes as two-digit lowercase hex, each followed by a space. The & 0xFF
     * keeps a negative byte from widening to eight digits, so {0x0A, (byte) 0xFF} gives "0a ff ".
     * A length larger than b.length throws ArrayIndexOutOfBoundsException.
     */
    public void printHexString(byte[] b, int length)
    {
        String result = "";
        for (int i = 0; i < length; i++)
        {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1)
            {
                hex = '0' + hex;
            }
            result += hex + " ";
        }
        MyLog.iPrint( "result=" + result );
    }



    /**
     * 获取当前缓存的状态码并清空缓存
     *
     * @return
     * @throws IOException
     */
    public synchronized byte[] statusListening() throws IOException, InterruptedException {
        // This does the same copy and reset as getStatus under the same monitor, so either call
        // consumes what the other would have returned.
        byte[] newArray = new byte[mListenStatus.length];
        for (int i = 0; i < newArray.length; i++) {
            newArray[i] = mListenStatus[i];
        }
        mListenStatus = new byte[]{0};
        return newArray;
    }
}
