/*
 * One payment method entry: two icons, a name, a type code and an amount, plus buyer id, change
 * and pmt_tag values returned in some payment results.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;
import com.welletra.selfservice.common.base.BaseResponseEntity;

public class PaymentData extends BaseResponseEntity {

    @SerializedName("pay_icon")
    public String payIcon;

    @SerializedName("un_use_pay_icon")
    public String unUsePayIcon;

    @SerializedName("pay_name")
    public String payName;

    @SerializedName("pay_type")
    public String payType;

    public String amount;

    /**
     * The JSON key member_id fills a field named buyerUid.
     */
    @SerializedName("member_id")
    public String buyerUid; //扫码点餐 用户权益币支付时会返回购买者用户id

    public String change; //扫码点餐 用户权益币支付时会返回服务费抵扣金额,找零字段

    @SerializedName("pmt_tag")
    public String pmtTag;//:0,（0在线支付 1线下支付）,//扫码点餐-订单支付成功使用

}
