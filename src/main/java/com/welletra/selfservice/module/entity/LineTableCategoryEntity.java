/*
 * Response whose data key holds a list of line-up categories, each parsed into a
 * LineTableCategoryItem.
 */
package com.welletra.selfservice.module.entity;

import com.welletra.selfservice.common.base.BaseResponseEntity;

import java.util.List;

public class LineTableCategoryEntity extends BaseResponseEntity {
    public List<LineTableCategoryItem> data;
}
