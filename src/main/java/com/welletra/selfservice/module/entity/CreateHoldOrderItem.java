/*
 * Describes one line of a held order, mapped to and from JSON by Gson through the @SerializedName
 * keys and assembled in code with the nested Builder. The Builder's chained setters fill private
 * copies of the twelve fields, and build() passes them to the private constructor, which copies
 * each one across. Quantity and every amount are strings such as "1.00", and discountRate and
 * isDiscountable are declared with the defaults "0" and "1".
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 创建挂单订单实体类
 */

public class CreateHoldOrderItem {

    /**
     * shopping_id : 2018022715281625-1
     * detail_id : 2018022715281625-1
     * name : 鼠
     * quantity : 1.00
     * bag_cost : 0.00
     * disc_amt : 20.00
     * orig_amt : 50.00
     * pay_amt : 30.00
     */

    @SerializedName("shopping_id")
    public String shoppingId;

    /**
     * In the sample above, the detail id equals the shopping id.
     */
    @SerializedName("detail_id")
    public String detailId;

    @SerializedName("name")
    public String goodsName;

    @SerializedName("mem_prc")
    public String memberPrice;

    @SerializedName("mem_disc_type")
    public String memberDiscType;

    /**
     * A string such as "1.00", unlike the double quantity in GoodsItemEntity; nothing here parses
     * it.
     */
    @SerializedName("quantity")
    public String quantity;

    @SerializedName("bag_cost")
    public String bagCost;

    @SerializedName("disc_amt")
    public String discountedAmount;

    @SerializedName("orig_amt")
    public String originalAmount;

    /**
     * In the sample above, pay_amt equals orig_amt minus disc_amt (50.00 − 20.00 = 30.00); no code
     * in this class computes or checks that relation.
     */
    @SerializedName("pay_amt")
    public String payAmount;

    /**
     * The private constructor always overwrites this value with the Builder's copy, so a default
     * changed only here never reaches built items; change the Builder's initial value as well.
     */
    @SerializedName("disc_rate")
    public String discountRate = "0";

    /**
     * Same pairing as discountRate: built items receive the Builder's initial "1", not this one.
     */
    @SerializedName("is_disc")
    public String isDiscountable = "1";

    /**
     * discountRate and isDiscountable start at the field defaults.
     */
    public static final class Builder {
        private String shoppingId;
        private String detailId;
        private String goodsName;
        private String memberPrice;
        private String memberDiscType;
        private String quantity;
        private String bagCost;
        private String discountedAmount;
        private String originalAmount;
        private String payAmount;
        /**
         * Must stay in step with the field default above.
         */
        private String discountRate = "0";
        private String isDiscountable = "1";

        public Builder shoppingId(String val) {
            shoppingId = val;
            return this;
        }

        public Builder detailId(String val) {
            detailId = val;
            return this;
        }

        public Builder goodsName(String val) {
            goodsName = val;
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

        public Builder quantity(String val) {
            quantity = val;
            return this;
        }

        public Builder bagCost(String val) {
            bagCost = val;
            return this;
        }

        public Builder discountedAmount(String val) {
            discountedAmount = val;
            return this;
        }

        public Builder originalAmount(String val) {
            originalAmount = val;
            return this;
        }

        public Builder payAmount(String val) {
            payAmount = val;
            return this;
        }

        /**
         * Accepts any string, including null, which replaces the default with null; no range check
         * is made.
         */
        public Builder discountRate(String val) {
            discountRate = val;
            return this;
        }

        /**
         * Accepts any string; nothing here limits it to "0" or "1".
         */
        public Builder isDiscountable(String val) {
            isDiscountable = val;
            return this;
        }

        /**
         * The built item keeps the default discountRate and isDiscountable unless their setters
         * were called.
         */
        public CreateHoldOrderItem build() {
            return new CreateHoldOrderItem(this);
        }
    }

    /**
     * Runs after the field initializers, so each assignment replaces an initializer value; a null
     * passed to a setter therefore clears a default.
     */
    private CreateHoldOrderItem(Builder builder) {
        shoppingId = builder.shoppingId;
        detailId = builder.detailId;
        goodsName = builder.goodsName;
        memberPrice = builder.memberPrice;
        memberDiscType = builder.memberDiscType;
        quantity = builder.quantity;
        bagCost = builder.bagCost;
        discountedAmount = builder.discountedAmount;
        originalAmount = builder.originalAmount;
        payAmount = builder.payAmount;
        discountRate = builder.discountRate;
        isDiscountable = builder.isDiscountable;
    }
}
