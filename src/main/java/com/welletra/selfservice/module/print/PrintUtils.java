/*
 * Turns order and queue-ticket content into per-printer PrintData jobs, encodes bitmaps as ESC/POS
 * 24-dot image bytes, and interprets status bytes read back from receipt and label printers. The
 * getPrintList overloads read a PrintContentEntity or LineUpPrintEntity and emit one PrintData per
 * target printer. Each job holds PrintDataItem lines tagged with a font size string and an
 * alignment command from getAlignCmd. For images, resizeImage scales first, then draw2PxPoint
 * calls px2Byte and RGB2Gray for each pixel. The status methods poll a Printer through
 * listenStatus and statusListening, report each set flag through PrintManager.doSendMessage and
 * return 0 or -1; every member is static and no mutable state is shared.
 */
package com.welletra.selfservice.module.print;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.welletra.selfservice.R;
import com.welletra.selfservice.common.utils.CollectionUtil;
import com.welletra.selfservice.common.utils.MyLog;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.utils.StringUtil;
import com.welletra.selfservice.module.entity.LineUpPrintEntity;
import com.welletra.selfservice.module.entity.LineUpPrintItem;
import com.welletra.selfservice.module.print.entity.CookPrintItemEntity;
import com.welletra.selfservice.module.print.entity.FrontPrintItemEntity;
import com.welletra.selfservice.module.print.entity.LabelPrintItemEntity;
import com.welletra.selfservice.module.print.entity.MachineData;
import com.welletra.selfservice.module.print.entity.PrintContentEntity;
import com.welletra.selfservice.module.print.entity.PrintData;
import com.welletra.selfservice.module.print.entity.PrintDataItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrintUtils {

    /**
     * Each ALIGN value equals the n byte that getAlignCmd writes into ESC a n, so 0, 1 and 2
     * select left, centre and right.
     */
    public final static int ALIGN_LEFT = 0;
    public final static int ALIGN_CENTER = 1;
    public final static int ALIGN_RIGHT = 2;

    /**
     * These select the print modes of getPrintList(PrintContentEntity, int). MODE_CHANGE_TABLE
     * builds front, kitchen and label jobs. MODE_CHANGE_TABLE_EXCEPT_KITCHEN_BILL builds front and
     * label jobs only. MODE_KITCHEN_BILL builds kitchen and label jobs with no front receipt.
     */
    public final static int MODE_CHANGE_TABLE = 1;
    public final static int MODE_KITCHEN_BILL = 2;
    public final static int MODE_CHANGE_TABLE_EXCEPT_KITCHEN_BILL = 3;

    /**
     * Returns the three-byte ESC a n command as a String so it can travel inside a PrintDataItem
     * next to the text. Any align value other than the three constants leaves n at 0, which falls
     * back to left alignment; getAlignCmd(1), for example, yields the bytes 0x1B, 0x61, 0x01.
     */
    public static String getAlignCmd(int align) {
        // ESC a n
        byte[] b1 = {0x1B, 0x61, 0x00};
        if(align == ALIGN_LEFT) {
            b1[2] = 0x00;
        }else if(align == ALIGN_CENTER) {
            b1[2] = 0x01;
        }else if(align == ALIGN_RIGHT) {
            b1[2] = 0x02;
        }
        return new String(b1);
    }

    /**
     * Encodes the bitmap as ESC/POS bit-image data by cutting it into horizontal bands 24 pixels
     * tall, each sent as one ESC * command followed by a line feed. Dark pixels become printed
     * dots through px2Byte, and light pixels stay blank.
     */
    public static byte[] draw2PxPoint(Bitmap bitmap) {
        // The last band of 24 rows is filled out with white below the picture.
        byte[] buf = new byte[(bitmap.getWidth() * ((bitmap.getHeight() + 23) / 24 * 24) / 8) + 1000];

        // k is the write position in buf; after the loop it equals the number of bytes actually
        // produced, which is why only the first k bytes are copied out at the end.
        int k = 0;

        // ESC 3 0 sets the line spacing to zero dots so successive bands print directly under one
        // another.
        buf[k++] = 0x1B;
        buf[k++] = 0x33; // 修改行间距
        buf[k++] = 0x00;

        // 循环次数；每24行像素作为一个打印单元
        for (int j = 0; j < bitmap.getHeight() / 24f; j++) {
            // The loop compares j against height / 24f, which rounds the band count up. A
            // 50-pixel-high image gives about 2.08, so j runs 0, 1 and 2, and the third band
            // covers rows 48 to 71, of which rows 50 onward are blank.
            buf[k++] = 0x1B;
            buf[k++] = 0x2A; // 位图模式
            // m = 33 selects 24-dot double-density mode, in which each column is sent as three
            // bytes of eight vertical dots.
            buf[k++] = 33; // m
            // 宽度以nL和nH的形式表示，实际宽度为nL+nH*256（单位：点）
            buf[k++] = (byte) (bitmap.getWidth() % 256); // nL
            buf[k++] = (byte) (bitmap.getWidth() / 256); // nH
            // 写一行的位图数据

            for (int i = 0; i < bitmap.getWidth(); i++) {
                // For column i, the three bytes cover rows j*24 to j*24+7, j*24+8 to j*24+15 and
                // j*24+16 to j*24+23, from top to bottom.
                for (int m = 0; m < 3; m++) {
                    // 写一个竖向8个像素数据
                    for (int n = 0; n < 8; n++) {
                        // Rows past the bitmap's bottom edge yield 0, so getPixel is never asked
                        // for an out-of-range y in the last band.
                        byte b = j * 24 + m * 8 + n < bitmap.getHeight() ? px2Byte(i, j * 24 + m * 8 + n, bitmap) : 0;
                        // Adding buf[k] to itself doubles the byte, which shifts the earlier bits
                        // left before the new bit is added, so after eight passes the topmost
                        // pixel sits in bit 7. Pixels dark, light, dark, then five light give
                        // 0b10100000 = 0xA0. The compound assignment casts back to byte, so values
                        // above 127 turn negative but keep their bits.
                        buf[k] += buf[k] + b;
                    }
                    // k advances only after all eight bits are shifted in, and each slot starts at
                    // zero because Java zero-fills new arrays, so no bits carry over from the
                    // previous byte.
                    k++;
                }
            }
            // The line feed closes the band so the next ESC * command starts on a fresh line.
            buf[k++] = 0x0A;// 换行
        }
        // Trimming to k drops the unused tail of the oversized buffer, so no trailing zero bytes
        // are returned.
        byte[] arr = new byte[k];
        System.arraycopy(buf, 0, arr, 0, k);
        return arr;
    }

    /**
     * Returns 1 for a pixel that should print as a dot and 0 for white, by converting its RGB
     * value to a gray level and comparing it with 128. Alpha is never read, so a fully transparent
     * pixel stored as 0x00000000 has gray 0 and prints black.
     */
    public static byte px2Byte(int x, int y, Bitmap bitmap) {
        byte b;
        int pixel = bitmap.getPixel(x, y);
        // The masks pick out the 8-bit red, green and blue channels of the ARGB int, and the
        // shifts move each one down to a value from 0 to 255.
        int red = (pixel & 0x00ff0000) >> 16; // 取高两位
        int green = (pixel & 0x0000ff00) >> 8; // 取中两位
        int blue = pixel & 0x000000ff; // 取低两位
        int gray = RGB2Gray(red, green, blue);
        // Pure red (255, 0, 0) gives gray 76, which is below 128, so it prints as a dot; pure
        // green (0, 255, 0) gives 149 and stays white.
        if (gray < 128) {
            b = 1;
        } else {
            b = 0;
        }
        return b;
    }

    /**
     * This is a weighted luminance whose weights sum to 1, so inputs from 0 to 255 give a result
     * in the same range; the int cast truncates instead of rounding.
     */
    private static int RGB2Gray(int r, int g, int b) {
        int gray = (int) (0.29900 * r + 0.58700 * g + 0.11400 * b); // 灰度转化公式
        return gray;
    }

    /**
     * 对图片进行放大或者缩小
     * @param bitmap 位图
     * @param newWidth 新的宽度
     * @param newHeight 新的高度
     * @return 处理以后的图片
     */
    public static Bitmap resizeImage(Bitmap bitmap, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();

        // The x and y factors are computed independently, so the aspect ratio changes unless the
        // target size keeps it. Scaling 200x100 to 384x192 gives 1.92 on both axes.
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        // Passing true as the filter argument to createBitmap smooths the scaled pixels, so edges
        // can turn into intermediate gray levels that px2Byte then thresholds at 128.
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 获得打印数据
     */
    public static List<PrintData> getPrintList(PrintContentEntity printContentEntity, boolean isOnlineOrder) {
        // Builds the jobs in a fixed order: one per front printer entry, then one per kitchen
        // entry, then one per label entry. A section whose list is empty adds nothing. machineData
        // is read only inside the front loop, so it must be non-null whenever frontPrintMachineNum
        // has entries.
        List<PrintData> printList = new ArrayList<>();
        // 打印数据
        MachineData machineData = printContentEntity.machineData;
        List<FrontPrintItemEntity> frontPrintMachineNum = printContentEntity.frontPrintMachineNum;
        List<CookPrintItemEntity> cookPrintData = printContentEntity.cookPrintData;
        List<LabelPrintItemEntity> labelPrintData = printContentEntity.labelPrintData;

        // 前台打印机数据总数
        if (!CollectionUtil.isEmpty(frontPrintMachineNum)) {
            for (int a = 0; a < frontPrintMachineNum.size(); a++) {
                // 打印数据
                PrintData printData = new PrintData();
                // A front entry supplies only its printer number; the body comes from the shared
                // machineData, so every front printer gets the same receipt text. isFont is set
                // only on front-printer jobs.
                printData.printNum = frontPrintMachineNum.get(a).num;
                printData.isFont = true;

                // 打印正文
                printData.printData = new ArrayList<>();

                // The printData list and the printData58 list are filled independently. If main is
                // empty, printData stays an empty list while printData58 may still get content
                // from main58, and the reverse.
                if (!TextUtils.isEmpty(machineData.main)) {
                    printData.printData.add(new PrintDataItem(machineData.title + "\n", "0", getAlignCmd(ALIGN_LEFT)));
                    // The number and machine-name lines use font sizes carried in machineData,
                    // while the title line always uses size "0".
                    printData.printData.add(new PrintDataItem(machineData.num + "\n", machineData.machineNumFontSize, getAlignCmd(ALIGN_CENTER)));
                    printData.printData.add(new PrintDataItem(machineData.machineName + "\n", machineData.machineNameFontSize, getAlignCmd(ALIGN_CENTER)));
                    printData.printData.add(new PrintDataItem(machineData.main, machineData.machineMainFontSize, getAlignCmd(ALIGN_LEFT)));
                }

                // 58的宽度
                printData.printData58 = new ArrayList<>();
                if (!TextUtils.isEmpty(machineData.main58)) {
                    printData.printData58.add(new PrintDataItem(machineData.title + "\n", "0", getAlignCmd(ALIGN_LEFT)));
                    printData.printData58.add(new PrintDataItem(machineData.num + "\n", machineData.machineNumFontSize, getAlignCmd(ALIGN_CENTER)));
                    printData.printData58.add(new PrintDataItem(machineData.machineName + "\n", machineData.machineNameFontSize, getAlignCmd(ALIGN_CENTER)));
                    printData.printData58.add(new PrintDataItem(machineData.main58, machineData.machineMainFontSize, getAlignCmd(ALIGN_LEFT)));
                }

                // 二维码地址
                printData.qrcodeUrl = machineData.qrcodeUrl;

                // 不开钱柜
                printData.isOpenDrawer = false;
                printList.add(printData);
            }
        }

        // 制作机
        if (!CollectionUtil.isEmpty(cookPrintData)) {
            for (int i = 0; i < cookPrintData.size(); i++) {
                CookPrintItemEntity printItemEntity = cookPrintData.get(i);
                // 打印数据
                PrintData printData = new PrintData();
                // Each kitchen entry names its own target printer, so different entries can go to
                // different kitchen printers.
                printData.printNum = printItemEntity.printMachineNum;

                // 制作机的打印内容
                printData.printData = new ArrayList<>();

                // Only the machine-name header is skipped when its text is empty. The number,
                // description, blank line and remark items are always added.
                if(!TextUtils.isEmpty(printItemEntity.machineName)) {
                    printData.printData.add(new PrintDataItem(printItemEntity.machineName + "\n\n", "1", getAlignCmd(ALIGN_CENTER)));
                }
                //打印单次流水号
                printData.printData.add(new PrintDataItem(printItemEntity.num + "\n\n", printItemEntity.machineNameFontSize, getAlignCmd(ALIGN_CENTER)));
                //打印汇总材料
                printData.printData.add(new PrintDataItem(printItemEntity.printDes, printItemEntity.machineNameFontSize, getAlignCmd(ALIGN_LEFT)));
                // This single newline item separates the description from the remark.
                printData.printData.add(new PrintDataItem("\n", "0", getAlignCmd(ALIGN_LEFT)));
                //打印商品备注
                printData.printData.add(new PrintDataItem(printItemEntity.otherMsg, "0", getAlignCmd(ALIGN_LEFT)));

                // printData58 refers to the same list object as printData, so both widths print
                // identical content, and changing one list changes the other.
                printData.printData58 = printData.printData;
                printList.add(printData);
            }
        }

        // 标签打印
        if (!CollectionUtil.isEmpty(labelPrintData)) {
            for (int j = 0; j < labelPrintData.size(); j++) {
                LabelPrintItemEntity labelPrintItemEntity = labelPrintData.get(j);
                // 打印数据
                PrintData printData = new PrintData();
                // isLabel is set only on label jobs. Each label gets a single left-aligned item at
                // font size "0".
                printData.isLabel = true;
                printData.printNum = labelPrintItemEntity.printMachineNum;

                printData.printData = new ArrayList<>();
                printData.printData.add(new PrintDataItem(labelPrintItemEntity.printDes + "\n", "0", getAlignCmd(ALIGN_LEFT)));

                printData.printData58 = printData.printData;
                printList.add(printData);

            }
        }

        return printList;
    }


    /**
     * 获得打印数据
     */
    public static List<PrintData> getPrintList(PrintContentEntity printContentEntity, int printMode) {
        // Which sections are built depends only on printMode; a value other than the three MODE
        // constants returns an empty list.
        List<PrintData> printList = new ArrayList<>();
        // Modes 1 and 3 share the front and label blocks, and the kitchen block inside is further
        // limited to MODE_CHANGE_TABLE.
        if (printMode == MODE_CHANGE_TABLE || printMode == MODE_CHANGE_TABLE_EXCEPT_KITCHEN_BILL) {
            // 打印数据
            MachineData machineData = printContentEntity.machineData;
            List<FrontPrintItemEntity> frontPrintMachineNum = printContentEntity.frontPrintMachineNum;
            List<CookPrintItemEntity> cookPrintData = printContentEntity.cookPrintData;
            List<LabelPrintItemEntity> labelPrintData = printContentEntity.labelPrintData;

            // 前台打印机数据总数
            if (!CollectionUtil.isEmpty(frontPrintMachineNum)) {
                for (int a = 0; a < frontPrintMachineNum.size(); a++) {
                    // 打印数据
                    PrintData printData = new PrintData();
                    printData.printNum = frontPrintMachineNum.get(a).num;
                    printData.isFont = true;

                    // 打印正文
                    printData.printData = new ArrayList<>();
                    // Unlike the boolean overload, the front body is added without checking main
                    // or main58. The title is centred at machineNumFontSize, and the number is
                    // left aligned.
                    printData.printData.add(new PrintDataItem(machineData.title + "\n", machineData.machineNumFontSize, getAlignCmd(ALIGN_CENTER)));
                    printData.printData.add(new PrintDataItem(machineData.num + "\n", machineData.machineNumFontSize, getAlignCmd(ALIGN_LEFT)));
                    printData.printData.add(new PrintDataItem(machineData.machineName + "\n", machineData.machineNameFontSize, getAlignCmd(ALIGN_CENTER)));
                    printData.printData.add(new PrintDataItem(machineData.main, machineData.machineMainFontSize, getAlignCmd(ALIGN_LEFT)));

                    // 58的宽度
                    printData.printData58 = new ArrayList<>();
                    printData.printData58.add(new PrintDataItem(machineData.title + "\n", machineData.machineNumFontSize, getAlignCmd(ALIGN_CENTER)));
                    printData.printData58.add(new PrintDataItem(machineData.num + "\n", machineData.machineNumFontSize, getAlignCmd(ALIGN_LEFT)));
                    printData.printData58.add(new PrintDataItem(machineData.machineName + "\n", machineData.machineNameFontSize, getAlignCmd(ALIGN_CENTER)));
                    printData.printData58.add(new PrintDataItem(machineData.main58, machineData.machineMainFontSize, getAlignCmd(ALIGN_LEFT)));

                    printData.qrcodeUrl = machineData.qrcodeUrl;
                    printList.add(printData);
                }
            }

            // MODE_CHANGE_TABLE_EXCEPT_KITCHEN_BILL skips this block, so that mode builds no
            // kitchen jobs.
            if (printMode == MODE_CHANGE_TABLE && !CollectionUtil.isEmpty(cookPrintData)) {
                for (int i = 0; i < cookPrintData.size(); i++) {
                    CookPrintItemEntity printItemEntity = cookPrintData.get(i);
                    // 打印数据
                    PrintData printData = new PrintData();
                    printData.printNum = printItemEntity.printMachineNum;
                    // 制作机的打印内容
                    printData.printData = new ArrayList<>();

                    // In this mode machineName is added with no trailing newline and no empty
                    // check, unlike the boolean overload.
                    printData.printData.add(new PrintDataItem(printItemEntity.machineName, printItemEntity.machineNameFontSize, getAlignCmd(ALIGN_LEFT)));

                    printData.printData.add(new PrintDataItem(printItemEntity.title + "\n\n", printItemEntity.machineNameFontSize, getAlignCmd(ALIGN_CENTER)));
                    // The number and description share one item separated by a single newline, so
                    // both use machineNameFontSize and left alignment.
                    printData.printData.add(new PrintDataItem(printItemEntity.num + "\n" + printItemEntity.printDes + "\n", printItemEntity.machineNameFontSize, getAlignCmd(ALIGN_LEFT)));
                    //打印商品备注
                    printData.printData.add(new PrintDataItem(printItemEntity.otherMsg, "0", getAlignCmd(ALIGN_LEFT)));

                    printData.printData58 = printData.printData;
                    printList.add(printData);
                }
            }

            // 标签打印机
            if (!CollectionUtil.isEmpty(labelPrintData)) {
                for (int j = 0; j < labelPrintData.size(); j++) {
                    LabelPrintItemEntity labelPrintItemEntity = labelPrintData.get(j);
                    // 打印数据
                    PrintData printData = new PrintData();
                    printData.isLabel = true;

                    printData.printNum = labelPrintItemEntity.printMachineNum;
                    printData.printData = new ArrayList<>();
                    printData.printData.add(new PrintDataItem(labelPrintItemEntity.printDes + "\n", "0", getAlignCmd(ALIGN_LEFT)));

                    printData.printData58 = printData.printData;
                    printList.add(printData);

                }
            }
        }

        // MODE_KITCHEN_BILL builds kitchen jobs headed by the title alone, with no machineName
        // line, followed by label jobs. machineData is never read in this branch.
        if (printMode == MODE_KITCHEN_BILL) {
            List<CookPrintItemEntity> cookPrintData = printContentEntity.cookPrintData;
            List<LabelPrintItemEntity> labelPrintData = printContentEntity.labelPrintData;

            if (!CollectionUtil.isEmpty(cookPrintData)) {
                for (int k = 0; k < cookPrintData.size(); k++) {
                    // This log line is written once per kitchen entry, not once per call.
                    MyLog.iModule("开始组装厨房打印");
                    CookPrintItemEntity printItemEntity = cookPrintData.get(k);
                    // 打印数据
                    PrintData printData = new PrintData();
                    printData.printNum = printItemEntity.printMachineNum;
                    // 制作机的打印内容
                    printData.printData = new ArrayList<>();

                    printData.printData.add(new PrintDataItem(printItemEntity.title + "\n\n", printItemEntity.machineNameFontSize, getAlignCmd(ALIGN_CENTER)));
                    // Here the number and description are separated by a blank line, whereas
                    // MODE_CHANGE_TABLE uses a single newline.
                    printData.printData.add(new PrintDataItem(printItemEntity.num + "\n\n" + printItemEntity.printDes + "\n", printItemEntity.machineNameFontSize, getAlignCmd(ALIGN_LEFT)));
                    //打印商品备注
                    printData.printData.add(new PrintDataItem(printItemEntity.otherMsg, "0", getAlignCmd(ALIGN_LEFT)));

                    printData.printData58 = printData.printData;
                    printList.add(printData);

                }
            }

            // 标签打印
            if (!CollectionUtil.isEmpty(labelPrintData)) {
                for (int j = 0; j < labelPrintData.size(); j++) {
                    LabelPrintItemEntity labelPrintItemEntity = labelPrintData.get(j);
                    // 打印数据
                    PrintData printData = new PrintData();
                    printData.isLabel = true;
                    printData.printNum = labelPrintItemEntity.printMachineNum;

                    printData.printData = new ArrayList<>();
                    printData.printData.add(new PrintDataItem(labelPrintItemEntity.printDes + "\n", "0", getAlignCmd(ALIGN_LEFT)));

                    printData.printData58 = printData.printData;
                    printList.add(printData);

                }
            }

        }

        return printList;
    }

    /**
     * 获得排队机打印数据
     */
    public static List<PrintData> getPrintList(LineUpPrintEntity lineUpPrintEntity) {
        // Builds one identical job per front printer entry, each listing every LineUpPrintItem in
        // order. The emptiness check on data sits inside the loop, so empty data yields an empty
        // list whatever the printer count.
        MyLog.iModule("开始组装排队打印");
        List<PrintData> printList = new ArrayList<>();
        List<LineUpPrintItem> data = lineUpPrintEntity.data;
        // frontPrintMachineNum is read through size() without an emptiness check, so it must not
        // be null here.
        List<FrontPrintItemEntity> frontPrintMachineNum = lineUpPrintEntity.frontPrintMachineNum;

        for (int i = 0; i < frontPrintMachineNum.size(); i++) {
            if (!CollectionUtil.isEmpty(data)) {
                PrintData printData = new PrintData();
                printData.printNum = frontPrintMachineNum.get(i).num;
                printData.isFont = true;

                printData.printData = new ArrayList<>();
                for (int j = 0; j < data.size(); j++) {
                    // Each queue line keeps its own fontSize and is left aligned.
                    printData.printData.add(new PrintDataItem(data.get(j).printMsg, data.get(j).fontSize, getAlignCmd(ALIGN_LEFT)));
                }

                // Both widths share the same list, and no cash drawer opens for queue tickets.
                printData.printData58 = printData.printData;
                printData.isOpenDrawer = false;
                printList.add(printData);
            }
        }
        return printList;
    }

    /**
     * 针式/热敏打印机
     */
    public static int ProcessPrinterStatus(byte[] byteStatus, int printNum, String type, Printer lp) throws InterruptedException {
        // Checking happens only if the first status has more than one byte and is not the single
        // byte 0; otherwise -1 is returned at once. The loop then polls lp until a read returns
        // exactly {0}, which yields 0, or until checkCount exceeds 10, which yields -1.
        if (!Arrays.equals(byteStatus, new byte[]{0}) && byteStatus.length > 1) {
            // 非打印状态下的检查次数
            int checkCount = 0;
            // 是否初始化打印机
            boolean isInitPrinter = false;
            // checkCount grows on each quick retry and on each non-printing pass, but not while
            // the printer reports printing. Bytes 0 to 3 are indexed below, so each status
            // processed there must hold at least four bytes.
            while (Arrays.equals(byteStatus, new byte[]{0x00}) == false && Arrays.equals(byteStatus, new byte[]{0x00}) == false && checkCount <= 10) {
                // status的第3位为1或状态不完整时 200毫秒后重新读取
                if ((checkCount < 10 && ((byteStatus[0] >> 3) & 0x01) == 1) || byteStatus.length <= 1) {
                    // This branch runs when bit 3 of byte 0 is set or the status is one byte or
                    // shorter. It waits 200 ms, reads the raw status again and returns 0 if the
                    // read is {0}; otherwise it counts the attempt and restarts the loop. Once
                    // checkCount reaches 10, the full flag checks below run instead.
                    Log.i("red", printNum + "" + Arrays.toString(byteStatus));
                    Thread.sleep(200);
                    try {
                        lp.listenStatus(true);
                        byteStatus = lp.statusListening();
                        MyLog.iPrint("200毫秒后状态为"+Arrays.toString(byteStatus));
                        if(Arrays.equals(byteStatus, new byte[]{0x00}) == false) {
                            if(Arrays.equals(byteStatus, new byte[]{0x00}) == true){
                                return 0;
                            }
                            checkCount++;
                            continue;
                        }else{
                            return 0;
                        }
                    } catch (Exception e) {
                        // If the re-read throws, control falls through to the flag checks below,
                        // which use the previous status bytes.
                        e.printStackTrace();
                    }
                }

                // status的第六位为1时 延时一秒
                if (((byteStatus[2] >> 6) & 0x01) == 1) {
                    // Bit 6 of byte 2 marks the printing state: the loop waits one second and
                    // re-reads without counting, so a job in progress does not use up the retry
                    // budget.
                    Log.i("red", printNum + "打印机为正在打印状态");
                    Thread.sleep(1000);
                }
                // 非打印状态
                else {
                    // Only passes in the non-printing state count toward the 10-check limit.
                    checkCount++;
                    // Each set flag sends its own message for this printer number, so one pass can
                    // send several. The missing black mark, cutter error, both recoverable-error
                    // and paper-out flags also mark the printer for reinitialisation.
                    if (((byteStatus[0] >> 3) & 0x01) == 1) {
                        Log.i("red", printNum + "");
                        PrintManager.getInstance().doSendMessage(printNum,StringUtil.getString(R.string.number_colon) + printNum + StringUtil.getString(R.string.printer_offline));
                    }

                    if (((byteStatus[0] >> 5) & 0x01) == 1) {
                        Log.i("red", printNum + "打印机上盖已打开");
                        PrintManager.getInstance().doSendMessage(printNum,StringUtil.getString(R.string.number_colon) + printNum + StringUtil.getString(R.string.printer_cover_has_been_opened));
                    }

                    if (((byteStatus[0] >> 6) & 0x01) == 1) {
                        Log.i("red", printNum + "打印机正在使用走纸键");
                        PrintManager.getInstance().doSendMessage(printNum,StringUtil.getString(R.string.number_colon) + printNum + StringUtil.getString(R.string.printer_just_using_feed_key));
                    }

                    if (((byteStatus[1] >> 1) & 0x01) == 1) {
                        Log.i("red", printNum + "打印机未找到黑标");
                        PrintManager.getInstance().doSendMessage(printNum,StringUtil.getString(R.string.number_colon) + printNum + StringUtil.getString(R.string.printer_can_not_found_black_label));
                        isInitPrinter = true;
                    }

                    if (((byteStatus[1] >> 3) & 0x01) == 1) {
                        Log.i("red", printNum + "打印机有切刀错误");
                        PrintManager.getInstance().doSendMessage(printNum,StringUtil.getString(R.string.number_colon) + printNum + StringUtil.getString(R.string.printer_cuter_error));
                        isInitPrinter = true;
                    }

                    if (((byteStatus[1] >> 5) & 0x01) == 1) {
                        Log.i("red", printNum + "打印机有可恢复错误");
                        PrintManager.getInstance().doSendMessage(printNum,StringUtil.getString(R.string.number_colon) + printNum + StringUtil.getString(R.string.printer_has_recoverable_error));
                        isInitPrinter = true;
                    }

                    if (((byteStatus[1] >> 6) & 0x01) == 1) {
                        Log.i("red", printNum + "打印机有可自动恢复错误");
                        PrintManager.getInstance().doSendMessage(printNum,StringUtil.getString(R.string.number_colon) + printNum + StringUtil.getString(R.string.printer_has_self_recoverable_error));
                        isInitPrinter = true;
                    }

                    // Paper-near-end requires both bits 0 and 1 of byte 2, and paper-out requires
                    // both bits 2 and 3; one bit of either pair alone sends nothing.
                    if (((byteStatus[2] >> 0) & 0x01) == 1 && ((byteStatus[2] >> 1) & 0x01) == 1) {
                        Log.i("red", printNum + "");
                        PrintManager.getInstance().doSendMessage(printNum,StringUtil.getString(R.string.number_colon) + printNum + StringUtil.getString(R.string.printer_paper_nearly_end));
                    }

                    if (((byteStatus[2] >> 2) & 0x01) == 1 && ((byteStatus[2] >> 3) & 0x01) == 1) {
                        Log.i("red", printNum + "打印机纸已用尽");
                        PrintManager.getInstance().doSendMessage(printNum,StringUtil.getString(R.string.number_colon) + printNum + StringUtil.getString(R.string.printer_paper_has_been_exhausted));
                        isInitPrinter = true;
                    }

                    // initPrinter runs at most once per pass, after all flags have been reported.
                    if (isInitPrinter) {
                        initPrinter(type, lp);
                    }
                    // After a one-second pause, bit 5 of byte 2 and bits 5 and 6 of byte 3 are
                    // reported and cleared through lp. A failed clear is only logged, and the loop
                    // still goes on to re-read the status.
                    Thread.sleep(1000);

                    //异常结束标志信息
                    if (((byteStatus[2] >> 5) & 0x01) == 1) {
                        Log.i("red", printNum + "");
                        PrintManager.getInstance().doSendMessage(printNum,StringUtil.getString(R.string.number_colon) + printNum + StringUtil.getString(R.string.printer_abnormal_finish));
                        try {
                            lp.CleanNotFinishFlag();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (((byteStatus[3] >> 5) & 0x01) == 1) {
                        Log.i("red", printNum + "");
                        PrintManager.getInstance().doSendMessage(printNum,StringUtil.getString(R.string.number_colon) + printNum + StringUtil.getString(R.string.printer_clear_not_allow_finish));
                        try {
                            lp.CleanDisableFlag();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (((byteStatus[3] >> 6) & 0x01) == 1) {
                        Log.i("red", printNum + "打印机出错后禁止打印");
                        PrintManager.getInstance().doSendMessage(printNum,StringUtil.getString(R.string.number_colon) + printNum + StringUtil.getString(R.string.printer_not_allow_print_after_error));
                        try {
                            lp.CleanDisableFlag();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                // The status is re-read through get4Bytes before the next pass: {0} returns 0, and
                // anything else loops again. If listening throws, the old status is kept and the
                // next pass checks it again.
                try {
                    // 重新读取状态
                    lp.listenStatus(true);
                    byteStatus = lp.get4Bytes(lp.statusListening());
                    MyLog.iPrint("" + Arrays.toString(byteStatus));
                    if (Arrays.equals(byteStatus, new byte[]{0x00}) == false && Arrays.equals(byteStatus, new byte[]{0x00}) == false) {
                        continue;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached when checkCount exceeds 10 without any read returning {0}.
            return -1;
        }
        return -1;
    }

    /**
     * TSC打印机(热敏/热转印)的状态查询返回值
     */
    public static int ProcessLabelPrinterStatus(byte[] statusData, int printerNum, Printer lp) throws InterruptedException {
        // An empty status array returns -1 before any bit is read. Every other input also ends
        // with -1, so the return value never distinguishes an idle printer from a faulty one.
        if (Arrays.equals(statusData, new byte[]{})) {
            return -1;
        }
        // 打印完成并执行无返回时默认返回0
        if (Arrays.equals(statusData, new byte[]{})) {
            return 0;
        }
        // state collects one message per set bit, from bit 1 to bit 7, for a single combined
        // toast.
        String state = "";
        // 将statusData[0]中的bit1取出
        int paperFeedFail = (statusData[0] >> 1) & 0x01;
        // Only byte 0 is examined, and its bit 0 is never checked. For example, 0x44 (bits 2 and
        // 6) reports out of paper and then cover open.
        if (paperFeedFail == 1) {
            Log.i("red", printerNum + "");
            PrintManager.getInstance().doSendMessage(printerNum,StringUtil.getString(R.string.number_colon) + printerNum + StringUtil.getString(R.string.str_printer_feed_paper_fail));
            state += StringUtil.getString(R.string.number_colon) + printerNum + StringUtil.getString(R.string.str_printer_feed_paper_fail);
        }

        // paperOut
        if (((statusData[0] >> 2) & 0x01) == 1) {
            Log.i("red", printerNum + "");
            PrintManager.getInstance().doSendMessage(printerNum,StringUtil.getString(R.string.number_colon) + printerNum + StringUtil.getString(R.string.str_printer_out_of_paper));
            state += StringUtil.getString(R.string.number_colon) + printerNum + StringUtil.getString(R.string.str_printer_out_of_paper);
        }

        // ribbonOut
        if (((statusData[0] >> 3) & 0x01) == 1) {
            Log.i("red", printerNum + "打印机无碳带");
            PrintManager.getInstance().doSendMessage(printerNum,StringUtil.getString(R.string.number_colon) + printerNum + StringUtil.getString(R.string.str_printer_out_of_carbon_tape));
            state += StringUtil.getString(R.string.number_colon) + printerNum + StringUtil.getString(R.string.str_printer_out_of_carbon_tape);
        }

        // pause
        if (((statusData[0] >> 4) & 0x01) == 1) {
            Log.i("red", printerNum + "");
            PrintManager.getInstance().doSendMessage(printerNum,StringUtil.getString(R.string.number_colon) + printerNum + StringUtil.getString(R.string.str_printer_pause));
            state += StringUtil.getString(R.string.number_colon) + printerNum + StringUtil.getString(R.string.str_printer_pause);
        }

        // printing
        if (((statusData[0] >> 5) & 0x01) == 1) {
            Log.i("red", printerNum + "打印机打印中");
            PrintManager.getInstance().doSendMessage(printerNum,StringUtil.getString(R.string.number_colon) + printerNum + StringUtil.getString(R.string.str_printer_is_printing));
            state += StringUtil.getString(R.string.number_colon) + printerNum + StringUtil.getString(R.string.str_printer_is_printing);
        }

        // coverOpen
        if (((statusData[0] >> 6) & 0x01) == 1) {
            Log.i("red", printerNum + "");
            PrintManager.getInstance().doSendMessage(printerNum,StringUtil.getString(R.string.number_colon) + printerNum + StringUtil.getString(R.string.str_printer_open_cover));
            state += StringUtil.getString(R.string.number_colon) + printerNum + StringUtil.getString(R.string.str_printer_open_cover);
        }

        // generalError
        if (((statusData[0] >> 7) & 0x01) == 1) {
            Log.i("red", printerNum + "");
            PrintManager.getInstance().doSendMessage(printerNum,StringUtil.getString(R.string.number_colon) + printerNum + StringUtil.getString(R.string.str_printer_error));
            state += StringUtil.getString(R.string.number_colon) + printerNum + StringUtil.getString(R.string.str_printer_error);
        }


        // The toast is shown even when no bit is set, and then it carries only the label-printer
        // prefix.
        System.out.println(StringUtil.getString(R.string.str_state) + state);
        MyToast.makeText(StringUtil.getString(R.string.str_printer_printmode_tsc) + " " + state);
        return -1;
    }

    /**
     * 初始化打印机
     */
    private static void initPrinter(String type, Printer lp) {
        // Exceptions from initPos are caught and printed, so the status loop that calls this
        // method keeps running.
        try {
            lp.initPos(type, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 判断当前打印纸是什么类型
     */
    public static String getPaperType(int type){
        String paperType = "";
        if (type == 0){
            paperType = "";
        }
        return paperType;
    }

    /**
     * 无纸的类型
     */
    public static boolean isNoPaper(int paperType){
        return (paperType == 1 || paperType == 6 || paperType == 8 || paperType == 9);
    }
}
