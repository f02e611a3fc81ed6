/*
 * Response whose data key carries the list of member levels, each parsed as a MemberLevelItem.
 */
package com.welletra.selfservice.module.entity;

import com.welletra.selfservice.common.base.BaseResponseEntity;

import java.util.List;

public class MemberLevelEntity extends BaseResponseEntity {
    public List<MemberLevelItem> data;
}
