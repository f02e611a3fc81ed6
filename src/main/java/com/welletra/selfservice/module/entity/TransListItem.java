/*
 * Models one order or cart line: goods, spec, remark, price, flag and quantity values, almost all
 * kept as strings that Gson maps from snake_case JSON keys, plus client-side state such as
 * selection, edit count and editing mode, and an optional set-menu list. As a Parcelable, a whole
 * line, including its set-menu entries, can move between Android components, so writeToParcel and
 * the Parcel constructor must keep the same field order and types. The nested Builder sets fields
 * fluently, and build() copies them into a new instance.
 */
package com.welletra.selfservice.module.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransListItem implements Parcelable {

    @SerializedName("shopping_id")
    public String shoppingId; // 条目标识
    /**
     * Starts as an empty string rather than null when an instance comes from the no-arg
     * constructor, which Gson also uses, so JSON without detail_id still leaves a non-null value;
     * the Builder and Parcel paths overwrite this default with whatever they carry, including
     * null.
     */
    @SerializedName("detail_id")
    public String detailId = ""; // 条目标识
    @SerializedName("goods_id")
    public String goodsId; // 商品/套餐的ID
    @SerializedName("goods_uniqid")
    public String goodsUniqid; // 商品uniqid
    @SerializedName("spec_uniqid")
    public String specUniqid; // 规格uniqid
    @SerializedName("spec_title")
    public String specTitle; // 规格名称
    @SerializedName("remark_id")
    public String remarkId; // 备注id
    @SerializedName("remark_list")
    public String remarkList; // 该商品备注list
    @SerializedName("goods_code")
    public String goodsCode; // 商品编码
    @SerializedName("goods_name")
    public String goodsName; // 商品名字/套餐名
    @SerializedName("unit_name")
    public String unitName; // 规格
    @SerializedName("original_price")
    public String originalPrice; // 原价
    @SerializedName("discounted_price")
    public String discountedPrice; // 现价
    @SerializedName("member_price")
    public String memberPrice; // 会员价
    @SerializedName("bag_cost")
    public String bagCost; // 包装费
    @SerializedName("member_disc_type")
    public String memberDiscType; // 会员折扣方式 0-全都折 1-只折赠送 2-全不折
    /**
     * Defaults to "0" only under the no-arg constructor; the Builder constructor replaces it with
     * the builder's value, which is null unless discountRate was called.
     */
    @SerializedName("discount_rate")
    public String discountRate = "0"; // 当前标准折扣率
    @SerializedName("pay_price")
    public String payPrice; // 实付
    @SerializedName("cost_price")
    public String costPrice; // 成本
    public String quantity; // 下单数量
    public String stock; // 可点库存 单位：千克
    public String amount; // 下单金额 未折扣
    @SerializedName("is_set_menu")
    public String isSetMenu; // 是否是套餐 0-否 1-是
    @SerializedName("is_ruling_price")
    public String isRulingPrice; // 是否是时价商品 0-否 1-是
    @SerializedName("is_wait_call")
    public String isWaitCall; // 是否是称重叫号 0-否 1-是
    /**
     * Defaults to "1" under the no-arg constructor, and Gson keeps that value when the
     * is_discountable key is absent.
     */
    @SerializedName("is_discountable")
    public String isDiscountable = "1"; // 是否能打折 0-否 1-是
    @SerializedName("input_flag")
    public String inputFlag; // 录入人标志  0-正义台 none-自助台 from-前台
    @SerializedName("cancel_flag")
    public String cancelFlag; // 抹单人标志 0-正义台 none-自助台 from-前台
    public String remark; // 前端展示字段
    @SerializedName("category_uniqid")
    public String categoryUniqid; // 品类id
    /**
     * This field and the ones below it up to setMenu have no SerializedName, so Gson matches them
     * only by their Java names.
     */
    public boolean isCancel = false; // 是否退单
    public boolean isSelect = false; // 购物车条目是否选中
    /**
     * Starts at 1 with the no-arg constructor, but at 0.0 through the Builder unless editNum is
     * called, because the Builder's double field is never initialized.
     */
    public double editNum = 1; // 修改的数量 前端使用
    public int intFrom; // 编辑来源购物车，商品详情，推送所需  0-购物车 1-商品详情 2-推送
    public boolean isAlarm = false; // 支付是否告警
    public int editing; // 编辑中 0默认 1-编辑中
    public List<SetMenuDataEntity> setMenu; // 套餐

    @SerializedName("refund_status")
    public String refundStatus; // 退款状态

    /**
     * Reads the thirty strings from shoppingId to categoryUniqid, then the isCancel and isSelect
     * bytes, editNum, intFrom, editing, the isAlarm byte and finally the set-menu list, which is
     * exactly the order writeToParcel uses.
     */
    protected TransListItem(Parcel in) {
        this.shoppingId = in.readString();
        this.detailId = in.readString();
        this.goodsId = in.readString();
        this.goodsUniqid = in.readString();
        this.specUniqid = in.readString();
        this.specTitle = in.readString();
        this.remarkId = in.readString();
        this.remarkList = in.readString();
        this.goodsCode = in.readString();
        this.goodsName = in.readString();
        this.unitName = in.readString();
        this.originalPrice = in.readString();
        this.discountedPrice = in.readString();
        this.memberPrice = in.readString();
        this.bagCost = in.readString();
        this.memberDiscType = in.readString();
        this.discountRate = in.readString();
        this.payPrice = in.readString();
        this.costPrice = in.readString();
        this.quantity = in.readString();
        this.stock = in.readString();
        this.amount = in.readString();
        this.isSetMenu = in.readString();
        this.isRulingPrice = in.readString();
        this.isWaitCall = in.readString();
        this.isDiscountable = in.readString();
        this.inputFlag = in.readString();
        this.cancelFlag = in.readString();
        this.remark = in.readString();
        this.categoryUniqid = in.readString();
        // Each boolean travels as one byte: writeToParcel writes 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        this.isCancel = in.readByte() != 0;
        this.isSelect = in.readByte() != 0;
        this.editNum = in.readDouble();
        this.intFrom = in.readInt();
        // editing is read before isAlarm to match writeToParcel, not the order the fields are
        // declared in; swapping these two reads would hand each value the other's data.
        this.editing = in.readInt();
        this.isAlarm = in.readByte() != 0;
        // Rebuilds each entry with SetMenuDataEntity.CREATOR, so that class's write and read order
        // must also stay symmetric; a list written as null comes back null.
        this.setMenu = in.createTypedArrayList(SetMenuDataEntity.CREATOR);
    }

    public TransListItem() {
    }

    /**
     * Copies each builder value over the field initializers, so builder strings that were never
     * set become null here. For example, detailId ends up null rather than "" and isDiscountable
     * null rather than "1" unless their setters were called.
     */
    public TransListItem(Builder builder) {
        shoppingId = builder.shoppingId;
        detailId = builder.detailId;
        goodsId = builder.goodsId;
        goodsUniqid = builder.goodsUniqid;
        specUniqid = builder.specUniqid;
        specTitle = builder.specTitle;
        remarkId = builder.remarkId;
        remarkList = builder.remarkList;
        goodsCode = builder.goodsCode;
        goodsName = builder.goodsName;
        unitName = builder.unitName;
        originalPrice = builder.originalPrice;
        discountedPrice = builder.discountedPrice;
        memberPrice = builder.memberPrice;
        bagCost = builder.bagCost;
        memberDiscType = builder.memberDiscType;
        discountRate = builder.discountRate;
        payPrice = builder.payPrice;
        costPrice = builder.costPrice;
        quantity = builder.quantity;
        stock = builder.stock;
        amount = builder.amount;
        isSetMenu = builder.isSetMenu;
        isRulingPrice = builder.isRulingPrice;
        isWaitCall = builder.isWaitCall;
        isDiscountable = builder.isDiscountable;
        inputFlag = builder.inputFlag;
        cancelFlag = builder.cancelFlag;
        remark = builder.remark;
        categoryUniqid = builder.categoryUniqid;
        isCancel = builder.isCancel;
        isSelect = builder.isSelect;
        editNum = builder.editNum;
        intFrom = builder.intFrom;
        editing = builder.editing;
        isAlarm = builder.isAlarm;
        setMenu = builder.setMenu;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order defines the parcel layout: thirty strings, two boolean bytes, a double, two
     * ints, one more boolean byte and the typed list. Any field added here must be read at the
     * same position in the Parcel constructor and also set in the Builder constructor if it should
     * survive build().
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shoppingId);
        dest.writeString(this.detailId);
        dest.writeString(this.goodsId);
        dest.writeString(this.goodsUniqid);
        dest.writeString(this.specUniqid);
        dest.writeString(this.specTitle);
        dest.writeString(this.remarkId);
        dest.writeString(this.remarkList);
        dest.writeString(this.goodsCode);
        dest.writeString(this.goodsName);
        dest.writeString(this.unitName);
        dest.writeString(this.originalPrice);
        dest.writeString(this.discountedPrice);
        dest.writeString(this.memberPrice);
        dest.writeString(this.bagCost);
        dest.writeString(this.memberDiscType);
        dest.writeString(this.discountRate);
        dest.writeString(this.payPrice);
        dest.writeString(this.costPrice);
        dest.writeString(this.quantity);
        dest.writeString(this.stock);
        dest.writeString(this.amount);
        dest.writeString(this.isSetMenu);
        dest.writeString(this.isRulingPrice);
        dest.writeString(this.isWaitCall);
        dest.writeString(this.isDiscountable);
        dest.writeString(this.inputFlag);
        dest.writeString(this.cancelFlag);
        dest.writeString(this.remark);
        dest.writeString(this.categoryUniqid);
        dest.writeByte((byte) (this.isCancel ? 1 : 0));
        dest.writeByte((byte) (this.isSelect ? 1 : 0));
        dest.writeDouble(this.editNum);
        dest.writeInt(this.intFrom);
        dest.writeInt(this.editing);
        dest.writeByte((byte) (this.isAlarm ? 1 : 0));
        // writeTypedList lets each SetMenuDataEntity write itself and records a null list so that
        // the reading side can restore null.
        dest.writeTypedList(this.setMenu);
    }

    /**
     * Used by Parcel and by TransListEntity's createTypedArrayList to rebuild items through the
     * protected Parcel constructor.
     */
    public static final Creator<TransListItem> CREATOR = new Creator<TransListItem>() {
        @Override
        public TransListItem createFromParcel(Parcel source) {
            return new TransListItem(source);
        }

        @Override
        public TransListItem[] newArray(int size) {
            return new TransListItem[size];
        }
    };

    /**
     * Mirrors every parcelled field of the outer class but has no defaults of its own, so unset
     * fields reach build() as null, false or zero. Each setter stores its argument and returns
     * this, allowing calls to be chained in any order.
     */
    public static final class Builder {
        private String shoppingId;
        private String detailId;
        private String goodsId;
        private String goodsUniqid;
        private String specUniqid;
        private String specTitle;
        private String remarkId;
        private String remarkList;
        private String goodsCode;
        private String goodsName;
        private String unitName;
        private String originalPrice;
        private String discountedPrice;
        private String memberPrice;
        private String bagCost;
        private String memberDiscType;
        private String discountRate;
        private String payPrice;
        private String costPrice;
        private String quantity;
        private String stock;
        private String amount;
        private String isSetMenu;
        private String isRulingPrice;
        private String isWaitCall;
        private String isDiscountable;
        private String inputFlag;
        private String cancelFlag;
        private String remark;
        private String categoryUniqid;
        private boolean isCancel;
        private boolean isSelect;
        private double editNum;
        private int intFrom;
        private int editing;
        private boolean isAlarm;
        private List<SetMenuDataEntity> setMenu;

        public Builder() {
        }

        public Builder shoppingId(String val) {
            shoppingId = val;
            return this;
        }

        public Builder detailId(String val) {
            detailId = val;
            return this;
        }

        public Builder goodsId(String val) {
            goodsId = val;
            return this;
        }

        public Builder goodsUniqid(String val) {
            goodsUniqid = val;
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

        public Builder goodsCode(String val) {
            goodsCode = val;
            return this;
        }

        public Builder goodsName(String val) {
            goodsName = val;
            return this;
        }

        public Builder unitName(String val) {
            unitName = val;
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

        public Builder memberDiscType(String val) {
            memberDiscType = val;
            return this;
        }

        public Builder discountRate(String val) {
            discountRate = val;
            return this;
        }

        public Builder payPrice(String val) {
            payPrice = val;
            return this;
        }

        public Builder costPrice(String val) {
            costPrice = val;
            return this;
        }

        public Builder quantity(String val) {
            quantity = val;
            return this;
        }

        public Builder stock(String val) {
            stock = val;
            return this;
        }

        public Builder amount(String val) {
            amount = val;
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

        public Builder isWaitCall(String val) {
            isWaitCall = val;
            return this;
        }

        public Builder isDiscountable(String val) {
            isDiscountable = val;
            return this;
        }

        public Builder inputFlag(String val) {
            inputFlag = val;
            return this;
        }

        public Builder cancelFlag(String val) {
            cancelFlag = val;
            return this;
        }

        public Builder remark(String val) {
            remark = val;
            return this;
        }

        public Builder categoryUniqid(String val) {
            categoryUniqid = val;
            return this;
        }

        public Builder isCancel(boolean val) {
            isCancel = val;
            return this;
        }

        public Builder isSelect(boolean val) {
            isSelect = val;
            return this;
        }

        public Builder editNum(double val) {
            editNum = val;
            return this;
        }

        public Builder intFrom(int val) {
            intFrom = val;
            return this;
        }

        public Builder editing(int val) {
            editing = val;
            return this;
        }

        public Builder isAlarm(boolean val) {
            isAlarm = val;
            return this;
        }

        /**
         * Keeps the caller's list reference rather than a copy, so later changes to that list also
         * show up in items built from this Builder.
         */
        public Builder setMenu(List<SetMenuDataEntity> val) {
            setMenu = val;
            return this;
        }

        /**
         * Can be called more than once; each call creates a new item, but all of them share the
         * same setMenu list reference.
         */
        public TransListItem build() {
            return new TransListItem(this);
        }
    }
}
