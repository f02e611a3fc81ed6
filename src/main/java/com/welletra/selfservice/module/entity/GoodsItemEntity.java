/*
 * Holds one goods entry: detail, goods, category and spec ids, code, name, a double quantity,
 * price and amount strings, unit, discount rate, spec title, remarks and cost, plus an int editing
 * flag. Gson maps it to and from JSON through the @SerializedName keys, the nested Builder
 * assembles it in code, and Parcelable support writes all fifteen fields and restores them. Apart
 * from quantity and editing, every field is a string, so prices and amounts are never parsed here.
 */
package com.welletra.selfservice.module.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 商品实体类
 */

public class GoodsItemEntity implements Parcelable {

    // 详情ID
    @SerializedName(value = "id")
    public String detailId;

    // 商品ID
    @SerializedName(value = "goods_uniqid")
    public String goodsUniqid;

    // 商品条码
    @SerializedName(value = "goods_code")
    public String goodsCode;

    // 商品名称
    @SerializedName(value = "goods_name")
    public String goodsName;

    // 数量
    public double quantity;

    // 商品单价
    public String price;

    // 商品金额
    public String amount;

    // 商品单位
    @SerializedName(value = "unit_name")
    public String unitName;

    // 折扣比例(0则不打折)[1-100]
    @SerializedName(value = "discount_rate")
    public String discountRate = "0";

    // 商品类型ID
    @SerializedName(value = "category_uniqid")
    public String categoryUniqid;

    // 规格ID
    @SerializedName(value = "spec_uniqid")
    public String specUniqid;

    // 规格名称
    @SerializedName(value = "spec_title")
    public String specTitle;

    // 备注数组,多个备注逗号隔开
    @SerializedName(value = "remark_list")
    public String remarkList;

    // 成本价
    public String cost;

    // 是否正在编辑
    public int editing;

    /**
     * Returns 0 because the object writes no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads back in exactly this order; adding, removing or moving a
        // field in only one of the two places shifts every later value into the wrong field.
        dest.writeString(this.detailId);
        dest.writeString(this.goodsUniqid);
        dest.writeString(this.goodsCode);
        dest.writeString(this.goodsName);
        // quantity is the only double and editing the only int; the read calls must match these
        // write types, or every value after them is read from the wrong bytes.
        dest.writeDouble(this.quantity);
        dest.writeString(this.price);
        dest.writeString(this.amount);
        dest.writeString(this.unitName);
        dest.writeString(this.discountRate);
        dest.writeString(this.categoryUniqid);
        dest.writeString(this.specUniqid);
        dest.writeString(this.specTitle);
        dest.writeString(this.remarkList);
        dest.writeString(this.cost);
        dest.writeInt(this.editing);
    }

    public GoodsItemEntity() {
    }

    /**
     * Runs after the field initializers, so the read discountRate replaces the "0" default, even
     * with null if null was written.
     */
    protected GoodsItemEntity(Parcel in) {
        this.detailId = in.readString();
        this.goodsUniqid = in.readString();
        this.goodsCode = in.readString();
        this.goodsName = in.readString();
        this.quantity = in.readDouble();
        this.price = in.readString();
        this.amount = in.readString();
        this.unitName = in.readString();
        this.discountRate = in.readString();
        this.categoryUniqid = in.readString();
        this.specUniqid = in.readString();
        this.specTitle = in.readString();
        this.remarkList = in.readString();
        this.cost = in.readString();
        this.editing = in.readInt();
    }

    /**
     * Lets the framework rebuild entries and typed lists of entries through the Parcel constructor
     * above.
     */
    public static final Parcelable.Creator<GoodsItemEntity> CREATOR = new Parcelable.Creator<GoodsItemEntity>() {
        @Override
        public GoodsItemEntity createFromParcel(Parcel source) {
            return new GoodsItemEntity(source);
        }

        @Override
        public GoodsItemEntity[] newArray(int size) {
            return new GoodsItemEntity[size];
        }
    };

    /**
     * Unlike the field declaration, discountRate here starts as null, so build() yields a null
     * discountRate rather than "0" unless discountRate(...) is called; quantity and editing start
     * at 0.
     */
    public static final class Builder {
        private String detailId;
        private String goodsUniqid;
        private String goodsCode;
        private String goodsName;
        private double quantity;
        private String price;
        private String amount;
        private String unitName;
        private String discountRate;
        private String categoryUniqid;
        private String specUniqid;
        private String specTitle;
        private String remarkList;
        private String cost;
        private int editing;

        public Builder() {
        }

        public Builder detailId(String val) {
            detailId = val;
            return this;
        }

        public Builder goodsUniqid(String val) {
            goodsUniqid = val;
            return this;
        }

        public Builder goodsCode(String val) {
            goodsCode = val;
            return this;
        }

        public Builder goodsName(String val) {
            goodsName = val;
            return this;
        }

        /**
         * Takes a double, unlike the string quantity in CreateHoldOrderItem; no rounding is
         * applied here.
         */
        public Builder quantity(double val) {
            quantity = val;
            return this;
        }

        public Builder price(String val) {
            price = val;
            return this;
        }

        public Builder amount(String val) {
            amount = val;
            return this;
        }

        public Builder unitName(String val) {
            unitName = val;
            return this;
        }

        /**
         * Accepts any string; nothing here checks the documented range.
         */
        public Builder discountRate(String val) {
            discountRate = val;
            return this;
        }

        public Builder categoryUniqid(String val) {
            categoryUniqid = val;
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

        /**
         * Stored as given; nothing here splits the comma-separated text or checks its form.
         */
        public Builder remarkList(String val) {
            remarkList = val;
            return this;
        }

        public Builder cost(String val) {
            cost = val;
            return this;
        }

        /**
         * Any int is accepted; nothing here restricts it to particular values.
         */
        public Builder editing(int val) {
            editing = val;
            return this;
        }

        /**
         * Each call creates a new entry from the Builder's current values.
         */
        public GoodsItemEntity build() {
            return new GoodsItemEntity(this);
        }
    }

    /**
     * Runs after the field initializers, so every assignment replaces them; in particular the
     * Builder's discountRate replaces the "0" default.
     */
    private GoodsItemEntity(Builder builder) {
        detailId = builder.detailId;
        goodsUniqid = builder.goodsUniqid;
        goodsCode = builder.goodsCode;
        goodsName = builder.goodsName;
        quantity = builder.quantity;
        price = builder.price;
        amount = builder.amount;
        unitName = builder.unitName;
        discountRate = builder.discountRate;
        categoryUniqid = builder.categoryUniqid;
        specUniqid = builder.specUniqid;
        specTitle = builder.specTitle;
        remarkList = builder.remarkList;
        cost = builder.cost;
        editing = builder.editing;
    }
}
