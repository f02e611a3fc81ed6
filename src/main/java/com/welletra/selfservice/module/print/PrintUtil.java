/*
 * Sends printer commands over a TCP socket opened in the constructor and reads single status bytes
 * back from the same socket. Each writing method puts a fixed byte sequence on the output stream,
 * sometimes with caller values or GBK-encoded text, and flushes before returning, so commands
 * arrive in call order. getStatus is the only read, and it blocks until a byte arrives. No method
 * checks whether the socket is closed, so calls made after closeIOAndSocket throw IOException.
 */
package com.welletra.selfservice.module.print;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class PrintUtil {
    private Socket sock = null;
    private static String encoding = "gbk"; //默认编码
    private OutputStream writer = null; //io输出流
    private InputStream reader = null; //io输入流


    /**
     * The connection is made here, so a failed connect throws before any instance exists.
     */
    public PrintUtil(String ip, int port) throws IOException {
        sock = new Socket(ip, port);
        reader = sock.getInputStream();
        writer = sock.getOutputStream();

    }


    /**
     * Closing either socket stream also closes the socket. An IOException from one close skips the
     * steps after it.
     */
    public void closeIOAndSocket() throws IOException {
        this.writer.close();
        this.reader.close();
        this.sock.close();
    }

    public void setSize(int widthOffset, int heightOffset) throws Exception {
        // Joins both numbers as decimal text and parses that as hex, so single digits become the
        // high and low nibble. For example, 1 and 1 give "11", which is 0x11 = 17. 10 and 1 give
        // "101", which is 0x101 = 257, and only its low byte 1 is sent. A negative height, as in
        // "1-1", throws NumberFormatException.
        String bin = "" + widthOffset + heightOffset;
        int val = Integer.parseInt(bin, 16);

        writer.write(29);
        writer.write(33);
        writer.write((byte) val);
        writer.flush();
    }

    public void feedAndCut() throws IOException {

        writer.write(29);
        writer.write(86);
        writer.write(66);
        writer.write(50);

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

    public void paperSkip(int lines) throws IOException {

        writer.write(27);
        writer.write(100);
        // OutputStream.write(int) sends only the low eight bits, so a lines value of 256 goes out
        // as 0.
        writer.write(lines);
        writer.flush();
    }

    public void printLocation(int X) throws IOException {
        writer.write(27);
        writer.write(97);
        writer.write(X);
        writer.flush();
    }

    public void printLocation(int nL, int nH) throws IOException {

        writer.write(27);
        writer.write(36);
        writer.write(nL);
        writer.write(nH);
        writer.flush();
    }

    public void printText(String str) throws IOException {

        // An empty string writes nothing but still flushes. A null string throws
        // NullPointerException.
        byte[] data = str.getBytes(encoding);

        writer.write(data);
        writer.flush();
    }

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
    public void initPos() throws IOException {
        writer.write(27);
        writer.write(64);
        writer.flush();


    }

    public void posStatus(int e) throws IOException {
        writer.write(16);
        writer.write(4);
        writer.write(e);
        writer.flush();
    }


    public int getStatus() throws IOException {
        byte[] b = new byte[1];
        // Reading into a one-byte array blocks until a byte arrives, so count is 1, or -1 at end
        // of stream.
        int count = this.reader.read(b);
        if (count > 0) {
            // A reply of 0x12 is reported as 0. Any other byte is returned sign-extended, so 0x90
            // comes back as -112.
            if (b[0] == 0x12) {
                return 0x00;
            } else {
                return b[0];
            }
        } else {
            return -1;
        }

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
}
