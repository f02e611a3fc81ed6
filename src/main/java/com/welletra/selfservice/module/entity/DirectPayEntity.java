/*
 * Holds the result of an immediate payment request, filled from JSON by Gson through the
 * @SerializedName keys; every value, including the pay status and the amount, is kept as a string.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;
import com.welletra.selfservice.common.base.BaseResponseEntity;

/**
 * 立即支付实体类
 */

public class DirectPayEntity extends BaseResponseEntity {

    /**
     * pay_status : 0
     * shopping_id : 2018022715281625
     */

    @SerializedName("pay_status")
    public String payStatus;

    @SerializedName("shopping_id")
    public String shoppingId;

    @SerializedName("rec_trade_no")
    public String recTradeNo;

    @SerializedName("pay_amount")
    public String payAmount;

    @SerializedName("prepay_id")
    public String prepayId;

    /**
     * Kept as a string; nothing here converts it to a boolean.
     */
    @SerializedName("is_pay_result_print")
    public String isPayResultPrint;
}
