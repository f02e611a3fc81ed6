/*
 * Response holding two remark lists: bill_remark entries parsed as RemarkDataEntity and
 * shop_remark entries parsed as ShopRemarkEntity.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;
import com.welletra.selfservice.common.base.BaseResponseEntity;

import java.util.List;

public class RemarkEntity extends BaseResponseEntity {
    @SerializedName("bill_remark")
    public List<RemarkDataEntity> billRemark;

    @SerializedName("shop_remark")
    public List<ShopRemarkEntity> shopRemark;
}
