/*
 * Describes one line-up entry with an id, a code and a type, all kept as strings from JSON.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;

public class WsReceiveLineUpItem {
    @SerializedName("line_up_id")
    public String lineUpId;
    @SerializedName("line_up_code")
    public String lineUpCode;
    public String type; // 0-待取 1-叫号
}
