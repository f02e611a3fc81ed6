/*
 * Holds four string fields; only shop_id is renamed for Gson, and the others map by their field
 * names.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;

public class WsConnEntity {
    public String uid;
    public String priority; // 1-普通 2-高等
    public String status; // 消息类别 1-支付宝二维码扫描成功
    @SerializedName("shop_id")
    public String shopId; // 机器配置网点id

}
