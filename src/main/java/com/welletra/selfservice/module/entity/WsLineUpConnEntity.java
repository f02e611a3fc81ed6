/*
 * Holds a shop id, mapped from shop_id, and a connection type string.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;

public class WsLineUpConnEntity {
    @SerializedName("shop_id")
    public String shopId;
    public String type; // 0-非正式链接 1-正式链接
}
