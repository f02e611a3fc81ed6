/*
 * Carries one print job: the copy count, the item lists for the standard and 58 layouts, and flags
 * for label printing, custom font, the cash drawer and error tracking. Each constructor sets only
 * the values it is given and leaves the other fields at the defaults declared here.
 */
package com.welletra.selfservice.module.print.entity;

import java.util.List;

/**
 * 传递过来的需要打印的数据
 */

public class PrintData {

    public String printNum;//需要打印的份数

    public List<PrintDataItem> printData;//打印数据

    public boolean isLabel = false;//是否打印标签

    public boolean isFont = false;//是否是自定义字体

    /**
     * Starts at 0 for every new object; no constructor sets it.
     */
    public int errTimes = 0;//打印机出错次数

    public String qrcodeUrl = "";
    public String errStatus = "";
    /**
     * A string flag, default "0", kept apart from the boolean isLabel; no constructor sets it.
     */
    public String printLabel = "0";//是否打印标签

    public boolean isOpenDrawer = false;//是否打开钱箱

    /**
     * Set by every constructor except the no-argument one, which leaves it null.
     */
    public List<PrintDataItem> printData58;
    /**
     * @param printNum
     * @param printData
     * 小票打印
     */
    public PrintData(String printNum, List<PrintDataItem> printData,List<PrintDataItem> printData58) {
        this.printNum = printNum;
        this.printData = printData;
        this.printData58 = printData58;
    }

    /**
     * @param printNum
     * @param printData
     * @param isLabel
     * 带标签的打印
     */
    public PrintData(String printNum, List<PrintDataItem> printData,List<PrintDataItem> printData58, boolean isLabel) {
        this.printNum = printNum;
        this.printData = printData;
        this.isLabel = isLabel;
        this.printData58 = printData58;
    }

    /**
     * @param printNum
     * @param printData
     * @param isLabel
     * @param isOpenDrawer
     * 带标签的打印
     */
    public PrintData(String printNum, List<PrintDataItem> printData,List<PrintDataItem> printData58,boolean isLabel,boolean isOpenDrawer) {
        this.printNum = printNum;
        this.printData = printData;
        this.isLabel = isLabel;
        this.isOpenDrawer = isOpenDrawer;
        this.printData58 = printData58;
    }

    public PrintData(){

    }
}
