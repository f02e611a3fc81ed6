/*
 * Response carrying the shop's expiry date as the raw string under the expiry_date key.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;
import com.welletra.selfservice.common.base.BaseResponseEntity;

public class ShopExpiryEntity extends BaseResponseEntity {
    @SerializedName("expiry_date")
    public String expiryDate;
}
