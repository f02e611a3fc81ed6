/*
 * Turns text into a QR code Bitmap with ZXing. The content is encoded into a BitMatrix, and
 * updateBit crops it to its dark modules plus the requested margin. The bits are then painted
 * black and white into an ARGB bitmap, and addLogo draws an optional logo scaled into the centre.
 * The result is also set on the given ImageView when one is passed.
 */
package com.welletra.selfservice.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 生成二维码图片工具类
 * 使用谷歌zxing来生成二维码图片
 */
public class QRCodeUtils {

    /**
     * 生成二维码Bitmap
     * @param content 内容
     * @param view 展示二维码的ImageView控件，如果没有传null值
     * @param logo 二维码中间的logo图片，没有的话传null值
     * @param widthPix 宽度
     * @param heightPix 高度
     * @param margin 二维码周围边界宽度
     * @return 生成的二维码Bitmap图片
     */
    public static Bitmap createQRCodeBitmap(String content, ImageView view, Bitmap logo, int widthPix, int heightPix, int margin){
        if(TextUtils.isEmpty(content)) return null;
        // Empty content or a negative size gives null at once.
        if(widthPix < 0 || heightPix < 0) return null;
        try{
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType,String> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET,"UTF-8");
            // Level H is ZXing's highest error correction, which helps the code stay readable
            // under a centred logo.
            hints.put(EncodeHintType.ERROR_CORRECTION,"H");
            // The margin goes to ZXing here and again to updateBit, which re-adds it around the
            // cropped modules.
            hints.put(EncodeHintType.MARGIN,margin+"");
            /** 2.将配置参数写入到位矩阵对象 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix,heightPix,hints);
            /** 3.生成二维码bitmap像素 */
            BitMatrix updateBit = updateBit(bitMatrix, margin);//更新二维码位矩阵
            int width = updateBit.getWidth();
            int height = updateBit.getHeight();
            int[] pixels = new int[width * height];
            // 按照二维码的算法,逐个生成二维码的图片,
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set bits become opaque black and clear bits opaque white, indexed row by row
                    // as y * width + x.
                    if (updateBit.get(x, y))
                        pixels[y * width + x] = 0xff000000;
                    else
                        pixels[y * width + x] = 0xffffffff;
                }
            }
            /** 4.生成二维码Bitmap图片 */
            Bitmap qrBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            /** 5.中间添加logo */
            Bitmap logoBitmap = addLogo(qrBitmap, logo, 0.2f);
            /** 6.展示二维码 */
            if(logoBitmap != null){
                if(view != null) view.setImageBitmap(logoBitmap);
                return logoBitmap;
            }
            return qrBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // An encoding failure is printed and reported as null.
        return null;
    }

    /**
     * 添加logo
     * @param srcBitmap 二维码bitmap图片
     * @param logoBitmap logobitmap图片
     * @param rate logoBitmap大小占srcBitmap的比例,范围[0~1]
     * @return 返回二维码bitmap图片
     */
    private static Bitmap addLogo(Bitmap srcBitmap, Bitmap logoBitmap, float rate){
        if(srcBitmap == null) return null;
        if (logoBitmap == null) return srcBitmap;
        // An out-of-range rate falls back to 0.2.
        if(rate < 0 || rate > 1) rate = 0.2f;
        // 原始二维码的宽和高
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        // logo的宽高
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(srcWidth,srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(srcBitmap,0,0,null);

        // The scale factors make the logo cover rate of each side: a 400-pixel code with a
        // 100-pixel logo and rate 0.2 gives 0.8, so the logo shows 80 pixels wide. A logo whose
        // aspect ratio differs from the code's is stretched.
        float sx = srcWidth * rate / logoWidth;
        float sy = srcHeight * rate / logoHeight;
        int px = srcWidth / 2;
        int py = srcHeight / 2;
        // Scaling about the centre and then drawing the logo centred on the same point keeps it
        // centred: at 0.8, its span of 150 to 250 shrinks to 160 to 240.
        canvas.scale(sx,sy,px,py);
        canvas.drawBitmap(logoBitmap,px - logoWidth / 2,py - logoHeight / 2,null);
        return bitmap;
    }

    /**
     * 调整二维码图片的边界,去除图片周围的白色边框
     * 二维码的宽度和高度根据调整后的矩形宽度和高度来设置
     */
    private static BitMatrix updateBit(BitMatrix matrix, int margin){
        int doubleMargin = 2 * margin;
        // getEnclosingRectangle returns the left, top, width and height of the set bits. For a 400
        // by 400 matrix with rectangle [40, 40, 320, 320] and margin 2, the result is 324 by 324,
        // and the bit at (40, 40) moves to (2, 2).
        int[] rec = matrix.getEnclosingRectangle();//获取高度范围的矩形
        int resWidth = rec[2] + doubleMargin;//矩形宽度
        int resHeight = rec[3] + doubleMargin;//矩形高度

        //创建真实图片,创建资源矩阵图
        BitMatrix resultMatrix = new BitMatrix(resWidth,resHeight);
        resultMatrix.clear();
        // Only the inner area is copied, so the margin bands keep their clear, white bits.
        for(int i = margin; i < resWidth-margin; i++){
            for(int j = margin; j < resHeight - margin; j++){
                if(matrix.get(i-margin+rec[0],j-margin+rec[1]))
                    resultMatrix.set(i,j);
            }
        }
        return resultMatrix;
    }
}
