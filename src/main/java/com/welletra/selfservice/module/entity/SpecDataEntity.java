/*
 * Holds the eight string fields of one spec record, such as prices, stock, packaging cost and sold
 * count, as Gson maps them from JSON keys. As a Parcelable, writeToParcel writes the eight strings
 * in declaration order, and the protected Parcel constructor, called through CREATOR, reads them
 * back in that same order.
 */
package com.welletra.selfservice.module.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SpecDataEntity implements Parcelable {

    /**
     * Has no SerializedName, so Gson maps it from a JSON key spelled exactly uniqid.
     */
    public String uniqid;
    public String title;
    @SerializedName("original_price")
    public String originalPrice;
    @SerializedName("discounted_price")
    public String discountedPrice;
    public String stock;
    @SerializedName("goods_uniqid")
    public String goodsUniqid;
    @SerializedName("bag_cost")
    public String bagCost;
    @SerializedName("sold_qty")
    public String soldQty;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uniqid);
        dest.writeString(this.title);
        dest.writeString(this.originalPrice);
        dest.writeString(this.discountedPrice);
        dest.writeString(this.stock);
        dest.writeString(this.goodsUniqid);
        dest.writeString(this.bagCost);
        dest.writeString(this.soldQty);
    }

    public SpecDataEntity() {
    }

    /**
     * The read order must match writeToParcel field for field. Numeric values such as stock and
     * prices stay strings here, so each caller has to do its own parsing and handle empty or null
     * text.
     */
    protected SpecDataEntity(Parcel in) {
        this.uniqid = in.readString();
        this.title = in.readString();
        this.originalPrice = in.readString();
        this.discountedPrice = in.readString();
        this.stock = in.readString();
        this.goodsUniqid = in.readString();
        this.bagCost = in.readString();
        this.soldQty = in.readString();
    }

    public static final Creator<SpecDataEntity> CREATOR = new Creator<SpecDataEntity>() {
        @Override
        public SpecDataEntity createFromParcel(Parcel source) {
            return new SpecDataEntity(source);
        }

        @Override
        public SpecDataEntity[] newArray(int size) {
            return new SpecDataEntity[size];
        }
    };
}
