/*
 * Result of a scan payment, with a status code, the trade number, the paid amount and a flag about
 * printing the result, all as strings.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;
import com.welletra.selfservice.common.base.BaseResponseEntity;

public class ScanPayEntity extends BaseResponseEntity {
    //支付状态：0支付中 1支付成功 2支付失败
    @SerializedName("pay_status")
    public String payStatus;

    @SerializedName("rec_trade_no")
    public String recTradeNo;

    @SerializedName("pay_amount")
    public String payAmount;

    @SerializedName("is_pay_result_print")
    public String isPayResultPrint;
}
