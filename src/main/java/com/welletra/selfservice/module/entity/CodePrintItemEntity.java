/*
 * Describes one printable block: title, number and main text, each with its own font-size string,
 * plus a print message and a QR code.
 */
package com.welletra.selfservice.module.entity;

public class CodePrintItemEntity {

    public String title;

    public String num;

    public String main;

    public String machineTitleFontSize;

    public String machineNumFontSize;

    public String machineMainFontSize;

    public String printNumtMsg;

    public String machinePrintNumFontSize;

    public String QRCode;
}
