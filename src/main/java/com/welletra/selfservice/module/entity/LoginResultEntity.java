/*
 * Result of a login call: activation flag, user id, username, nickname, shop and merchant ids,
 * token, app key, role id and user type code. uid, username, nickname and token have no
 * SerializedName, so their JSON keys are the field names themselves.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;
import com.welletra.selfservice.common.base.BaseResponseEntity;

public class LoginResultEntity extends BaseResponseEntity {
    @SerializedName("is_activated")
    public String isActivated;

    public String uid;

    public String username;

    public String nickname;

    @SerializedName("shop_id")
    public String shopId;

    @SerializedName("merchant_id")
    public String merchantId;

    public String token;

    @SerializedName("app_key")
    public String appKey;

    @SerializedName("role_id") //目前没啥用
    public String roleId;

    @SerializedName("user_type") //老板:5 店长:10 其他:1
    public String userType;
}
