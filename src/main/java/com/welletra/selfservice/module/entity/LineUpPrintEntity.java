/*
 * Response with the lines to print for a queue ticket, QR-code strings, the queue id and entries
 * for front-desk printing. Its fields have no SerializedName, so Gson expects JSON keys matching
 * the camel-case field names exactly.
 */
package com.welletra.selfservice.module.entity;

import com.welletra.selfservice.common.base.BaseResponseEntity;
import com.welletra.selfservice.module.print.entity.FrontPrintItemEntity;

import java.util.List;

public class LineUpPrintEntity extends BaseResponseEntity {

    //排队数据
    public List<LineUpPrintItem> data;

    //取餐小票二维码
    public String lineUpQrCode;

    //公众号二维码
    public String gzhCodeUrl;

    //小程序二维码
    public String xcxCodeUrl;

    //排队号
    public String lineUpId;

    //取餐小票需要打印在前台机上的信息
    public List<FrontPrintItemEntity> frontPrintMachineNum;

}
