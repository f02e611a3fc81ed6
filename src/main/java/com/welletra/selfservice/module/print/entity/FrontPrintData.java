/*
 * Pairs a printer number with the MachineData to print on it; the constructor only stores the two
 * given values.
 */
package com.welletra.selfservice.module.print.entity;

/**
 * 前序号打印内容
 */

public class FrontPrintData {


    /**
     *       "printerNum":"10"
     *       "content":{main58,main}
     */
    public MachineData content;
    public String printerNum;

    public FrontPrintData(String printerNum, MachineData machineData) {
        this.content = machineData;
        this.printerNum = printerNum;
    }
}
