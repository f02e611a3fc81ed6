/*
 * Holds the server's payment configuration reply: app id, merchant id and sub-merchant id.
 */
package com.tencent.entity;

import com.welletra.selfservice.common.base.BaseResponseEntity;

/**
 * 微信支付,配置
 */
public class WxpayConfigEntity extends BaseResponseEntity {

    public String appid;
    public String mchid;
    public String sub_mchid;
}
