/*
 * Response for a single member lookup, with the member's id, name and level held as strings under
 * their JSON keys.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;
import com.welletra.selfservice.common.base.BaseResponseEntity;

public class MemLevelEntity extends BaseResponseEntity {

    @SerializedName("member_id")
    public String memberId;

    @SerializedName("member_name")
    public String memberName;

    public String level;//0查询不到等级
}
