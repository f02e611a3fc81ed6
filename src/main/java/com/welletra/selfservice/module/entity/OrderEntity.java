/*
 * Response to placing an order, giving the shopping id, the amount to pay, the prepay flag, a
 * trade number and a prepay id.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;
import com.welletra.selfservice.common.base.BaseResponseEntity;

public class OrderEntity extends BaseResponseEntity {
    @SerializedName("shopping_id")
    public String shoppingId;

    /**
     * The JSON key pay_amt fills payAmount; the amount stays a string as sent.
     */
    @SerializedName("pay_amt")
    public String payAmount;

    @SerializedName("prepay_flag")
    public String prepayFlag;//预付单标志 0否 1是

    @SerializedName("trade_no")
    public String tradeNo;

    @SerializedName("prepay_id")
    public String prepayId;
}
