/*
 * Describes one line to print: its text, font size and alignment, all kept as strings and set
 * together by the only constructor.
 */
package com.welletra.selfservice.module.print.entity;

public class PrintDataItem {

    /**
     * fontSize : 12
     * printMsg : 手机连接，商家说取餐码是xxxx
     * location : 1
     */
    public String printMsg;//打印信息

    public String fontSize;//字体大小

    public String location;//居中，居左


    public PrintDataItem(String printMsg, String fontSize, String location) {
        this.fontSize = fontSize;
        this.printMsg = printMsg;
        this.location = location;
    }
}
