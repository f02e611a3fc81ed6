/*
 * Drives a receipt printer by writing command byte sequences to a caller-supplied output stream
 * and reading one-byte status replies from a caller-supplied input stream. Text is sent
 * GBK-encoded and followed by a line feed, and QR codes reuse that text path. Images are turned
 * into printer bytes by PrintUtils, from a local resource or a Glide download. A non-zero status
 * is reported to PrintManager. Most commands quietly do nothing when the output stream is null,
 * and I/O errors are mostly caught and printed rather than thrown.
 */
package com.welletra.selfservice.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.welletra.selfservice.Application;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.utils.StringUtil;
import com.welletra.selfservice.module.print.PrintManager;
import com.welletra.selfservice.module.print.PrintUtils;
import com.welletra.selfservice.module.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MachinePrinter {

    // 热敏打印机,如果用到多张打印机,进行缓存字段
    private OutputStream mOut;
    /**
     * Source of the printer's status replies; getStatus returns -1 when it is null.
     */
    private InputStream mInput;

    public MachinePrinter(OutputStream out, InputStream input) {
        mOut = out;
        mInput = input;
    }
    //打印初始化
    public void printInit() {

        try {
            if(mOut!=null){
                mOut.write(0x1b);
                mOut.write(0x40);
                mOut.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
     * 发送状态请求
     */
    public void printStatus() {

        Log.e("gary", "******printStatus");
        try {
            if(mOut!=null){
                mOut.write(0x10);
                mOut.write(0x04);
                //0000,0010
                // bit7 恒定为0
                // bit6 纸是否用完，0-纸不足，1-缺纸
                // bit5 打印机错误 0-打印机无错误，1-打印机错误，如机芯电机发生故障、SPI Flash数据无法修改，出现自动切纸错误。
                // bit4 投币状态
                // bit30 表示打印机是否因为某个情况而当前无法打印
                // bit2 打印机状态
                // bit1 恒定为0
                mOut.write(0x02);
                mOut.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * 查询状态
     * @return

     */
    public int getStatus() {
        // The request is written first so the single byte read next is the printer's answer to it.
        printStatus();
        int result = -1;
        try {
            if (mInput != null) {
                byte[] b = new byte[1];
                // Only one byte is read; if nothing arrives, result stays -1 and still passes
                // through Utils.changeCode.
                if (mInput.read(b) > 0) {
                    result = b[0];
                    // A raw reply of 0x12 is treated as the normal state and mapped to 0 before
                    // conversion.
                    if (result == 0x12) {
                        result = 0;
                    }
//00000000 - 正常
//00100000 - 纸快用完
//01000000 - 缺纸
//00001000 - 打印机错误，如机芯电机发生故障、SPI Flash数据无法修改，出现自动切纸错误。
//你的程序需要处理错误
//其他 - 忽略
                }
                result = Utils.changeCode(result, 2);

            }
        } catch (Exception e) {
            // On any failure, the value reached so far is reported and returned as is, skipping
            // the non-zero check below.
            PrintManager.getInstance().printerGZH("0",""+result);
            return result;
        }
        // Zero means normal and is returned without a report; any other value, including -1 from a
        // missing stream, is reported.
        if(result!=0){
            PrintManager.getInstance().printerGZH("0",""+result);
        }
        return result;
    }


    /**
     * 字体大小
     * @param height 高度倍数
     * @param width 宽度倍数
     * @throws Exception
     */
    public void setTxtSize(int height, int width) throws Exception {

        // 1~8倍(部分打印机不支持)高度
        // 1~8倍(部分打印机不支持)宽度
        String s = "" + height + width;// 字体放大
        // The two multipliers are joined as decimal digits and read back as hex, giving height in
        // the high nibble and width in the low one: setTxtSize(2, 3) builds "23", which parses to
        // 0x23.
        int b = Integer.parseInt(s, 16);
        if(mOut!=null){
            mOut.write(0x1d);
            mOut.write(0x21);
            mOut.write((byte) b);
            mOut.flush();
        }
    }

    /**
     * 小票打印
     * @param txt
     * @throws IOException
     */
    public void printTxt(String txt) throws IOException {
        Log.e("gary", "******printTxt------" + txt);

        if(mOut!=null){
            // GBK turns Chinese characters into two-byte codes; the 0x0A sent afterwards ends the
            // line, so each call prints on its own line.
            byte[] arr = txt.getBytes("gbk");
            mOut.write(arr);
            mOut.flush();
            mOut.write(0x0A);
            mOut.flush();
        }
    }

    /**
     * 暂不使用,LOGO暂不设置
     * @param index
     */
    @Deprecated
    public void printLogo(int index){
        Log.e("gary", "******printLogo------"+index);
        try {
            if(mOut!=null){
                mOut.write(0x1c);
                mOut.write(0x70);
                mOut.write(0x01);
                mOut.write(index);
                mOut.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 条形码打印
     * @param txt 内容
     */
    public void barCode(String txt) {

        Log.e("gary", "******barCode------"+txt);
        try {
            if(mOut!=null){
                mOut.write(0x1d);
                mOut.write(0x68);
                mOut.write(0x50);
                mOut.flush();
                mOut.write(0x1d);
                mOut.write(0x77);
                mOut.write(0x03);
                mOut.flush();

                /**
                 *  • CODE39 ASCII 12 ADD CHECK No YES
                 *  • CODE128
                 *  • CODE93
                 *  • EAN13 12 ADD CHECK No No YES
                 *  • EAN8
                 *  • UPC-A 12 ADD CHECK No No YES
                 *  • CODBAR
                 */
                /** 转成二进制流发送*/
                byte[] arr = txt.getBytes(StringUtil.getString(R.string.encoding));
                // The content is encoded with the charset named by the encoding string resource,
                // unlike printTxt, which always uses GBK; a single 0x00 byte closes the data.
                mOut.write(0x1d);
                mOut.write(0x6b);
                // 0-表示打印 CODE39 码
                mOut.write(0x00);
                mOut.write(arr);
                mOut.write(0x00);
                mOut.flush();

                // 条形码后换行
                mOut.write(0x0A);
                mOut.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**二维码打印
     *
     * @param code 内容
     * @throws IOException
     */
    public void printQRCode(String code) throws IOException{
        // The command string from PrintFormatUtils.getQrCodeCmd goes through printTxt, so it is
        // GBK-encoded and followed by a line feed like ordinary text.
        printTxt(PrintFormatUtils.getQrCodeCmd(code));
    }

    @Deprecated
    public void qrCode(String txt) throws Exception {
        Log.e("gary", "******qrCode----"+txt);
        if(mOut!=null){
            byte[] arr = txt.getBytes("gbk");
            // The data length is sent as two bytes, low then high: 300 bytes gives nL = 44 and nH
            // = 1, so lengths up to 65535 fit.
            int len = arr.length;
            int nL = len % 256;
            int nH = len / 256;
            mOut.write(0x1d);
            mOut.write(0x01);
            // 二维码模块的像素大小，取值[1,16]
            mOut.write(0x03);
            mOut.write(0x06);
            mOut.flush();

            mOut.write(0x1d);
            mOut.write(0x01);
            // 二维码中纠错等级选择,分别为
            // Level L : L(7%) - '1';
            // Level M : M(12%) - '0';
            // Level Q : Q(25%) - '3';
            // Level H : H(30%) - '2';
            mOut.write(0x04);
            mOut.write(0x32);
            mOut.flush();

            mOut.write(0x1d);
            mOut.write(0x01);
            // 存储二维数据
            mOut.write(0x01);
            // 二维码的数据长度
            mOut.write(nL);
            mOut.write(nH);
            mOut.write(arr);
            mOut.flush();

            mOut.write(0x1d);
            mOut.write(0x01);
            // 打印二维码数据
            mOut.write(0x02);
            mOut.flush();

            mOut.write(0x0A);
            mOut.flush();
        }
    }

    /**
     * 走纸(以n行为单位) 和 switch on/off pusher (GP-5860NP only)
     * @param value 一倍行距
     * @throws Exception
     */
    public void paperSkip(int value) throws Exception{
        if(mOut!=null){
            mOut.write(0x1B);
            mOut.write(0x64);
            // OutputStream.write(int) sends only the low eight bits, so value must stay within 0
            // to 255; 256 would go out as 0.
            mOut.write(value);
            mOut.flush();
        }
    }

    /**
     * 切纸
     * @param feedCut gp 此值为65
     * @throws IOException
     */
    public void feedAndCut(int feedCut) throws IOException{
        Log.e("gary", "******feedAndCut");
        if(mOut!=null){
            mOut.write(0x1D);
            mOut.write(0x56);
            // 必须小于255
            mOut.write(feedCut);
            mOut.write(0x05);
            mOut.flush();
        }
    }

    //切纸
    public void feedAndCut() throws Exception {
        // Uses 65, the value the parameter doc gives for gp printers.
        feedAndCut(65);
    }
    //蜂鸣器发声指令(连续发声次数 发生0.3s 再空0.2S)
    public void  Beep() {
        Log.e("gary", "******Beep");
        try {
            if(mOut!=null){
                mOut.write(0x1b);
                mOut.write(0x42);
                mOut.write(0x05);
                mOut.write(0x06);
                mOut.flush();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //蜂鸣器发声的指令(连续发声次数 发生0.3s 再空0.2S 再LED 0.3闪烁一次 )
    public void  BeepAndFlash() {
        Log.e("gary", "******Beep");
        try {
            if(mOut!=null){
                mOut.write(0x1b);
                mOut.write(0x43);
                mOut.write(0x05);
                mOut.write(0x05);
                mOut.write(0x0C);
                mOut.flush();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void printImg(int imgId){
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Turning off scaling keeps the resource's stored pixel size rather than the
            // screen-density size, so the printed image does not change with the device.
            options.inScaled = false;
            Bitmap mBitmap = BitmapFactory.decodeResource(
                    Application.getInstance().getResources(),
                    imgId,options);
            // draw2PxPoint converts the bitmap into the bytes the printer draws; the line feed
            // (10) that follows moves later output below the image.
            byte[] mData = PrintUtils.draw2PxPoint(mBitmap);
            mOut.write(mData);
            mOut.flush();
            mOut.write(10);
            mOut.flush();

            // The decoded pixels are freed only after their bytes have been written.
            if(!mBitmap.isRecycled()){
                mBitmap.recycle();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OnNetImgPrintListener{
        void success();
        void failed();
    }
    /**
     * Loading is asynchronous: this returns at once and the listener learns the outcome later,
     * success after the bytes are written and failed on a load or write error.
     */
    public void printImg(String imgUrl, final OnNetImgPrintListener listener){
        Glide.with(Application.getInstance()).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                try{
                    // Downloaded images are forced to 216 by 216 pixels before conversion; only
                    // this resized copy is recycled, not the bitmap Glide supplied.
                    Bitmap mBitmap = PrintUtils.resizeImage(resource,216,216);
                    byte[] mData = PrintUtils.draw2PxPoint(mBitmap);
                    mOut.write(mData);
                    mOut.flush();
                    mOut.write(10);
                    mOut.flush();

                    if(!mBitmap.isRecycled()){
                        mBitmap.recycle();
                    }
                    listener.success();
                }catch (Exception e){
                    e.printStackTrace();
                    listener.failed();
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                listener.failed();
            }
        });
    }

    /**
     * Always returns 0 and touches neither stream.
     */
    public int  closePrint(){
        return 0;
    }
}
