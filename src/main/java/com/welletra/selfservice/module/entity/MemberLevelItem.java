/*
 * One member level with its id, name and discount rate.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;

public class MemberLevelItem {

    @SerializedName("level_id")
    public String levelId;

    @SerializedName("level_name")
    public String levelName;//0总部会员 1直营会员 2加盟会员 4全局会员（自定义等级,不含扫码点餐自动创建的会员）

    /**
     * Stays "0" when the JSON has no discount_rate key, since Gson leaves field defaults in place
     * for absent keys.
     */
    @SerializedName("discount_rate")
    public String discountRate = "0";
}
