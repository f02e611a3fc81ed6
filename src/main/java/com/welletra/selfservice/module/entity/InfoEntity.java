/*
 * Response carrying shop-level settings as string flags and values under snake-case keys, covering
 * pay types, direct pay, zero-stock sale, activation, line-up and eat-in or eat-out switches.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;
import com.welletra.selfservice.common.base.BaseResponseEntity;

public class InfoEntity extends BaseResponseEntity {
    @SerializedName("third_pay_type")
    public String thirdPayType;

    @SerializedName("is_direct_pay")
    public String isDirectPay;

    @SerializedName("is_zero_stock_sale")
    public String isZeroStockSale;

    @SerializedName("is_activated")
    public String isActivated;

    @SerializedName("line_up_flag")
    public String lineUpFlag;

    /**
     * Mapped to one String, so the JSON must hold a primitive here; an array or object under
     * pay_type_list would fail to parse.
     */
    @SerializedName("pay_type_list")
    public String payTypeList;

    @SerializedName("is_ssm_eat_in")
    public String isSsmEatIn;

    @SerializedName("is_ssm_eat_out")
    public String isSsmEatOut;

}
