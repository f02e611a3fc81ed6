package com.welletra.selfservice.module.print.entity;

import com.welletra.selfservice.common.base.BaseResponseEntity;

import java.util.List;

/**
 * Response body for one print job; any of the lists may be null when the server leaves that
 * section out.
 */
public class PrintContentEntity extends BaseResponseEntity{
    /**
     * data : {"machineData":[{"machineName":"秦 橙汁目","num":2},
     * {"machineName":"秦 西瓜汁","num":1},{"machineName":"秦 苹果西柚","num":1},
     * {"machineName":"秦 菠萝蜜","num":1},{"machineName":"秦 青柠金橘汁","num":1},
     * {"machineName":"秦 牛奶","num":1},{"machineName":"秦 酸梅汁","num":1}],
     * "cookPrintData":[{"title":"","num":"1","machineName":"秦 橙汁",
     * "printDes":"这里是右下角的内容\n\t\t\t\t平台:测试代金券,美团;小提示:商家 , 等等会优先展示小提示中的数据\n\t\t\t\t1:余0碗\n\t\t\t\t备注:顾客备注"}],
     * "labelPrintData":[{"printMachineNum":1,"printDes":"这里是标签的下部右下角文案\n\t\t\t\t平台:测试代金券,美团;小提示:一般是卖了优惠劵的，平台的备注内容，比如平台优惠劵，大众点评砍价优惠等等\n\t\t\t\t备注:用户自己输入的小片\n\t\t\t\t权重:"}]}
     * total : 0
     * message : 操作成功
     */

    public MachineData machineData;
    /**
     * One entry per kitchen ticket; an empty list means nothing goes to the kitchen printer.
     */
    public List<CookPrintItemEntity> cookPrintData;
    public List<LabelPrintItemEntity> labelPrintData;
    /**
     * Front number copies per printer, read separately from machineData.
     */
    public List<FrontPrintItemEntity> frontPrintMachineNum;
}
