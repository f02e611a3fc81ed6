/*
 * Holder for a list of ShopRemarkEntity under the field name shopRemark, with no response base
 * class.
 */
package com.welletra.selfservice.module.entity;

import java.util.List;

public class RemarkListEntity {
    public List<ShopRemarkEntity> shopRemark;
}
