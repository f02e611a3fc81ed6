/*
 * Response with the icon and message to show for a payment result and a payStatus code; the field
 * names double as JSON keys.
 */
package com.welletra.selfservice.module.entity;

import com.welletra.selfservice.common.base.BaseResponseEntity;

public class PayResultEntity extends BaseResponseEntity {
    public String resultIcon;
    public String resultMsg;
    public String payStatus;//0审核中 1审核通过 2审核失败
}
