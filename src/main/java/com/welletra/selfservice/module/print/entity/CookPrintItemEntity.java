package com.welletra.selfservice.module.print.entity;

/**
 * Plain data holder for one kitchen ticket; every field is a String, so numeric values such as
 * copy counts and font size arrive as text.
 */
public class CookPrintItemEntity {
    /**
     * title : 这位是测试
     * machineName : <FS1> 我是后厨机器名称*</FS1><br/>1号<br/>苹果汁<br/>平台:小提示:微信自助<br/>1:余0碗<br/>备注:大猪蹄子<br/><BR> x 1
     * printMachineNum : 10
     * num : 1
     * printDes : 14-02 [45]
     * printDes58 : 14-02 [45]
     * machineNameFontSize : 24
     * otherMsg :
     */

    public String title;
    /**
     * Holds printer markup tags such as <FS1> and <br/>, so the text is sent as is, not escaped.
     */
    public String machineName;//（前序号单独打印）
    public String printMachineNum;//打印份数（整单）
    public String num;//打印份数（前序号）
    public String printDes;
    public String printDes58;
    public String machineNameFontSize;
    public String otherMsg;
}
