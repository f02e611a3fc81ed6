/*
 * Holds the result of creating a held order, either filled from JSON by Gson through the
 * @SerializedName keys or assembled in code with the nested Builder. The Builder's chained setters
 * collect each value, and build() hands the Builder to the private constructor, which copies the
 * ten fields declared here. Every amount, including the bag cost, the discount and the total to
 * pay, is kept as a string, so nothing here parses or checks the numbers. The goods list holds one
 * CreateHoldOrderItem per ordered line.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;
import com.welletra.selfservice.common.base.BaseResponseEntity;

import java.util.List;

/**
 * 创建挂单订单实体类
 */

public class CreateHoldOrderEntity extends BaseResponseEntity {

    @SerializedName("order_no")
    public String orderNo;

    @SerializedName("notice")
    public String notice;

    @SerializedName("bag_cost")
    public String orderBagCost;

    @SerializedName("disc_amt")
    public String orderDiscountedAmount;

    @SerializedName("orig_amt")
    public String orderOriginalAmount;

    @SerializedName("pay_amt")
    public String orderPayAmount;

    @SerializedName("mem_prc")
    public String memberPrice;

    @SerializedName("mem_disc_type")
    public String memberDiscType;

    @SerializedName("prepay_id")
    public String prepayId;

    /**
     * One entry per ordered line; it stays null when it is neither set through the Builder nor
     * present in the JSON.
     */
    @SerializedName("goods")
    public List<CreateHoldOrderItem> goods;

    /**
     * Each setter stores its value and returns the same Builder so that calls chain; any field
     * whose setter is never called stays null in the built entity.
     */
    public static final class Builder {
        private String orderNo;
        private String notice;
        private String orderBagCost;
        private String orderDiscountedAmount;
        private String orderOriginalAmount;
        private String orderPayAmount;
        private String memberPrice;
        private String memberDiscType;
        private String prepayId;
        private List<CreateHoldOrderItem> goods;

        public Builder() {
        }

        public Builder orderNo(String val) {
            orderNo = val;
            return this;
        }

        public Builder notice(String val) {
            notice = val;
            return this;
        }

        public Builder orderBagCost(String val) {
            orderBagCost = val;
            return this;
        }

        public Builder orderDiscountedAmount(String val) {
            orderDiscountedAmount = val;
            return this;
        }

        public Builder orderOriginalAmount(String val) {
            orderOriginalAmount = val;
            return this;
        }

        public Builder orderPayAmount(String val) {
            orderPayAmount = val;
            return this;
        }

        public Builder memberPrice(String val) {
            memberPrice = val;
            return this;
        }

        public Builder memberDiscType(String val) {
            memberDiscType = val;
            return this;
        }

        public Builder prepayId(String val) {
            prepayId = val;
            return this;
        }

        /**
         * Stores the list reference itself rather than a copy, so later changes to that list also
         * show in the built entity.
         */
        public Builder goods(List<CreateHoldOrderItem> val) {
            goods = val;
            return this;
        }

        /**
         * Each call creates a new entity from the Builder's current values, so one Builder can
         * produce several entities that share the same goods list.
         */
        public CreateHoldOrderEntity build() {
            return new CreateHoldOrderEntity(this);
        }
    }

    /**
     * Only reachable through Builder.build(); it copies the ten declared fields and does not
     * itself set any field inherited from BaseResponseEntity.
     */
    private CreateHoldOrderEntity(Builder builder) {
        orderNo = builder.orderNo;
        notice = builder.notice;
        orderBagCost = builder.orderBagCost;
        orderDiscountedAmount = builder.orderDiscountedAmount;
        orderOriginalAmount = builder.orderOriginalAmount;
        orderPayAmount = builder.orderPayAmount;
        memberPrice = builder.memberPrice;
        memberDiscType = builder.memberDiscType;
        prepayId = builder.prepayId;
        goods = builder.goods;
    }
}
