/*
 * One printable line of the ticket: its text and the font size to use, both as strings.
 */
package com.welletra.selfservice.module.entity;

public class LineUpPrintItem {

    //排队号
    public String printMsg;

    //字体大小
    public String fontSize;

}
