/*
 * Response listing online and offline payment methods as PaymentData lists and naming the default
 * pay type.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;
import com.welletra.selfservice.common.base.BaseResponseEntity;

import java.util.List;

public class PaymentTypeEntity extends BaseResponseEntity {

    /**
     * Either list is null when its key is missing from the response, so check before iterating.
     */
    @SerializedName("payment_data")
    public List<PaymentData> paymentData;//线上支付方式 客户等待结账用

    @SerializedName("offline_payment_data")
    public List<PaymentData> offlinePaymentData;//线下支付方式 客户等待结账用

    @SerializedName("default_pay_type")
    public String defaultPayType;

}
