/*
 * Gson target with six string fields; because data is declared as a String, any nested content in
 * it must be parsed separately by the caller.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;

public class WsReceiveEntity {

    public String id;

    public String status;

    public String data;

    @SerializedName("shop_id")
    public String shopId;

    @SerializedName("shopping_id")
    public String shoppingId;

    @SerializedName("prepay_id")
    public String prepayId;
}
