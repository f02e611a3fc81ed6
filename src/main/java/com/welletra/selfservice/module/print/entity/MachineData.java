package com.welletra.selfservice.module.print.entity;

/**
 * Print payload per machine; main is the wide layout and main58 the 58 mm one, and either may be
 * empty.
 */
public class MachineData {
    /**
     * machineName : 秦 橙汁<br/>
     * machineNameFontSize : 32
     * num : 2
     * man58 : <FS2>| 2  019-04-27 10:22:10 |<BR><BR>-------------------------------
     * <BR><BR><FS2><查看><返回>查看的信息是+<?>+</?><?>查看</?><?>查看</?>   111
     * <?>查看</?><?>查看</?><?>查看</?><?>查看</?><?>查看</?><?>查看</?> <<<值.查看>>>查看能否返回值
     * <void>sss</void>-------------------------------<BR><BR><FS2>------------------------------
     * -<BR><BR>------------------------------------------------<BR><BR>------------------------
     * ------------------------<BR><CB>9998</CB>------------------------------------------------<BR><BR><BR>-------------------------------
     * -----------<BR><BR></FS2><qrcode width="50" text="test" aline="c" distance="5" top="5" left="5" />
     * main58 :
     * main : <FS2>
     * <?>秦 橙汁</?><?>秦 橙汁</?><?>秦 橙汁</?><?>秦 橙汁</?><?>秦 橙汁</?><?>秦 橙汁</?><?>秦 橙汁</?><?>秦 橙汁</?><?>秦 橙汁</?>
     * 标准口味:加冰,加糖,加柠檬片,加菠萝块,加荔枝肉<BR>苹果西柚:加冰,加糖,加柠檬片,加菠萝块,加荔枝肉<BR>菠萝蜜:加冰,加糖,加柠檬片,加菠萝块,加荔枝肉<BR><BR>
     * <BR>
     * </FS2>
     */

    public String machineName;//前序号带机号（前序号单独打印）
    /**
     * Font sizes are Strings, so the reader must parse them and handle null or non-numeric text.
     */
    public String machineNameFontSize;//前序号字体大小（前序号单独打印）
    public String machineMainFontSize;//商品选项字体大小（前序号单独打印）
    public String title;//小票头
    public String num;
    public String main58;
    public String main;
    /**
     * Empty or null when no QR code is to be printed.
     */
    public String qrcodeUrl;//是得到的二维码

    /**
     * Like the other font sizes, this is text and may be absent from the response.
     */
    public String machineTitleFontSize;

    public String machineNumFontSize;

}
