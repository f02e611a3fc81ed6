/*
 * Describes one ordered line item, with ids, prices, spec, remarks, quantity, call and pricing
 * flags and any set-menu dishes, in the shape of the sample JSON below, each field taking its key
 * from SerializedName. Instances are assembled through the nested Builder: each setter stores one
 * value and returns the same builder for chaining, and build() hands the builder to the private
 * constructor, which copies all 20 fields across. Everything is a string except the set-menu list.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Fields are public and mutable, so a built object can still be changed after build(); the Builder
 * only governs how it is first filled.
 */
public class GoodsListService {
    /*{
               "goods_id":"1000",
               "goods_uniqid":"d83fe849c742c364",
               "goods_name":"牛肉粉",
               "original_price":"12.00",
               "discounted_price":"0.00",
               "member_price":"-1.00",
               "bagCost":"2.00",
               "pay_price":"14.00",
               "spec_uniqid":"7514b82e8de6fafd",
               "spec_title":"容量:[中份][1.0-1.5人份]",
               "remark_id":"",//按需
               "remark_list":"",//按需
               "quantity":"1",
               "is_wait_call":"0",//按需
               "is_set_menu":"0",
               "is_ruling_price":"0",//数量不能修改，价格不能改动，折扣不能变动
               "is_discountable":"1"
            }*/
    @SerializedName("goods_id")
    public String goodsId;

    @SerializedName("goods_uniqid")
    public String goodsUniqid;

    @SerializedName("goods_name")
    public String goodsName;

    @SerializedName("original_price")
    public String originalPrice;

    @SerializedName("discounted_price")
    public String discountedPrice;

    @SerializedName("member_price")
    public String memberPrice;

    /**
     * Unlike the snake-case keys around it, this key is the camel-case bagCost, matching the
     * sample; in that sample pay_price 14.00 equals original_price 12.00 plus bagCost 2.00 at
     * quantity 1.
     */
    @SerializedName("bagCost")
    public String bagCost;

    @SerializedName("pay_price")
    public String payPrice;

    @SerializedName("spec_uniqid")
    public String specUniqid;

    @SerializedName("spec_title")
    public String specTitle;

    @SerializedName("remark_id")
    public String remarkId;

    @SerializedName("remark_list")
    public String remarkList;

    /**
     * No SerializedName, so the key is the field name quantity, as in the sample.
     */
    public String quantity;

    //0 立即打印 1等待一起叫号
    @SerializedName("is_wait_call")
    public String isWaitCall;

    @SerializedName("is_set_menu")
    public String isSetMenu;

    @SerializedName("is_ruling_price")
    public String isRulingPrice;

    @SerializedName("is_discountable")
    public String isDiscountable;

    /**
     * memberDiscType and discountRate are not in the sample above but are serialized under
     * member_disc_type and discount_rate.
     */
    @SerializedName("member_disc_type")
    public String memberDiscType;

    @SerializedName("discount_rate")
    public String discountRate;

    /**
     * Holds the same list object passed to Builder.setMenu, since neither the setter nor the
     * constructor copies it; later changes to that list show up here.
     */
    @SerializedName("set_menu")
    public List<SetMenuDataEntity> setMenu;

    /**
     * Private, so outside code must go through Builder.build(); any builder field never set
     * arrives here as null.
     */
    private GoodsListService(Builder builder) {
        goodsId = builder.goodsId;
        goodsUniqid = builder.goodsUniqid;
        goodsName = builder.goodsName;
        originalPrice = builder.originalPrice;
        discountedPrice = builder.discountedPrice;
        memberPrice = builder.memberPrice;
        bagCost = builder.bagCost;
        payPrice = builder.payPrice;
        specUniqid = builder.specUniqid;
        specTitle = builder.specTitle;
        remarkId = builder.remarkId;
        remarkList = builder.remarkList;
        quantity = builder.quantity;
        isWaitCall = builder.isWaitCall;
        isSetMenu = builder.isSetMenu;
        isRulingPrice = builder.isRulingPrice;
        isDiscountable = builder.isDiscountable;
        memberDiscType = builder.memberDiscType;
        discountRate = builder.discountRate;
        setMenu = builder.setMenu;
    }

    /**
     * Setters can be called in any order and any number of times; the last value set for a field
     * is the one build() uses.
     */
    public static final class Builder {
        private String goodsId;
        private String goodsUniqid;
        private String goodsName;
        private String originalPrice;
        private String discountedPrice;
        private String memberPrice;
        private String bagCost;
        private String payPrice;
        private String specUniqid;
        private String specTitle;
        private String remarkId;
        private String remarkList;
        private String quantity;
        private String isWaitCall;
        private String isSetMenu;
        private String isRulingPrice;
        private String isDiscountable;
        private String memberDiscType;
        private String discountRate;
        private List<SetMenuDataEntity> setMenu;

        public Builder() {
        }


        /**
         * Like every setter below, stores the value without checks, so null or empty strings pass
         * straight through to the built object.
         */
        public Builder goodsId(String val) {
            goodsId = val;
            return this;
        }

        public Builder goodsUniqid(String val) {
            goodsUniqid = val;
            return this;
        }

        public Builder goodsName(String val) {
            goodsName = val;
            return this;
        }

        public Builder originalPrice(String val) {
            originalPrice = val;
            return this;
        }

        public Builder discountedPrice(String val) {
            discountedPrice = val;
            return this;
        }

        public Builder memberPrice(String val) {
            memberPrice = val;
            return this;
        }

        public Builder bagCost(String val) {
            bagCost = val;
            return this;
        }

        public Builder payPrice(String val) {
            payPrice = val;
            return this;
        }

        public Builder specUniqid(String val) {
            specUniqid = val;
            return this;
        }

        public Builder specTitle(String val) {
            specTitle = val;
            return this;
        }

        public Builder remarkId(String val) {
            remarkId = val;
            return this;
        }

        public Builder remarkList(String val) {
            remarkList = val;
            return this;
        }

        /**
         * The quantity is kept as a string; nothing here parses it as a number.
         */
        public Builder quantity(String val) {
            quantity = val;
            return this;
        }

        public Builder isWaitCall(String val) {
            isWaitCall = val;
            return this;
        }

        public Builder isSetMenu(String val) {
            isSetMenu = val;
            return this;
        }

        public Builder isRulingPrice(String val) {
            isRulingPrice = val;
            return this;
        }

        public Builder isDiscountable(String val) {
            isDiscountable = val;
            return this;
        }

        public Builder memberDiscType(String val) {
            memberDiscType = val;
            return this;
        }

        public Builder discountRate(String val) {
            discountRate = val;
            return this;
        }

        public Builder setMenu(List<SetMenuDataEntity> val) {
            setMenu = val;
            return this;
        }

        /**
         * Each call creates a new object from the builder's current values, so one builder can
         * yield several instances that share the same setMenu list.
         */
        public GoodsListService build() {
            return new GoodsListService(this);
        }
    }
}
