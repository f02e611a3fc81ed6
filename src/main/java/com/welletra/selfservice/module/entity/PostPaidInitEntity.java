/*
 * Response carrying two 0/1 string flags read when starting a post-paid order: the prepay flag and
 * the order check switch.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;
import com.welletra.selfservice.common.base.BaseResponseEntity;

public class PostPaidInitEntity extends BaseResponseEntity {

    @SerializedName("prepay_flag")
    public String prepayFlag;//0否 1是

    @SerializedName("postpaid_need_check")
    public String postpaidNeedCheck;//订单审核开关  0=否 1=是   决定后付款时是否拉起后付款二次确认页面
}
