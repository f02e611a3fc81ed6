package com.welletra.selfservice.module.print.entity;

/**
 * Label ticket data; printDes carries printer markup, not plain text.
 */
public class LabelPrintItemEntity {

    /**
     * printMachineNum : 10
     * num : 1
     * printDes : <FS1>外卖固定任务<br/><BR> <br/><BR> <br/><BR> <BR>14-02 [45]<BR></FS1>
     */

    public String printMachineNum;//打印份数
    public String printDes;
}
