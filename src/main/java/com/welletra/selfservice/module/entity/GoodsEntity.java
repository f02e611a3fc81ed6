package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;
import com.welletra.selfservice.common.base.BaseResponseEntity;

import java.util.List;

/**
 * 商品、商品分类实体类
 */

public class GoodsEntity extends BaseResponseEntity {

    // 商品类目
    public List<GoodsDataEntity> data;

    // 商品备注
    @SerializedName(value = "goods_remark")
    public List<RemarkDataEntity> goodsRemark;
}
